/*
 * Draws the static game field, meaning the floor, shadows, outlines, decorations, ancient eyes,
 * walls, lighting and debug marks, onto the movable batch. render() calls a fixed chain of passes
 * over the cells of the current CellField, and each later pass paints over the earlier ones. The
 * passes share the texture maps built once in loadTextures and the scratch shapes tempRectangle,
 * tempCircle, tempPoint, p1 and p2. Each pass sets the batch alpha it needs and mostly restores it
 * to 1, and render() resets it at the end.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.PlatformType;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.FloorTile;
import yio.tro.psina.game.general.WallType;
import yio.tro.psina.game.general.ancient_eyes.AncientEye;
import yio.tro.psina.game.general.decorations.DecorType;
import yio.tro.psina.game.general.decorations.Decoration;
import yio.tro.psina.stuff.AtlasLoader;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class RenderFieldRaw extends GameRender{

    /**
     * Re-read from the objects layer at the start of every render(), so all passes in one frame
     * see the same field.
     */
    private CellField cellField;
    HashMap<ColorYio, TextureRegion> mapColors;
    HashMap<WallType, TextureRegion> mapWalls;
    /**
     * Outer key is the colour and inner key the decoration type; an inner map only holds the pairs
     * whose PNG was found at load time.
     */
    HashMap<ColorYio, HashMap<DecorType, TextureRegion>> mapDecorations;
    private TextureRegion debugCellTexture;
    private TextureRegion xTexture;
    private TextureRegion floorTexture;
    private TextureRegion shadowDownwardsTexture;
    private AtlasLoader atlas;
    private TextureRegion shadowRightTexture;
    private TextureRegion shadowLeftTexture;
    private TextureRegion cornerShadowRightTexture;
    private TextureRegion cornerShadowLeftTexture;
    private TextureRegion wallEdgeTexture;
    private TextureRegion wallTJunctionTexture;
    private TextureRegion convexBottomTexture;
    private TextureRegion convexTopTexture;
    private TextureRegion separatorTexture;
    /**
     * Scratch objects shared by the passes and helpers below; every helper overwrites the fields
     * it relies on before it draws.
     */
    PointYio p1 = new PointYio(), p2 = new PointYio();
    RectangleYio tempRectangle = new RectangleYio();
    private TextureRegion wallPixelTexture;
    /**
     * Shadow depth below a cell as a fraction of the cell radius, multiplied by the caller's mod:
     * 0.48·r for walls (mod 1), 1.44·r for floor edges over holes (mod 3).
     */
    private float downwardsMultiplier = 0.48f;
    /**
     * Side shadow width as a fraction of the radius: 0.18·r at mod 1, 0.54·r at mod 3.
     */
    private float horizontalMultiplier = 0.18f;
    private TextureRegion whitePixel;
    CircleYio tempCircle = new CircleYio();
    private TextureRegion ancientEyeTexture;
    private PointYio tempPoint = new PointYio();


    @Override
    protected void loadTextures() {
        // Every loadLocalTexture call reads from this atlas, so it must be created before any of
        // them.
        atlas = new AtlasLoader("game/field/", false);

        mapColors = new HashMap<>();
        for (ColorYio color : ColorYio.values()) {
            // Keys are the enum constants, and each texture file is named by the constant's string
            // form.
            mapColors.put(color, loadLocalTexture("" + color));
        }

        mapWalls = new HashMap<>();
        for (WallType wallType : WallType.values()) {
            mapWalls.put(wallType, loadLocalTexture("" + wallType));
        }

        mapDecorations = new HashMap<>();
        for (ColorYio color : ColorYio.values()) {
            HashMap<DecorType, TextureRegion> insideMap = new HashMap<>();
            mapDecorations.put(color, insideMap);
            for (DecorType type : DecorType.values()) {
                // Not every type has a texture for every colour, so the file's existence is
                // checked first and missing pairs are left out of the inner map.
                if (!Gdx.files.internal("game/field/" + type + "_" + color + ".png").exists()) continue;
                insideMap.put(type, loadLocalTexture(type + "_" + color));
            }
        }

        debugCellTexture = GraphicsYio.loadTextureRegion("game/debug/cell.png", true);
        xTexture = GraphicsYio.loadTextureRegion("game/debug/x.png", true);
        floorTexture = loadLocalTexture("floor");
        shadowDownwardsTexture = loadLocalTexture("shadow_downwards");
        shadowRightTexture = loadLocalTexture("shadow_right");
        shadowLeftTexture = loadLocalTexture("shadow_left");
        cornerShadowRightTexture = loadLocalTexture("corner_shadow_right");
        cornerShadowLeftTexture = loadLocalTexture("corner_shadow_left");
        wallEdgeTexture = loadLocalTexture("wall_edge");
        wallTJunctionTexture = loadLocalTexture("wall_t");
        convexBottomTexture = loadLocalTexture("convex_bottom");
        convexTopTexture = loadLocalTexture("convex_top");
        separatorTexture = loadLocalTexture("separator");
        wallPixelTexture = loadLocalTexture("wall_pixel");
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        ancientEyeTexture = loadLocalTexture("ancient_eye");
    }


    private TextureRegion loadLocalTexture(String name) {
        return atlas.getTexture(name + ".png");
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        // The passes run in painting order, with later ones on top; in particular the floor
        // shadows fall into holes before the floor is drawn, and the wall outlines come after the
        // walls.
        cellField = getObjectsLayer().cellField;

        renderFloorShadows();

        renderFloor();

        renderFloorTiles();

        renderOutlines(false);

        renderDecorations();

        renderAncientEyes();

        renderWallShadows();

        renderWalls();

        renderOutlines(true);

        renderInternalWallReplacements();

        renderLighting();

        renderDebug();

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderDecorations() {
        // Each decoration brings its own alpha, and the texture is chosen by its colour and then
        // by its type.
        for (Decoration decoration : getObjectsLayer().decorationsManager.decorations) {
            GraphicsYio.setBatchAlpha(batchMovable, decoration.alpha);
            GraphicsYio.drawByCircle(
                    batchMovable,
                    mapDecorations.get(decoration.color).get(decoration.type),
                    decoration.viewPosition
            );
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderAncientEyes() {
        // This alpha is left set when the method returns; the next pass, renderWallShadows, sets
        // its own.
        GraphicsYio.setBatchAlpha(batchMovable, 0.6);
        tempCircle.reset();
        // The radius is set once outside the loop, because only the centre changes per eye.
        tempCircle.radius = 0.33f * getObjectsLayer().cellField.cellSize;
        for (AncientEye eye : getObjectsLayer().ancientEyesManager.eyes) {
            tempCircle.center.setBy(eye.cell.position.center);
            GraphicsYio.drawByCircle(batchMovable, ancientEyeTexture, tempCircle);
        }
    }


    private void renderLighting() {
        for (Cell cell : getObjectsLayer().cellField.cells) {
            if (!cell.active) continue;
            // Darkness grows as lighting falls: a lighting value of 1 gives alpha 0, and 0 gives
            // at most 0.1 of black over the cell.
            GraphicsYio.setBatchAlpha(batchMovable, (1.0 - cell.lightingValue) * 0.1);
            GraphicsYio.drawByCircle(
                    batchMovable,
                    getBlackPixel(),
                    cell.position
            );
        }
    }


    /**
     * Runs before renderFloor. The shadows lie outside the cell, over neighbouring holes, and the
     * floor is only drawn on non-hole cells, so it never covers them.
     */
    private void renderFloorShadows() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.25f);
        for (Cell cell : cellField.cells) {
            if (cell.isHole()) continue;

            // A mod of 3 makes these shadows three times deeper and wider than wall shadows, so
            // floor edges appear to drop into a pit.
            if (cell.isAdjacentToHole(Direction.down)) {
                renderDownwardsShadow(cell, 3.0f);
            }
            if (cell.isAdjacentToHole(Direction.right)) {
                renderRightShadow(cell, 3.0f);
            }
            if (cell.isAdjacentToHole(Direction.left)) {
                renderLeftShadow(cell, 3.0f);
            }
            // A corner piece fills the diagonal gap that shows when a cell borders holes both
            // below and to one side.
            if (cell.isAdjacentToHole(Direction.down)) {
                if (cell.isAdjacentToHole(Direction.right)) {
                    renderLeftCornerShadow(cell, 3.0f);
                }
            }
            if (cell.isAdjacentToHole(Direction.down)) {
                if (cell.isAdjacentToHole(Direction.left)) {
                    renderRightCornerShadow(cell, 3.0f);
                }
            }
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * A single pass draws either floor or wall outlines, chosen by walls, so render() can put wall
     * edges above the walls while floor edges stay under decorations.
     */
    private void renderOutlines(boolean walls) {
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        for (Cell cell : cellField.cells) {
            if (cell.isHole()) continue;
            if (cell.isWall() != walls) continue;

            for (Cell n : cell.adjacentCells) {
                // Only edges that face a hole get a separator line.
                if (n == null || !n.isHole()) continue;

                // The point moves half a cell toward the hole, to the middle of the shared edge,
                // then half a cell sideways to one corner (p1), then a full cell back the other
                // way to the opposite corner (p2). The line therefore spans exactly the shared
                // edge.
                double angle = DirectionWorker.getAngle(cell.getDirectionTo(n));
                tempPoint.setBy(cell.position.center);
                tempPoint.relocateRadial(cellField.cellSize / 2, angle);
                tempPoint.relocateRadial(cellField.cellSize / 2, angle + Math.PI / 2);
                p1.setBy(tempPoint);
                tempPoint.relocateRadial(cellField.cellSize, angle - Math.PI / 2);
                p2.setBy(tempPoint);
                GraphicsYio.drawLine(batchMovable, separatorTexture, p1, p2, 2 * GraphicsYio.borderThickness);
            }

        }
    }


    private void renderFloor() {
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        for (Cell cell : cellField.cells) {
            if (cell.isHole()) continue;

            GraphicsYio.drawByCircle(batchMovable, floorTexture, cell.position);
        }
    }


    /**
     * Finds each wall cell that sits at the lower-left of a 2×2 block of walls: a wall to its
     * right, a wall above, and a wall to the right of the one above.
     */
    private void renderInternalWallReplacements() {
        for (Cell cell : cellField.cells) {
            if (!cell.isWall()) continue;
            if (!cell.isAdjacentToWall(Direction.right)) continue;
            if (!cell.isAdjacentToWall(Direction.up)) continue;
            if (!cell.getAdjacentCell(Direction.up).isAdjacentToWall(Direction.right)) continue;

            // The centre moves by one radius on both axes, to the cell's top-right corner, where
            // all four wall cells meet. A small wall-coloured square is drawn there, after the
            // wall outlines.
            tempCircle.center.setBy(cell.position.center);
            tempCircle.center.x += cell.position.radius;
            tempCircle.center.y += cell.position.radius;
            tempCircle.radius = 0.25f * cell.position.radius;
            GraphicsYio.drawByCircle(batchMovable, wallPixelTexture, tempCircle);
        }
    }


    /**
     * Wall shadows use mod 1 and go only on sides with no wall next to them, so a continuous wall
     * casts one shadow along its outer edge.
     */
    private void renderWallShadows() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.33);
        for (Cell cell : cellField.cells) {
            if (!cell.isWall()) continue;

            if (!cell.isAdjacentToWall(Direction.down)) {
                renderDownwardsShadow(cell, 1);
            }
            if (!cell.isAdjacentToWall(Direction.right)) {
                renderRightShadow(cell, 1);
            }
            if (!cell.isAdjacentToWall(Direction.left)) {
                renderLeftShadow(cell, 1);
            }
            if (!cell.isAdjacentToWall(Direction.down) && !cell.isAdjacentToWall(Direction.right)) {
                renderLeftCornerShadow(cell, 1);
            }
            if (!cell.isAdjacentToWall(Direction.down) && !cell.isAdjacentToWall(Direction.left)) {
                renderRightCornerShadow(cell, 1);
            }
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Starts from the cell bounds, then places a box of side-shadow width and downward-shadow
     * height just below the cell's bottom edge and just left of its left edge, with the
     * left-corner texture.
     */
    private void renderRightCornerShadow(Cell cell, float mod) {
        tempRectangle.setBy(cell.position);
        tempRectangle.width = horizontalMultiplier * mod * cell.position.radius;
        tempRectangle.x = cell.position.center.x - cell.position.radius - tempRectangle.width;
        tempRectangle.height = mod * downwardsMultiplier * cell.position.radius;
        tempRectangle.y = cell.position.center.y - cell.position.radius - tempRectangle.height;
        GraphicsYio.drawByRectangle(batchMovable, cornerShadowLeftTexture, tempRectangle);
    }


    /**
     * Mirror of the method above: the box sits below the bottom edge and just right of the right
     * edge, with the right-corner texture.
     */
    private void renderLeftCornerShadow(Cell cell, float mod) {
        tempRectangle.setBy(cell.position);
        tempRectangle.width = horizontalMultiplier * mod * cell.position.radius;
        tempRectangle.height = mod * downwardsMultiplier * cell.position.radius;
        tempRectangle.x = cell.position.center.x + cell.position.radius;
        tempRectangle.y = cell.position.center.y - cell.position.radius - tempRectangle.height;
        GraphicsYio.drawByRectangle(batchMovable, cornerShadowRightTexture, tempRectangle);
    }


    private void renderLeftShadow(Cell cell, float mod) {
        // Only x and width are overridden, so this shadow keeps the cell's full height and sits
        // flush against its left edge.
        tempRectangle.setBy(cell.position);
        tempRectangle.width = mod * horizontalMultiplier * cell.position.radius;
        tempRectangle.x = cell.position.center.x - cell.position.radius - tempRectangle.width;
        GraphicsYio.drawByRectangle(batchMovable, shadowLeftTexture, tempRectangle);
    }


    private void renderRightShadow(Cell cell, float mod) {
        tempRectangle.setBy(cell.position);
        tempRectangle.width = mod * horizontalMultiplier * cell.position.radius;
        // Starts exactly at the right edge (centre.x + radius) and extends outward by the shadow
        // width.
        tempRectangle.x = cell.position.center.x + cell.position.radius;
        GraphicsYio.drawByRectangle(batchMovable, shadowRightTexture, tempRectangle);
    }


    private void renderDownwardsShadow(Cell cell, float mod) {
        tempRectangle.setBy(cell.position);
        tempRectangle.height = mod * downwardsMultiplier * cell.position.radius;
        // Only y and height change, so the shadow spans the cell's width. For example, r = 10 at
        // mod 1 gives height 4.8, with its top touching the cell's bottom edge.
        tempRectangle.y = cell.position.center.y - cell.position.radius - tempRectangle.height;
        GraphicsYio.drawByRectangle(batchMovable, shadowDownwardsTexture, tempRectangle);
    }


    private void renderWalls() {
        for (Cell cell : cellField.cells) {
            if (!cell.isWall()) continue;

            GraphicsYio.drawByCircle(
                    batchMovable,
                    mapWalls.get(cell.wallType),
                    cell.position
            );

            // The shadow pass leaves alpha at 1 and renderWallConvex resets it on every cell, but
            // wall decorations need full opacity whatever came before.
            GraphicsYio.setBatchAlpha(batchMovable, 1);
            renderWallDecorations(cell);

            renderWallConvex(cell);
        }
    }


    /**
     * Adds faint bands (alpha 0.12) to the bottom and top of a wall cell on the sides that face
     * away from other walls, each 0.75 of the radius tall. For example, r = 10 gives a 7.5-high
     * band inside a 20-high cell.
     */
    private void renderWallConvex(Cell cell) {
        GraphicsYio.setBatchAlpha(batchMovable, 0.12f);
        float relativeConvexHeight = 0.75f;
        float offsetX = 0 * cell.position.radius;
        float offsetY = 0 * cell.position.radius;

        if (!cell.isAdjacentToWall(Direction.down)) {
            tempRectangle.setBy(cell.position);
            tempRectangle.height = relativeConvexHeight * cell.position.radius;
            tempRectangle.y += offsetY;
            // Both offsets are 0, so these increase calls leave the rectangle at the cell's width.
            if (!cell.isAdjacentToWall(Direction.left)) {
                tempRectangle.increase(-offsetX, Direction.left);
            }
            if (!cell.isAdjacentToWall(Direction.right)) {
                tempRectangle.increase(-offsetX, Direction.right);
            }
            GraphicsYio.drawByRectangle(batchMovable, convexBottomTexture, tempRectangle);
        }

        if (!cell.isAdjacentToWall(Direction.up)) {
            tempRectangle.setBy(cell.position);
            tempRectangle.height = relativeConvexHeight * cell.position.radius;
            // Moves the band's top to the cell's top edge, so the band hangs down inside the cell.
            tempRectangle.y = cell.position.center.y + cell.position.radius - offsetY - tempRectangle.height;
            if (!cell.isAdjacentToWall(Direction.left)) {
                tempRectangle.increase(-offsetX, Direction.left);
            }
            if (!cell.isAdjacentToWall(Direction.right)) {
                tempRectangle.increase(-offsetX, Direction.right);
            }
            GraphicsYio.drawByRectangle(batchMovable, convexTopTexture, tempRectangle);
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderWallDecorations(Cell cell) {
        // The number of wall neighbours picks the overlay: two gives a corner piece, three a
        // T-junction piece, and any other count draws nothing.
        int factor = countNearbyWalls(cell);
        CircleYio position = cell.position;
        switch (factor) {
            default:
                break;
            case 2:
                // Two walls that do not form a corner (as isCorner defines it) give null, and
                // nothing is drawn.
                Direction direction = detectCornerDirection(cell);
                if (direction == null) return;
                tempCircle.center.setBy(position.center);
                tempCircle.setRadius(0.4f * position.radius);
                // The piece is rotated to the corner direction, then shifted 0.25·r from the
                // centre at that angle minus 3π/4, toward the inside of the bend.
                tempCircle.setAngle(DirectionWorker.getAngle(direction));
                tempCircle.center.relocateRadial(
                        0.25f * position.radius,
                        tempCircle.angle - 3 * Math.PI / 4
                );
                GraphicsYio.drawByCircle(batchMovable, wallEdgeTexture, tempCircle);
                break;
            case 3:
                direction = detectTJunctionDirection(cell);
                if (direction == null) return;
                tempCircle.center.setBy(position.center);
                tempCircle.setRadius(0.4f * position.radius);
                tempCircle.setAngle(DirectionWorker.getAngle(direction));
                // The T piece is pushed 0.15·r away from its direction, opposite to the angle it
                // faces.
                tempCircle.center.relocateRadial(
                        0.15f * position.radius,
                        tempCircle.angle + Math.PI
                );
                GraphicsYio.drawByCircle(batchMovable, wallTJunctionTexture, tempCircle);
                break;
        }
    }


    private Direction detectTJunctionDirection(Cell cell) {
        // Returns the first direction, in enum order, that matches isTJunction, or null when none
        // does.
        for (Direction direction : Direction.values()) {
            if (isTJunction(cell, direction)) {
                return direction;
            }
        }
        return null;
    }


    /**
     * True when the cell has walls in this direction and in its rotations by 1 and 3, but not in
     * its rotation by 2, which marks the open side of the T.
     */
    private boolean isTJunction(Cell cell, Direction direction) {
        if (!cell.isAdjacentToWall(direction)) return false;
        if (!cell.isAdjacentToWall(DirectionWorker.rotate(direction, 1))) return false;
        if (cell.isAdjacentToWall(DirectionWorker.rotate(direction, 2))) return false;
        return cell.isAdjacentToWall(DirectionWorker.rotate(direction, 3));
    }


    private Direction detectCornerDirection(Cell cell) {
        // Returns the first direction, in enum order, that matches isCorner, or null when none
        // does.
        for (Direction direction : Direction.values()) {
            if (isCorner(cell, direction)) {
                return direction;
            }
        }
        return null;
    }


    /**
     * Counts wall neighbours over every Direction value.
     */
    private int countNearbyWalls(Cell cell) {
        int k = 0;
        for (Direction direction : Direction.values()) {
            if (cell.isAdjacentToWall(direction)) k++;
        }
        return k;
    }


    /**
     * True when walls lie in this direction and in its rotation by 3, but not in its rotations by
     * 1 and 2, so the two walls meet at a bend.
     */
    private boolean isCorner(Cell cell, Direction direction) {
        if (!cell.isAdjacentToWall(direction)) return false;
        if (cell.isAdjacentToWall(DirectionWorker.rotate(direction, 1))) return false;
        if (cell.isAdjacentToWall(DirectionWorker.rotate(direction, 2))) return false;
        return cell.isAdjacentToWall(DirectionWorker.rotate(direction, 3));
    }


    private void renderFloorTiles() {
        CircleYio tile = new CircleYio();
        // Each tile circle is a quarter of a cell in radius, so the full tile spans half a cell.
        tile.radius = cellField.cellSize / 4;
        for (FloorTile floorTile : cellField.floorTiles) {
            if (floorTile.cell.isHole()) continue;
            // A darken value of 0 would draw nothing, so the tile is skipped before any texture
            // lookup.
            if (floorTile.darkenValue == 0) continue;
            GraphicsYio.setBatchAlpha(batchMovable, floorTile.darkenValue);

            TextureRegion region = mapColors.get(floorTile.color);
            // On PC a black pixel with a much weaker alpha replaces the coloured tile. The alpha
            // is darkenValue/15 with a floor of 0.031: 0.6 gives 0.04, and 0.3 gives 0.02, which
            // is raised to 0.031.
            if (YioGdxGame.platformType == PlatformType.pc) {
                region = getBlackPixel();
                GraphicsYio.setBatchAlpha(batchMovable, Math.max(0.031, floorTile.darkenValue / 15));
            }

            tile.center.x = floorTile.position.x + floorTile.position.width / 2;
            tile.center.y = floorTile.position.y + floorTile.position.height / 2;
            // The tilt (up to ±0.1 rad) and the offset (up to 0.1 of the radius) are drawn anew
            // every frame, so tiles jitter slightly instead of keeping fixed poses.
            tile.angle = (YioGdxGame.random.nextDouble() * 2 - 1) * 0.1;
            tile.center.relocateRadial(
                    YioGdxGame.random.nextDouble() * 0.1 * tile.radius,
                    Yio.getRandomAngle()
            );
            GraphicsYio.drawByCircle(batchMovable, region, tile);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderDebug() {
        if (!DebugFlags.fieldDebugEnabled) return;
        CircleYio debugCircle = new CircleYio();
        for (Cell cell : cellField.cells) {
            debugCircle.setBy(cell.position);
            // Only cells that are inactive or holes get the X mark; holes get a half-size mark, so
            // the two cases can be told apart.
            if (cell.active && !cell.hole) continue;

            if (cell.hole) {
                debugCircle.radius /= 2;
            }

            GraphicsYio.drawByCircle(batchMovable, xTexture, debugCircle);
        }
    }
}
