/*
 * Holds the per-unit state of the spider form. When enabled, move animates four SpiderLegs, steps
 * them in alternating pairs while the unit walks, and refreshes the touch circle, the selection
 * animation and the processing glow. activate turns the form on once, with a fake faction and
 * disguise. onConverted snaps all legs onto the unit's centre so they do not animate in from stale
 * positions. applyJump places each pair's legs ahead of the unit and to either side, pulled back
 * off inactive cells.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SpiderComponent {

    Unit unit;
    /**
     * While disguised, shouldBeRenderedAsSpider shows the spider only to the human faction's own
     * units.
     */
    public boolean enabled, disguised;
    public Faction fakeFaction;
    public CircleYio touchPosition, glowPosition;
    /**
     * Indices 0 and 1 form one stepping pair, and 2 and 3 form the other.
     */
    public SpiderLeg[] legs;
    public SelectionEngineYio selectionEngineYio;
    public FactorYio processingFactor;
    /**
     * Selects which pair applyJump moves next; it flips after every jump.
     */
    boolean leftSide;
    /**
     * Scratch point reused by applyJump and limitTempPointByInactiveCell for each leg target.
     */
    PointYio tempPoint;
    RepeatYio<SpiderComponent> repeatJump;


    public SpiderComponent(Unit unit) {
        this.unit = unit;
        enabled = false;
        disguised = false;
        fakeFaction = null;
        tempPoint = new PointYio();
        leftSide = false;
        touchPosition = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
        processingFactor = new FactorYio();
        glowPosition = new CircleYio();

        initLegs();
        initRepeats();
    }


    private void initRepeats() {
        repeatJump = new RepeatYio<SpiderComponent>(this, 12) {
            @Override
            public void performAction() {
                parent.applyJump();
            }
        };
    }


    private void initLegs() {
        legs = new SpiderLeg[4];

        for (int i = 0; i < 4; i++) {
            legs[i] = new SpiderLeg(unit);
        }
    }


    public void onSpawned() {
        onConverted();
    }


    public void onConverted() {
        for (Leg leg : legs) {
            // Target, view and previous positions all start at the unit's centre, and
            // movementFactor is reset, so no leg tweens from an old spot.
            leg.targetPosition.setBy(unit.viewPosition.center);
            leg.viewPosition.setBy(leg.targetPosition);
            leg.previousPosition.setBy(leg.targetPosition);
            leg.movementFactor.reset();
        }
    }


    void move() {
        if (!enabled) return;

        moveLegs();

        // The jump repeat advances only while the walking component is in motion, so a stopped
        // spider's legs stay in place.
        if (shouldBeJumping()) {
            repeatJump.move();
        }

        updateTouchPosition();

        moveSelection();

        processingFactor.move();

        updateGlowPosition();
    }


    public void startProcessing() {
        processingFactor.reset();
        processingFactor.appear(MovementType.approach, 0.2);

        // unit.mineral must be non-null here, as its type is read.
        if (unit.mineral.type == MType.bone) {
            processingFactor.appear(MovementType.approach, 0.5);
        }
    }


    private void updateGlowPosition() {
        glowPosition.setBy(unit.bodyPosition);
        // Example: a processing value of 1 makes the glow 1.5 times the body radius, and a value
        // of 0 keeps it equal.
        glowPosition.radius *= 1 + 0.5f * processingFactor.getValue();
    }


    private void moveSelection() {
        // The selection animation pauses while the default touch mode has a touch down.
        if (TouchMode.tmDefault.touchedCurrently) return;

        selectionEngineYio.move();
    }


    private void updateTouchPosition() {
        touchPosition.setBy(unit.viewPosition);
        // The hit circle is five times the view radius; isTouchedBy needs a strictly smaller
        // distance.
        touchPosition.radius *= 5;
    }


    private boolean shouldBeJumping() {
        return unit.walkingComponent.inMotion;
    }


    private void moveLegs() {
        for (SpiderLeg leg : legs) {
            leg.move();
        }
    }


    void onDeath() {
        if (!enabled) return;

        for (SpiderLeg leg : legs) {
            leg.onDeath();
        }
    }


    /**
     * Pulls tempPoint toward the unit's centre until it lies on an active cell or off the field,
     * where getCellByPoint gives null. Each pull is 0.2 of a cell radius, at most 10 times; with
     * radius 10 a point can move up to 20.
     */
    private void limitTempPointByInactiveCell() {
        CellField cellField = unit.unitsManager.objectsLayer.cellField;
        int counter = 10; // to avoid possibility of infinite loop

        while (counter > 0) {
            counter--;
            Cell cell = cellField.getCellByPoint(tempPoint);
            if (cell == null) break;
            if (cell.active) break;

            tempPoint.relocateRadial(1.0d * 0.2d * cell.position.radius, tempPoint.angleTo(unit.viewPosition.center));
        }
    }


    public boolean shouldBeRenderedAsSpider() {
        if (!enabled) return false;
        if (!disguised) return true;

        Faction humanFaction = unit.unitsManager.objectsLayer.factionsWorker.humanFaction;
        // Without a human faction a disguised spider is still drawn as a spider.
        if (humanFaction == null) return true;

        if (unit.faction == humanFaction) return true;
        return false;
    }


    private void applyJump() {
        SpiderLeg mainLeg, secondaryLeg;
        double angle;
        float stepDistance, sideDistance;

        if (leftSide) {
            mainLeg = legs[0];
            secondaryLeg = legs[1];
            // The two pairs use mirrored 45-degree side angles, +π/4 for legs 0–1 and −π/4 for
            // legs 2–3.
            angle = 1.0f * Math.PI / 4;
        } else {
            mainLeg = legs[2];
            secondaryLeg = legs[3];
            angle = -1.0f * Math.PI / 4;
        }

        leftSide = !leftSide;

        WalkingComponent walkingComponent = unit.walkingComponent;
        CircleYio viewPosition = unit.viewPosition;
        double currentMotionAngle = walkingComponent.currentMotionAngle;

        tempPoint.setBy(viewPosition.center);
        // Example: speed limit 0.5 with multiplier 1 gives a step of 11; a multiplier of 2 halves
        // it to 5.5.
        stepDistance = walkingComponent.currentSpeedLimit * 22 / RefreshRateDetector.getInstance().multiplier;
        sideDistance = 1.6f * viewPosition.radius;
        tempPoint.relocateRadial(stepDistance, currentMotionAngle); // one step in desired direction
        tempPoint.relocateRadial(sideDistance, currentMotionAngle + angle); // one step to side
        limitTempPointByInactiveCell();
        mainLeg.jumpTo(tempPoint);

        tempPoint.setBy(viewPosition.center);
        tempPoint.relocateRadial(stepDistance, currentMotionAngle); // one step in desired direction
        // The negative distance along the same side angle puts the secondary leg on the opposite
        // side of the motion line, mirroring the main leg.
        tempPoint.relocateRadial(-sideDistance, currentMotionAngle + angle); // one step to the other side
        limitTempPointByInactiveCell();
        secondaryLeg.jumpTo(tempPoint);
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        return touchPoint.distanceTo(touchPosition.center) < touchPosition.radius;
    }


    public void activate(Faction fakeFaction) {
        // Repeat calls are ignored, so the fake faction from the first call stays.
        if (enabled) return;

        this.fakeFaction = fakeFaction;
        enabled = true;
        disguised = true;

        onConverted();
    }

}
