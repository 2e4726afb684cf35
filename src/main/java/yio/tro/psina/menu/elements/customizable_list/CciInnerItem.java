package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.stuff.RectangleYio;

public class CciInnerItem {

    public RectangleYio selectionPosition;

}
