/*
 * Modal panel with one button per MovementType, its height growing with the number of types.
 * Pressing a button asks the research scene to spawn one plot for each speed in
 * SceneSpawnPlotsByMovementType.SPEEDS, all of that type, and then closes the panel.
 */
package yio.tro.psina.menu.scenes;

import java.util.Arrays;

import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * Compares speeds: the chosen movement type spawns one plot for every speed.
 */
public class SceneSpawnPlotsBySpeed extends ModalSceneYio {

    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        MovementType[] types = MovementType.values();
        // Padding of 0.05 plus one 0.065 row per type; for example, three types give 0.05 + 0.195
        // = 0.245.
        createDefaultPanel(0.05 + 0.065 * types.length);
        for (int i = 0; i < types.length; i++) {
            uiFactory.getButton()
                    .setParent(defaultPanel)
                    .setSize(0.7, 0.055)
                    .centerHorizontal()
                    .alignTop(0.02 + 0.065 * i)
                    .applyText("" + types[i])
                    .setReaction(getSpawnReaction(types[i]));
        }
    }


    private Reaction getSpawnReaction(final MovementType movementType) {
        return new Reaction() {
            @Override
            protected void apply() {
                double[] speeds = SceneSpawnPlotsByMovementType.SPEEDS;
                // The types array matches the length of speeds and holds the chosen type in every
                // slot, so both arrays passed to spawnPlots have equal length.
                MovementType[] types = new MovementType[speeds.length];
                Arrays.fill(types, movementType);
                Scenes.researchFactorBehavior.spawnPlots(types, speeds);
                destroy();
            }
        };
    }
}
