package yio.tro.psina.menu.elements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.PointYio;

public class NotificationElement extends InterfaceElement<NotificationElement> {

    public BitmapFont font;

    public String message;

    public PointYio textPosition;


    public NotificationElement(MenuControllerYio arg0) {
        super(arg0);
    }

    public void onMove() {
    }

    public void onAppear() {
    }

    public void onDestroy() {
    }

    public RenderInterfaceElement getRenderSystem() {
        return null;
    }

    public boolean checkToPerformAction() {
        return false;
    }

    public boolean touchDown() {
        return false;
    }

    public boolean touchDrag() {
        return false;
    }

    public boolean touchUp() {
        return false;
    }

    protected NotificationElement getThis() {
        return this;
    }
}
