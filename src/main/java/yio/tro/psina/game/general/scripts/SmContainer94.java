/*
 * Shows one message between a pause action set to true and one set to false.
 */
package yio.tro.psina.game.general.scripts;

public class SmContainer94 extends AbstractScriptsContainer{

    @Override
    protected void create() {
        addPauseAction(true);
        addMessage("this_level_is_beatable");
        addPauseAction(false);
    }

}
