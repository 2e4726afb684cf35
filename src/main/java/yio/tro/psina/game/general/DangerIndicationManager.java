package yio.tro.psina.game.general;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;

public class DangerIndicationManager {

    public FactorYio appearFactor;

    public Cell targetCell;

    public CircleYio viewPosition;


    public DangerIndicationManager(ObjectsLayer arg0) {
    }

    public float getAlpha() {
        return 0;
    }

    public float getBrightness() {
        return 0;
    }

    public void move() {
    }

    public void onBuildingReceivedDamage(Building arg0) {
    }

    public void onUnitReceivedDamage(Unit arg0) {
    }

    public void setTargetCell(Cell arg0) {
    }
}
