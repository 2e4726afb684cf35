package yio.tro.psina.stuff;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

/**
 * libGDX frame buffer; begin() and end() bind and unbind it.
 */
public class FrameBufferYio extends FrameBuffer {

    public FrameBufferYio(Pixmap.Format format, int width, int height, boolean hasDepth) {
        // Throws if the buffer cannot be built; getInstance retries without depth.
        super(format, width, height, hasDepth);
    }


    /**
     * Some GPUs reject a depth attachment; then the buffer is built without one.
     */
    public static FrameBuffer getInstance(Pixmap.Format format, int width, int height, boolean hasDepth) {
        try {
            return new FrameBufferYio(format, width, height, hasDepth);
        } catch (IllegalStateException e) {
            // A buffer without depth has no fallback left, so its failure is rethrown.
            if (!hasDepth) throw e;
            // Second attempt, without a depth attachment.
            return new FrameBufferYio(format, width, height, false);
        }
    }
}
