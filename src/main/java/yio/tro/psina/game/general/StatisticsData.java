/*
 * Holds per-game counters and converts them to and from a single space-separated line of seven
 * integers. Decoding always starts from zeroed counters, so input that is too short leaves every
 * value at zero.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class StatisticsData implements Encodeable, ReusableYio {

    public int secondsPlayed;
    public int unitsSpawned;
    public int unitsDied;
    public int buildingsBuilt;
    public int buildingsDestroyed;
    public int shotsFired;
    public int mineralsStolen;


    public StatisticsData() {
        reset();
    }


    @Override
    public void reset() {
        secondsPlayed = 0;
        unitsSpawned = 0;
        unitsDied = 0;
        buildingsBuilt = 0;
        buildingsDestroyed = 0;
        shotsFired = 0;
        mineralsStolen = 0;
    }


    @Override
    public String encode() {
        // The counters are written in a fixed order, each followed by a space, as in "120 5 2 1 0
        // 30 4 ". decode reads fields in the same order.
        return "" + secondsPlayed
                + " " + unitsSpawned
                + " " + unitsDied
                + " " + buildingsBuilt
                + " " + buildingsDestroyed
                + " " + shotsFired
                + " " + mineralsStolen
                + " ";
    }


    public void decode(String data) {
        reset();
        // Input shorter than five characters is treated as absent, leaving all counters at zero.
        if (data.length() < 5) return;

        String[] split = data.split(" ");
        // split drops the trailing empty field left by the final space. Fewer than seven fields
        // leaves the counters at zero, and a field that is not an integer makes Integer.valueOf
        // throw NumberFormatException.
        if (split.length < 7) return;

        secondsPlayed = Integer.valueOf(split[0]);
        unitsSpawned = Integer.valueOf(split[1]);
        unitsDied = Integer.valueOf(split[2]);
        buildingsBuilt = Integer.valueOf(split[3]);
        buildingsDestroyed = Integer.valueOf(split[4]);
        shotsFired = Integer.valueOf(split[5]);
        mineralsStolen = Integer.valueOf(split[6]);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Always returns false, so this object never reports itself as ready to be removed.
        return false;
    }
}
