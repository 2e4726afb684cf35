package yio.tro.psina.menu.elements.customizable_list;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import yio.tro.psina.stuff.RenderableTextYio;

public abstract class AbstractSingleLineItem extends AbstractCustomListItem {

    public RenderableTextYio title;


    protected abstract BitmapFont getTitleFont();

    protected double getWidth() {
        return 0;
    }

    protected void initialize() {
    }

    protected void move() {
    }

    protected void moveRenderableTextByDefault(RenderableTextYio arg0) {
    }

    protected void onClicked() {
    }

    protected void onLongTapped() {
    }

    protected void onPositionChanged() {
    }

    public void setTitle(String arg0) {
    }
}
