/*
 * Launches an imported campaign level: the launch section gives level size and difficulty, while
 * the game mode is always campaign. It fills a LoadingParameters object passed in through
 * setLoadingParameters rather than building one. That field starts null, so the setter must be
 * called before apply.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;

public class IwLaunchCampaign extends AbstractImportWorker{

    public LevelSize levelSize;
    public Difficulty difficulty;
    private LoadingParameters loadingParameters;


    public IwLaunchCampaign(GameController gameController) {
        super(gameController);
        loadingParameters = null;
    }


    @Override
    protected String getDefaultSectionName() {
        return "launch_data";
    }


    @Override
    protected void apply() {
        // Three tokens are still required even though only the first two are read; the third is
        // ignored here.
        if (source.split(" ").length < 3) return;
        updateValues();

        loadingParameters.setLevelCode(levelCode);
        loadingParameters.setLevelSize(levelSize);
        loadingParameters.setDifficulty(difficulty);
        loadingParameters.setGameMode(GameMode.campaign);
        // Because the values go into the caller's own parameter object, the caller sees the level
        // code, size and difficulty set here.
        getYioGdxGame().loadingManager.createLoadingScene(LoadingType.campaign_import, loadingParameters);
    }


    private void updateValues() {
        String tokens[] = source.split(" ");
        if (tokens.length < 3) return;

        levelSize = LevelSize.valueOf(tokens[0]);
        difficulty = Difficulty.valueOf(tokens[1]);
    }


    public void setLoadingParameters(LoadingParameters loadingParameters) {
        this.loadingParameters = loadingParameters;
    }


    public void update(String levelCode) {
        source = getSection(levelCode, getDefaultSectionName());
        updateValues();
    }
}
