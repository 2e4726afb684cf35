/*
 * Places, stores, saves and loads the ancient eyes of a map, and works out what each eye can see.
 * randomize scatters one to three eyes over active cells and uses rayTag to mark the cells around
 * each new eye with algoFlag, so later eyes land elsewhere. onAdvancedStuffCreated then casts
 * rayVisibleArea from every eye to fill its visibleArea. decode only rebuilds the eyes, so their
 * visible areas depend on that later call.
 */
package yio.tro.psina.game.general.ancient_eyes;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.RayCaster;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class AncientEyesManager implements Encodeable {

    public ArrayList<AncientEye> eyes;
    ObjectsLayer objectsLayer;
    PointYio tempPoint;
    RayCaster rayTag;
    RayCaster rayVisibleArea;



    public AncientEyesManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        eyes = new ArrayList<>();
        tempPoint = new PointYio();
        initRays();
    }


    private void initRays() {
        // The condition admits active cells, and every reached cell gets algoFlag, which
        // getRandomActiveNonFlaggedCell then rejects.
        rayTag = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell cell, Cell otherCell) {
                return cell.active;
            }


            @Override
            public void onCellReached(Cell cell) {
                cell.algoFlag = true;
            }
        };

        // The condition admits cells that are neither walls nor near the edge; reached cells get
        // tempRayFlag, which updateVisibleArea collects.
        rayVisibleArea = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell cell, Cell otherCell) {
                return !cell.isWall() && !cell.isNearEdge();
            }


            @Override
            public void onCellReached(Cell cell) {
                cell.tempRayFlag = true;
            }
        };
    }


    public void move() {
        moveEyes();
    }


    private void moveEyes() {
        for (AncientEye eye : eyes) {
            eye.move();
        }
    }


    public void randomize(Random random) {
        eyes.clear();
        // algoFlag is cleared first so marks left by an earlier run don't block placement.
        resetAlgoFlags();

        int quantity = decideQuantity(random);

        for (int i = 0; i < quantity; i++) {
            Cell cell = getRandomActiveNonFlaggedCell(random);
            // No free cell was found within 250 tries, so this eye is skipped and fewer eyes than
            // decided may appear.
            if (cell == null) continue;

            addEye(cell);
            // Marks a radius of 6 cell sizes around the new eye as taken.
            rayTag.apply(cell.position.center, 6 * objectsLayer.cellField.cellSize);
        }
    }


    public void addEye(Cell cell) {
        AncientEye eye = new AncientEye();
        eyes.add(eye);
        eye.setCell(cell);
    }


    public AncientEye getEye(Cell cell) {
        for (AncientEye eye : eyes) {
            if (eye.cell == cell) return eye;
        }

        return null;
    }


    public void removeEye(AncientEye eye) {
        eyes.remove(eye);
    }


    public void clear() {
        while (eyes.size() > 0) {
            removeEye(eyes.get(0));
        }
    }


    public void onAdvancedStuffCreated() {
        for (AncientEye eye : eyes) {
            updateVisibleArea(eye);
        }
    }


    @Override
    public String encode() {
        // An empty list encodes as "-"; otherwise each eye is followed by a comma, for example "3
        // 4,10 2,".
        if (eyes.size() == 0) return "-";

        StringBuilder builder = new StringBuilder();
        for (AncientEye eye : eyes) {
            builder.append(eye.encode());
            builder.append(",");
        }

        return builder.toString();
    }


    public void decode(String encodedData) {
        clear();

        for (String encodedPair : encodedData.split(",")) {
            // Skips "-" and any piece too short to hold two numbers and a space.
            if (encodedPair.length() < 3) continue;

            String[] splits = encodedPair.split(" ");

            int x = Integer.valueOf(splits[0]);
            int y = Integer.valueOf(splits[1]);

            addEye(objectsLayer.cellField.getCellSafely(x, y));
        }
    }


    private void updateVisibleArea(AncientEye eye) {
        // Flags are cleared first because every cell is scanned for them afterwards, and flags
        // left from another eye would leak into this eye's area.
        resetTempRayFlags();
        rayVisibleArea.apply(eye.cell.position.center, getVisibilityRange());

        eye.visibleArea.clear();
        for (Cell cell : objectsLayer.cellField.cells) {
            if (!cell.tempRayFlag) continue;
            eye.visibleArea.add(cell);
        }
    }


    private float getVisibilityRange() {
        // Reach of an eye's sight: 14 cell sizes.
        return 14 * objectsLayer.cellField.cellSize;
    }


    private void resetTempRayFlags() {
        for (Cell cell : objectsLayer.cellField.cells) {
            cell.tempRayFlag = false;
        }
    }


    Cell getRandomActiveNonFlaggedCell(Random random) {
        Cell cell;
        RectangleYio boundsPos = objectsLayer.cellField.position;
        float maxR = boundsPos.width / 2;
        int n = 250;
        while (n > 0) {
            n--;
            // Resets to the field center on each try because relocateRadial moved the point on the
            // previous try.
            tempPoint.set(boundsPos.x + boundsPos.width / 2, boundsPos.y + boundsPos.height / 2);
            // With r = 0.5, the point lands at 0.25 * maxR from the center.
            float r = random.nextFloat();
            double angle = random.nextDouble() * 2 * Math.PI;
            // squaring the random factor biases points towards the field center
            tempPoint.relocateRadial(r * r * maxR, angle);
            cell = objectsLayer.cellField.getCellByPoint(tempPoint);
            // Rejects points off the grid, inactive cells, and cells inside another eye's marked
            // zone.
            if (cell == null) continue;
            if (!cell.active) continue;
            if (cell.algoFlag) continue;
            return cell;
        }

        return null;
    }


    private void resetAlgoFlags() {
        for (Cell cell : objectsLayer.cellField.cells) {
            cell.algoFlag = false;
        }
    }


    int decideQuantity(Random random) {
        double r = random.nextDouble();
        // Chances are 20% for one eye, 46% for two and 34% for three.
        if (r < 0.2) return 1;
        if (r < 0.66) return 2;
        return 3;
    }
}
