package yio.tro.psina;

public class RefreshRateDetector {

    public float multiplier;

    public float refreshRate;


    public static RefreshRateDetector getInstance() {
        return null;
    }

    public void updateMultiplier() {
    }
}
