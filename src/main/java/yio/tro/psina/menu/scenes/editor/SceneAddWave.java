/*
 * Modal dialog for appending one barbarian wave, with three switches for weapon, quantity and
 * start time. Pressing add builds a BarbarianWaveData from the selected indices and appends it to
 * the active barbarian worker's wave list. It then closes the dialog and refreshes the barbarian
 * editor's list. Each switch index maps straight back into its backing array or enum.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.barbarians.BarbarianWaveData;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneAddWave extends ModalSceneYio {

    private SwitchUiElement switchWeapon;
    private SwitchUiElement switchQuantity;
    private SwitchUiElement switchTime;
    /**
     * Same order as the quantity switch values, so switch index i selects quantityValues[i].
     */
    private int[] quantityValues;
    /**
     * Wave start times in seconds; the time switch's labels are generated from this array in the
     * same order.
     */
    private int[] timeValues;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.35);
        createSwitches();
        createApplyButton();
    }


    private void createSwitches() {
        switchWeapon = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignTop(0.02)
                .centerHorizontal()
                .setTitle("weapon")
                .setPossibleValues(WeaponType.class);
        quantityValues = new int[]{25, 50, 75, 100, 150, 250};
        switchQuantity = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("quantity")
                .setPossibleValues(quantityValues);
        // Must run before processTimeValues, which reads timeValues to build the labels.
        initTimeValues();
        switchTime = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("time")
                .setPossibleValues(processTimeValues());
    }


    /**
     * Turns each time in seconds into a label: it multiplies by 1000L to get long milliseconds,
     * converts that to frames, then formats the frames with Yio.convertTime. For example, 90
     * becomes 90000 ms before the frame conversion.
     */
    String[] processTimeValues() {
        String[] answer = new String[timeValues.length];
        for (int i = 0; i < answer.length; i++) {
            long frames = Yio.convertMillisIntoFrames(timeValues[i] * 1000L);
            answer[i] = Yio.convertTime(frames);
        }
        return answer;
    }


    /**
     * Fifteen values stepping by 30 seconds: 90, 120, ..., up to 90 + 14*30 = 510.
     */
    private void initTimeValues() {
        timeValues = new int[15];
        for (int i = 0; i < timeValues.length; i++) {
            timeValues[i] = 90 + i * 30;
        }
    }


    private void createApplyButton() {
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.4, 0.05)
                .alignBottom(GraphicsYio.convertToHeight(0.03))
                .alignRight(0.03)
                .applyText("add")
                .setReaction(getApplyReaction());
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onApplyButtonPressed();
            }
        };
    }


    private void onApplyButtonPressed() {
        destroy();
        BarbarianWaveData barbarianWaveData = new BarbarianWaveData();
        barbarianWaveData.time = timeValues[switchTime.getValueIndex()];
        barbarianWaveData.quantity = quantityValues[switchQuantity.getValueIndex()];
        // Relies on the weapon switch listing WeaponType constants in ordinal order, so the index
        // can be fed to values().
        barbarianWaveData.weaponType = WeaponType.values()[switchWeapon.getValueIndex()];
        getObjectsLayer().barbariansManager.activeBarbariansWorker.waves.add(barbarianWaveData);
        Scenes.editBarbarians.updateList();
    }


    @Override
    protected double getPanelWidth() {
        return 0.94;
    }
}
