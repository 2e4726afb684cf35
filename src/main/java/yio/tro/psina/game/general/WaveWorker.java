package yio.tro.psina.game.general;

import java.util.ArrayList;

public abstract class WaveWorker {


    public WaveWorker(CellField arg0) {
    }

    protected abstract boolean condition(Cell arg0, Cell arg1);

    public void apply(Cell arg0, ArrayList<Cell> arg1) {
    }

    public void apply(Cell arg0) {
    }

    protected boolean isAdjacentCellValid(Cell arg0) {
        return false;
    }

    protected void onCellReached(Cell arg0, Cell arg1) {
    }

    public void setMagnetCell(Cell arg0) {
    }
}
