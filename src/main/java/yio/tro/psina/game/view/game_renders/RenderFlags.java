/*
 * Draws the human faction's visible flags on the movable batch. For each flag it draws, in order,
 * the trace circles, a title box with text, the flag body, an effect ring and a selection ring,
 * each faded by the flag's own factors. Textures come from the smooth atlas as three-quality sets.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderFlags extends GameRender{

    private TextureRegion whitePixel;
    private Storage3xTexture flag3xTexture;
    private Storage3xTexture selection3xTexture;
    private Storage3xTexture trace3xTexture;
    private Storage3xTexture border3xTexture;


    @Override
    protected void loadTextures() {
        flag3xTexture = loadLocalTexture("flag");
        selection3xTexture = loadLocalTexture("selection");
        border3xTexture = loadLocalTexture("flag_border");
        trace3xTexture = loadLocalTexture("bob");
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    private Storage3xTexture loadLocalTexture(String name) {
        return new Storage3xTexture(smoothAtlas, name + ".png");
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        for (Flag flag : getObjectsLayer().flagsManager.flags) {
            // Flags of other factions are never drawn here.
            if (flag.faction != getObjectsLayer().factionsWorker.humanFaction) continue;
            if (!flag.isCurrentlyVisible()) continue;

            renderTrace(flag);

            renderWeight(flag);

            renderMain(flag);

            renderEffect(flag);

            renderSelection(flag);
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderWeight(Flag flag) {
        if (!flag.isTitleVisible()) return;
        // The white background box is a little more transparent (0.9) than the text drawn over it.
        GraphicsYio.setBatchAlpha(batchMovable, flag.appearFactor.getValue() * 0.9f);
        GraphicsYio.drawByRectangle(batchMovable, whitePixel, flag.incBounds);
        GraphicsYio.renderTextOptimized(
                batchMovable,
                getBlackPixel(),
                flag.title,
                flag.appearFactor.getValue()
        );
    }


    private void renderMain(Flag flag) {
        GraphicsYio.setBatchAlpha(batchMovable, flag.appearFactor.getValue());
        GraphicsYio.drawByCircle(
                batchMovable,
                flag3xTexture.getNormal(),
                flag.viewPosition
        );
    }


    private void renderTrace(Flag flag) {
        // The trace fades with the trace factor at up to one third opacity. A value of 0 exits
        // before any draw, and the alpha is also scaled by the appear factor.
        float si = flag.traceFactor.getValue() * 0.33f;
        if (si == 0) return;
        GraphicsYio.setBatchAlpha(batchMovable, flag.appearFactor.getValue() * si);
        for (CircleYio traceCircle : flag.traceList) {
            GraphicsYio.drawByCircle(
                    batchMovable,
                    trace3xTexture.getTexture(getCurrentZoomQuality()),
                    traceCircle
            );
        }
    }


    private void renderSelection(Flag flag) {
        float si = flag.selectionEngineYio.getAlpha();
        if (si == 0) return;
        GraphicsYio.setBatchAlpha(batchMovable, si);
        GraphicsYio.drawByCircle(
                batchMovable,
                selection3xTexture.getNormal(),
                flag.selectionPosition
        );
    }


    private void renderEffect(Flag flag) {
        // The effect reuses the selection texture, placed at the flag's own effect position.
        float alpha = flag.getEffectAlpha();
        if (alpha == 0) return;
        GraphicsYio.setBatchAlpha(batchMovable, alpha);
        GraphicsYio.drawByCircle(
                batchMovable,
                selection3xTexture.getNormal(),
                flag.effectPosition
        );
    }
}
