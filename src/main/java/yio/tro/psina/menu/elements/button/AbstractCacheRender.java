/*
 * Gives a cached menu renderer a frame rectangle and a fixed draw order: textures load at
 * construction, then each perform call wraps the subclass render step in one batch begin/end.
 */
package yio.tro.psina.menu.elements.button;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import yio.tro.psina.stuff.RectangleYio;

public abstract class AbstractCacheRender {

    public RectangleYio framePosition;

    /**
     * loadTextures runs inside this constructor, before any subclass field initializers or
     * constructor body have run.
     */
    public AbstractCacheRender() {
        framePosition = new RectangleYio();
        loadTextures();
    }


    public abstract void loadTextures();


    /**
     * The batch is opened here and closed after render returns, so render must draw without
     * calling begin or end itself; only the frame's y changes per call.
     */
    public void perform(SpriteBatch batch, float viewOffset) {
        batch.begin();
        framePosition.y = viewOffset;
        render(batch);
        batch.end();
    }


    protected abstract void render(SpriteBatch batch);


    public abstract void setTarget(Object valueObject);

}
