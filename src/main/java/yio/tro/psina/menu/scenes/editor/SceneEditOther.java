/*
 * Bottom editor bar with one mode switch for lighting, eyes, hideouts or wave points.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;

public class SceneEditOther extends AbstractTmPanel {

    private SwitchUiElement switchMode;


    @Override
    protected void createInternals() {
        switchMode = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .centerHorizontal()
                .setTitle("mode")
                .setPossibleValues(new String[]{"lighting", "eyes", "hideouts", "wave_points"});
    }


    /**
     * Returns 0 lighting, 1 eyes, 2 hideouts or 3 wave_points, matching the array given to the
     * switch.
     */
    public int getCurrentModeIndex() {
        return switchMode.getValueIndex();
    }


    @Override
    protected double getPanelHeight() {
        return 0.08;
    }
}
