/*
 * Parses the launch section the same way IwLaunch does, reading level size, difficulty and game
 * mode. It then hands the parameters to the loading manager's startInstantly instead of creating a
 * loading scene. update only refreshes the public fields.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;

public class IwLaunchImmediately extends AbstractImportWorker{

    public LevelSize levelSize;
    public Difficulty difficulty;
    public GameMode gameMode;


    public IwLaunchImmediately(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "launch_data";
    }


    @Override
    protected void apply() {
        // Returns without launching when the section has fewer than three space-separated tokens.
        if (source.split(" ").length < 3) return;
        updateValues();

        LoadingParameters loadingParameters = new LoadingParameters();
        loadingParameters.setLevelCode(levelCode);
        loadingParameters.setLevelSize(levelSize);
        loadingParameters.setDifficulty(difficulty);
        loadingParameters.setGameMode(gameMode);
        getYioGdxGame().loadingManager.startInstantly(LoadingType.load, loadingParameters);
    }


    private void updateValues() {
        String tokens[] = source.split(" ");
        // The fields keep their previous values when the section is too short. Enum names must
        // match exactly or valueOf throws.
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
