/*
 * Shows the tasks message, waits for the goals screen to open, then shows two more messages in
 * order.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.menu.elements.gameplay.HveIconType;
import yio.tro.psina.menu.scenes.Scenes;

public class SmContainer8 extends AbstractScriptsContainer{

    @Override
    protected void create() {
        addMessage("t8_tasks");

        // Points at the info button and stays unready until the goals scene is visible.
        addCondition("press_button", HveIconType.info, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.goals.isCurrentlyVisible();
            }
        });

        addMessage("t8_scout");
        addMessage("t8_gather_bones");
    }

}
