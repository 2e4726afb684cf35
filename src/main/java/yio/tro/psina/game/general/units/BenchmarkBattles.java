/*
 * Measures frame rate during a battle. launch clears old samples and starts recording, and move
 * adds the current FPS once per call while active. As soon as any faction that still has units is
 * down to 50 or fewer, recording stops. A message dialog then shows the average FPS and the share
 * of frames below the display refresh rate.
 */
package yio.tro.psina.game.general.units;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.factions.FactionsWorker;
import yio.tro.psina.menu.scenes.Scenes;

public class BenchmarkBattles {

    UnitsManager unitsManager;
    boolean active;
    ArrayList<Integer> values; // fps values


    public BenchmarkBattles(UnitsManager unitsManager) {
        this.unitsManager = unitsManager;
        active = false;
        values = new ArrayList<>();
    }


    void move() {
        if (!active) return;

        values.add(Gdx.graphics.getFramesPerSecond());

        if (isReadyToFinish()) {
            finish();
        }
    }


    private void finish() {
        active = false;
        Scenes.messageDialog.create();
        Scenes.messageDialog.updateText(generateReport());
    }


    private ArrayList<String> generateReport() {
        ArrayList<String> result = new ArrayList<>();
        result.add("Benchmark finished");
        result.add("Average FPS: " + calculateAverageValue());
        result.add("Frames below refresh rate: " + getFramesBelowRefreshRatePercentage() + "%");
        return result;
    }


    private int getFramesBelowRefreshRatePercentage() {
        // Percentage of samples below the refresh rate, truncated: 30 slow frames out of 120
        // samples gives 25.
        return (int) ((double) countFramesBelowRefreshRate() / values.size() * 100);
    }


    private int countFramesBelowRefreshRate() {
        int result = 0;
        for (Integer value : values) {
            if (value < RefreshRateDetector.getInstance().refreshRate) {
                result++;
            }
        }
        return result;
    }


    private int calculateAverageValue() {
        int accumulator = 0;
        for (Integer value : values) {
            accumulator += value;
        }
        // Integer division drops the remainder, for example 179 over 3 samples gives 59.
        return accumulator / values.size();
    }


    public void launch() {
        values.clear();
        active = true;
    }


    boolean isReadyToFinish() {
        FactionsWorker factionsWorker = unitsManager.objectsLayer.factionsWorker;
        for (Faction faction : Faction.values()) {
            ArrayList<Unit> units = factionsWorker.getUnits(faction);
            // Factions with no units are skipped, so an absent or wiped-out faction does not end
            // the run.
            if (units.size() == 0) continue;
            if (units.size() <= 50) return true;
        }
        return false;
    }
}
