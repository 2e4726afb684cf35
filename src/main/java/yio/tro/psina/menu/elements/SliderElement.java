package yio.tro.psina.menu.elements;

import java.util.ArrayList;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;

public class SliderElement extends InterfaceElement<SliderElement> {

    public ColorYio accentColor;

    public CircleYio indicatorPosition;

    public RectangleYio leftSide;

    public RectangleYio line;

    public RectangleYio rightSide;

    public ArrayList<RectangleYio> sectors;

    public SelectionEngineYio selectionEngineYio;

    public CircleYio selectionPosition;

    public RenderableTextYio title;

    public RenderableTextYio valueViewText;


    public SliderElement(MenuControllerYio arg0) {
        super(arg0);
    }

    public boolean areSectorsCurrentlyVisible() {
        return false;
    }

    public int getValueIndex() {
        return 0;
    }

    public <E extends Enum<E>> SliderElement setPossibleValues(Class<E> arg0) {
        return this;
    }

    public SliderElement setValueChangeReaction(Reaction arg0) {
        return this;
    }

    public void setValueIndex(int arg0) {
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

    protected SliderElement getThis() {
        return this;
    }
}
