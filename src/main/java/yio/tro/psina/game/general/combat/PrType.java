/*
 * Kinds of projectiles, which DamageWorker maps to damage modifiers and hit effects.
 */
package yio.tro.psina.game.general.combat;

public enum PrType {

    bullet, laser_green, laser_red, laser_blue, laser_yellow, rocket_expensive, rocket_cheap
}
