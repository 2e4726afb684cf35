/*
 * Overlays fog of war on the map. Scouted slices are drawn faintly with a translucent texture, and
 * dark slices are drawn fully opaque. Optional debug marks show fog rays and the visibility of
 * each cell. render fetches the fog manager again each frame before the helpers read it. It always
 * sets batch alpha back to 1 at the end, so later renders do not inherit a translucent batch.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.fog.FogManager;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class RenderFog extends GameRender{

    private TextureRegion scoutedTexture, darkTexture;
    /**
     * Alpha for scouted slices, fixed at 0.11 in the constructor, so explored areas that are not
     * in view get only a light tint.
     */
    private double scoutAlpha;
    private FogManager fogManager;
    private TextureRegion xTexture;


    public RenderFog() {
        scoutAlpha = 0.11d;
    }


    @Override
    protected void loadTextures() {
        scoutedTexture = GraphicsYio.loadTextureRegion("game/atlas_rough/fog.png", false);
        xTexture = GraphicsYio.loadTextureRegion("game/debug/x.png", false);
        darkTexture = GraphicsYio.loadTextureRegion("game/atlas_rough/fog_darkness.png", false);
    }


    @Override
    public void render() {
        // Fetched each frame before renderSlices and renderDebug, because both read this field.
        fogManager = getObjectsLayer().fogManager;
        renderSlices();
        renderDebug();
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderSlices() {
        GraphicsYio.setBatchAlpha(batchMovable, scoutAlpha);
        for (RectangleYio slice : fogManager.scoutedSlices) {
            GraphicsYio.drawByRectangle(batchMovable, scoutedTexture, slice);
        }

        // Alpha must go back to 1 here; otherwise the dark slices would be drawn with the faint
        // scouted alpha.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        for (RectangleYio slice : fogManager.darkSlices) {
            GraphicsYio.drawByRectangle(batchMovable, darkTexture, slice);
        }
    }


    private void renderDebug() {
        if (DebugFlags.showRays) {
            GraphicsYio.setBatchAlpha(batchMovable, 1);
            for (PointYio debugPoint : fogManager.fogCaster.debugPoints) {
                // Each fog caster debug point becomes a small black square whose size is the
                // border thickness.
                GraphicsYio.drawFromCenter(batchMovable, getBlackPixel(), debugPoint.x, debugPoint.y, GraphicsYio.borderThickness);
            }
        }

        // Marks cells by visibility: an opaque x for darkness, a faint x at 0.2 alpha for scouted,
        // and nothing for any other state.
        if (DebugFlags.fogInfo) {
            for (Cell cell : getObjectsLayer().cellField.cells) {
                switch (cell.visibility) {
                    default:
                        break;
                    case darkness:
                        GraphicsYio.setBatchAlpha(batchMovable, 1);
                        GraphicsYio.drawByCircle(batchMovable, xTexture, cell.position);
                        break;
                    case scouted:
                        GraphicsYio.setBatchAlpha(batchMovable, 0.2f);
                        GraphicsYio.drawByCircle(batchMovable, xTexture, cell.position);
                        break;
                }
            }
        }
    }


    @Override
    protected void disposeTextures() {
        scoutedTexture.getTexture().dispose();
    }
}
