/*
 * Warns when a living human flag cannot be reached. A flag counts as reachable when a nearby cell
 * is active and has no building. Its cell is checked first, then each direct neighbour, then the
 * cell one step further in the clockwise-rotated direction.
 */
package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;

public class AdviceUnreachableFlag extends AbstractCoachAdvice {
    @Override
    String getKey() {
        return "advice_unreachable_flag";
    }

    @Override
    boolean isDetected() {
        for (Flag flag : objectsLayer.flagsManager.flags) {
            if (!flag.isAlive()) continue;
            if (flag.faction != getHumanFaction()) continue;

            if (isReachable(flag)) continue;

            return true;
        }
        return false;
    }


    boolean isReachable(Flag flag) {
        // A flag without a current cell counts as unreachable, which makes isDetected fire.
        if (flag.currentCell == null) return false;

        for (Direction direction : Direction.values()) {
            Cell adjacentCell = flag.currentCell.getAdjacentCell(direction);
            if (adjacentCell == null) continue;

            if (isReachable(adjacentCell)) return true;

            // From each neighbour, one extra step in the clockwise-rotated direction reaches a
            // second nearby cell. That cell is skipped when the neighbour itself is missing.
            Direction dir = DirectionWorker.rotateClockwise(direction);
            adjacentCell = adjacentCell.getAdjacentCell(dir);
            if (adjacentCell == null) continue;

            if (isReachable(adjacentCell)) return true;
        }

        return false;
    }


    /**
     * A cell qualifies only if it is active and holds no building.
     */
    boolean isReachable(Cell cell) {
        if (!cell.active) return false;
        if (cell.hasBuilding()) return false;
        return true;
    }
}
