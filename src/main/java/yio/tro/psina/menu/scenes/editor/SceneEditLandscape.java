/*
 * Bottom editor bar with one switch choosing the landscape mode: walls, floor or holes.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;

public class SceneEditLandscape extends AbstractTmPanel {

    private SwitchUiElement switchUiElement;


    @Override
    protected void createInternals() {
        switchUiElement = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .centerHorizontal()
                .setTitle("mode")
                .setPossibleValues(new String[]{"walls", "floor", "holes"});
    }


    /**
     * Returns 0 for walls, 1 for floor and 2 for holes, in the order given to the switch.
     */
    public int getCurrentModeIndex() {
        return switchUiElement.getValueIndex();
    }


    @Override
    protected double getPanelHeight() {
        return 0.08;
    }
}
