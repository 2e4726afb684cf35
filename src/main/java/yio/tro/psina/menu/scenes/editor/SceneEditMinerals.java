/*
 * Bottom editor bar with one switch choosing among the gear, bomb, bone and removal modes.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;

public class SceneEditMinerals extends AbstractTmPanel {
    private SwitchUiElement switchUiElement;


    @Override
    protected void createInternals() {
        switchUiElement = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .centerHorizontal()
                .setTitle("mode")
                .setPossibleValues(new String[]{"gear", "bomb", "bone", "removal"});
    }


    /**
     * The index follows the switch order: 0 gear, 1 bomb, 2 bone, 3 removal.
     */
    public int getCurrentModeIndex() {
        return switchUiElement.getValueIndex();
    }


    @Override
    protected double getPanelHeight() {
        return 0.08;
    }
}
