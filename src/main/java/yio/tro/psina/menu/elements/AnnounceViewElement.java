package yio.tro.psina.menu.elements;

import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.VisualTextContainer;

public class AnnounceViewElement extends InterfaceElement<AnnounceViewElement> {

    public ColorYio accentColor;

    public RectangleYio adjustedPosition;

    public boolean borderEnabled;

    public boolean convexEnabled;

    public RectangleYio incBounds;

    public boolean shadowEnabled;

    public RenderableTextYio title;

    public VisualTextContainer visualTextContainer;


    public AnnounceViewElement(MenuControllerYio arg0) {
        super(arg0);
    }

    public float getShadowAlpha() {
        return 0;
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

    protected AnnounceViewElement getThis() {
        return this;
    }
}
