package yio.tro.psina.menu.elements.calendar;

import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.PointYio;

public class CalendarViewElement extends InterfaceElement<CalendarViewElement> {


    public CalendarViewElement(MenuControllerYio arg0) {
        super(arg0);
    }

    public CveDayButton getButtonTouchedBy(PointYio arg0) {
        return null;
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

    protected CalendarViewElement getThis() {
        return this;
    }
}
