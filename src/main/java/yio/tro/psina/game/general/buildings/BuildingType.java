/*
 * Building kinds that Building switches on for size, behavior and stats.
 */
package yio.tro.psina.game.general.buildings;

public enum BuildingType {
    house,
    converter_scissors, converter_paper, converter_rock,
    bunker, intelligence_service, storage, first_aid_post,
    cyber_brain, prison
}
