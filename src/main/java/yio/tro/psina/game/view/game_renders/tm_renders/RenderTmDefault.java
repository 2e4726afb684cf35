/*
 * Draws the default touch mode's selection circles: each one not flagged for removal is a black
 * circle at half its animated alpha. The mode is read from TouchMode on every render, and batch
 * alpha is reset to 1 afterwards.
 */
package yio.tro.psina.game.view.game_renders.tm_renders;

import yio.tro.psina.game.touch_modes.TmDefault;
import yio.tro.psina.game.touch_modes.TmbSelection;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderTmDefault extends GameRender {


    private TmDefault tm;


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render() {
        tm = TouchMode.tmDefault;
        renderSelections();
    }


    private void renderSelections() {
        for (TmbSelection tmbSelection : tm.selections) {
            if (tmbSelection.isReadyToBeRemoved()) continue;
            GraphicsYio.setBatchAlpha(batchMovable, 0.5f * tmbSelection.selectionEngineYio.getAlpha());
            GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), tmbSelection.position);
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    @Override
    protected void disposeTextures() {

    }
}
