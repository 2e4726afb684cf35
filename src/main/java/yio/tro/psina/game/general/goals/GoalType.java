package yio.tro.psina.game.general.goals;

/**
 * Order matters where a goal value indexes another enum, so values stay meaningful only if those
 * enums keep their order.
 */
public enum GoalType {

    destroy_all_enemies,
    destroy_faction,

    kill_enemy_units,

    survive_waves,
    survive_seconds,

    construct_buildings,

    save_from_prison,
    capture_bones,
    upgrade_branch,
    scout_area,
    steal_minerals,
    protect_faction,

    keep_in_seconds,
    keep_in_buildings,
    keep_in_losses,

    /**
     * Value is a BuildingType ordinal; the goal fails once the human owns such a building.
     */
    do_not_build_this,

    hint, // hint to the player, completed when a wave spawns

}
