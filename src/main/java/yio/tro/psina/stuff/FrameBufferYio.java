package yio.tro.psina.stuff;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

public class FrameBufferYio {


    public void begin() {
    }

    public void end() {
    }

    public static FrameBuffer getInstance(Pixmap.Format arg0, int arg1, int arg2, boolean arg3) {
        return null;
    }
}
