/*
 * Reads level size, difficulty and game mode from the first three space-separated tokens of the
 * launch section, then opens a loading scene for the level code with them. update fills the public
 * fields without launching, so callers can inspect the settings. apply re-parses and then
 * launches.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;

public class IwLaunch extends AbstractImportWorker{

    public LevelSize levelSize;
    public Difficulty difficulty;
    public GameMode gameMode;


    public IwLaunch(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "launch_data";
    }


    @Override
    protected void apply() {
        // With fewer than three tokens nothing launches. An unknown enum name makes valueOf throw
        // IllegalArgumentException.
        if (source.split(" ").length < 3) return;
        updateValues();

        LoadingParameters loadingParameters = new LoadingParameters();
        loadingParameters.setLevelCode(levelCode);
        loadingParameters.setLevelSize(levelSize);
        loadingParameters.setDifficulty(difficulty);
        loadingParameters.setGameMode(gameMode);
        // A fresh LoadingParameters is built on each call, so no parameter object is shared
        // between launches.
        getYioGdxGame().loadingManager.createLoadingScene(LoadingType.load, loadingParameters);
    }


    private void updateValues() {
        String tokens[] = source.split(" ");
        if (tokens.length < 3) return;

        levelSize = LevelSize.valueOf(tokens[0]);
        difficulty = Difficulty.valueOf(tokens[1]);
        gameMode = GameMode.valueOf(tokens[2]);
    }


    public void update(String string) {
        source = getSection(string, getDefaultSectionName());
        updateValues();
    }

}
