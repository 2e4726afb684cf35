/*
 * Dialog with one button per entry of SPEEDS. Pressing a button sends every MovementType, each
 * paired with that speed, to the factor plot scene, then closes the dialog.
 */
package yio.tro.psina.menu.scenes;

import java.util.Arrays;

import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * Compares movement types: the chosen speed spawns one plot for every movement type.
 */
public class SceneSpawnPlotsByMovementType extends ModalSceneYio {

    public static final double[] SPEEDS = {0.5, 1, 2, 3, 5};


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        // Panel height grows with the button count: each button takes a 0.065 step plus a 0.05
        // margin, so five speeds give 0.05 + 0.325 = 0.375.
        createDefaultPanel(0.05 + 0.065 * SPEEDS.length);
        for (int i = 0; i < SPEEDS.length; i++) {
            uiFactory.getButton()
                    .setParent(defaultPanel)
                    .setSize(0.7, 0.055)
                    .centerHorizontal()
                    .alignTop(0.02 + 0.065 * i)
                    .applyText("Speed " + SPEEDS[i])
                    .setReaction(getSpawnReaction(SPEEDS[i]));
        }
    }


    private Reaction getSpawnReaction(final double speed) {
        return new Reaction() {
            @Override
            protected void apply() {
                MovementType[] types = MovementType.values();
                double[] speeds = new double[types.length];
                // spawnPlots pairs types[i] with speeds[i], so the speed array is filled to the
                // same length with the one chosen speed.
                Arrays.fill(speeds, speed);
                Scenes.researchFactorBehavior.spawnPlots(types, speeds);
                destroy();
            }
        };
    }
}
