/*
 * Draws a debug overlay that marks barbarian spawn cells in red and passive barbarian hiding-spot
 * cells in purple. Each cell is shown as four nested translucent circles. The batch alpha is set
 * to a quarter for the whole pass and restored afterwards.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.barbarians.BarbarianHidingSpot;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderBarbarianCells extends GameRender{

    private TextureRegion redPixel;
    private TextureRegion purplePixel;
    CircleYio tempCircle;


    @Override
    protected void loadTextures() {
        tempCircle = new CircleYio();
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        purplePixel = GraphicsYio.loadTextureRegion("pixels/purple.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showBarbarianCells) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.25d);
        ArrayList<Cell> spawns = getObjectsLayer().barbariansManager.spawnsWorker.spawns;
        for (Cell cell : spawns) {
            renderCell(cell, redPixel);
        }
        ArrayList<BarbarianHidingSpot> hidingSpots = getObjectsLayer().barbariansManager.passiveBarbariansWorker.hidingSpots;
        for (BarbarianHidingSpot hidingSpot : hidingSpots) {
            renderCell(hidingSpot.cell, purplePixel);
        }

        // Restores full alpha for later renders sharing the batch.
        GraphicsYio.setBatchAlpha(batchMovable, 1d);
    }


    /**
     * Starts from the cell's circle and shrinks it by 20% of the cell radius before each draw, so
     * the drawn radii are 0.8, 0.6, 0.4 and 0.2 of the radius. For a radius of 10 these are 8, 6,
     * 4 and 2. At quarter alpha the overlapping discs grow darker toward the center.
     */
    private void renderCell(Cell cell, TextureRegion texture) {
        tempCircle.setBy(cell.position);
        for (int i = 0; i < 4; i++) {
            tempCircle.radius -= 0.2 * cell.position.radius;
            GraphicsYio.drawByCircle(batchMovable, texture, tempCircle);
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
