package yio.tro.psina.game.general;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import yio.tro.psina.stuff.FrameBufferYio;
import yio.tro.psina.stuff.RectangleYio;

public class CacheBlock {

    public FrameBufferYio frameBufferYio;

    public RectangleYio position;

    public TextureRegion textureRegion;


    public CacheBlock(SimulationCacheManager arg0) {
    }

    public void checkToCreateTextureRegion() {
    }

    public void onPositionChanged() {
    }

    public void prepareBatch(SpriteBatch arg0) {
    }
}
