package yio.tro.psina.game.general;

import yio.tro.psina.game.general.buildings.Building;

public class DebrisWorker {


    public DebrisWorker(ObjectsLayer arg0) {
    }

    public void addItem(Building arg0) {
    }

    public void decode(String arg0) {
    }

    public String encode() {
        return null;
    }
}
