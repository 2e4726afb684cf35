/*
 * Carries the settings for one level launch, with defaults for any left unset: normal difficulty,
 * green human faction, two factions and no fog. setBy copies every field from another instance so
 * one set of parameters can be reused without sharing the object, and each setter assigns a single
 * field.
 */
package yio.tro.psina.game.loading;

import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.factions.Faction;

public class LoadingParameters {

    public LevelSize levelSize = null;
    public Difficulty difficulty = Difficulty.normal;
    /**
     * Zero unless a launch sets one.
     */
    public long seed = 0;
    /**
     * -1 marks year, month and day as unset.
     */
    public int year = -1;
    public int month = -1;
    public int day = -1;
    /**
     * -1 when no level index applies.
     */
    public int levelIndex = -1;
    /**
     * Defaults to "-" rather than null.
     */
    public String levelCode = "-";
    public GameMode gameMode = null;
    public boolean fog = false;
    public Faction humanFaction = Faction.green;
    public int factionsQuantity = 2;
    public boolean greenRedMode = false;
    public boolean editorCreateNoFloor = false;


    /**
     * Field-by-field copy; levelCode and the enum values are shared references, not cloned.
     */
    public void setBy(LoadingParameters loadingParameters) {
        levelSize = loadingParameters.levelSize;
        difficulty = loadingParameters.difficulty;
        seed = loadingParameters.seed;
        year = loadingParameters.year;
        month = loadingParameters.month;
        day = loadingParameters.day;
        levelIndex = loadingParameters.levelIndex;
        levelCode = loadingParameters.levelCode;
        gameMode = loadingParameters.gameMode;
        fog = loadingParameters.fog;
        humanFaction = loadingParameters.humanFaction;
        factionsQuantity = loadingParameters.factionsQuantity;
        greenRedMode = loadingParameters.greenRedMode;
        editorCreateNoFloor = loadingParameters.editorCreateNoFloor;
    }


    public void setHumanFaction(Faction humanFaction) {
        this.humanFaction = humanFaction;
    }


    public void setLevelSize(LevelSize levelSize) {
        this.levelSize = levelSize;
    }


    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }


    public void setSeed(long seed) {
        this.seed = seed;
    }


    public void setYear(int year) {
        this.year = year;
    }


    public void setMonth(int month) {
        this.month = month;
    }


    public void setDay(int day) {
        this.day = day;
    }


    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }


    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }


    public void setFog(boolean fog) {
        this.fog = fog;
    }


    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }


    public void setFactionsQuantity(int factionsQuantity) {
        this.factionsQuantity = factionsQuantity;
    }


    public void setGreenRedMode(boolean greenRedMode) {
        this.greenRedMode = greenRedMode;
    }


    public void setEditorCreateNoFloor(boolean editorCreateNoFloor) {
        this.editorCreateNoFloor = editorCreateNoFloor;
    }

}
