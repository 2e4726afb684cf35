/*
 * Hands out attack targets in batches. move drives a RepeatYio with period 30 whose action calls
 * apply, which does nothing in editor mode. apply zeroes every unit's algoCounter. Then each armed
 * unit without a target gets the first valid enemy unit among the cells of its cached visible
 * area, or failing that an enemy building. algoCounter counts how many attackers a unit has drawn
 * in this pass, so no unit is picked by more than three. The "Slowly" variants apply the same unit
 * and building rules by walking per-faction lists and then testing visibility.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;
import java.util.Map;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.RepeatYio;

public class SimpleTargetsWorker {

    UnitsManager unitsManager;
    RepeatYio<SimpleTargetsWorker> repeatApply;


    public SimpleTargetsWorker(UnitsManager unitsManager) {
        this.unitsManager = unitsManager;

        initRepeats();
    }


    private void initRepeats() {
        repeatApply = new RepeatYio<SimpleTargetsWorker>(this, 30) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };
    }


    void apply() {
        if (unitsManager.objectsLayer.gameController.gameMode == GameMode.editor) return;
        // Counters must be zeroed before the loop, because targets kept from earlier passes are
        // never counted again.
        clearAlgoCounters();

        for (Unit unit : unitsManager.units) {
            if (!unit.hasWeapon()) continue;
            if (unit.combatComponent.hasTarget()) continue;

            // first try to find unit
            Unit targetUnit = findTargetUnit(unit);
            if (targetUnit != null) {
                unit.combatComponent.setTarget(targetUnit);
                // Only unit targets are counted; buildings have no cap on attackers.
                targetUnit.algoCounter++;
                continue;
            }

            // then, if there are no units - try buildings
            Building targetBuilding = findTargetBuilding(unit);
            if (targetBuilding != null) {
                unit.combatComponent.setTarget(targetBuilding);
            }
        }
    }


    private void clearAlgoCounters() {
        for (Unit unit : unitsManager.units) {
            unit.algoCounter = 0;
        }
    }


    Unit findTargetUnit(Unit mainUnit) {
        Faction mainFaction = mainUnit.faction;

        // The result is the first match in the key set's iteration order, not necessarily the
        // closest enemy.
        for (Cell cell : mainUnit.cell.cacheVisibleArea.keySet()) {
            if (cell.localUnits.size() == 0) continue;

            for (Unit unit : cell.localUnits) {
                if (unit.faction == mainFaction) continue;
                // Units with an enabled mimic component are never chosen as targets.
                if (unit.mimicComponent.enabled) continue;
                // Cap of three attackers per pass: for example, a fourth armed unit that sees the
                // same enemy skips it and takes another one, or falls back to a building.
                if (unit.algoCounter >= 3) continue;
                if (!mainUnit.combatComponent.isValidAsTarget(unit)) continue;

                return unit;
            }
        }

        return null;
    }


    Building findTargetBuilding(Unit mainUnit) {
        Faction mainFaction = mainUnit.faction;

        for (Cell cell : mainUnit.cell.cacheVisibleArea.keySet()) {
            if (!cell.hasBuilding()) continue;

            Building building = cell.building;
            // Buildings of the attacker's own faction are skipped. Enemy ones still have to pass
            // isValidAsTarget.
            if (building.faction == mainFaction) continue;
            if (!mainUnit.combatComponent.isValidAsTarget(building)) continue;

            return building;
        }

        return null;
    }


    Unit findTargetUnitSlowly(Unit currentUnit) {
        for (Map.Entry<Faction, ArrayList<Unit>> pair : unitsManager.objectsLayer.factionsWorker.mapUnits.entrySet()) {
            // Whole factions equal to the unit's own are skipped by their map key instead of per
            // unit.
            if (pair.getKey() == currentUnit.faction) continue;

            for (Unit anotherUnit : pair.getValue()) {
                if (anotherUnit.mimicComponent.enabled) continue;
                if (anotherUnit.algoCounter >= 3) continue;
                if (!currentUnit.combatComponent.isValidAsTarget(anotherUnit)) continue;

                // Visibility is tested last, as membership of the target's cell in the unit's
                // cached visible area.
                if (currentUnit.cell.cacheVisibleArea.containsKey(anotherUnit.cell)) return anotherUnit;
            }
        }

        return null;
    }


    Building findTargetBuildingSlowly(Unit currentUnit) {
        for (Map.Entry<Faction, ArrayList<Building>> pair : unitsManager.objectsLayer.factionsWorker.mapBuildings.entrySet()) {
            if (pair.getKey() == currentUnit.faction) continue;

            for (Building building : pair.getValue()) {
                if (!currentUnit.combatComponent.isValidAsTarget(building)) continue;

                // A building counts as visible when its first occupied cell is in the visible
                // area; its other cells are not checked.
                if (currentUnit.cell.cacheVisibleArea.containsKey(building.occupiedCells[0])) return building;
            }
        }

        return null;
    }


    void move() {
        repeatApply.move();
    }
}
