/*
 * Loads a calendar-mode level that is generated from the date in loadingParameters. prepare seeds
 * one Random from year, month and day, and that same generator then picks the level size, drives
 * adventure generation and randomizes decorations, so a given date gives the same level while
 * these steps keep their order. The pmName label is the localized month name followed by the day.
 */
package yio.tro.psina.game.loading.loading_processes;

import java.util.Random;

import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.loading.LoadingManager;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.stuff.calendar.CalendarManager;
import yio.tro.psina.stuff.calendar.CveMonth;

public class ProcessCalendar extends AbstractLoadingProcess{


    Random random;


    public ProcessCalendar(LoadingManager loadingManager) {
        super(loadingManager);
    }


    @Override
    public void prepare() {
        // The generator must exist before getLevelSize runs, because that method draws from it.
        random = new Random(getSeed());
        initGameMode(GameMode.calendar);
        initLevelSize(getLevelSize());
    }


    private LevelSize getLevelSize() {
        // About two seeds in three give an average level, and the rest give a big one.
        if (random.nextDouble() < 0.66) {
            return LevelSize.average;
        }
        return LevelSize.big;
    }


    @Override
    public void createBasicStuff() {

    }


    @Override
    public void createAdvancedStuff() {
        // Generation draws from the shared generator before the decorations do, so reordering
        // these calls would change the level produced for a date.
        new AdventureGenerationWorker(getObjectsLayer()).apply(loadingParameters.difficulty, random, null);
        getObjectsLayer().decorationsManager.randomize(random, 1);
        getObjectsLayer().decorationsManager.update();
        updatePmName();
        getObjectsLayer().progressDataStorage.loadFrom(loadingParameters);
    }


    private void updatePmName() {
        try {
            CalendarManager calendarManager = CalendarManager.getInstance();
            CveMonth month = calendarManager.getMonth(loadingParameters.year, loadingParameters.month);
            String monthName = LanguagesManager.getInstance().getString(month.nameKey);
            gameController.pmName = monthName + " " + loadingParameters.day;
        } catch (Exception e) {
            gameController.pmName = "-";
        }
    }


    private long getSeed() {
        // Example: year 2023, month 5, day 12 gives 2023 + 5000 + 1200000 = 1207023.
        return loadingParameters.year + loadingParameters.month * 1000L + loadingParameters.day * 100000L;
    }
}
