/*
 * Base class for every game render. The constructor adds each instance to the GameRendersList
 * singleton, so disposeAllTextures reaches every render that has been constructed. update copies
 * the batch, atlases and controller from GameView and then calls loadTextures. The texture, pixel,
 * zoom and objects helpers read fields that update sets, so they work only after update has run.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.view.GameView;
import yio.tro.psina.stuff.AtlasLoader;

/**
 * Base of every game render. Each one registers itself in GameRendersList when constructed and
 * gets its batch, atlases and textures in update.
 */
public abstract class GameRender {

    public SpriteBatch batchMovable;
    public AtlasLoader roughAtlas;
    public AtlasLoader smoothAtlas;
    public GameController gameController;
    public GameView gameView;


    public GameRender() {
        // Each subclass instance registers itself here; nothing in this class removes it from the
        // list.
        GameRendersList.getInstance().gameRenders.add(this);
    }


    protected abstract void loadTextures();


    public abstract void render();


    protected abstract void disposeTextures();


    public static void disposeAllTextures() {
        for (GameRender gameRender : GameRendersList.getInstance().gameRenders) {
            // Runs disposeTextures on every registered render, including any whose update never
            // ran.
            gameRender.disposeTextures();
        }
    }


    /**
     * Textures are loaded here, after the atlases of the view are known.
     */
    public void update(GameView gameView) {
        this.gameView = gameView;
        batchMovable = gameView.batchMovable;
        gameController = gameView.gameController;
        roughAtlas = gameView.roughAtlas;
        smoothAtlas = gameView.smoothAtlas;
        // Called last, because loadRoughTexture and loadSmoothTexture need the atlases assigned
        // above.
        loadTextures();
    }


    public TextureRegion loadRoughTexture(String name) {
        return roughAtlas.getTexture(name);
    }


    public TextureRegion loadSmoothTexture(String name) {
        return smoothAtlas.getTexture(name);
    }


    public TextureRegion getBlackPixel() {
        return gameView.blackPixel;
    }


    public int getCurrentZoomQuality() {
        return gameView.currentZoomQuality;
    }


    public ObjectsLayer getObjectsLayer() {
        // Reads through gameController on each call, so it follows whichever objects layer the
        // controller currently holds.
        return gameController.objectsLayer;
    }
}
