package yio.tro.psina;

public class UiBackgroundManager {


    public void move() {
    }
}
