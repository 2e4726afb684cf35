/*
 * Advice shown once after the first minute, when three or more converters (plans included) exist
 * and their surroundings are crowded. Crowding is the average share of inactive cells around each
 * human converter building. The perimeter list is shared scratch space that updatePerimeter clears
 * before each building is measured.
 */
package yio.tro.psina.game.general.coach;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.Building;

public class AdviceConverterOpenArea extends AbstractCoachAdvice {

    ArrayList<Cell> perimeter;


    public AdviceConverterOpenArea() {
        perimeter = new ArrayList<>();
    }


    @Override
    String getKey() {
        return "advice_converter_open_area";
    }


    @Override
    boolean isOneTimeOnly() {
        return true;
    }


    @Override
    boolean isDetected() {
        if (objectsLayer.statisticsData.secondsPlayed < 60) return false;
        if (countConverters() < 3) return false;

        double alignment = calculateAlignment();
        // With a perimeter of 12 cells of which 3 are inactive, alignment is 0.25 and the advice
        // fires.
        if (alignment < 0.2) return false;

        return true;
    }


    /**
     * Averages over human converter buildings only; plans have no cells, so when none is built the
     * result is 0 and the advice stays off.
     */
    double calculateAlignment() {
        int n = 0;
        double sum = 0;
        for (Building building : getHumanBuildings()) {
            if (!building.isConverter()) continue;
            n++;
            sum += calculateAlignment(building);
        }

        if (n == 0) return 0;
        return sum / n;
    }


    double calculateAlignment(Building building) {
        updatePerimeter(building);
        if (perimeter.size() == 0) return 0;
        double inactive = 0;
        for (Cell cell : perimeter) {
            if (cell.active) continue;
            inactive++;
        }
        // Returns the inactive share of the perimeter, from 0 to 1.
        return inactive / perimeter.size();
    }


    /**
     * Adds every non-null neighbour that lies outside the building; a cell next to two occupied
     * cells is added once for each, so it weighs more in the share.
     */
    void updatePerimeter(Building building) {
        perimeter.clear();
        for (Cell occupiedCell : building.occupiedCells) {
            for (Cell adjacentCell : occupiedCell.adjacentCells) {
                if (adjacentCell == null) continue;
                if (building.contains(adjacentCell)) continue;

                perimeter.add(adjacentCell);
            }
        }
    }

}
