/*
 * Pairs a hiding-spot cell with a linked flag.
 */
package yio.tro.psina.game.general.barbarians;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.flags.Flag;

public class BarbarianHidingSpot {

    public Cell cell; // position of hiding spot
    public Flag flag; // linked flag


    public BarbarianHidingSpot() {
        cell = null;
        flag = null;
    }


    /**
     * True when the linked flag sits on the spot's own cell; flag must be set, or this throws
     * NullPointerException.
     */
    boolean isFlagHolstered() {
        return flag.currentCell == cell;
    }
}
