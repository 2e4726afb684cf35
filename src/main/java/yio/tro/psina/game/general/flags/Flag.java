/*
 * A pooled, reusable rally marker for one faction that units gather around through a gravitational
 * field. Each move call advances its animation factors, drops a trail of circles while trace mode
 * is on, and derives the drawn, selection, effect and title geometry from a logical position.
 * relocate changes that position and its cell, retargeting the gravitational field so the walking
 * balls of assigned units follow. Relocating a human flag within three radii of another human flag
 * magnetizes that flag, pulling its drawn circle toward this one. onSpawned must run after the
 * position and faction are set, since it creates the field at the current cell and triggers unit
 * redistribution.
 */
package yio.tro.psina.game.general.flags;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.crowds.GravitationalField;
import yio.tro.psina.game.general.crowds.GravityManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class Flag implements ReusableYio, Encodeable{

    /**
     * Reset to 0 with the rest of the state; not read anywhere in this class.
     */
    public int aiCounter;
    public Cell currentCell;
    public Faction faction;
    public GravitationalField gravitationalField;
    /**
     * The flag whose drawn circle this flag is pulled toward; it only has an effect while
     * magnetFactor is above zero.
     */
    public Flag magnetFlag;
    /**
     * Units are shared among a faction's flags in proportion to weight; above 1 it also shows a
     * title such as "3x" and enlarges the drawn circle.
     */
    public int weight;
    /**
     * viewPosition is the drawn circle that lags behind the logical position; selection and effect
     * circles are sized from it.
     */
    public CircleYio viewPosition, selectionPosition, effectPosition;
    public FactorYio appearFactor, traceFactor, magnetFactor;
    FactorYio effectFactor;
    /**
     * Where the logical position was before the latest relocate, used as the start point of the
     * first trace circle.
     */
    public PointYio previousPosition;
    public SelectionEngineYio selectionEngineYio;
    public ArrayList<CircleYio> traceList;
    public RenderableTextYio title;
    /**
     * Title bounds padded by bOffset, refreshed only while the title is visible.
     */
    public RectangleYio incBounds;
    public ArrayList<Unit> assignedUnits;
    boolean traceMode;
    ObjectPoolYio<CircleYio> poolTrace;
    FlagsManager flagsManager;
    /**
     * The logical circle; its radius is copied from the manager every frame, and its center
     * changes only through relocate or magnetToCell.
     */
    CircleYio position;
    PointYio tempPoint;
    /**
     * Title padding equal to 0.6% of the UI frame width.
     */
    private float bOffset;
    /**
     * Scratch value written by the distribution worker: how many units this flag should hold after
     * the current redistribution.
     */
    int tempTargetValue;


    public Flag(FlagsManager flagsManager) {
        this.flagsManager = flagsManager;

        viewPosition = new CircleYio();
        position = new CircleYio();
        appearFactor = new FactorYio();
        effectPosition = new CircleYio();
        effectFactor = new FactorYio();
        selectionPosition = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
        traceFactor = new FactorYio();
        traceList = new ArrayList<>();
        previousPosition = new PointYio();
        magnetFactor = new FactorYio();
        tempPoint = new PointYio();

        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);

        incBounds = new RectangleYio();
        bOffset = 0.006f * Yio.uiFrame.width;

        assignedUnits = new ArrayList<>();

        initPools();
    }


    private void initPools() {
        // Trace circles are pooled into traceList. Removal ignores the individual circle and waits
        // for traceFactor to finish fading, so the whole trail disappears at once.
        poolTrace = new ObjectPoolYio<CircleYio>(traceList) {
            @Override
            public CircleYio createObject() {
                return new CircleYio();
            }


            @Override
            public boolean isReadyToBeRemoved(CircleYio traceCircle) {
                return traceFactor.isInDestroyState() && traceFactor.getValue() == 0;
            }
        };
    }


    @Override
    public void reset() {
        viewPosition.reset();
        position.reset();
        faction = null;
        appearFactor.reset();
        currentCell = null;
        effectPosition.reset();
        effectFactor.reset();
        selectionPosition.reset();
        selectionEngineYio.reset();
        traceFactor.reset();
        poolTrace.clearExternalList();
        previousPosition.reset();
        magnetFlag = null;
        magnetFactor.reset();
        weight = 1;
        gravitationalField = null;
        assignedUnits.clear();

        aiCounter = 0;
    }


    /**
     * Factors advance first so the geometry below uses this frame's values. The view center is
     * smoothed before the magnet offset is added on top, and the effect, selection and title
     * positions are derived from that final view circle. incBounds comes last because it copies
     * the title bounds just updated.
     */
    void move() {
        appearFactor.move();
        effectFactor.move();
        traceFactor.move();
        poolTrace.move();
        magnetFactor.move();

        checkToLeaveTrace();
        moveSelectionEngine();
        checkToHideEffect();

        updateRadius();
        updateViewCenter();
        updateViewRadius();
        applyMagnet();
        updateEffectPosition();
        updateSelectionPosition();
        updateTitlePosition();
        updateIncBounds();
    }


    private void updateRadius() {
        position.radius = flagsManager.getCurrentFlagRadius();
    }


    private void updateIncBounds() {
        if (!isTitleVisible()) return;

        incBounds.setBy(title.bounds);
        incBounds.increase(bOffset);
    }


    private void updateTitlePosition() {
        if (!isTitleVisible()) return;
        // The title sits under the circle's center, shifted left by 0.3 radius and centered on
        // that point by subtracting half its width.
        title.position.x = viewPosition.center.x - 0.3f * viewPosition.radius - title.width / 2;
        title.position.y = viewPosition.center.y - viewPosition.radius;
        title.updateBounds();
    }


    public boolean isTitleVisible() {
        return weight > 1;
    }


    /**
     * Pulls the drawn center toward a point on the line to the magnet flag, at most two radii from
     * the logical center. Example: radius 10 and the magnet 50 away give a point 20 away; with
     * magnetFactor 0.5 the view moves halfway from where it is toward that point.
     */
    private void applyMagnet() {
        if (magnetFactor.getValue() == 0) return;

        float distance = position.center.distanceTo(magnetFlag.viewPosition.center);
        double angle = position.center.angleTo(magnetFlag.viewPosition.center);

        tempPoint.setBy(position.center);
        tempPoint.relocateRadial(Math.min(distance, position.radius * 2), angle);

        viewPosition.center.x += magnetFactor.getValue() * (tempPoint.x - viewPosition.center.x);
        viewPosition.center.y += magnetFactor.getValue() * (tempPoint.y - viewPosition.center.y);
    }


    /**
     * Passing null only starts fading the pull; magnetFlag keeps its reference so the fade can
     * still use it.
     */
    public void setMagnet(Flag flag) {
        if (flag == null) {
            magnetFactor.destroy(MovementType.approach, 4);
            return;
        }

        magnetFlag = flag;
        magnetFactor.appear(MovementType.approach, 3);
    }


    public Flag getMagnet() {
        // Reports a magnet only while the pull is appearing, so a flag whose pull is fading counts
        // as free.
        if (!magnetFactor.isInAppearState()) return null;
        return magnetFlag;
    }


    /**
     * The while loop can add several circles in one frame after a long jump. Each new circle is
     * placed 3.5 of its radii from the previous one, or from previousPosition for the first, in
     * the direction of the current position. With a cell size of 100 the radius is 12, so circles
     * are spaced 42 apart.
     */
    private void checkToLeaveTrace() {
        if (!traceMode) return;

        while (isFarEnoughFromLastTrace()) {
            PointYio lastPoint = previousPosition;
            if (traceList.size() > 0) {
                lastPoint = traceList.get(traceList.size() - 1).center;
            }

            CircleYio traceCircle = poolTrace.getFreshObject();
            traceCircle.radius = 0.12f * flagsManager.objectsLayer.cellField.cellSize;
            traceCircle.angle = lastPoint.angleTo(position.center);
            traceCircle.center.setBy(lastPoint);
            traceCircle.center.relocateRadial(3.5 * traceCircle.radius, traceCircle.angle);
        }
    }


    /**
     * The first trace needs the flag to be more than one flag radius from its cell's center; later
     * traces need it more than 3.5 trace radii from the last circle. Without a cell no trace is
     * laid.
     */
    private boolean isFarEnoughFromLastTrace() {
        if (currentCell == null) return false;
        if (traceList.size() == 0) return currentCell.position.center.distanceTo(position.center) > position.radius;

        CircleYio lastTrace = traceList.get(traceList.size() - 1);

        return lastTrace.center.distanceTo(position.center) > 3.5 * lastTrace.radius;
    }


    /**
     * Exponential smoothing: each frame the view closes 25% of the gap, scaled by the refresh-rate
     * multiplier. A gap of 40 at multiplier 1 shrinks by 10.
     */
    private void updateViewCenter() {
        float factor = RefreshRateDetector.getInstance().multiplier * 0.25f;
        viewPosition.center.x += factor * (position.center.x - viewPosition.center.x);
        viewPosition.center.y += factor * (position.center.y - viewPosition.center.y);
    }


    private void moveSelectionEngine() {
        // The selection animation is frozen while the manager reports an active touch.
        if (flagsManager.touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updateSelectionPosition() {
        // A circle of three radii that starts a third larger and shrinks as appearFactor grows:
        // 1.33 times at appear 0, exactly three radii at appear 1.
        if (selectionEngineYio.getAlpha() == 0) return;

        selectionPosition.setBy(viewPosition);
        selectionPosition.radius = 3 * position.radius;
        selectionPosition.radius *= 1 + 0.33f * (1 - appearFactor.getValue());
    }


    private void checkToHideEffect() {
        // The spawn effect starts fully lit and starts fading once appear nearly finishes (0.99)
        // or the flag begins dying.
        if (effectFactor.isInDestroyState()) return;

        if (appearFactor.getValue() < 0.99 && !appearFactor.isInDestroyState()) return;
        effectFactor.destroy(MovementType.lighty, 3);
    }


    private void updateEffectPosition() {
        // Sized like the selection circle. When appearFactor is above 1, the negative multiplier
        // is tripled so the circle dips below three radii: appear 1.1 gives -0.3 and a factor of
        // about 0.9.
        if (getEffectAlpha() == 0) return;

        effectPosition.setBy(viewPosition);
        effectPosition.radius = 3 * position.radius;

        float multiplier = 1 - appearFactor.getValue();
        if (multiplier < 0) multiplier *= 3;

        effectPosition.radius *= 1 + multiplier * 0.33f;
    }


    public void relocate(Cell cell) {
        relocate(cell.position.center);
    }


    public void relocate(PointYio pointYio) {
        // previousPosition is stored before moving so a later trace starts from the old spot; the
        // cell update comes before the magnet check.
        updatePreviousPosition();
        position.center.setBy(pointYio);
        updateCurrentCell();
        onRelocated();
    }


    /**
     * Only human flags magnetize. If the closest other human flag is more than three radii away,
     * the flag currently pulled toward this one is released. If it is already pulled here, nothing
     * changes. Otherwise that previous magnetized flag is released and the closest one is attached
     * to this flag.
     */
    private void onRelocated() {
        Faction humanFaction = flagsManager.objectsLayer.factionsWorker.humanFaction;
        if (faction != humanFaction) return;

        Flag closestFlag = flagsManager.getClosestFlag(position.center, this, humanFaction);
        if (closestFlag == null) return;
        if (closestFlag.position.center.distanceTo(position.center) > 3 * position.radius) {
            freeCurrentMagnet();
            return;
        }
        if (closestFlag.getMagnet() == this) return;
        freeCurrentMagnet();
        closestFlag.setMagnet(this);
    }


    private void freeCurrentMagnet() {
        Flag currentMagnetizedFlag = flagsManager.findFlagByMagnet(this);
        if (currentMagnetizedFlag == null) return;
        currentMagnetizedFlag.setMagnet(null);
    }


    /**
     * Snaps the logical center onto its cell's center without relocate's side effects:
     * previousPosition, the gravitational field and magnets are left untouched.
     */
    public void magnetToCell() {
        Cell nearestCell = flagsManager.objectsLayer.cellField.getCellByPoint(position.center);
        if (nearestCell == null) return;
        position.center.setBy(nearestCell.position.center);
        currentCell = nearestCell;
    }


    public float getEffectAlpha() {
        return 0.5f * effectFactor.getValue();
    }


    /**
     * The target is the radius times 1 plus the relative increase. With radius 10: weight 1 gives
     * 10, weight 2 gives 15, and a full magnet adds 5 more. While appearing it scales from 34% of
     * the target at appear 0 up to the full value.
     */
    private void updateViewRadius() {
        float targetRadius = position.radius * (1 + getRelativeIncrease());

        if (appearFactor.getValue() == 1) {
            viewPosition.radius = targetRadius;
            return;
        }

        float multiplier = 1 - appearFactor.getValue();
        viewPosition.radius = targetRadius * (1 - 0.66f * multiplier);
    }


    private float getRelativeIncrease() {
        if (weight > 1) {
            return 0.5f + 0.5f * magnetFactor.getValue();
        }
        return 0.5f * magnetFactor.getValue();
    }


    public void addUnit(Unit unit) {
        // Adding a unit already on this flag only logs a message; otherwise the unit's flag field,
        // this list and the ball's gravitational field are set together.
        if (unit.flag == this) {
            System.out.println("Flag.addUnit: problem");
            return;
        }

        assignedUnits.add(unit);
        unit.flag = this;
        unit.walkingComponent.ball.setGravitationalField(gravitationalField);
    }


    public void clear() {
        // Each removeUnit shrinks the list, so the loop keeps taking the first entry until none
        // are left.
        while (assignedUnits.size() > 0) {
            removeUnit(assignedUnits.get(0));
        }
    }


    public void removeUnit(Unit unit) {
        // A unit that belongs to another flag is only logged and left as it is.
        if (unit.flag != this) {
            System.out.println("Flag.removeUnit: problem");
            return;
        }

        assignedUnits.remove(unit);
        unit.flag = null;
        unit.walkingComponent.ball.setGravitationalField(null);
    }


    public void onSpawned() {
        appearFactor.appear(MovementType.soft_big_rubber_band, 2.5);

        // The effect starts at full strength and is held there until checkToHideEffect begins its
        // fade.
        effectFactor.setValue(1);
        effectFactor.stop();

        // The view is snapped to the logical position so the flag does not glide in from its old
        // pooled spot.
        viewPosition.center.setBy(position.center);
        updatePreviousPosition();
        // currentCell must be set here because the gravitational field is created at that cell.
        updateCurrentCell();

        createGravitationalField();

        flagsManager.distributionWorker.update(faction);
    }


    private void createGravitationalField() {
        GravityManager gravityManager = getGravityManager();
        gravityManager.add(currentCell);
        // Takes the manager's last field as the one just added and stores it for the assigned
        // units' balls.
        gravityManager.update(gravitationalField = gravityManager.getLastField());
    }


    private void updateCurrentCell() {
        Cell previousCell = currentCell;
        currentCell = flagsManager.objectsLayer.cellField.getCellByPoint(position.center);

        // The field is only retargeted on a real change from a known cell; the first cell
        // assignment comes from onSpawned, which builds the field there.
        if (previousCell == currentCell) return;
        if (previousCell == null) return;

        onCurrentCellChanged();
    }


    private void onCurrentCellChanged() {
        if (currentCell == null) return;
        gravitationalField.targetCell = currentCell;
        getGravityManager().update(gravitationalField);
    }


    void onRemoval() {
        // Units are detached from the end backwards, then the faction is redistributed without
        // this flag's units, and the field is removed last.
        for (int i = assignedUnits.size() - 1; i >= 0; i--) {
            removeUnit(assignedUnits.get(i));
        }

        flagsManager.distributionWorker.update(faction);
        getGravityManager().remove(gravitationalField);
    }


    private GravityManager getGravityManager() {
        return flagsManager.objectsLayer.gravityManager;
    }


    public boolean isCurrentlyVisible() {
        // A flag with a trail stays drawn even off-camera, and a weighted flag hides as soon as it
        // starts dying.
        if (isReadyToBeRemoved()) return false;
        if (traceList.size() > 0) return true;
        if (weight > 1 && appearFactor.isInDestroyState()) return false;
        return flagsManager.objectsLayer.gameController.cameraController.isCircleInViewFrame(viewPosition);
    }


    public void setWeight(int weight) {
        if (this.weight == weight) return;

        this.weight = weight;
        onWeightChanged();
    }


    private void onWeightChanged() {
        // For example, weight 3 produces the title "3x"; metrics are recomputed so width-based
        // placement stays right.
        title.setString(weight + "x");
        title.updateMetrics();
    }


    public void setTraceMode(boolean traceMode) {
        if (this.traceMode == traceMode) return;

        this.traceMode = traceMode;
        onTraceModChanged();
    }


    private void onTraceModChanged() {
        // Turning trace mode on starts a fresh trail from the current spot; turning it off fades
        // the trail, and the pool drops the circles once the fade reaches zero.
        if (traceMode) {
            updatePreviousPosition();
            poolTrace.clearExternalList();
            traceFactor.appear(MovementType.approach, 0.5);
        } else {
            traceFactor.destroy(MovementType.lighty, 2.5);
        }
    }


    /**
     * Only starts the disappear animation: isAlive turns false at once, but removal waits until
     * both appear and effect reach zero.
     */
    public void kill() {
        appearFactor.destroy(MovementType.approach, 2);
    }


    @Override
    public String encode() {
        // Space-separated cell x, cell y, faction name and weight, e.g. "4 7 blue 2"; currentCell
        // must be set.
        return "" + currentCell.x + " " + currentCell.y + " " + faction + " " + weight;
    }


    private void updatePreviousPosition() {
        previousPosition.setBy(position.center);
    }


    public boolean isAlive() {
        return appearFactor.isInAppearState();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        if (effectFactor.getValue() > 0) return false;
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }


    @Override
    public String toString() {
        return "[Flag: " + faction + " " + weight + "x " + assignedUnits.size() + " units]";
    }
}
