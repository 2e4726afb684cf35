/*
 * A modal dialog that edits or removes one barbarian wave, using three switches for weapon,
 * quantity and time. Stored wave times are cumulative. The time switch shows the gap since
 * previousWave, or the absolute time when there is no previous wave. Applying adds
 * previousWave.time back and shifts every later wave in the active list by the same change, so the
 * gaps between later waves stay the same. setWaveData must be called once the switches exist; it
 * loads the wave's current values into them. Both buttons close the dialog, change the wave data
 * and refresh the barbarian editor list.
 */
package yio.tro.psina.menu.scenes.editor;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.barbarians.BarbarianWaveData;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneEditSingleWave extends ModalSceneYio {

    private SwitchUiElement switchWeapon, switchQuantity, switchTime;
    /**
     * waveData is edited in place. previousWave may be null, which makes the time switch treat
     * waveData.time as an absolute time instead of a gap.
     */
    BarbarianWaveData waveData, previousWave;
    private int[] quantityValues, timeValues;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.35);
        createSwitches();
        createButtons();
    }


    private void createSwitches() {
        switchWeapon = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignTop(0.02)
                .centerHorizontal()
                .setTitle("weapon")
                .setPossibleValues(WeaponType.class);
        // Fixed quantity choices. A wave whose quantity is not in this list is shown as the first
        // entry, 25.
        quantityValues = new int[]{ 25,50,75,100,150,250 };
        switchQuantity = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("quantity")
                .setPossibleValues(quantityValues);
        // Must run before processTimeValues, which reads timeValues.
        initTimeValues();
        switchTime = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("time")
                .setPossibleValues(processTimeValues());
    }


    /**
     * Each entry is converted from seconds to milliseconds (multiplied as a long), then to frames,
     * and then formatted by Yio.convertTime for display.
     */
    String[] processTimeValues() {
        String[] res = new String[timeValues.length];
        for (int i = 0; i < timeValues.length; i++) {
            res[i] = Yio.convertTime(Yio.convertMillisIntoFrames(timeValues[i]*1000L));
        }
        return res;
    }


    private void initTimeValues() {
        // Gap choices in seconds, in ascending order. getCurrentTimeIndex and onApplyButtonPressed
        // both index into this array.
        timeValues = new int[]{ 5,10,15,20,25,30,45,60,90,120,180,300 };
    }


    private void createButtons() {
        double blockWidth = (getPanelWidth() - 0.09) / 2;
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(blockWidth, 0.05)
                .alignBottom(GraphicsYio.convertToHeight(0.03))
                .alignRight(0.03)
                .applyText("apply")
                .setReaction(getApplyReaction());
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(blockWidth, 0.05)
                .alignBottom(GraphicsYio.convertToHeight(0.03))
                .alignLeft(0.03)
                .applyText("remove")
                .setReaction(getRemoveReaction());
    }


    private Reaction getRemoveReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onRemoveButtonPressed();
            }
        };
    }


    /**
     * Only the list entry is removed. The stored times of the other waves are left as they are.
     */
    void onRemoveButtonPressed() {
        destroy();
        getObjectsLayer().barbariansManager.activeBarbariansWorker.waves.remove(waveData);
        Scenes.editBarbarians.updateList();
    }


    public void setWaveData(BarbarianWaveData dataToEdit, BarbarianWaveData previousWave) {
        waveData = dataToEdit;
        this.previousWave = previousWave;
        loadValues();
    }


    private void loadValues() {
        // The switch index is treated as the WeaponType ordinal, matching WeaponType.values() when
        // the change is applied.
        switchWeapon.setValueIndex(waveData.weaponType.ordinal());
        switchQuantity.setValueIndex(getCurrentQuantityIndex());
        switchTime.setValueIndex(getCurrentTimeIndex());
    }


    /**
     * Picks the nearest choice rather than an exact match. The gap is waveData.time minus
     * previousWave.time, and the loop keeps the index with the smallest absolute difference. A
     * strict comparison means a tie keeps the earlier entry. Example: a gap of 40 gives diffs of
     * 10 to 30 and 5 to 45, so index 6 (45) is chosen. A gap of 75 ties between 60 and 90 and
     * keeps 60. An index of -1 could only come back for an empty array.
     */
    int getCurrentTimeIndex() {
        int timeTemp = waveData.time;
        if (previousWave != null) timeTemp -= previousWave.time;
        int index = -1;
        int bestDiff = 0;
        for (int i = 0; i < timeValues.length; i++) {
            int currentDiff = Math.abs(timeValues[i] - timeTemp);
            if (index == -1 || currentDiff < bestDiff) {
                index = i;
                bestDiff = currentDiff;
            }
        }
        return index;
    }


    /**
     * Requires an exact match and falls back to index 0 otherwise.
     */
    int getCurrentQuantityIndex() {
        for (int i = 0; i < quantityValues.length; i++) {
            if (quantityValues[i] == waveData.quantity) return i;
        }
        return 0;
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onApplyButtonPressed();
            }
        };
    }


    /**
     * prevTime is captured before waveData is overwritten so the shift for later waves can be
     * computed. Example: the previous wave is at 60 and this wave is at 90. Choosing a gap of 45
     * sets the time to 105, and deltaTime is 15, so every later wave moves 15 later.
     */
    void onApplyButtonPressed() {
        destroy();
        int prevTime = waveData.time;
        waveData.time = timeValues[switchTime.getValueIndex()];
        if (previousWave != null) waveData.time += previousWave.time;
        waveData.quantity = quantityValues[switchQuantity.getValueIndex()];
        waveData.weaponType = WeaponType.values()[switchWeapon.getValueIndex()];
        int deltaTime = waveData.time - prevTime;
        applyDeltaTimeToConsequentWaves(deltaTime);
        Scenes.editBarbarians.updateList();
    }


    /**
     * Shifts only the entries after this wave's position in the list; entries before it keep their
     * times.
     */
    private void applyDeltaTimeToConsequentWaves(int deltaTime) {
        ArrayList<BarbarianWaveData> waves = getObjectsLayer().barbariansManager.activeBarbariansWorker.waves;
        int index = waves.indexOf(waveData);
        for (int i = index + 1; i < waves.size(); i++) {
            // This local variable hides the field waveData inside the loop.
            BarbarianWaveData waveData = waves.get(i);
            waveData.time += deltaTime;
        }
    }


    @Override
    protected double getPanelWidth() {
        return 0.94;
    }
}
