package yio.tro.psina.game.general;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

import yio.tro.psina.stuff.FrameBufferYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * A screen-sized frame buffer holding a pre-rendered rectangle of the world. Frame buffers are
 * reused: once a new cache manager builds its blocks, the previous manager's buffers are free.
 */
public class CacheBlock {

    /**
     * Shared by all cache managers; buffers are handed out in pool order.
     */
    private static final ArrayList<FrameBufferYio> pool = new ArrayList<>();
    private static SimulationCacheManager poolOwner = null;
    /**
     * Number of pool buffers already given to the current owner.
     */
    private static int poolUsed = 0;

    public FrameBufferYio frameBufferYio;
    public RectangleYio position;
    public TextureRegion textureRegion;
    Matrix4 projection;


    public CacheBlock(SimulationCacheManager cacheManager) {
        position = new RectangleYio();
        textureRegion = null;
        projection = new Matrix4();
        frameBufferYio = takeFrameBuffer(cacheManager);
    }


    private static FrameBufferYio takeFrameBuffer(SimulationCacheManager cacheManager) {
        // A different manager starts again at index 0 and takes over the earlier manager's buffers
        // in order.
        if (cacheManager != poolOwner) {
            poolOwner = cacheManager;
            poolUsed = 0;
        }
        if (poolUsed < pool.size()) {
            FrameBufferYio frameBuffer = pool.get(poolUsed);
            // A buffer of another size is disposed and replaced at the same index by a new one.
            if (frameBuffer.getWidth() == cacheManager.bWidth && frameBuffer.getHeight() == cacheManager.bHeight) {
                poolUsed++;
                return frameBuffer;
            }
            frameBuffer.dispose();
            pool.remove(poolUsed);
        }
        FrameBufferYio frameBuffer = new FrameBufferYio(Pixmap.Format.RGB565, cacheManager.bWidth, cacheManager.bHeight, false);
        // Linear filtering smooths the block when it is drawn scaled.
        frameBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Buffers past poolUsed stay in the pool for a later manager.
        pool.add(poolUsed, frameBuffer);
        poolUsed++;
        return frameBuffer;
    }


    public void onPositionChanged() {
        // Maps the world rectangle in position onto the whole frame buffer.
        projection.setToOrtho2D(position.x, position.y, position.width, position.height);
    }


    /**
     * Makes the batch draw this block's rectangle of the world into the whole frame buffer.
     */
    public void prepareBatch(SpriteBatch batch) {
        batch.setProjectionMatrix(projection);
    }


    public void checkToCreateTextureRegion() {
        // The region is created once and reused afterwards.
        if (textureRegion != null) return;
        textureRegion = new TextureRegion(frameBufferYio.getColorBufferTexture());
        // Frame buffer textures are upside down relative to the world.
        textureRegion.flip(false, true);
    }
}
