/*
 * Moves the work area of a storage building. loadFromStorage has to follow onModeBegin, which
 * clears bbStorage, and must run before move, because updateLine dereferences bbStorage. A click
 * snaps the touch to the nearest grid vertex and makes it the storage's new center. It then starts
 * a fading spark there and rechecks the red indication. Each move eases viewPosition toward
 * targetPosition and scales its radius by the appear factor. It then sets four corner markers
 * around it and links the building to the nearest corner with a line. Touch downs spawn size-4
 * selections, which freeze while a finger is down.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.buildings.BbStorage;
import yio.tro.psina.game.general.units.TaskSpy;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.LineYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class TmChooseVacuumArea extends TouchMode {

    /**
     * This is the animated copy of targetPosition that the corners and the line follow.
     */
    public CircleYio viewPosition;
    BbStorage bbStorage;
    /**
     * Clicks move its center; its radius comes from the storage's areaPosition.
     */
    public CircleYio targetPosition;
    public FactorYio appearFactor;
    ObjectPoolYio<TmbSelection> poolSelections;
    PointYio tempPoint;
    public CircleYio[] corners;
    /**
     * The spark marks the vertex just chosen, with a radius of 0.2 × cell size. sparkFactor is set
     * to 1 and then fades out.
     */
    public CircleYio sparkPosition;
    public FactorYio sparkFactor;
    public LineYio line;
    public ArrayList<TmbSelection> selections;
    /**
     * This is true when any cell of the storage holds a friendly civilian building of the human
     * faction, as judged by TaskSpy.
     */
    public boolean redIndication;
    public boolean touchedCurrently;


    public TmChooseVacuumArea(GameController gameController) {
        super(gameController);
        viewPosition = new CircleYio();
        targetPosition = new CircleYio();
        appearFactor = new FactorYio();
        tempPoint = new PointYio();
        sparkPosition = new CircleYio();
        sparkFactor = new FactorYio();
        line = new LineYio();
        selections = new ArrayList<>();
        initCorners();
        initPools();
    }


    private void initPools() {
        poolSelections = new ObjectPoolYio<TmbSelection>(selections) {
            @Override
            public TmbSelection createObject() {
                return new TmbSelection();
            }
        };
    }


    /**
     * Each corner is 1.5% of the UI frame width across in radius, with angles 0, -π/2, -π and
     * -3π/2.
     */
    private void initCorners() {
        corners = new CircleYio[4];
        double angle = 0;
        for (int i = 0; i < corners.length; i++) {
            corners[i] = new CircleYio();
            corners[i].radius = 0.015f * Yio.uiFrame.width;
            corners[i].angle = angle;
            angle -= Math.PI / 2;
        }
    }


    @Override
    public String getNameKey() {
        return "storage";
    }


    @Override
    public void onModeBegin() {
        appearFactor.reset();
        appearFactor.appear(MovementType.approach, 1.5);
        Scenes.mechanicsOverlay.destroy();
        Scenes.tmChooseVacuumAreaOverlay.create();
        bbStorage = null;
        sparkFactor.reset();
        line.reset();
        // The line is drawn 1.5 times as thick as the standard border.
        line.setThickness(GraphicsYio.borderThickness * 1.5f);
        poolSelections.clearExternalList();
        updateRedIndication();
    }


    /**
     * Null cells are skipped and the scan stops at the first hit. With no storage loaded, the flag
     * stays false.
     */
    private void updateRedIndication() {
        redIndication = false;
        if (bbStorage == null) return;
        for (Cell cell : bbStorage.cells) {
            if (cell == null) continue;
            if (TaskSpy.hasFriendlyCivilianBuilding(cell, getObjectsLayer().factionsWorker.humanFaction)) {
                redIndication = true;
                break;
            }
        }
    }


    private void selectOnBegin() {
        TmbSelection tmbSelection = poolSelections.getFreshObject();
        tmbSelection.spawn(bbStorage.building.position.center, 4, getObjectsLayer().cellField);
    }


    public void loadFromStorage(BbStorage bbStorage) {
        this.bbStorage = bbStorage;
        // View and target both start at the stored area, so the view does not ease in from an old
        // position.
        viewPosition.setBy(bbStorage.areaPosition);
        targetPosition.setBy(viewPosition);
        selectOnBegin();
        updateRedIndication();
    }


    @Override
    public void onModeEnd() {
        Scenes.tmChooseVacuumAreaOverlay.destroy();
        Scenes.mechanicsOverlay.create();
    }


    @Override
    public void move() {
        moveViewPosition();
        appearFactor.move();
        moveCorners();
        sparkFactor.move();
        updateLine();
        moveSelections();
        poolSelections.move();
    }


    private void moveSelections() {
        if (touchedCurrently) return;
        for (TmbSelection tmbSelection : selections) {
            tmbSelection.move();
        }
    }


    /**
     * The line starts on the building's circle edge, facing the nearest corner. It ends half a
     * cell short of that corner, because angle + π points back toward the building.
     */
    private void updateLine() {
        CircleYio buildingPos = bbStorage.building.position;
        CircleYio closestCorner = findClosestCorner(buildingPos.center);

        double angle = buildingPos.center.angleTo(closestCorner.center);
        tempPoint.setBy(buildingPos.center);
        tempPoint.relocateRadial(buildingPos.radius, angle);
        line.setStart(tempPoint);

        tempPoint.setBy(closestCorner.center);
        tempPoint.relocateRadial(getObjectsLayer().cellField.cellSize / 2f, angle + Math.PI);
        line.setFinish(tempPoint);
    }


    /**
     * Because of the strict less-than, the earliest corner wins a tie. The result is non-null
     * because corners always holds four entries.
     */
    private CircleYio findClosestCorner(PointYio pos) {
        CircleYio result = null;
        float minDist = 0;
        float currentMinDist;
        for (CircleYio corner : corners) {
            currentMinDist = pos.distanceTo(corner.center);
            if (result == null || currentMinDist < minDist) {
                minDist = currentMinDist;
                result = corner;
            }
        }

        return result;
    }


    /**
     * Corners sit at 1.35 × view radius along the angles π/4, -π/4, -3π/4 and -5π/4, which are the
     * four diagonals. For example, a radius of 100 puts each corner 135 units from the center.
     */
    private void moveCorners() {
        double r = 1.35 * viewPosition.radius;
        for (int i = 0; i < corners.length; i++) {
            double angle = (i * 0.5f) * Math.PI;
            corners[i].center.setBy(viewPosition.center);
            corners[i].center.relocateRadial(r, Math.PI / 4 - angle);
        }
    }


    /**
     * Each frame covers 25% of the remaining gap, scaled by the refresh-rate multiplier; for
     * example, a gap of 40 at multiplier 1 closes by 10. The radius grows from half of the target
     * radius when the appear factor is 0 to the full radius at 1.
     */
    private void moveViewPosition() {
        float appearFactorValue = appearFactor.getValue();
        float slow = 0.25f * RefreshRateDetector.getInstance().multiplier;
        viewPosition.center.x += (targetPosition.center.x - viewPosition.center.x) * slow;
        viewPosition.center.y += (targetPosition.center.y - viewPosition.center.y) * slow;
        viewPosition.radius = targetPosition.radius * (0.5f + 0.5f * appearFactorValue);
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public void onTouchDown() {
        touchedCurrently = true;
        TmbSelection tmbSelection = poolSelections.getFreshObject();
        // A size-4 highlight is spawned at the raw touch point and stays still until the finger
        // lifts.
        tmbSelection.spawn(gameController.currentTouchConverted, 4, getObjectsLayer().cellField);
    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {
        touchedCurrently = false;
    }


    @Override
    public boolean onClick() {
        tempPoint.setBy(gameController.currentTouchConverted);
        // If the shifted point lies outside the cell field, nothing is changed.
        if (!stickTempPointToClosestVertex()) return false;

        targetPosition.center.setBy(tempPoint);
        // The storage gets the same snapped center, so the model and the view agree.
        bbStorage.setCenter(targetPosition.center);

        sparkPosition.center.setBy(targetPosition.center);
        sparkPosition.radius = getObjectsLayer().cellField.cellSize * 0.2f;
        sparkFactor.setValue(1);
        sparkFactor.destroy(MovementType.lighty, 1.6);

        SoundManager.playSound(SoundType.tick);
        updateRedIndication();

        return false;
    }


    private boolean stickTempPointToClosestVertex() {
        // shift by half a cell so that the lower-left corner of the found cell is the nearest grid vertex
        tempPoint.x += getObjectsLayer().cellField.cellSize / 2f;
        tempPoint.y += getObjectsLayer().cellField.cellSize / 2f;
        Cell cell = getObjectsLayer().cellField.getCellByPoint(tempPoint);
        if (cell == null) return false;
        CircleYio position = cell.position;
        // For example, with cellSize 10, a touch at (13, 6) is shifted to (18, 11). It falls in
        // the cell spanning 10 to 20 on both axes and becomes (10, 10), the vertex nearest the
        // touch.
        tempPoint.x = position.center.x - position.radius;
        tempPoint.y = position.center.y - position.radius;
        return true;
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmChooseVacuumArea;
    }

}
