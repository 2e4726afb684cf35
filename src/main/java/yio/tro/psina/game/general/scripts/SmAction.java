/*
 * Script step that does its work once, then leaves the queue.
 */
package yio.tro.psina.game.general.scripts;

public abstract class SmAction extends SmStep {
    public abstract void apply();
}
