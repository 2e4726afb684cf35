package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import yio.tro.psina.stuff.RectangleYio;

public class RenderConvex {


    public void renderConvex(SpriteBatch arg0, RectangleYio arg1, float arg2, double arg3) {
    }

    public void renderConvex(RectangleYio arg0) {
    }
}
