/*
 * Lays out the stamps that form a level's open area, repeating the whole generation until the
 * result passes the checks in isValid. Each generation runs two passes: a few stamps biased toward
 * the top and bottom with a large growth limit, then more stamps with a small one, after which
 * every stamp writes its area into its cells. Before each pass algoFlag is reset and earlier
 * stamps are re-tagged, so new stamps grow only into free cells. layoutParameters must be set, as
 * apply does, before isValid runs.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.WaveWorker;

public class LgStampsWorker {

    CellField cellField;
    public ArrayList<LgStamp> stamps;
    ArrayList<Cell> tempCells;
    WaveWorker waveWorker;
    public ArrayList<LgStamp> tempStamps;
    private int maxRadius;
    LayoutParameters layoutParameters;


    public LgStampsWorker(CellField cellField) {
        this.cellField = cellField;
        stamps = new ArrayList<>();
        tempStamps = new ArrayList<>();
        tempCells = new ArrayList<>();
        initWaves();
    }


    /**
     * The wave's condition holds only when the current cell is tagged, which lets
     * isTaggedAreaLinked test that the stamps are connected.
     */
    private void initWaves() {
        waveWorker = new WaveWorker(cellField) {
            @Override
            protected boolean condition(Cell currentCell, Cell cell) {
                return currentCell.algoFlag;
            }
        };
    }


    /**
     * Keeps regenerating until valid, with no attempt limit.
     */
    void apply(Random random, LayoutParameters layoutParameters) {
        this.layoutParameters = layoutParameters;
        do {
            generate(random);
        } while (!isValid());
    }


    /**
     * After marking all perimeters, clears directions near the edge or on inactive cells, and
     * inside any stamp only one cell wide or high.
     */
    void tagPerimeterDirections() {
        for (LgStamp stamp : stamps) {
            stamp.tagPerimeterDirections();
        }

        for (Cell cell : cellField.cells) { // reset algoDirection near edges and on inactive cells
            if (cell.isNearEdge() || !cell.active) {
                cell.algoDirection = null;
            }
        }

        for (LgStamp stamp : stamps) { // reset some algoDirection values
            if (!stamp.isNarrow()) continue;
            stamp.resetAlgoDirections();
        }
    }


    /**
     * Diagnostic: runs 500 generations, prints the percentage that are valid and the time taken,
     * and leaves stamps as the last sample produced.
     */
    void measureValidityRate(Random random) {
        long l = System.currentTimeMillis();

        int validSamples = 0;
        int totalSamples = 500;

        int i = totalSamples;
        while (i > 0) {
            i--;
            generate(random);
            if (isValid()) validSamples++;
        }

        double validRate = (double) validSamples / (double) totalSamples;
        l = System.currentTimeMillis() - l;
        System.out.println("LgStampsWorker.measureValidityRate: " + (int) (100 * validRate) + "% in " + l + " ms");
    }


    boolean isValid() {
        // check that tagged area is linked
        if (!isTaggedAreaLinked()) return false;

        // check sum area of stamps
        if (!isStampSumAreaBigEnough()) return false;

        // check big stamps quantity
        if (countBigStamps() < getMinimumValidBigStampsQuantity()) return false;

        // check big stamps positions
        if (!areBigStampsFarEnough()) return false;

        return true;
    }


    int getMinimumValidBigStampsQuantity() {
        if (layoutParameters.barbarianMode) return 1;
        return 2;
    }


    /**
     * maxY is the top row of the highest big stamp and minY the y of the first big stamp in the
     * list; their gap divided by the workable height must exceed 0.75, e.g. 40 workable rows need
     * a gap over 30. With no big stamps both stay -1 and the check fails.
     */
    boolean areBigStampsFarEnough() {
        if (layoutParameters.barbarianMode) return true;

        int minimumAreaForBigStamp = getMinimumAreaForBigStamp();
        int maxY = -1;
        int minY = -1;

        for (LgStamp stamp : stamps) {
            if (stamp.getArea() < minimumAreaForBigStamp) continue;

            int mstY = stamp.y + stamp.height - 1;
            if (maxY == -1) {
                maxY = mstY;
            } else {
                if (mstY > maxY) maxY = mstY;
            }

            int ltdY = stamp.y;
            if (minY == -1) {
                minY = ltdY;
            }
        }

        double minimumDeltaQuantity = 0.75d;
        double deltaQuantity = maxY - minY;
        deltaQuantity /= cellField.height - 2;
        return deltaQuantity > minimumDeltaQuantity;
    }


    int countBigStamps() {
        int minimumAreaForBigStamp = getMinimumAreaForBigStamp();
        int c = 0;
        for (LgStamp stamp : stamps) {
            if (stamp.getArea() < minimumAreaForBigStamp) continue;
            c++;
        }
        return c;
    }


    /**
     * A big stamp covers at least a quarter of the interior, e.g. a 40 by 40 interior gives 400
     * cells.
     */
    private int getMinimumAreaForBigStamp() {
        return (int) (0.25f * getFullWorkableArea());
    }


    /**
     * Stamps must cover more than 66 percent of the interior, or 50 percent in barbarian mode,
     * e.g. over 1056 of 1600 cells.
     */
    boolean isStampSumAreaBigEnough() {
        int floatArea = getFullWorkableArea();
        int stampsSumArea = getStampsSumArea();

        double ratio = stampsSumArea;
        ratio /= floatArea;

        if (layoutParameters.barbarianMode) return ratio > 0.50d;

        return ratio > 0.66d;
    }


    /**
     * The interior excludes a one-cell border on every side.
     */
    private int getFullWorkableArea() {
        return (cellField.width - 2) * (cellField.height - 2);
    }


    /**
     * Floods from the first stamp's corner through tagged cells; matching the summed stamp areas
     * means every stamp cell was reached.
     */
    boolean isTaggedAreaLinked() {
        Cell start = cellField.array[stamps.get(0).x][stamps.get(0).y];
        waveWorker.apply(start, tempCells);
        return tempCells.size() == getStampsSumArea();
    }


    private int getStampsSumArea() {
        int sum = 0;
        for (LgStamp stampWorker : stamps) {
            sum += stampWorker.getArea();
        }
        return sum;
    }


    /**
     * The first pass plants few stamps and grows them far, while the second plants about five
     * times as many with a quarter of the growth limit.
     */
    private void generate(Random random) {
        stamps.clear();
        generatePartially(random, 1.15f, 0.6f, true);
        generatePartially(random, 0.25f, 3, false);
        saveAreasInCells();
    }


    private void saveAreasInCells() {
        for (LgStamp stamp : stamps) {
            stamp.saveAreasInCells();
        }
    }


    /**
     * Only stamps still 1 by 1 enter tempStamps, so stamps from an earlier pass are re-tagged as
     * obstacles but do not grow again.
     */
    private void generatePartially(Random random, float k, float amountFactor, boolean biasY) {
        resetFlags();
        tagCells();
        plant(random, amountFactor, biasY);
        updateTempStamps();
        updateMaxRadius(k);
        inflate(maxRadius);
    }


    private void tagCells() {
        for (LgStamp stamp : stamps) {
            stamp.tagCells();
        }
    }


    private void inflate(int howMuch) {
        for (int i = 0; i < howMuch; i++) {
            inflate();
        }
    }


    /**
     * Iterating backward lets stamps be removed by index; a stamp stays active only while it grows
     * on at least three sides in a step. Tagging right after each growth stops later stamps in the
     * same step from taking those cells.
     */
    private void inflate() {
        for (int i = tempStamps.size() - 1; i >= 0; i--) {
            LgStamp stamp = tempStamps.get(i);
            int c = stamp.inflate();
            stamp.tagCells();
            stamp.updateViewPosition();
            if (c >= 3) continue;
            tempStamps.remove(i);
        }
    }


    private void updateTempStamps() {
        tempStamps.clear();

        for (LgStamp stamp : stamps) {
            if (stamp.width > 1 || stamp.height > 1) continue;
            tempStamps.add(stamp);
        }
    }


    /**
     * Growth steps are 40 percent of the field width scaled by k, e.g. width 50 and k 0.25 gives
     * 5.
     */
    private void updateMaxRadius(float k) {
        double v1 = cellField.width;
        maxRadius = (int) (v1 * 0.40d * k);
    }


    /**
     * The count is 0.005 times the cell total times the factor, e.g. a 50 by 50 field gives 7
     * stamps with factor 0.6 and 37 with factor 3. Stopping when no free interior cell is left
     * keeps getRandomNonTaggedCell from searching forever.
     */
    private void plant(Random random, float amountFactor, boolean biasY) {
        double v = cellField.width * cellField.height;
        int amountOfStamps = (int) (0.005d * v * amountFactor);
        for (int i = 0; i < amountOfStamps; i++) {
            if (!isThereAtLeastOneValidCell()) break;
            LgStamp stamp = new LgStamp(cellField, random);
            stamp.plantRandomly(biasY);
            stamp.tagCells();
            stamp.updateViewPosition();
            stamps.add(stamp);
        }
    }


    private void addStampInTheMiddle(Random random) {
        LgStamp stamp = new LgStamp(cellField, random);
        if (!stamp.plantInTheMiddle()) return;

        stamp.tagCells();
        stamp.updateViewPosition();
        stamps.add(stamp);
    }


    /**
     * Mirrors the stop condition of the search loop in LgStamp, minus its null check.
     */
    private boolean isThereAtLeastOneValidCell() {
        for (Cell cell : cellField.cells) {
            if (cell.isNearEdge()) continue;
            if (cell.algoFlag) continue;
            return true;
        }
        return false;
    }


    /**
     * Clears algoFlag on all cells, including those from a previous generation.
     */
    private void resetFlags() {
        for (Cell cell : cellField.cells) {
            cell.algoFlag = false;
        }
    }
}
