package yio.tro.psina.game.general;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * One quarter of a cell's floor, optionally tinted. A darkenValue of 0 means the tile is not drawn.
 */
public class FloorTile {

    public Cell cell;
    public ColorYio color;
    public double darkenValue;
    public RectangleYio position;


    public FloorTile() {
        position = new RectangleYio();
    }


    /**
     * dx and dy (0 or 1) pick the quarter of the cell: 0 0 is bottom-left, 1 1 is top-right.
     */
    public void setBy(Cell cell, int dx, int dy) {
        this.cell = cell;
        float r = cell.position.radius;
        // The tile is r by r, a quarter of the cell, which is 2r wide. Example: center x 100, r 10
        // and dx 1 give a tile from x 100 to 110.
        position.set(
                cell.position.center.x - r + dx * r,
                cell.position.center.y - r + dy * r,
                r,
                r
        );
        ColorYio[] colors = ColorYio.values();
        // Each call picks a new random color and tint, so the floor looks different every time it
        // is built.
        color = colors[YioGdxGame.random.nextInt(colors.length)];
        darkenValue = 0;
        // About a third of the tiles get a tint.
        if (YioGdxGame.random.nextDouble() < 0.33) {
            // The tint ranges from 0.05 to 0.3 and is never 0, so every tinted tile is drawn.
            darkenValue = 0.05 + 0.25 * YioGdxGame.random.nextDouble();
        }
    }
}
