package yio.tro.psina.stuff.calendar;

import yio.tro.psina.game.general.Difficulty;

public class CalendarManager {


    public static Difficulty getDifficulty(int arg0, int arg1, int arg2) {
        return null;
    }

    public static CalendarManager getInstance() {
        return null;
    }

    public CveMonth getMonth(int arg0, int arg1) {
        return null;
    }
}
