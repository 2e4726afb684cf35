/*
 * Script step that holds the queue until isReady() returns true; carries a hint key and icon.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.menu.elements.gameplay.HveIconType;

public abstract class SmCondition extends SmStep {

    public abstract boolean isReady();
    public String hintKey;
    public HveIconType iconType;


    public SmCondition() {
        hintKey = "";
        iconType = null;
    }
}
