/*
 * A map-editor touch mode where each tap toggles one kind of map object on the tapped cell.
 * onClick filters out missing, inactive and edge cells, reads the mode index from the editOther
 * scene and dispatches to bulbs, ancient eyes, barbarian hiding spots or barbarian wave spawn
 * points. Each handler looks for an existing object on the cell, removes it if found and otherwise
 * adds one, then plays the matching editor sound. Touch and drag do nothing here, so the camera
 * stays free to pan.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ancient_eyes.AncientEye;
import yio.tro.psina.game.general.ancient_eyes.AncientEyesManager;
import yio.tro.psina.game.general.barbarians.BarbarianHidingSpot;
import yio.tro.psina.game.general.barbarians.BarbarianSpawnsWorker;
import yio.tro.psina.game.general.barbarians.PassiveBarbariansWorker;
import yio.tro.psina.game.general.lighting.Bulb;
import yio.tro.psina.game.general.lighting.LightingManager;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.menu.scenes.Scenes;

public class TmEditOther extends TouchMode{


    public TmEditOther(GameController gameController) {
        super(gameController);
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public void onTouchDown() {

    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {

    }


    @Override
    public void move() {

    }


    @Override
    public boolean onClick() {
        Cell currentCell = getCurrentlyTouchedCell();
        if (currentCell == null) return false;
        if (!currentCell.active) return false;
        if (currentCell.isNearEdge()) return false;

        int modeIndex = Scenes.editOther.getCurrentModeIndex();
        switch (modeIndex) {
            // Unknown mode indices fall through to case 0 and toggle a bulb.
            default:
            case 0:
                applyBulbMode(currentCell);
                break;
            case 1:
                applyEyesMode(currentCell);
                break;
            case 2:
                applyHideoutsMode(currentCell);
                break;
            case 3:
                applyWavePointsMode(currentCell);
                break;
        }

        // Returns true for every tap that reaches a valid cell, whichever handler ran.
        return true;
    }


    /**
     * Toggles a hiding spot through passiveBarbariansWorker; unlike bulbs and eyes, no cache
     * update follows.
     */
    private void applyHideoutsMode(Cell currentCell) {
        PassiveBarbariansWorker passiveBarbariansWorker = getObjectsLayer().barbariansManager.passiveBarbariansWorker;
        BarbarianHidingSpot spot = passiveBarbariansWorker.getSpot(currentCell);
        if (spot != null) {
            passiveBarbariansWorker.removeSpot(spot);
            SoundManager.playSound(SoundType.editor_remove);
        } else {
            passiveBarbariansWorker.addSpot(currentCell);
            SoundManager.playSound(SoundType.editor_add);
        }
    }


    private void applyWavePointsMode(Cell currentCell) {
        BarbarianSpawnsWorker spawnsWorker = getObjectsLayer().barbariansManager.spawnsWorker;
        // Membership is checked directly on the spawns list of cells; removal edits that list,
        // while adding goes through addSpawn.
        if (spawnsWorker.spawns.contains(currentCell)) {
            spawnsWorker.spawns.remove(currentCell);
            SoundManager.playSound(SoundType.editor_remove);
        } else {
            spawnsWorker.addSpawn(currentCell);
            SoundManager.playSound(SoundType.editor_add);
        }
    }


    private void applyEyesMode(Cell currentCell) {
        AncientEyesManager ancientEyesManager = getObjectsLayer().ancientEyesManager;
        AncientEye ancientEye = ancientEyesManager.getEye(currentCell);

        if (ancientEye != null) {
            ancientEyesManager.removeEye(ancientEye);
            SoundManager.playSound(SoundType.editor_remove);
        } else {
            ancientEyesManager.addEye(currentCell);
            SoundManager.playSound(SoundType.editor_add);
        }

        // Runs after either branch, so the cache reflects both an added and a removed eye.
        getObjectsLayer().cacheManager.applyUpdate();
    }


    private void applyBulbMode(Cell currentCell) {
        LightingManager lightingManager = getObjectsLayer().lightingManager;
        Bulb bulb = lightingManager.getBulb(currentCell);

        if (bulb != null) {
            lightingManager.removeBulb(bulb);
            SoundManager.playSound(SoundType.editor_remove);
        } else {
            // nextInt(6) yields 0 to 5, so baseRadius is 5 to 10 cells. For example, a draw of 3
            // gives 8, and with a cellSize of 0.05 the radius passed to addBulb is 0.4.
            int baseRadius = YioGdxGame.random.nextInt(6) + 5;
            lightingManager.addBulb(currentCell, baseRadius * getObjectsLayer().cellField.cellSize);
            SoundManager.playSound(SoundType.editor_add);
        }

        getObjectsLayer().cacheManager.applyUpdate();
    }


    @Override
    public String getNameKey() {
        return null;
    }


    @Override
    public GameRender getRender() {
        // This mode supplies its own render from the shared renders list.
        return GameRendersList.getInstance().renderTmEditOther;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public void onModeEnd() {

    }
}
