package yio.tro.psina;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import java.util.Random;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.loading.LoadingManager;
import yio.tro.psina.game.tests.AbstractTest;
import yio.tro.psina.game.view.GameView;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.MenuViewYio;

public class YioGdxGame extends ApplicationAdapter {

    public boolean alreadyShownErrorMessageOnce;

    public static long appLaunchTime;

    public SpriteBatch batch;

    public GameController gameController;

    public boolean gamePaused;

    public GameView gameView;

    public float h;

    public LoadingManager loadingManager;

    public MenuControllerYio menuControllerYio;

    public static PlatformType platformType;

    public static Random random;

    public UiBackgroundManager uiBackgroundManager;

    public float w;

    public MenuViewYio menuViewYio;


    public void applyFullTransitionToUI() {
    }

    public void setCurrentTest(AbstractTest arg0) {
    }

    public void setGamePaused(boolean arg0) {
    }
}
