/*
 * Map object bound to one cell that glows while a unit of the human faction stands on that cell.
 * move advances repeatSyncGlow, whose action runs syncGlow, and then advances the glow animation.
 * AncientEyesManager fills visibleArea, and encode stores only the cell coordinates.
 */
package yio.tro.psina.game.general.ancient_eyes;

import java.util.ArrayList;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class AncientEye implements Encodeable {

    public Cell cell;
    RepeatYio<AncientEye> repeatSyncGlow;
    public ArrayList<Cell> visibleArea;
    public FactorYio glowFactor;


    public AncientEye() {
        cell = null;
        visibleArea = new ArrayList<>();
        glowFactor = new FactorYio();
        initRepeats();
    }


    private void initRepeats() {
        repeatSyncGlow = new RepeatYio<AncientEye>(this, 60) {
            @Override
            public void performAction() {
                parent.syncGlow();
            }
        };
    }


    public void setCell(Cell cell) {
        this.cell = cell;
    }


    void move() {
        repeatSyncGlow.move();
        glowFactor.move();
    }


    void syncGlow() {
        boolean containsUnit = containsUnit(cell.cellField.objectsLayer.factionsWorker.humanFaction);

        // The state checks keep each sync from restarting an animation that is already heading the
        // same way.
        if (containsUnit && !glowFactor.isInAppearState()) {
            glowFactor.appear(MovementType.approach, 1);
        }

        if (!containsUnit && !glowFactor.isInDestroyState()) {
            glowFactor.destroy(MovementType.lighty, 1);
        }
    }


    public boolean containsUnit(Faction faction) {
        if (cell.localUnits.size() == 0) return false;

        for (Unit unit : cell.localUnits) {
            // Units with an enabled mimic component are not counted, whatever their faction.
            if (unit.mimicComponent.enabled) continue;
            if (unit.faction == faction) return true;
        }

        return false;
    }


    @Override
    public String encode() {
        // Format is "x y", for example "12 7", which AncientEyesManager.decode parses back.
        return "" + cell.x + " " + cell.y;
    }
}
