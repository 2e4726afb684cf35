/*
 * A touch-mode tool panel for placing units, with two switches: a mode switch with five fixed
 * labels above a color switch filled from the Faction enum. Other code reads the chosen faction
 * and mode index through the two getters.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;

public class SceneEditUnits extends AbstractTmPanel {

    private SwitchUiElement switchMode, switchColor;


    @Override
    protected void createInternals() {
        switchMode = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .centerHorizontal()
                .setTitle("mode")
                .setPossibleValues(new String[]{"worker", "laser", "bazooka", "rifle", "removal"});
        // clone copies the setup of the mode switch, and the color switch is then placed above it.
        switchColor = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .clone(previousElement)
                .alignAbove(previousElement, 0)
                .centerHorizontal()
                .setTitle("color")
                .setPossibleValues(Faction.class);
    }


    /**
     * The switch index is used as a Faction ordinal, which matches the enum-based values it was
     * filled with.
     */
    public Faction getCurrentFaction() {
        return Faction.values()[switchColor.getValueIndex()];
    }


    public int getCurrentModeIndex() {
        return switchMode.getValueIndex();
    }


    @Override
    protected double getPanelHeight() {
        return 0.16;
    }
}
