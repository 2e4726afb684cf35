/*
 * Replaces all units with the ones listed in the section as comma-separated bodies of seven
 * space-separated fields. Each body whose coordinates fall inside the field becomes one of three
 * things. It can be a spy disguised as another faction, a plain unit when it has no weapon, or a
 * combat unit with restored health. apply caches cellField and unitsManager at its start so that
 * isInsideField can use them.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.UnitsManager;
import yio.tro.psina.game.general.units.WeaponType;

public class IwUnits extends AbstractImportWorker{

    private CellField cellField;
    private UnitsManager unitsManager;

    public IwUnits(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "units";
    }


    @Override
    protected void apply() {
        Unit unit;
        cellField = getObjectsLayer().cellField;
        unitsManager = getObjectsLayer().unitsManager;
        unitsManager.clear();
        Cell curCell;
        String bodies[] = source.split(",");
        for (String body : bodies) {
            // x y faction weapon spyMode fakedFaction hp
            if (body.length() < 3) break;
            String tokens[] = body.split(" ");
            int x = Integer.valueOf(tokens[0]);
            int y = Integer.valueOf(tokens[1]);
            if (!isInsideField(x, y)) continue;
            curCell = cellField.array[x][y];
            Faction faction = Faction.valueOf(tokens[2]);
            WeaponType weaponType = WeaponType.valueOf(tokens[3]);
            // Boolean.valueOf gives true only for the text true, ignoring case; anything else is
            // false.
            boolean spyMode = Boolean.valueOf(tokens[4]);

            double hpPercent = Double.valueOf(tokens[6]);
            // Health is kept at 0.01 or more, so a saved 0 becomes 0.01. It is applied only to
            // combat units.
            hpPercent = Math.max(0.01, hpPercent);

            if (spyMode) {
                String fakedFactionName = tokens[5];
                // A spy whose faked faction is written as null is not spawned at all.
                if (!fakedFactionName.equals("null")) {
                    Faction fakedFaction = Faction.valueOf(fakedFactionName);
                    unit = unitsManager.spawnUnit(curCell, faction);
                    unit.spiderComponent.activate(fakedFaction);
                    unit.brainComponent.setTask(TaskType.spy);
                }
            } else {
                if (weaponType == WeaponType.none) {
                    unitsManager.spawnUnit(curCell, faction);
                } else {
                    unit = unitsManager.spawnCombatUnit(curCell, faction, weaponType);
                    unit.setHp(hpPercent);
                }
            }
        }
    }


    private boolean isInsideField(int x, int y) {
        if (x < 0 || x >= cellField.array.length) return false;
        return y >= 0 && y < cellField.array[x].length;
    }


}
