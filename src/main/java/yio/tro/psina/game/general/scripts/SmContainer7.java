/*
 * Caps the AI at six buildings, then shows two messages in order.
 */
package yio.tro.psina.game.general.scripts;

public class SmContainer7 extends AbstractScriptsContainer{

    @Override
    protected void create() {
        setAiBuildingsLimit(6);

        addMessage("t7_enemy_spies");
        addMessage("t7_limited_minerals");
    }

}
