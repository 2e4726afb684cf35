/*
 * Keeps a pre-rendered image of the level in a grid of frame-buffer blocks, each the size of the
 * screen, that together cover the level rectangle from the size manager. Blocks are created once
 * the level exists. applyUpdate then redraws every block from scratch, with the fog texture as
 * background and the raw field on top. renderDecals and renderRagdolls draw extra content onto the
 * existing blocks without clearing them. Each pass ends by restoring the movable batch's
 * projection to the game camera, because every block prepares the batch with its own setup.
 */
package yio.tro.psina.game.general;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.view.GameView;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

public class SimulationCacheManager {

	private TextureRegion voidTexture;
	public ArrayList<CacheBlock> blocks;
	public CacheBlock currentBlock;
	/**
	 * Block width and height in pixels, taken from the screen size when the manager is
	 * constructed.
	 */
	int bWidth, bHeight;
    public ObjectsLayer objectsLayer;


	public SimulationCacheManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        blocks = new ArrayList<>();
		currentBlock = null;
		setupBlockSize();
		loadTextures();
	}


	private void loadTextures() {
		voidTexture = GraphicsYio.loadTextureRegion("game/atlas_rough/fog_darkness.png", false);
	}


	private void setupBlockSize() {
		bWidth = Gdx.graphics.getWidth();
		bHeight = Gdx.graphics.getHeight();
	}


    public void onAdvancedStuffCreated() {
		// Blocks must exist before applyUpdate, which only iterates the current list.
		initBlocks();
		applyUpdate();
    }


	public void applyUpdate() {
        GameView gameView = getYioGdxGame().gameView;
		SpriteBatch batch = gameView.batchMovable;
		for (CacheBlock block : blocks) {
			updateCacheBlock(batch, block);
		}
		// prepareBatch reconfigures the batch for each block, so the camera projection is put back
		// for normal drawing.
		batch.setProjectionMatrix(gameView.orthoCam.combined);
	}
	

	private void updateCacheBlock(SpriteBatch batch, CacheBlock block) {
		// The frame buffer opens before the batch and closes after it, so everything drawn inside
		// goes into this block.
		block.frameBufferYio.begin();
		batch.begin();
		block.prepareBatch(batch);
		applyGameRenders(block);
		block.checkToCreateTextureRegion();
		batch.end();
		block.frameBufferYio.end();
	}


	public void renderDecals() {
		// In testing mode neither decals nor ragdolls are drawn into the cache.
		if (DebugFlags.testingModeEnabled) return;
        SpriteBatch batch = getYioGdxGame().gameView.batchMovable;
		for (CacheBlock block : blocks) {
			// currentBlock points at the block being drawn during decal and ragdoll passes and
			// stays on the last block afterwards. applyUpdate does not set it.
			currentBlock = block;
			block.frameBufferYio.begin();
			batch.begin();
			block.prepareBatch(batch);
            GameRendersList.getInstance().renderDecalsToCache.render();
			batch.end();
			block.frameBufferYio.end();
		}
		batch.setProjectionMatrix(getYioGdxGame().gameView.orthoCam.combined);
	}


	public void renderRagdolls() {
		if (DebugFlags.testingModeEnabled) return;
        SpriteBatch batch = getYioGdxGame().gameView.batchMovable;
		for (CacheBlock block : blocks) {
			currentBlock = block;
			block.frameBufferYio.begin();
			batch.begin();
			block.prepareBatch(batch);
            GameRendersList.getInstance().renderRagdollsToCache.render();
			batch.end();
			block.frameBufferYio.end();
		}
		batch.setProjectionMatrix(getYioGdxGame().gameView.orthoCam.combined);
	}


	private void applyGameRenders(CacheBlock block) {
        GameRendersList gameRendersList = GameRendersList.getInstance();
        // The void texture fills the block's rectangle first, so areas the field does not draw
        // over show darkness.
        renderVoid(block);
        gameRendersList.renderFieldRaw.render();
	}


	private void renderVoid(CacheBlock block) {
        GraphicsYio.drawByRectangle(getYioGdxGame().gameView.batchMovable, voidTexture, block.position);
	}


	/**
	 * The blocks tile the level row by row from its truncated origin, and the last row and column
	 * may extend past the edge. For example, a 1000×1600 level with 800×600 blocks gives x at 0
	 * and 800 and y at 0, 600 and 1200, so six blocks.
	 */
	private void initBlocks() {
		blocks.clear();
		RectangleYio pos = objectsLayer.gameController.sizeManager.position;
		double px, py;
		int bW = bWidth;
		int bH = bHeight;
		int x, y;
		x = (int)(pos.x + 0);
		px = pos.x + pos.width;
		y = (int)(pos.y + 0);
		py = pos.y + pos.height;
		while (y < py) {
			while (x < px) {
				addBlock(x, y, bW, bH);
				x += bW;
			}
			x = (int)(pos.x + 0);
			y += bH;
		}
	}


	private void addBlock(int x, int y, int width, int height) {
		CacheBlock block = new CacheBlock(this);
		block.position.set(x, y, width, height);
        block.onPositionChanged();
		blocks.add(block);
	}


    private YioGdxGame getYioGdxGame() {
        return objectsLayer.gameController.yioGdxGame;
    }
}
