package yio.tro.psina.menu;

import java.util.ArrayList;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.PointYio;

public class MenuControllerYio {

    public PointYio hoverPosition;

    public ArrayList<InterfaceElement> visibleElements;

    public YioGdxGame yioGdxGame;

    public PointYio currentTouchPoint;


    public void addElement(InterfaceElement arg0) {
    }

    public ArrayList<InterfaceElement> getInterfaceElements() {
        return null;
    }

    public void showVisibleElementsInConsole() {
    }
}
