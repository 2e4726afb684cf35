/*
 * Short transition screen that shows "..." while a FactorYio animation runs from 0 to 1 at speed
 * 0.6. When the animation completes, move launches the level whose code was given through
 * setLevelCode, using IwLaunch. The code must be set before the animation finishes.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.game.export.IwLaunch;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SceneLaunchBuffer extends SceneYio{


    String levelCode;
    FactorYio factorYio;


    public SceneLaunchBuffer() {
        factorYio = new FactorYio();
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected void initialize() {
        uiFactory.getLabelElement()
                .setSize(0.1, 0.1)
                .centerHorizontal()
                .centerVertical()
                .setString("...");
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        factorYio.reset();
        factorYio.appear(MovementType.simple, 0.6);
    }


    @Override
    public void move() {
        super.move();
        factorYio.move();
        // Skip the launch until the animation has completed.
        if (factorYio.getValue() < 1) return;

        // Resetting the factor first keeps the next move calls below 1, so the launch runs once
        // per appearance instead of every frame.
        factorYio.reset();
        IwLaunch iwLaunch = new IwLaunch(getGameController());
        iwLaunch.perform(levelCode);
    }


    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }
}
