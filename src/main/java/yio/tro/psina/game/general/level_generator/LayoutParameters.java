/*
 * Carries the random source used by the layout generator and a barbarian-mode switch; setBy copies
 * only the random source and leaves barbarianMode as it is.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.Random;

public class LayoutParameters {


    public Random random;
    public boolean barbarianMode;


    public LayoutParameters(Random random) {
        this.random = random;
        barbarianMode = false;
    }


    public void setBy(LayoutParameters layoutParameters) {
        random = layoutParameters.random;
    }


    public void setBarbarianMode(boolean barbarianMode) {
        this.barbarianMode = barbarianMode;
    }
}
