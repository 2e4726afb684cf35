/*
 * Holds year, month, day and level index of the current progress, all -1 when unset. loadFrom
 * copies them from loading parameters, and encode and decode turn them into four space-separated
 * integers.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.loading.LoadingParameters;

public class ProgressDataStorage implements Encodeable {

    public int year;
    public int month;
    public int day;
    public int levelIndex;


    public ProgressDataStorage() {
        reset();
    }


    private void reset() {
        year = -1;
        month = -1;
        day = -1;
        levelIndex = -1;
    }


    public void loadFrom(LoadingParameters loadingParameters) {
        year = loadingParameters.year;
        month = loadingParameters.month;
        day = loadingParameters.day;
        levelIndex = loadingParameters.levelIndex;
    }


    @Override
    public String encode() {
        // For example, 1, 2, 3 and 4 encode as "1 2 3 4", and the unset state encodes as "-1 -1 -1
        // -1".
        return year + " " + month + " " + day + " " + levelIndex;
    }


    public void decode(String source) {
        // Resetting first means input under 5 characters or with fewer than 4 parts leaves every
        // field at -1. A non-numeric part throws NumberFormatException, and earlier fields may
        // already be assigned.
        reset();

        if (source.length() < 5) return;

        String[] split = source.split(" ");
        if (split.length < 4) return;

        year = Integer.valueOf(split[0]);
        month = Integer.valueOf(split[1]);
        day = Integer.valueOf(split[2]);
        levelIndex = Integer.valueOf(split[3]);
    }

}
