package yio.tro.psina.game.general;

import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.RectangleYio;

public class FloorTile {

    public Cell cell;

    public ColorYio color;

    public double darkenValue;

    public RectangleYio position;


    public void setBy(Cell arg0, int arg1, int arg2) {
    }
}
