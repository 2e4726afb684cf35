/*
 * Shows the lighting editor's bulbs: for each bulb in the lighting manager, an icon at half the
 * cell's radius and a faint circle as large as the bulb's radius. A single temporary circle is
 * reused for both draws of each bulb, and batch alpha ends at 1.
 */
package yio.tro.psina.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.lighting.Bulb;
import yio.tro.psina.game.touch_modes.TmEditLighting;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderTmEditLighting extends GameRender{

    private TextureRegion iconTexture;
    private TmEditLighting tm;
    private CircleYio tempCircle;
    private TextureRegion circleTexture;


    public RenderTmEditLighting() {
        tempCircle = new CircleYio();
    }


    @Override
    protected void loadTextures() {
        iconTexture = smoothAtlas.getTexture("light_icon.png");
        circleTexture = smoothAtlas.getTexture("light_circle.png");
    }


    @Override
    public void render() {
        tm = TouchMode.tmEditLighting;

        for (Bulb bulb : getObjectsLayer().lightingManager.bulbs) {
            // The circle copies the bulb cell's position and is then halved, so the icon fits
            // inside the cell.
            tempCircle.setBy(bulb.cell.position);
            tempCircle.radius *= 0.5f;
            GraphicsYio.setBatchAlpha(batchMovable, 1);
            GraphicsYio.drawByCircle(batchMovable, iconTexture, tempCircle);
            tempCircle.radius = bulb.radius;
            // The range circle uses the bulb's own radius at 10% alpha, so it shows reach without
            // hiding the map.
            GraphicsYio.setBatchAlpha(batchMovable, 0.1);
            GraphicsYio.drawByCircle(batchMovable, circleTexture, tempCircle);
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderLightDynamically() {
        for (Cell cell : getObjectsLayer().cellField.cells) {
            // Darkness grows as light falls: lightingValue 0.25 gives alpha (1 - 0.25) * 0.16 =
            // 0.12, and a fully lit cell gets alpha 0.
            GraphicsYio.setBatchAlpha(batchMovable, (1.0 - cell.lightingValue) * 0.16);
            GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), cell.position);
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
