/*
 * Marks editor objects as small squares-of-colour circles, each a quarter of the cell size in
 * radius and centred on its cell: white for lighting bulbs, red for barbarian spawn cells, purple
 * for barbarian hiding spots. One temporary circle is reused with the radius set once and only the
 * center moved per marker. The passes run in that order, so a later marker covers an earlier one
 * on the same cell.
 */
package yio.tro.psina.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.barbarians.BarbarianHidingSpot;
import yio.tro.psina.game.general.lighting.Bulb;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderTmEditOther extends GameRender {

    private TextureRegion whitePixel;
    private TextureRegion redPixel;
    private TextureRegion purplePixel;
    CircleYio tempCircle = new CircleYio();


    @Override
    protected void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        purplePixel = GraphicsYio.loadTextureRegion("pixels/purple.png", false);
    }


    @Override
    public void render() {
        // Radius depends on cell size, for example cellSize 40 gives 10.
        float radius = getObjectsLayer().cellField.cellSize * 0.25f;
        tempCircle.radius = radius;
        for (Bulb bulb : getObjectsLayer().lightingManager.bulbs) {
            tempCircle.center.setBy(bulb.cell.position.center);
            GraphicsYio.drawByCircle(batchMovable, whitePixel, tempCircle);
        }

        for (Cell cell : getObjectsLayer().barbariansManager.spawnsWorker.spawns) {
            tempCircle.center.setBy(cell.position.center);
            GraphicsYio.drawByCircle(batchMovable, redPixel, tempCircle);
        }

        for (BarbarianHidingSpot hidingSpot : getObjectsLayer().barbariansManager.passiveBarbariansWorker.hidingSpots) {
            tempCircle.center.setBy(hidingSpot.cell.position.center);
            GraphicsYio.drawByCircle(batchMovable, purplePixel, tempCircle);
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
