/*
 * Keeps the player-placed flags on the cell grid in a pooled list. A click near a living human
 * flag removes it, and a click elsewhere places a new flag on the cell under the touch. A removed
 * flag with weight n is spread into n weight-one placements on a circle around it. A flag that
 * finishes relocating merges into the flag whose magnet points at it. move() advances the pool,
 * then every flag, then the distribution worker, each tick in that order.
 */
package yio.tro.psina.game.general.flags;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class FlagsManager implements Encodeable{

    ObjectsLayer objectsLayer;
    public ArrayList<Flag> flags;
    ObjectPoolYio<Flag> poolFlags;
    /**
     * Bounds for a flag's radius, set in the constructor from the cell size and used to clamp the
     * zoom-based radius.
     */
    float minRadius, maxRadius;
    public boolean touchedCurrently;
    public FlagsDistributionWorker distributionWorker;
    PointYio tempPoint;
    ArrayList<Cell> tempList;


    public FlagsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        flags = new ArrayList<>();
        // Example: with a cell size of 100, minRadius is 45 and maxRadius is 135.
        minRadius = objectsLayer.cellField.cellSize * 0.45f;
        maxRadius = minRadius * 3;
        distributionWorker = new FlagsDistributionWorker(this);
        tempPoint = new PointYio();
        tempList = new ArrayList<>();
        initPools();
    }


    private void initPools() {
        // The pool fills the public flags list, and every removal it performs passes through
        // onFlagRemoved so the flag's onRemoval hook runs.
        poolFlags = new ObjectPoolYio<Flag>(flags) {
            @Override
            public Flag createObject() {
                return new Flag(FlagsManager.this);
            }

            @Override
            protected void onObjectRemoved(Flag object) {
                onFlagRemoved(object);
            }
        };
    }



    /**
     * Only living flags of the human faction count as "nearby", so tapping a dead or foreign flag
     * places a new flag instead.
     */
    public void onClick(PointYio touchPoint) {
        Faction humanFaction = getHumanFaction();
        Flag nearbyFlag = getNearbyFlag(touchPoint, humanFaction);
        if (nearbyFlag == null) {
            Cell closestCell = objectsLayer.cellField.getCellByPoint(touchPoint);
            placeNewFlagByHuman(closestCell);
        } else {
            nearbyFlag.kill();
            SoundManager.playSound(SoundType.remove_flag);

            // A weight-one flag simply disappears, while a heavier one hands its weight out to new
            // or existing flags around it.
            if (nearbyFlag.weight > 1) {
                splitDyingFlag(nearbyFlag);
            }
        }
    }


    /**
     * The cell is adjusted in steps. An inactive cell is swapped for its first active neighbour.
     * The centre cell of a big building is swapped for a neighbour on its side. Placement is then
     * refused on a null or inactive cell, or where a living human flag already stands.
     */
    void placeNewFlagByHuman(Cell cell) {
        if (cell == null) return;

        if (!cell.active) {
            cell = findAdjacentActiveCell(cell);
        }

        if (isInCenterOfBigBuilding(cell)) {
            cell = getAdjacentCellOnBuildingSide(cell);

            // Here any human flag object on the side cell blocks placement, whether or not it is
            // alive.
            if (objectsLayer.flagsManager.getFlag(objectsLayer.factionsWorker.humanFaction, cell) != null) return;
        }

        if (cell == null || !cell.active) {
            return;
        }

        Flag flag = getFlag(getHumanFaction(), cell);
        if (flag != null && flag.isAlive()) return;

        addFlag(cell, getHumanFaction());
        SoundManager.playSound(SoundType.place_flag);
    }


    /**
     * Picks a random neighbour that itself touches an empty active cell. If none qualifies, it
     * picks the neighbour in a random direction, which may be null or inactive, and the caller
     * rejects that case.
     */
    Cell getAdjacentCellOnBuildingSide(Cell cell) {
        tempList.clear();
        for (Cell mCell : cell.adjacentCells) {
            if (!hasEmptyActiveAdjacentCell(mCell)) continue;
            tempList.add(mCell);
        }
        if (tempList.size() == 0) {
            return cell.getAdjacentCell(DirectionWorker.getRandomDirection());
        }
        return tempList.get(YioGdxGame.random.nextInt(tempList.size()));
    }


    boolean hasEmptyActiveAdjacentCell(Cell cell) {
        for (Cell mCell : cell.adjacentCells) {
            if (mCell == null) continue;
            if (!mCell.active) continue;
            if (mCell.hasBuilding()) continue;
            return true;
        }
        return false;
    }


    /**
     * True only for buildings of size 3 or more, and only for the single cell that contains the
     * building's centre point.
     */
    boolean isInCenterOfBigBuilding(Cell cell) {
        if (cell == null) return false;
        if (!cell.active) return false;
        if (!cell.hasBuilding()) return false;
        Building building = cell.building;
        if (building == null) return false;
        if (building.size < 3) return false;
        return objectsLayer.cellField.getCellByPoint(building.position.center) == cell;
    }


    /**
     * Returns the first active cell in adjacentCells order, or null when every neighbour is
     * missing or inactive.
     */
    Cell findAdjacentActiveCell(Cell base) {
        for (Cell cell : base.adjacentCells) {
            if (cell == null) continue;
            if (cell.active) return cell;
        }
        return null;
    }


    /**
     * A cell counts as reachable if it is active, if any direct neighbour is active, or if the
     * cell reached by one step in a direction and then one step in the clockwise-rotated direction
     * is active.
     */
    boolean isPotentiallyReachable(Cell cell) {
        if (cell.active) return true;
        for (Direction direction : Direction.values()) {
            Cell adjacentCell = cell.getAdjacentCell(direction);

            if (adjacentCell == null) continue;

            if (adjacentCell.active) return true;

            adjacentCell = adjacentCell.getAdjacentCell(DirectionWorker.rotateClockwise(direction));
            if (adjacentCell == null) continue;
            if (adjacentCell.active) return true;
        }

        return false;
    }


    /**
     * Places base.weight points on a circle of radius three cells, spaced 2π/weight apart; weight
     * 4 gives angles 0, π/2, π and 3π/2. Each point snaps to the nearest active cell. If a flag of
     * the same faction already sits there, its weight rises by one, so two points on one cell add
     * two. Otherwise a new flag is created there.
     */
    void splitDyingFlag(Flag base) {
        double da = Math.PI * 2 / base.weight;
        double a = 0;
        float dr = objectsLayer.cellField.cellSize * 3;
        for (int i = 0; i < base.weight; i++) {
            tempPoint.setBy(base.position.center);
            tempPoint.relocateRadial(dr, a);
            a += da;
            Cell closestCell = getClosestActiveCell(tempPoint);
            Flag flag = getFlag(base.faction, closestCell);

            if (flag != null) {
                flag.setWeight(flag.weight + 1);
            } else {
                flag = addFlag(closestCell, base.faction);
                // New flags start drawn from the dying flag's view position rather than from their
                // own cell.
                flag.viewPosition.center.setBy(base.viewPosition.center);
            }
        }
    }


    /**
     * Uses the cell under the point when it is active. Otherwise it scans every active cell for
     * the nearest centre, returning null only when there are no active cells.
     */
    private Cell getClosestActiveCell(PointYio point) {
        Cell pointed = objectsLayer.cellField.getCellByPoint(point);
        if (pointed != null && pointed.active) return pointed;
        float min = 0, d;
        Cell ans = null;
        for (Cell cell : objectsLayer.cellField.activeCells) {
            d = cell.position.center.distanceTo(point);
            if (ans == null || d < min) {
                min = d;
                ans = cell;
            }
        }
        return ans;
    }


    private Faction getHumanFaction() {
        return objectsLayer.factionsWorker.humanFaction;
    }


    void onFlagRemoved(Flag flag) {
        flag.onRemoval();
    }


    /**
     * The hit distance grows with zoom as r·(1 + zoom); a radius of 45 at zoom 2 accepts touches
     * within 135. The first match in list order wins, not the closest.
     */
    public Flag getNearbyFlag(PointYio touchPoint, Faction faction) {
        float d, vd, td, r;
        float viewZoomLevel = getViewZoomLevel();
        for (Flag flag : flags) {
            if (flag.faction != faction) continue;
            if (!flag.isAlive()) continue;
            d = flag.position.center.distanceTo(touchPoint);
            r = flag.position.radius;
            vd = r * viewZoomLevel;
            td = r + vd;
            if (d > td) continue;
            return flag;
        }

        return null;
    }


    private float getViewZoomLevel() {
        return objectsLayer.gameController.cameraController.viewZoomLevel;
    }


    /**
     * The pooled flag takes the cell's centre, the current zoom-based radius and the faction
     * before onSpawned runs.
     */
    public Flag addFlag(Cell cell, Faction faction) {
        Flag flag = poolFlags.getFreshObject();
        flag.position.center.setBy(cell.position.center);
        flag.position.radius = getCurrentFlagRadius();
        flag.faction = faction;
        flag.onSpawned();
        return flag;
    }


    /**
     * Clamps zoom·minRadius to the range from minRadius to maxRadius. Zoom 0.5 gives minRadius,
     * zoom 2 gives twice minRadius, and zoom 5 is capped at three times minRadius.
     */
    float getCurrentFlagRadius() {
        float r = getViewZoomLevel() * minRadius;
        if (r < minRadius) return minRadius;
        if (r > maxRadius) return maxRadius;
        return r;
    }


    public void killFlagsUnderPlan(ConstructionPlan constructionPlan) {
        // Plans of AI factions leave flags untouched. For other factions, every flag of that
        // faction on an occupied cell is killed.
        if (objectsLayer.aiManager.isAi(constructionPlan.faction)) return;
        for (Cell cell : constructionPlan.occupiedCells) {
            Flag flag = getFlag(constructionPlan.faction, cell);
            if (flag == null) continue;
            flag.kill();
        }
    }


    /**
     * Matches on currentCell and ignores whether the flag is alive, returning the first match in
     * list order.
     */
    public Flag getFlag(Faction faction, Cell cell) {
        for (Flag flag : flags) {
            if (flag.faction != faction) continue;
            if (flag.currentCell != cell) continue;
            return flag;
        }
        return null;
    }


    /**
     * Nearest living flag of the faction other than skip, or null when there is none.
     */
    public Flag getClosestFlag(PointYio pos, Flag skip, Faction faction) {
        float d;
        Flag ans = null;
        float min = 0;
        for (Flag flag : flags) {
            if (flag == skip) continue;
            if (flag.faction != faction) continue;
            if (!flag.isAlive()) continue;
            d = pos.distanceTo(flag.position.center);
            if (ans == null || d < min) {
                min = d;
                ans = flag;
            }
        }
        return ans;
    }


    /**
     * Moving a flag to the front makes list scans such as getFlag and getNearbyFlag reach it
     * first.
     */
    public void swapFlagToFirstIndex(Flag flag) {
        flags.remove(flag);
        flags.add(0, flag);
    }


    public void checkToFixRelocation(Flag flag) {
        // Flags on an active cell stay put; only those with no cell or an inactive one are moved
        // to the nearest active cell.
        if (flag.currentCell != null && flag.currentCell.active) return;
        flag.relocate(findClosestActiveCell(flag));
    }


    private Cell findClosestActiveCell(Flag flag) {
        float min = 0;
        float d = 0;
        Cell ans = null;
        for (Cell cell : objectsLayer.cellField.activeCells) {
            d = flag.position.center.distanceTo(cell.position.center);
            // The check `>=` keeps the earlier cell on ties, and the result is null when the field
            // has no active cells.
            if (ans != null && d >= min) continue;
            min = d;
            ans = cell;
        }
        return ans;
    }


    /**
     * If another flag is magnetised to this one, that flag drops its magnet, absorbs this flag's
     * weight and survives while this one dies. Otherwise this flag snaps to its cell.
     */
    public void onFlagFinishedRelocating(Flag flag) {
        Flag flagByMagnet = findFlagByMagnet(flag);
        if (flagByMagnet == null) {
            flag.magnetToCell();
            return;
        }

        flagByMagnet.setMagnet(null);
        flagByMagnet.setWeight(flagByMagnet.weight + flag.weight);
        SoundManager.playSound(SoundType.merge);
        flag.kill();
    }


    public void clear(Faction faction) {
        for (int i = flags.size() - 1; i >= 0; i--) {
            Flag flag = flags.get(i);
            if (flag.faction != faction) continue;
            flag.clear();
            flag.kill();
        }
    }


    /**
     * Returns the first flag whose magnet is the given flag, or null.
     */
    Flag findFlagByMagnet(Flag flag) {
        for (Flag f : flags) {
            if (f.getMagnet() == flag) return f;
        }
        return null;
    }


    public void removeFlagManually(Flag flag) {
        poolFlags.removeFromExternalList(flag);
    }


    public void move() {
        // The pool steps first, then each flag, then the distribution worker.
        poolFlags.move();
        moveFlags();
        distributionWorker.move();
    }


    @Override
    public String encode() {
        if (flags.size() == 0) return "-";
        StringBuilder builder = new StringBuilder();
        int amount = 0;
        for (Flag flag : flags) {
            if (!flag.isAlive()) continue;
            if (flag.currentCell == null) continue;
            builder.append(flag.encode()).append(",");
            amount++;
        }
        if (amount == 0) return "-";
        return builder.toString();
    }


    /**
     * Existing flags are cleared first. Each comma-separated entry is read as space-separated x,
     * y, faction name and weight. Entries shorter than five characters, such as "-" or the empty
     * piece after a trailing comma, are skipped.
     */
    public void decode(String encoded) {
        poolFlags.clearExternalList();
        int x, y, w;
        Faction faction;
        String[] parts = encoded.split(",");
        for (String part : parts) {
            if (part.length() < 5) continue;
            String[] split = part.split(" ");
            x = Integer.valueOf(split[0]);
            y = Integer.valueOf(split[1]);
            faction = Faction.valueOf(split[2]);
            w = Integer.valueOf(split[3]);
            Cell cell = objectsLayer.cellField.getCellSafely(x, y);
            Flag flag = addFlag(cell, faction);
            flag.setWeight(w);
        }
    }


    @SuppressWarnings("all")
    public void showInConsole() {
        System.out.println();
        System.out.println("FlagsManager.showInConsole");
        for (Flag flag : flags) {
            System.out.println("- " + flag);
        }
    }


    private void moveFlags() {
        for (Flag flag : flags) {
            flag.move();
        }
    }
}
