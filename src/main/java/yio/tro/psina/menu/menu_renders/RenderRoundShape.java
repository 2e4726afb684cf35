package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.stuff.RectangleYio;

public class RenderRoundShape {


    public void renderRoundShape(RectangleYio arg0, BackgroundYio arg1, float arg2) {
    }

    public void renderRoundShape(SpriteBatch arg0, RectangleYio arg1, BackgroundYio arg2, float arg3, boolean arg4) {
    }

    public void renderRoundShape(RectangleYio arg0, BackgroundYio arg1) {
    }
}
