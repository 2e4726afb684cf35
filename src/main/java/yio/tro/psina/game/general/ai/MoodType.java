/*
 * Kinds of AI mood; mood classes report theirs through getType.
 */
package yio.tro.psina.game.general.ai;

public enum MoodType {
    patrol,
    sabotage,
    partial_attack,
    attack_with_distraction,
    full_attack,
    defense_minor,
    defense_major,
    accumulation,
    last_effort,
    clear_block
}
