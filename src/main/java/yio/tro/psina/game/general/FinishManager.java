package yio.tro.psina.game.general;

public class FinishManager {


    public FinishManager(ObjectsLayer arg0) {
    }

    public void doForceWinManually() {
    }

    public boolean isInEndingPhase() {
        return false;
    }

    public void move() {
    }

    public void onAdvancedStuffCreated() {
    }

    public void onBasicStuffCreated() {
    }

    public void onEndCreation() {
    }
}
