package yio.tro.psina.game.general.units;

public enum TaskType {
    /**
     * wanders near own buildings
     */
    idle, // wanders near own buildings
    bring_to_center,
    bring_mineral,
    walk_to_target, // go to target cell
    build,
    nothing, // disable task processing
    bring_rocket,
    /**
     * steal minerals at enemy base
     */
    spy, // steal minerals at enemy base
    bring_to_storage,
    be_mimic,
    go_touch,
}
