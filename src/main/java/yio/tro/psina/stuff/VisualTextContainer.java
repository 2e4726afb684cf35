package yio.tro.psina.stuff;

import java.util.ArrayList;

public class VisualTextContainer {

    public RectangleYio position;

    public ArrayList<RenderableTextYio> textList;

    public ArrayList<RenderableTextYio> viewList;

}
