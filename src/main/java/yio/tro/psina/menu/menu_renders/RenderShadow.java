package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.stuff.RectangleYio;

public class RenderShadow {


    public void renderShadow(RectangleYio arg0) {
    }
}
