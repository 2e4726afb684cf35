package yio.tro.psina.game.general.barbarians;

/**
 * Barbarian modes; ActiveBarbariansWorker acts only while the mode is active.
 */
public enum BarbarianBehavior {
    none,
    active,
    passive,
}
