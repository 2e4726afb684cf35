package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.view.GameView;
import yio.tro.psina.stuff.AtlasLoader;

public abstract class GameRender {

    public SpriteBatch batchMovable;

    public AtlasLoader roughAtlas;

    public AtlasLoader smoothAtlas;

    public GameController gameController;

    public GameView gameView;


    protected abstract void disposeTextures();

    protected abstract void loadTextures();

    public abstract void render();

    public static void disposeAllTextures() {
    }

    public TextureRegion getBlackPixel() {
        return null;
    }

    public int getCurrentZoomQuality() {
        return 0;
    }

    public ObjectsLayer getObjectsLayer() {
        return null;
    }

    public TextureRegion loadRoughTexture(String arg0) {
        return null;
    }

    public TextureRegion loadSmoothTexture(String arg0) {
        return null;
    }

    public void update(GameView arg0) {
    }
}
