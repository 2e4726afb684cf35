package yio.tro.psina.stuff;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Masking {


    public static void applyInvertedMode() {
    }

    public static void begin() {
    }

    public static void continueAfterBatchBegin() {
    }

    public static void end(SpriteBatch arg0) {
    }
}
