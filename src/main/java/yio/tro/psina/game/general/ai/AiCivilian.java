/*
 * Runs the economy of one computer-controlled faction. Each call to apply rebuilds the list of
 * this faction's construction plans, ticks three timers (expansion, converter orders and
 * research), and then adjusts storage areas, spy requests and bunker supply. Expansion chooses a
 * building type from counts of built and planned buildings, sets block and obstacle flags on
 * cells, fills a pool of BIdea candidates and places a plan at the candidate with the highest
 * attraction. The flags stFlag, aiBlockFlag, aiObstacleFlag, algoFlag and mainWayFlag live on the
 * shared field cells as scratch state, and each routine resets the flags it uses before setting
 * them. Buildings lost and builder deaths on plans are counted, which lowers later targets or
 * makes cells taboo.
 */
package yio.tro.psina.game.general.ai;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ConstructionAreaWorker;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.RayCaster;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.BbIntelligenceService;
import yio.tro.psina.game.general.buildings.BbStorage;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.factions.FactionsWorker;
import yio.tro.psina.game.general.units.AbstractTask;
import yio.tro.psina.game.general.units.TaskBuild;
import yio.tro.psina.game.general.units.TaskIdle;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.general.units.WeaponsConversionWorker;
import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.game.general.upgrades.UpgradesManager;
import yio.tro.psina.menu.elements.gameplay.converter.CreType;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class AiCivilian {

    ArtificialIntelligence ai;
    public Faction faction;
    public ObjectsLayer objectsLayer;
    ConstructionAreaWorker constructionAreaWorker;
    /**
     * Candidate placements. This list is the external list of poolIdeas, so it is filled and
     * emptied only through that pool.
     */
    public ArrayList<BIdea> bIdeas;
    PointYio tempPoint;
    CircleYio tempCircle;
    /**
     * Snapshot of this faction's plans, rebuilt by updateOwnPlans at the start of apply. Every
     * plan count in this class reads this snapshot through getPlans.
     */
    ArrayList<ConstructionPlan> ownPlans;
    /**
     * Builder deaths per plan. The first two deaths store 1 and 2, and a third death, finding 2,
     * cancels the plan. onPlanRemoved drops the entry.
     */
    HashMap<ConstructionPlan, Integer> mapConstructionDeaths;
    ArrayList<Cell> tempList;
    /**
     * Cells of plans cancelled because of deaths. They are flagged as blocked and as obstacles in
     * every later placement, and nothing here removes them.
     */
    public ArrayList<Cell> tabooCells;
    /**
     * Set when a converter plan could not be placed. getDesiredAmountOfConverters then returns 0,
     * so the next expansion decision skips converters. checkToExpand clears the flag right after
     * that decision.
     */
    boolean failedToBuildConverterPreviously;
    /**
     * Count of this faction's buildings destroyed. It slows expansion in updateExpandFrequency and
     * is compared with the building count before entering last-effort mode.
     */
    public int buildingsDestroyed;
    ArrayList<UpgradeType> tempUpgradeTypes;
    /**
     * Losses per building type, preset to 0 for every type so get never unboxes null. Losses are
     * subtracted from the desired numbers of storages, first aid posts and bunkers.
     */
    HashMap<BuildingType, Integer> mapBuildingsLost;
    RepeatYio<AiCivilian> repeatCommandConverters;
    /**
     * Chosen at random once per faction. It gets extra weight in getRandomConverterType and
     * decides which weapon upgrade may be researched.
     */
    BuildingType preferredConverterType;
    RepeatYio<AiCivilian> repeatExpand;
    ObjectPoolYio<BIdea> poolIdeas;
    /**
     * Flood that collects active cells up to a fixed step count from a start cell. It is used to
     * find gathering spots near an enemy building.
     */
    WaveWorker waveActiveLimited;
    /**
     * Sets algoFlag on the cells that pass its condition, which requires the cell to be active and
     * on a main way. It is used for bunker placement.
     */
    RayCaster rayAlgoFlags;
    RepeatYio<AiCivilian> repeatUpgrade;


    public AiCivilian(ArtificialIntelligence ai, Faction faction) {
        this.ai = ai;
        this.faction = faction;
        objectsLayer = ai.objectsLayer;
        constructionAreaWorker = new ConstructionAreaWorker(objectsLayer);
        bIdeas = new ArrayList<>();
        tempPoint = new PointYio();
        tempCircle = new CircleYio();
        ownPlans = new ArrayList<>();
        mapConstructionDeaths = new HashMap<>();
        tempList = new ArrayList<>();
        tabooCells = new ArrayList<>();
        failedToBuildConverterPreviously = false;
        buildingsDestroyed = 0;
        tempUpgradeTypes = new ArrayList<>();
        // faction and objectsLayer are assigned first because the pool, the ray caster and the
        // wave worker built below capture them.
        initPreferredConverterType();
        initLostBuildingsMap();
        initPools();
        initRays();
        initRepeats();
        initWaves();
    }


    private void initPreferredConverterType() {
        BuildingType[] converterTypes = {
                BuildingType.converter_rock,
                BuildingType.converter_paper,
                BuildingType.converter_scissors
        };
        // Picks one of the three converter types with equal chance.
        preferredConverterType = converterTypes[YioGdxGame.random.nextInt(converterTypes.length)];
    }


    /**
     * The start cell gets algoValue 7 and each reached cell gets its parent's value minus 1. A
     * cell whose parent holds 0 is refused, so cells 0 to 7 steps away are reached: start 7, next
     * 6, and so on down to 0 at step 7, and step 8 is refused.
     */
    private void initWaves() {
        waveActiveLimited = new WaveWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell cell, Cell parentCell) {
                // A null parent means the start cell, so the depth check is skipped for it.
                if (parentCell != null && parentCell.algoValue == 0) {
                    return false;
                }
                return cell.active;
            }


            @Override
            protected void onCellReached(Cell cell, Cell parentCell) {
                super.onCellReached(cell, parentCell);
                if (parentCell == null) {
                    cell.algoValue = 7;
                } else {
                    cell.algoValue = parentCell.algoValue - 1;
                }
            }
        };
    }


    private void initLostBuildingsMap() {
        mapBuildingsLost = new HashMap<>();
        for (BuildingType buildingType : BuildingType.values()) {
            mapBuildingsLost.put(buildingType, 0);
        }
    }


    private void initRepeats() {
        // Converter orders run on period 6, research checks on period 20, and expansion starts at
        // a period that depends on difficulty.
        repeatCommandConverters = new RepeatYio<AiCivilian>(this, 6) {
            @Override
            public void performAction() {
                parent.commandConverters();
            }
        };
        repeatCommandConverters.setIgnoreRefreshRate(true);
        // Only the starting period. updateExpandFrequency changes it on each expansion attempt.
        repeatExpand = new RepeatYio<AiCivilian>(this, getDefaultExpansionFrequency()) {
            @Override
            public void performAction() {
                parent.checkToExpand();
            }
        };
        repeatExpand.setIgnoreRefreshRate(true);
        repeatUpgrade = new RepeatYio<AiCivilian>(this, 20) {
            @Override
            public void performAction() {
                parent.checkForUpgrade();
            }
        };
    }


    /**
     * Base expansion period by difficulty: hard 3, normal 25, easy 50. A difficulty without its
     * own case falls into the hard case.
     */
    int getDefaultExpansionFrequency() {
        switch (ai.getDifficulty()) {
            default:
            case hard:
                return 3;
            case normal:
                return 25;
            case easy:
                return 50;
        }
    }


    /**
     * A cell passes only while it is active and mainWayFlag is set, so updateMainWayFlags must run
     * before rays are cast.
     */
    private void initRays() {
        rayAlgoFlags = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell cell, Cell previousCell) {
                return cell.active && cell.mainWayFlag;
            }


            @Override
            public void onCellReached(Cell cell) {
                cell.algoFlag = true;
            }
        };
    }


    private void initPools() {
        poolIdeas = new ObjectPoolYio<BIdea>(bIdeas) {
            @Override
            public BIdea createObject() {
                // Each idea is bound to this faction and layer when first created, and is reused
                // afterwards through the pool.
                return new BIdea(objectsLayer, faction);
            }
        };
    }


    void apply() {
        // Runs first because the timers and storage routines below count plans through ownPlans.
        updateOwnPlans();
        repeatExpand.move();
        repeatCommandConverters.move();
        repeatUpgrade.move();
        commandStorages();
        sendUnitsToIntelligenceService();
        supplyBunkers();
    }


    /**
     * Allows only one research at a time. It returns while the faction's research is running, and
     * otherwise launches a random type that can be launched. With no eligible type it does
     * nothing.
     */
    void checkForUpgrade() {
        if (objectsLayer.upgradesManager.containers.get(faction).researching) return;

        updateTempUpgradeTypes();
        if (tempUpgradeTypes.size() == 0) return;

        UpgradeType selectedType = tempUpgradeTypes.get(YioGdxGame.random.nextInt(tempUpgradeTypes.size()));

        objectsLayer.upgradesManager.launchResearch(
                faction,
                selectedType
        );
    }


    /**
     * Gathers upgrade types the manager allows to start now. Among rock, paper and scissors, only
     * the type obtained from preferredConverterType through its weapon type stays eligible.
     */
    private void updateTempUpgradeTypes() {
        tempUpgradeTypes.clear();

        WeaponType preferredWeaponType = WeaponsConversionWorker.convertToWeaponType(preferredConverterType);
        UpgradeType preferredUpgradeType = UpgradesManager.convertWeaponType(preferredWeaponType);

        for (UpgradeType upgradeType : UpgradeType.values()) {
            if (isWeaponUpgradeType(upgradeType) && upgradeType != preferredUpgradeType) continue;

            if (objectsLayer.upgradesManager.canResearchBeLaunched(faction, upgradeType)) {
                tempUpgradeTypes.add(upgradeType);
            }
        }
    }


    boolean isWeaponUpgradeType(UpgradeType upgradeType) {
        switch (upgradeType) {
            default:
                return false;
            case rock:
            case paper:
            case scissors:
                return true;
        }
    }


    /**
     * Raises the rocket request of each eligible bunker by 1 per apply, up to 2: 0 becomes 1, 1
     * becomes 2, and at 2 it stops. Bunkers are skipped when aiDeathCounter is 2 or more, when
     * they accept no more rockets, and in last-effort mode.
     */
    private void supplyBunkers() {
        if (ai.lastEffortMode) return;

        for (Building building : getBuildings()) {
            if (building.isNot(BuildingType.bunker)) continue;
            BbBunker bbBunker = (BbBunker) building.behavior;

            if (bbBunker.aiDeathCounter >= 2) continue;

            if (!bbBunker.acceptsMoreRockets()) continue;

            if (bbBunker.request > 1) continue;

            bbBunker.request++;
        }
    }


    /**
     * Returns 0 below 5 houses. Otherwise it is one post per 10 houses, capped at 3, minus posts
     * lost. For example, 25 houses and 1 lost give min(3, 2) - 1 = 1. After 70 seconds of play a
     * result of exactly 0 becomes 1, while a negative result from losses is returned unchanged.
     */
    int getDesiredAmountOfFirstAidPosts() {
        int n = countBuildings(BuildingType.house);
        if (n < 5) return 0;

        int lost = mapBuildingsLost.get(BuildingType.first_aid_post);
        int value = Math.min(3, n / 10) - lost;

        if (objectsLayer.statisticsData.secondsPlayed > 70 && value == 0) {
            return 1;
        }

        return value;
    }


    /**
     * Aims for two spies per enemy faction, counting spies that exist plus requests already open,
     * and adds at most one request per call. For example, with 2 enemies, 1 spy and request 2: 3 <
     * 4, so request becomes 3. Only the first intelligence service found is used.
     */
    private void sendUnitsToIntelligenceService() {
        if (ai.lastEffortMode) return;

        Building building = findBuilding(BuildingType.intelligence_service);
        if (building == null) return;

        int neededCount = ai.enemyFactions.size() * 2;
        BbIntelligenceService bbIntelligenceService = (BbIntelligenceService) building.behavior;
        int currentCount = countSpies() + bbIntelligenceService.request;
        if (currentCount >= neededCount) return;

        bbIntelligenceService.request++;
    }


    /**
     * A unit counts as a spy when its spiderComponent is enabled, whether or not it is alive.
     */
    int countSpies() {
        int count = 0;
        for (Unit unit : getUnits()) {
            if (!unit.spiderComponent.enabled) continue;

            count++;
        }
        return count;
    }


    private void updateOwnPlans() {
        ownPlans.clear();
        for (ConstructionPlan plan : objectsLayer.constructionPlansManager.plans) {
            if (plan.faction != faction) continue;
            ownPlans.add(plan);
        }
    }


    /**
     * stFlag marks cells a storage area may cover: all active cells are set true, then cells under
     * own plans are set false. A storage whose current area passes isValidPlaceToGatherMinerals
     * stays. Any other storage tries random candidate cells near an enemy and moves to the first
     * one that passes.
     */
    private void commandStorages() {
        resetStFlags();
        for (ConstructionPlan plan : getPlans()) {
            for (Cell cell : plan.occupiedCells) {
                cell.stFlag = false;
            }
        }

        for (Building building : getBuildings()) {
            if (building.isNot(BuildingType.storage)) continue;

            BbStorage bbStorage = (BbStorage) building.behavior;

            if (isValidPlaceToGatherMinerals(bbStorage.areaPosition)) {
                continue;
            }

            // Up to 12 tries per storage, each possibly against a different enemy. A null
            // candidate ends the tries for that storage.
            for (int i = 0; i < 12; i++) {
                Cell cell = getPotentialCellForGather();
                if (cell == null) break;
                tempCircle.center.setBy(cell.position.center);

                if (isValidPlaceToGatherMinerals(tempCircle)) {
                    bbStorage.setCenter(tempCircle.center);
                    break;
                }
            }
        }
    }


    /**
     * Picks a random enemy, takes that enemy's building furthest from its cyber brain (bunkers and
     * first aid posts excluded), floods from that building's first cell and returns a random
     * reached cell. It returns null when there is no enemy, brain, building or reached cell.
     */
    Cell getPotentialCellForGather() {
        if (ai.enemyFactions.size() == 0) return null;

        Faction victim = ai.enemyFactions.get(YioGdxGame.random.nextInt(ai.enemyFactions.size()));
        Building cb = getCyberBrain(victim);
        if (cb == null) return null;

        Building furthestCivilianBuilding = getFurthestCivilianBuilding(victim, cb.position.center);
        if (furthestCivilianBuilding == null) return null;

        waveActiveLimited.apply(furthestCivilianBuilding.occupiedCells[0], tempList);
        if (tempList.size() == 0) return null;

        return tempList.get(YioGdxGame.random.nextInt(tempList.size()));
    }


    /**
     * The first empty cell sets the baseline and only a strictly larger distance replaces it. A
     * list of occupied cells gives null.
     */
    Cell findFurthestEmptyCell(ArrayList<Cell> list, PointYio position) {
        Cell result = null;
        float bestDistance = 0;
        for (Cell cell : list) {
            if (cell.hasBuilding()) continue;

            float currentDistance = cell.position.center.fastDistanceTo(position);

            if (result == null || currentDistance > bestDistance) {
                result = cell;
                bestDistance = currentDistance;
            }
        }
        return result;
    }


    int countMineralsInsideStorage(Building building) {
        int result = 0;

        for (Cell cell : building.occupiedCells) {
            result += cell.localMinerals.size();
        }

        return result;
    }


    /**
     * Samples a 4 by 4 block of cells at offsets -1.5, -0.5, 0.5 and 1.5 cell sizes from the
     * center on each axis. It fails at once on a missing cell, on a cell with stFlag false, or on
     * a cell holding one of this faction's storages. Otherwise it passes only if the 16 cells hold
     * more than 7 minerals; 8 passes and 7 fails.
     */
    boolean isValidPlaceToGatherMinerals(CircleYio circleYio) {
        Cell currentCell;
        float cellSize = objectsLayer.cellField.cellSize;

        tempPoint.setBy(circleYio.center);
        tempPoint.x -= 1.5f * cellSize;
        int totalMinerals = 0;

        for (int i = 0; i < 4; i++) {
            // y restarts at the bottom row for each column, while x advances once per column.
            tempPoint.y = circleYio.center.y - 1.5f * cellSize;
            for (int j = 0; j < 4; j++) {
                currentCell = objectsLayer.cellField.getCellByPoint(tempPoint);
                if (currentCell == null) return false;
                if (!currentCell.stFlag) return false;

                if (currentCell.hasBuilding()) {
                    Building building = currentCell.building;
                    if (building.faction == faction && building.type == BuildingType.storage) {
                        return false;
                    }
                }

                totalMinerals += currentCell.localMinerals.size();
                tempPoint.y += cellSize;
            }
            tempPoint.x += cellSize;
        }

        return totalMinerals > 7;
    }


    /**
     * Bunkers and first aid posts are skipped. The furthest remaining building wins, ties keep the
     * earlier one, and null means the faction has no other building.
     */
    Building getFurthestCivilianBuilding(Faction faction, PointYio position) {
        Building result = null;
        float bestDistance = 0;
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.type == BuildingType.bunker) continue;
            if (building.type == BuildingType.first_aid_post) continue;

            float currentDistance = building.position.center.fastDistanceTo(position);

            if (result == null || currentDistance > bestDistance) {
                result = building;
                bestDistance = currentDistance;
            }
        }
        return result;
    }


    /**
     * The first building sets the baseline and only a strictly smaller distance replaces it. null
     * is returned when the faction has no buildings.
     */
    Building getClosestBuilding(Faction faction, PointYio position) {
        Building result = null;
        float bestDistance = 0;
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            float currentDistance = building.position.center.fastDistanceTo(position);

            if (result == null || currentDistance < bestDistance) {
                result = building;
                bestDistance = currentDistance;
            }
        }
        return result;
    }


    /**
     * Only active cells are set here.
     */
    private void resetStFlags() {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.stFlag = true;
        }
    }


    /**
     * Gives each converter a build request of the spare workers divided by the number of
     * converters of its own type, capped at 6 beside a hole and 12 elsewhere. For example, 20
     * spare workers and 2 rock converters give 10 each, or 6 next to a hole. The divisor is at
     * least 1 because the converter counts itself.
     */
    void commandConverters() {
        int availableResource = calculateConversionResource();

        for (Building building : getBuildings()) {
            if (!building.isConverter()) continue;
            int minimumUnitsPerConverter = (int) (1d / countBuildings(building.type) * availableResource);

            int limitForCurrentConverter;
            if (isAdjacentToHole(building)) {
                limitForCurrentConverter = Math.min(minimumUnitsPerConverter, 6);
            } else {
                limitForCurrentConverter = Math.min(minimumUnitsPerConverter, 12);
            }

            ((BbConverter) building.behavior).mapRequests.put(CreType.build, limitForCurrentConverter);
        }
    }


    /**
     * True when some neighbour of a building cell lies outside the building and is inactive and a
     * hole.
     */
    private boolean isAdjacentToHole(Building building) {
        for (Cell buildingCell : building.occupiedCells) {
            for (Direction direction : Direction.values()) {
                Cell c = buildingCell.getAdjacentCell(direction);

                // A direction that leads off the field may give a null cell here, and that cell is
                // skipped.
                if (c != null && !building.contains(c) && !c.active && c.hole) return true;
            }
        }

        return false;
    }


    /**
     * Keeps a reserve of workers: 10 plus one per 3 own plans, capped at 25, and no reserve in
     * last-effort mode. For example, 30 workers and 6 plans give a reserve of 12 and a result of
     * 18. The result is never negative.
     */
    int calculateConversionResource() {
        int n = countAllWorkers();
        int maxSusArmy = Math.min(25, (getPlans().size() / 3) + 10);
        if (ai.lastEffortMode) maxSusArmy = 0;
        return Math.max(0, n - maxSusArmy);
    }


    private void checkToExpand() {
        if (ai.lastEffortMode) return;
        int buildingsLimit = ai.objectsLayer.aiManager.buildingsLimit;
        // A limit of 0 or less disables the building cap.
        if (buildingsLimit > 0 && getBuildings().size() > buildingsLimit) return;
        if (objectsLayer.constructionPlansManager.countPlans(faction) >= getCurrentPlansLimit()) return;
        if (getCyberBrain(faction) == null) return; // cb is not built, stop construction

        // The period is retuned before choosing, so it applies from the next expansion tick.
        updateExpandFrequency();

        BuildingType buildingType = decideBuildingTypeForExpansion();
        failedToBuildConverterPreviously = false;
        if (buildingType == null) return;

        // Only a failed converter placement falls back to a house and sets the flag. Failures of
        // other types are not retried here.
        if (!placeConstructionPlan(buildingType)) {
            if (isConverter(buildingType)) {
                placeConstructionPlan(BuildingType.house);
                failedToBuildConverterPreviously = true;
            }
        }
    }


    /**
     * Adds one step per 5 buildings owned or lost to the base period and caps the result at 9. On
     * hard, 12 buildings and 3 lost give 3 + 15 / 5 = 6. Normal and easy bases already exceed 9,
     * so they become 9 from the first call.
     */
    private void updateExpandFrequency() {
        int n = getFactionsWorker().getBuildings(faction).size();
        n += buildingsDestroyed;
        n /= 5;
        int value = getDefaultExpansionFrequency() + n;
        value = Math.min(9, value);
        repeatExpand.setFrequency(value);
    }


    /**
     * Maximum open plans, growing with free workers and builders. For example, on hard with 7 of
     * them the limit is 3 + 7 / 3 = 5, and on easy it is 1 + 7 / 6 = 2.
     */
    private int getCurrentPlansLimit() {
        switch (ai.getDifficulty()) {
            default:
            case hard:
                return 3 + countFreeWorkersAndBuilders() / 3;
            case normal:
                return 2 + countFreeWorkersAndBuilders() / 5;
            case easy:
                return 1 + countFreeWorkersAndBuilders() / 6;
        }
    }


    /**
     * Counts living, unarmed units that are not spies.
     */
    int countAllWorkers() {
        int result = 0;
        for (Unit unit : getUnits()) {
            if (unit.weaponComponent.weaponType != WeaponType.none) continue;
            if (!unit.alive) continue;
            if (unit.spiderComponent.enabled) continue;

            result++;
        }
        return result;
    }


    int countFreeWorkersAndBuilders() {
        int result = 0;
        for (Unit unit : getUnits()) {
            if (unit.isFreeWorker() || unit.isBuilder()) {
                result++;
            }
        }
        return result;
    }


    /**
     * Priority order: converters while below target; an intelligence service once any storage
     * exists or is planned and no service is built or planned; storages; first aid posts; bunkers;
     * otherwise a house.
     */
    private BuildingType decideBuildingTypeForExpansion() {
        if (countConvertersBuiltAndPlanned() < getDesiredAmountOfConverters()) {
            return getRandomConverterType();
        }

        int storages = countBuildingsAndPlans(BuildingType.storage);

        if (storages > 0 && !hasBuildingBuildOrPlanned(BuildingType.intelligence_service)) {
            return BuildingType.intelligence_service;
        }

        if (storages < getDesiredAmountOfStorages()) {
            return BuildingType.storage;
        }

        if (countBuildingsAndPlans(BuildingType.first_aid_post) < getDesiredAmountOfFirstAidPosts()) {
            return BuildingType.first_aid_post;
        }

        if (countBuildingsAndPlans(BuildingType.bunker) < getDesiredAmountOfBunkers()) {
            return BuildingType.bunker;
        }

        return BuildingType.house;
    }


    /**
     * One more bunker than built first aid posts, minus bunkers lost. For example, 2 posts and 1
     * loss give 2. With no posts the target is 0.
     */
    int getDesiredAmountOfBunkers() {
        int postAmount = countBuildings(BuildingType.first_aid_post);
        if (postAmount == 0) return 0;
        int bunkers = postAmount + 1;

        int lost = mapBuildingsLost.get(BuildingType.bunker);
        bunkers -= lost;

        return bunkers;
    }


    int countBuildings(BuildingType buildingType) {
        int count = 0;
        for (Building building : getBuildings()) {
            if (building.type != buildingType) continue;
            count++;
        }
        return count;
    }


    /**
     * One converter per rate houses, built or planned, capped at 8. For example, on hard 10 houses
     * give 10 / 3 = 3.
     */
    int getDesiredAmountOfConverters() {
        if (failedToBuildConverterPreviously) return 0;

        int n = countBuildingsAndPlans(BuildingType.house) / getConvertersRate();
        n = Math.min(8, n);
        return n;
    }


    /**
     * Houses needed per converter by difficulty: hard 3, normal 5, easy 6.
     */
    int getConvertersRate() {
        switch (ai.getDifficulty()) {
            default:
            case hard:
                return 3;
            case normal:
                return 5;
            case easy:
                return 6;
        }
    }


    /**
     * Ratio of idle workers to workers passed to Yio.roundUp, and 0 when there are no workers.
     */
    double getCurrentUnemploymentValue(Faction faction) {
        int idlers = countIdlers(faction);
        int workers = countWorkers(faction);
        if (workers == 0) return 0;

        return Yio.roundUp((double) idlers / (double) workers);
    }


    /**
     * A unit counts when it is unarmed, not a spy, and its current task is TaskIdle.
     */
    int countIdlers(Faction faction) {
        int result = 0;
        for (Unit unit : getUnits()) {
            if (unit.hasWeapon()) continue;
            if (unit.spiderComponent.enabled) continue;
            if (!(unit.brainComponent.currentTask instanceof TaskIdle)) continue;

            result++;
        }
        return result;
    }


    int countWorkers(Faction faction) {
        int result = 0;
        for (Unit unit : objectsLayer.factionsWorker.getUnits(faction)) {
            if (unit.hasWeapon()) continue;
            if (unit.spiderComponent.enabled) continue;

            result++;
        }
        return result;
    }


    /**
     * Each type's counter starts at 0 in initLostBuildingsMap, so get here never returns null.
     */
    public void onBuildingDestroyed(Building building) {
        int n = mapBuildingsLost.get(building.type);
        mapBuildingsLost.put(building.type, n + 1);
        buildingsDestroyed++;
    }


    /**
     * A new storage starts with its gathering area on this faction's cyber brain. It is left
     * unchanged when it has no behavior or the brain is missing.
     */
    public void onBuildingAdded(Building building) {
        switch (building.type) {
            case storage:
                BbStorage bbStorage = (BbStorage) building.behavior;
                if (bbStorage == null) break;
                Building cyberBrain = getCyberBrain();
                if (cyberBrain == null) break;
                bbStorage.setCenter(cyberBrain.position.center);
                break;
            case house:
                break;
        }
    }


    protected Building getCyberBrain(Faction faction) {
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.type == BuildingType.cyber_brain) {
                return building;
            }
        }

        return null;
    }


    Building getCyberBrain() {
        for (Building building : getBuildings()) {
            if (building.type == BuildingType.cyber_brain) {
                return building;
            }
        }

        return null;
    }


    /**
     * One storage per 14 houses, built or planned, capped at 3, minus storages lost. The result
     * can be negative. For example, 30 houses and no losses give 2.
     */
    int getDesiredAmountOfStorages() {
        return Math.min(3, countBuildingsAndPlans(BuildingType.house) / 14) - mapBuildingsLost.get(BuildingType.storage);
    }


    /**
     * Counts built converters and converter plans together.
     */
    int countConvertersBuiltAndPlanned() {
        int result = 0;

        for (Building building : getBuildings()) {
            if (!building.isConverter()) continue;

            result++;
        }

        for (ConstructionPlan plan : getPlans()) {
            if (!isConverter(plan.buildingType)) continue;

            result++;
        }

        return result;
    }


    int countPlans(BuildingType buildingType) {
        int result = 0;

        for (ConstructionPlan plan : getPlans()) {
            if (plan.buildingType != buildingType) continue;

            result++;
        }

        return result;
    }


    int countBuildingsAndPlans(BuildingType buildingType) {
        int result = 0;

        for (Building building : getBuildings()) {
            if (building.type != buildingType) continue;

            result++;
        }

        for (ConstructionPlan plan : getPlans()) {
            if (plan.buildingType != buildingType) continue;

            result++;
        }

        return result;
    }


    int countCombatUnits() {
        int count = 0;

        for (Unit unit : getUnits()) {
            if (unit.weaponComponent.weaponType == WeaponType.none) continue;

            count++;
        }

        return count;
    }


    /**
     * Rolls 0 to 2 give each type once and rolls 3 to 5 give the preferred type. The preferred
     * type therefore comes up 4 times in 6, and each other type 1 time in 6.
     */
    BuildingType getRandomConverterType() {
        int r = YioGdxGame.random.nextInt(6);
        switch (r) {
            default:
                return null;
            case 0:
                return BuildingType.converter_scissors;
            case 1:
                return BuildingType.converter_rock;
            case 2:
                return BuildingType.converter_paper;
            case 3:
            case 4:
            case 5:
                return preferredConverterType;
        }
    }


    private ArrayList<Unit> getUnits() {
        return getFactionsWorker().getUnits(faction);
    }


    private FactionsWorker getFactionsWorker() {
        return objectsLayer.factionsWorker;
    }


    boolean hasConverterBuiltOrPlanned() {
        for (Building building : getBuildings()) {
            if (building.isConverter()) return true;
        }

        for (ConstructionPlan plan : getPlans()) {
            if (isConverter(plan.buildingType)) return true;
        }

        return false;
    }


    boolean isConverter(BuildingType buildingType) {
        switch (buildingType) {
            default:
                return false;
            case converter_rock:
            case converter_paper:
            case converter_scissors:
                return true;
        }
    }


    public ArrayList<Building> getBuildings() {
        return getFactionsWorker().getBuildings(faction);
    }


    Building findBuilding(BuildingType buildingType) {
        for (Building building : getBuildings()) {
            if (building.type == buildingType) return building;
        }
        return null;
    }


    boolean hasBuildingBuildOrPlanned(BuildingType buildingType) {
        for (Building building : getBuildings()) {
            if (building.type == buildingType) return true;
        }

        for (ConstructionPlan plan : getPlans()) {
            if (plan.buildingType == buildingType) return true;
        }

        return false;
    }


    private ArrayList<ConstructionPlan> getPlans() {
        return ownPlans;
    }


    /**
     * The construction area is updated, then blocked and obstacle cells, then candidates are built
     * and scored. A missing candidate may switch on last-effort mode. A best attraction below 0.1
     * just returns false.
     */
    boolean placeConstructionPlan(BuildingType buildingType) {
        constructionAreaWorker.update(faction, buildingType);
        updateBlockFlags();
        updateObstacleFlags();
        updateBuildingIdeas(buildingType);
        BIdea bIdea = findMostAttractiveIdea();
        if (bIdea == null) {
            checkToEnterLastEffortMode();
            return false;
        }

        if (bIdea.attraction < 0.1) return false;

        placeConstructionPlan(bIdea);
        return true;
    }


    /**
     * Enters last-effort mode only when there are no own plans, combat units do not outnumber
     * workers, and buildings do not exceed the number destroyed.
     */
    private void checkToEnterLastEffortMode() {
        if (getPlans().size() > 0) return; // someone is being built
        if (countCombatUnits() > countWorkers(faction)) return; // we have army greater than worker count
        if (getBuildings().size() > buildingsDestroyed) return; // we have some buildings

        ai.setLastEffortMode(true);
    }


    /**
     * When the manager rejects the plan, it logs and returns. Otherwise it turns the plan just
     * added to the candidate's angle.
     */
    void placeConstructionPlan(BIdea bIdea) {
        boolean addedPlan = objectsLayer.constructionPlansManager.addPlan(
                bIdea.position.center,
                faction,
                bIdea.buildingType
        );
        if (!addedPlan) {
            System.out.println("AiCivilian.placeConstructionPlan: plan not placed, " + bIdea.buildingType);
            return;
        }
        objectsLayer.constructionPlansManager.getLastAddedPlan().setTargetAngle(bIdea.position.angle);
    }


    /**
     * Only a strictly higher attraction replaces the best, so ties keep the earlier idea. An empty
     * list gives null.
     */
    private BIdea findMostAttractiveIdea() {
        BIdea bestIdea = null;
        for (BIdea bIdea : bIdeas) {
            if (bestIdea == null || bIdea.attraction > bestIdea.attraction) {
                bestIdea = bIdea;
            }
        }
        return bestIdea;
    }


    /**
     * First aid posts and bunkers use their own candidate searches and return early. For other
     * types a cell qualifies when it is in the faction's area and not blocked, its right and up
     * neighbours are active, and its up-right diagonal is in the area and not blocked.
     */
    private void updateBuildingIdeas(BuildingType buildingType) {
        if (checkForFirstAidPostIdeas(buildingType)) return;
        if (checkForBunkerIdeas(buildingType)) return;
        poolIdeas.clearExternalList();

        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (!cell.mapCa.get(faction)) continue;

            if (cell.aiBlockFlag) continue;
            if (!cell.getAdjacentCell(Direction.right).active) continue;
            if (!cell.getAdjacentCell(Direction.up).active) continue;
            Cell cellUpRight = cell.getAdjacentCell(Direction.right).getAdjacentCell(Direction.up);
            if (!cellUpRight.mapCa.get(faction)) continue;
            if (cellUpRight.aiBlockFlag) continue;

            BIdea bIdea = poolIdeas.getFreshObject();
            bIdea.spawn(buildingType, cell);
            // Valid ideas stay in bIdeas. Invalid ones go back to the pool.
            if (bIdea.isValid()) continue;
            poolIdeas.removeFromExternalList(bIdea);
        }

        // Caps the candidates at 25 by random removal before attractions are scored.
        limitAmountOfBuildingIdeas(25);

        updateAttractions();
    }


    private void limitAmountOfBuildingIdeas(int limit) {
        while (bIdeas.size() > limit) {
            BIdea randomIdea = bIdeas.get(YioGdxGame.random.nextInt(bIdeas.size()));
            poolIdeas.removeFromExternalList(randomIdea);
        }
    }


    void updateAttractions() {
        for (BIdea bIdea : bIdeas) {
            bIdea.updateAttraction();
        }
    }


    /**
     * Returns false when the type is not a bunker or there is no cyber brain; in the second case
     * the general search in updateBuildingIdeas runs instead. Otherwise candidates are only the
     * unblocked area cells marked by the rays.
     */
    boolean checkForBunkerIdeas(BuildingType buildingType) {
        if (buildingType != BuildingType.bunker) return false;
        Building cb = getCyberBrain(faction);
        if (cb == null) return false;
        updateAlgoFlagsForBunkers(cb);
        poolIdeas.clearExternalList();

        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (!cell.mapCa.get(faction)) continue;
            if (cell.aiBlockFlag) continue;
            if (!cell.algoFlag) continue;

            BIdea bIdea = poolIdeas.getFreshObject();
            bIdea.spawn(buildingType, cell);
            if (bIdea.isValid()) continue;
            poolIdeas.removeFromExternalList(bIdea);
        }

        updateAttractions();
        return true;
    }


    /**
     * For each first aid post, casts rays of 6 cell sizes from the post. The rays sweep a fixed
     * arc on both sides of the direction from the cyber brain to the post, in angle steps of 0.04.
     * Main-way flags are refreshed and algo flags cleared first because the ray condition and the
     * result use them.
     */
    private void updateAlgoFlagsForBunkers(Building cb) {
        updateMainWayFlags();
        resetAlgoFlags();
        float radius = objectsLayer.cellField.cellSize * 6;
        for (Building building : getBuildings()) {
            if (building.isNot(BuildingType.first_aid_post)) continue;

            double angleToTarget = cb.position.center.angleTo(building.position.center);
            double angle = angleToTarget - 1.2566370614359172;

            while (angle < angleToTarget + 1.2566370614359172) {
                rayAlgoFlags.apply(building.position.center, radius, angle);
                angle += 0.04D;
            }
        }
    }


    private void resetAlgoFlags() {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.algoFlag = false;
        }
    }


    /**
     * Always returns true for first aid posts. Candidates are limited to unblocked area cells in
     * the AI's nearby territories that lie on a main way.
     */
    boolean checkForFirstAidPostIdeas(BuildingType buildingType) {
        if (buildingType != BuildingType.first_aid_post) return false;

        updateAlgoFlagsForFirstAidPosts();
        poolIdeas.clearExternalList();

        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (!cell.mapCa.get(faction)) continue;
            if (cell.aiBlockFlag) continue;
            if (!cell.algoFlag) continue;

            BIdea bIdea = poolIdeas.getFreshObject();
            bIdea.spawn(buildingType, cell);
            if (bIdea.isValid()) continue;
            poolIdeas.removeFromExternalList(bIdea);
        }

        updateAttractions();
        return true;
    }


    private void updateAlgoFlagsForFirstAidPosts() {
        updateMainWayFlags();
        resetAlgoFlags();
        for (Cell cell : ai.nearbyTerritories) {
            if (!cell.mainWayFlag) continue;

            cell.algoFlag = true;
        }
    }


    /**
     * Marks every cell in the visible area of any cell on the landscape analyzer's ways. It clears
     * all cells first.
     */
    private void updateMainWayFlags() {
        resetMainWayFlags();
        for (ArrayList<Cell> way : ai.landscapeAnalyzer.ways) {
            for (Cell cell : way) {
                for (Cell c : cell.cacheVisibleArea.keySet()) {
                    c.mainWayFlag = true;
                }
            }
        }
    }


    private void resetMainWayFlags() {
        for (Cell cell : objectsLayer.cellField.cells) {
            cell.mainWayFlag = false;
        }
    }


    /**
     * Obstacles are inactive, built-on or debris cells, plus cells under own plans and taboo
     * cells. Unlike block flags, doorbells and perimeters are not added.
     */
    void updateObstacleFlags() {
        resetObstacleFlags();

        for (Cell cell : objectsLayer.cellField.cells) {
            if (cell.active && !cell.hasBuilding() && !cell.debris) continue;

            cell.aiObstacleFlag = true;
        }

        for (ConstructionPlan plan : getPlans()) {
            for (Cell cell : plan.occupiedCells) {
                cell.aiObstacleFlag = true;
            }
        }

        for (Cell cell : tabooCells) {
            cell.aiObstacleFlag = true;
        }
    }


    private void resetObstacleFlags() {
        for (Cell cell : objectsLayer.cellField.cells) {
            cell.aiObstacleFlag = false;
        }
    }


    /**
     * Blocks the same cells as obstacles and adds the doorbell cells of own plans and buildings.
     * It also blocks the ring around built converters and bunkers and around converter plans.
     */
    private void updateBlockFlags() {
        resetBlockFlags();

        for (Cell cell : objectsLayer.cellField.cells) {
            if (cell.active && !cell.hasBuilding() && !cell.debris) continue;

            cell.aiBlockFlag = true;
        }

        for (ConstructionPlan plan : getPlans()) {
            for (Cell cell : plan.occupiedCells) {
                cell.aiBlockFlag = true;
            }
            Cell c = plan.getDoorbellCell();
            if (c != null) {
                c.aiBlockFlag = true;
            }
        }

        for (Building building : getBuildings()) {
            Cell c = building.getDoorbellCell();
            if (c == null) continue;
            c.aiBlockFlag = true;
        }

        for (Building building : getBuildings()) {
            if (!building.isConverter() && building.isNot(BuildingType.bunker)) continue;
            tagPerimeterAsBlocked(building.occupiedCells);
        }

        for (ConstructionPlan plan : getPlans()) {
            if (!isConverter(plan.buildingType)) continue;
            tagPerimeterAsBlocked(plan.occupiedCells);
        }

        for (Cell cell : tabooCells) {
            cell.aiBlockFlag = true;
        }
    }


    /**
     * Each direction's pass covers one side strip plus one corner.
     */
    void tagPerimeterAsBlocked(Cell[] occupiedCells) {
        for (Direction direction : Direction.values()) {
            tagPerimeterAsBlocked(occupiedCells, direction);
        }
    }


    /**
     * Moves from the first occupied cell to the edge of the footprint in direction, then along
     * that edge in the clockwise-rotated direction to its end. It then walks the strip just
     * outside the next side, tagging cells until the footprint ends and tagging one more cell past
     * the corner. The walk stops early at the field edge.
     */
    void tagPerimeterAsBlocked(Cell[] occupiedCells, Direction direction) {
        // find first cell
        Cell firstOccupied = occupiedCells[0];
        Cell firstCell = goInsideOccupiedCells(occupiedCells, firstOccupied, direction);

        // find last
        Direction rightDirection = DirectionWorker.rotateClockwise(direction);
        Cell nextCell = goInsideOccupiedCells(occupiedCells, firstCell, rightDirection);
        Cell currentCell = nextCell.getAdjacentCell(rightDirection);

        // go and tag cells
        Direction firstCheckDirection = DirectionWorker.rotateClockwise(rightDirection);
        Direction secondCheckDirection = DirectionWorker.rotateClockwise(firstCheckDirection);

        while (true) {
            // A null cell means the strip runs off the field, and the walk stops without tagging
            // further.
            if (currentCell == null) return;
            currentCell.aiBlockFlag = true;
            currentCell = currentCell.getAdjacentCell(firstCheckDirection);
            if (currentCell == null) return;
            Cell rightBottomCell = currentCell.getAdjacentCell(secondCheckDirection);
            // The walk continues while the cell beside it still belongs to the footprint. The
            // first cell past the end is the corner, tagged below.
            if (!contains(occupiedCells, rightBottomCell)) break;
        }

        // tag last
        currentCell.aiBlockFlag = true;
    }


    /**
     * Compares by identity, so a null cell matches only if the array holds null.
     */
    boolean contains(Cell[] occupiedCells, Cell cell) {
        for (Cell occupiedCell : occupiedCells) {
            if (occupiedCell == cell) return true;
        }

        return false;
    }


    /**
     * Armed units are ignored. Only deaths of units whose current task is TaskBuild with a target
     * plan are counted.
     */
    public void onUnitDied(Unit unit) {
        if (unit.hasWeapon()) return;
        AbstractTask currentTask = unit.brainComponent.currentTask;
        if (currentTask == null) return;

        if (currentTask instanceof TaskBuild) {
            TaskBuild taskBuild = (TaskBuild) currentTask;
            ConstructionPlan plan = taskBuild.targetPlan;
            if (plan == null) return;
            int deathCounter;

            if (mapConstructionDeaths.containsKey(plan)) {
                deathCounter = mapConstructionDeaths.get(plan);
                if (deathCounter >= 2) {
                    cancelConstructionBecauseOfDeaths(plan);
                    return;
                }
            } else {
                deathCounter = 0;
            }

            mapConstructionDeaths.put(plan, deathCounter + 1);
        }
    }


    private void cancelConstructionBecauseOfDeaths(ConstructionPlan plan) {
        addTaboo(plan);
        objectsLayer.constructionPlansManager.cancelPlan(plan);
    }


    /**
     * Skips cells already in the list so a cell appears once.
     */
    private void addTaboo(ConstructionPlan plan) {
        for (Cell occupiedCell : plan.occupiedCells) {
            if (tabooCells.contains(occupiedCell)) continue;
            tabooCells.add(occupiedCell);
        }
    }


    /**
     * Forgets the death count of a removed plan so the map doesn't keep it.
     */
    public void onPlanRemoved(ConstructionPlan constructionPlan) {
        if (!mapConstructionDeaths.containsKey(constructionPlan)) return;
        mapConstructionDeaths.remove(constructionPlan);
    }


    /**
     * Steps in direction while the next cell is part of the footprint and returns the last cell
     * inside. A null neighbour also ends the walk.
     */
    private Cell goInsideOccupiedCells(Cell[] occupiedCells, Cell firstOccupied, Direction direction) {
        Cell cell = firstOccupied;
        while (true) {
            Cell nextCell = cell.getAdjacentCell(direction);
            if (!contains(occupiedCells, nextCell)) return cell;

            cell = nextCell;
        }
    }


    private void resetBlockFlags() {
        for (Cell cell : objectsLayer.cellField.cells) {
            cell.aiBlockFlag = false;
        }
    }
}
