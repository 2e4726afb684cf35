package yio.tro.psina.stuff;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Clips drawing to a shape with the stencil buffer. Usage: end the batch, begin(), draw the mask
 * shape (e.g. with a ShapeRenderer), begin the batch, continueAfterBatchBegin(), optionally
 * applyInvertedMode() to draw only outside the shape, draw, end(batch). Needs a stencil buffer
 * in the application config; without one nothing is clipped.
 */
public class Masking {

    public static void begin() {
        Gdx.gl.glStencilMask(0xFF);
        Gdx.gl.glClearStencil(0);
        Gdx.gl.glClear(GL20.GL_STENCIL_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_STENCIL_TEST);
        // Every fragment of the mask shape passes and writes 1 into the stencil, which was just
        // cleared to 0.
        Gdx.gl.glStencilFunc(GL20.GL_ALWAYS, 1, 0xFF);
        Gdx.gl.glStencilOp(GL20.GL_REPLACE, GL20.GL_REPLACE, GL20.GL_REPLACE);
        // the mask shape goes only to the stencil buffer
        Gdx.gl.glColorMask(false, false, false, false);
    }


    public static void continueAfterBatchBegin() {
        Gdx.gl.glColorMask(true, true, true, true);
        // Stencil writes are off so later drawing cannot alter the mask; only pixels holding 1 get
        // drawn.
        Gdx.gl.glStencilMask(0x00);
        Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);
        Gdx.gl.glStencilFunc(GL20.GL_EQUAL, 1, 0xFF);
    }


    public static void applyInvertedMode() {
        // Draws where the stencil is not 1, that is, outside the mask shape.
        Gdx.gl.glStencilFunc(GL20.GL_NOTEQUAL, 1, 0xFF);
    }


    /**
     * Flushes what the batch holds while the mask still applies; the batch stays open.
     */
    public static void end(SpriteBatch batch) {
        batch.flush();
        // Stencil writes are turned back on so the clear in the next begin() reaches every bit.
        Gdx.gl.glStencilMask(0xFF);
        Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
    }
}
