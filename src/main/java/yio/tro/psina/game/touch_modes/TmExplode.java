/*
 * A touch mode that sets off an explosion at the tapped point. onClick kills units within two
 * cells of the touch, pushes nearby ragdolls away, then spawns explosion particles at the same
 * converted touch point. Both effects use the same radius and a push that falls off linearly with
 * distance. touchedCurrently is a public flag set on touch-down and cleared on touch-up.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ragdolls.Ragdoll;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.PointYio;

public class TmExplode extends TouchMode {

    public boolean touchedCurrently;


    public TmExplode(GameController gameController) {
        super(gameController);
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public void move() {

    }


    @Override
    public void onTouchDown() {
        touchedCurrently = true;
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
        Cell currentCell = getCurrentlyTouchedCell();
        if (currentCell == null) return false;

        killUnitsNearExplosion();
        affectNearbyRagdolls();
        getObjectsLayer().particlesManager.spawnManualExplosion(gameController.currentTouchConverted);
        return true;
    }


    private void affectNearbyRagdolls() {
        // The radius is 2 cells, and the push is 0.2 times the distance left to the edge, pointing
        // from the blast toward the ragdoll. With a cellSize of 10 the radius is 20, so a ragdoll
        // 5 away gets 0.2 * 15 = 3.
        PointYio explosion = gameController.currentTouchConverted;
        float danger = 2;
        float radius = danger * getObjectsLayer().cellField.cellSize;
        PointYio vel = new PointYio();
        double power = 0.2;
        for (Ragdoll ragdoll : getObjectsLayer().ragdollsManager.ragdolls) {
            float r = ragdoll.position.center.distanceTo(explosion);
            if (r > radius) continue;

            // One vel object is reused for every ragdoll, so it is reset before each impulse.
            vel.reset();
            vel.relocateRadial(power * (radius - r), explosion.angleTo(ragdoll.position.center));
            ragdoll.applyAdditionalImpulse(vel);
        }
    }


    private void killUnitsNearExplosion() {
        ArrayList<Unit> units = getObjectsLayer().unitsManager.units;
        PointYio explosion = gameController.currentTouchConverted;
        float danger = 2;
        float radius = danger * getObjectsLayer().cellField.cellSize;
        PointYio vel = new PointYio();
        double power = 0.2;
        // Walks the list from the end so the loop stays correct if kill takes the unit out of
        // units. Each unit inside the radius dies with a velocity built like the ragdoll push,
        // directed away from the blast.
        for (int i = units.size() - 1; i >= 0; i--) {
            Unit unit = units.get(i);
            float r = unit.viewPosition.center.distanceTo(explosion);
            if (r > radius) continue;

            vel.reset();
            vel.relocateRadial(power * (radius - r), explosion.angleTo(unit.viewPosition.center));
            getObjectsLayer().unitsManager.kill(unit, vel, null);
        }
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public String getNameKey() {
        return "TmExplode";
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }
}
