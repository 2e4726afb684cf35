package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import yio.tro.psina.stuff.RectangleYio;

public class RenderRoundBorder {


    public void renderRoundBorder(SpriteBatch arg0, RectangleYio arg1, float arg2) {
    }

    public void renderRoundBorder(RectangleYio arg0, float arg1) {
    }
}
