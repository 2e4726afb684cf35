/*
 * Caps the AI at nine buildings, then shows two messages separated by a blank action of 5.
 */
package yio.tro.psina.game.general.scripts;

public class SmContainer9 extends AbstractScriptsContainer{

    @Override
    protected void create() {
        setAiBuildingsLimit(9);
        addMessage("t9_hi");
        addBlankAction(5);
        addMessage("t9_bye");
    }

}
