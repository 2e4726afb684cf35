package yio.tro.psina.menu.scenes;

import java.util.ArrayList;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.plot_view.PlotColor;
import yio.tro.psina.menu.elements.plot_view.PlotViewElement;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * Debug screen that plots how FactorYio moves: each plot is the factor's value frame by frame for
 * one movement type and speed. The spawn scenes fill it through spawnPlots.
 */
public class SceneResearchFactorBehavior extends SceneYio {

    /**
     * Caps a run at 600 moves, so a series holds at most 601 values.
     */
    private static final int FRAMES_LIMIT = 600;
    private PlotViewElement plotViewElement;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.gray;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.secretScreen));
        plotViewElement = uiFactory.getPlotViewElement()
                .setSize(0.9, 0.6)
                .centerHorizontal()
                .alignTop(0.12);
        uiFactory.getButton()
                .setSize(0.6, 0.06)
                .centerHorizontal()
                .alignBottom(0.08)
                .applyText("Parameters")
                .setReaction(getOpenSceneReaction(Scenes.setupPlotParameters));
    }


    /**
     * Replaces the plots with one plot per pair of movement type and speed. Every series is padded
     * with its last value to the length of the longest one, so all plots share the frame axis.
     */
    public void spawnPlots(MovementType[] types, double[] speeds) {
        // Read once, so every plot in one call shows the same direction.
        boolean destroy = Scenes.setupPlotParameters.isDestroyEnabled();
        ArrayList<ArrayList<Float>> seriesList = new ArrayList<>();
        int length = 0;
        // speeds must hold at least as many entries as types.
        for (int i = 0; i < types.length; i++) {
            ArrayList<Float> series = simulate(types[i], speeds[i], destroy);
            length = Math.max(length, series.size());
            seriesList.add(series);
        }
        plotViewElement.clearPlots();
        PlotColor[] colors = PlotColor.values();
        for (int i = 0; i < types.length; i++) {
            ArrayList<Float> series = seriesList.get(i);
            while (series.size() < length) {
                // Each series has at least its start value, so the last element always exists.
                series.add(series.get(series.size() - 1));
            }
            // Colors repeat once there are more plots than PlotColor values.
            plotViewElement.addPlot("" + types[i], "" + speeds[i], series, !destroy, colors[i % colors.length]);
        }
    }


    /**
     * Records the factor from its start value until it stops moving.
     */
    private ArrayList<Float> simulate(MovementType movementType, double speed, boolean destroy) {
        FactorYio factorYio = new FactorYio();
        if (destroy) {
            // Destroy runs start from 1, appear runs from the reset value.
            factorYio.setValue(1);
            factorYio.destroy(movementType, speed);
        } else {
            factorYio.reset();
            factorYio.appear(movementType, speed);
        }
        ArrayList<Float> values = new ArrayList<>();
        values.add(factorYio.getValue());
        for (int i = 0; i < FRAMES_LIMIT; i++) {
            // When move() returns false the run ends, and no further value is recorded.
            if (!factorYio.move()) break;
            values.add(factorYio.getValue());
        }
        return values;
    }
}
