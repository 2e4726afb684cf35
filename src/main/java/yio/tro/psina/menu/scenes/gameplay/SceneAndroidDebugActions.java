/*
 * Builds a modal debug menu for gameplay whose buttons each run a test scenario on the current
 * match. The scenarios toggle debug flags, spawn crowds, armies or fortified bases, stage a battle
 * between two random factions, or open other debug tools. Spawning goes through a chain of
 * helpers: a random empty active cell is drawn from the cell field and may be filtered to lie
 * within two cell sizes of a reference grid coordinate, then units or buildings are placed there.
 * Armies are steered by adding a gravitational field at a target cell and attaching it to the
 * balls of that faction's units.
 */
package yio.tro.psina.menu.scenes.gameplay;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.DebugActionsController;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.crowds.Ball;
import yio.tro.psina.game.general.crowds.GravitationalField;
import yio.tro.psina.game.general.crowds.GravityManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;

public class SceneAndroidDebugActions extends ModalSceneYio{


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.6);

        createInternals();
    }


    private void createInternals() {
        // The first button is placed explicitly at the top of the panel. Each later button copies
        // the previous element through addInternalButton, so the order of these calls is the order
        // on screen.
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.7, 0.055)
                .centerHorizontal()
                .alignTop(0.02)
                .applyText("Test crowds")
                .setReaction(getTmTestCrowds());

        addInternalButton(
                "Fake legs",
                getFakeLegsReaction()
        );

        addInternalButton(
                "Battle",
                getBattleReaction()
        );

        addInternalButton(
                "Destroy buildings",
                getDestroyBuildingsReaction()
        );

        addInternalButton(
                "Open debug panel",
                getOpenDebugPanelReaction()
        );

        addInternalButton(
                "Cause havoc",
                getCauseHavocReaction()
        );

        addInternalButton(
                "Spawn army",
                getSpawnArmyReaction()
        );

        addInternalButton(
                "Switch taboo cells",
                getSwitchTabooCellsReaction()
        );
    }


    private Reaction getSwitchTabooCellsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The flag is flipped before the notification is built, so the message reports the
                // new value.
                DebugFlags.showAiTabooCells = !DebugFlags.showAiTabooCells;
                destroy();

                Scenes.notification.show("Show taboo cells: " + DebugFlags.showAiTabooCells);
            }
        };
    }


    private Reaction getOpenDebugPanelReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                Scenes.debugPanel.create();
            }
        };
    }


    private Reaction getSpawnEnemyBaseReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                spawnEnemyBase(Faction.red);
                destroy();
            }
        };
    }


    public void spawnSpy(Faction spyFaction, Faction enemyFaction) {
        // The spy is placed near grid cell (8, 14). The place is null when 500 draws find no empty
        // active cell close enough to that reference.
        Cell placeForSpy = getRandomActiveCellCloseToReference(getObjectsLayer().cellField.getCellSafely(8, 14));
        Unit unit = getObjectsLayer().unitsManager.spawnUnit(placeForSpy, spyFaction);
        unit.spiderComponent.activate(enemyFaction);
        unit.brainComponent.setTask(TaskType.spy);
    }


    /**
     * Places seven buildings at fixed grid references: four houses, one first aid post and two
     * bunkers. Each placement is best-effort, so any of them may be skipped when no free spot
     * turns up near its reference.
     */
    void spawnEnemyBase(Faction faction) {
        spawnBuildingSomewhereNear(BuildingType.house, faction, 15, 27);
        spawnBuildingSomewhereNear(BuildingType.house, faction, 12, 27);
        spawnBuildingSomewhereNear(BuildingType.house, faction, 10, 27);
        spawnBuildingSomewhereNear(BuildingType.house, faction, 15, 24);
        spawnBuildingSomewhereNear(BuildingType.first_aid_post, faction, 10, 23);
        spawnBuildingSomewhereNear(BuildingType.bunker, faction, 7, 23);
        spawnBuildingSomewhereNear(BuildingType.bunker, faction, 13, 21);
    }


    void spawnBuildingSomewhereNear(BuildingType buildingType, Faction faction, int referenceX, int referenceY) {
        CellField cellField = getObjectsLayer().cellField;

        // Makes up to 25 attempts, each drawing a fresh cell near the reference. The first cell
        // whose 2x2 footprint passes isCellGoodForBuilding gets the building, and the loop ends
        // there. If all 25 attempts fail, nothing is added.
        int count = 25;
        while (count > 0) {
            count--;
            Cell cell = getRandomActiveCellCloseToReference(cellField.getCellSafely(referenceX, referenceY));
            if (!isCellGoodForBuilding(cell)) continue;

            // The point is shifted by one radius in x and y from the cell centre, toward the up,
            // right and up-right neighbours that isCellGoodForBuilding checked, so the size-2
            // building covers that block.
            PointYio pos = new PointYio();
            pos.setBy(cell.position.center);
            pos.x += cell.position.radius;
            pos.y += cell.position.radius;

            // building faces the center of the field
            PointYio center = new PointYio();
            center.set(
                    cellField.position.x + cellField.position.width / 2,
                    cellField.position.y + cellField.position.height / 2
            );
            // The angle from the building to the field centre is snapped to the nearest Direction.
            double angle = pos.angleTo(center);
            Direction orientation = DirectionWorker.getNearestDirection(angle);
            getObjectsLayer().buildingsManager.addBuilding(pos, 2, buildingType, orientation, faction);

            // getLastAddedBuilding refers to the building added just above, so this cast must stay
            // right after addBuilding. Each bunker placed this way gets its rocket count increased
            // four times.
            if (buildingType == BuildingType.bunker) {
                BbBunker bbBunker = (BbBunker) getObjectsLayer().buildingsManager.getLastAddedBuilding().behavior;
                bbBunker.increaseRocketsQuantity();
                bbBunker.increaseRocketsQuantity();
                bbBunker.increaseRocketsQuantity();
                bbBunker.increaseRocketsQuantity();
            }

            break;
        }
    }


    private Reaction getSpawnArmyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Spawns 75 bazooka units of the human faction, all on a single cell, then closes
                // the menu.
                doSpawnHumanArmy(75);
                destroy();
            }
        };
    }


    private void doSpawnHumanArmy(int quantity) {
        // The spawn cell near (8, 10) is chosen before unlinked units are killed. Every unit in
        // the loop then spawns on that same cell.
        Cell cell = getRandomActiveCellCloseToReference(getObjectsLayer().cellField.getCellSafely(8, 10));
        Faction faction = getObjectsLayer().factionsWorker.humanFaction;
        doKillAllUnlinkedUnits();

        for (int i = 0; i < quantity; i++) {
            getObjectsLayer().unitsManager.spawnCombatUnit(cell, faction, WeaponType.bazooka);
        }
    }


    private Reaction getCauseHavocReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // First places 20 red bunkers at random free spots. Then it runs three separate
                // battle setups, each with its own random pair of factions and 600 units.
                for (int i = 0; i < 20; i++) {
                    doSpawnBunkerInRandomPlace();
                }
                doSetUpBattle();
                doSetUpBattle();
                doSetUpBattle();
                destroy();
            }
        };
    }


    /**
     * Checks a 2x2 footprint: the cell, its up neighbour, its right neighbour and that neighbour's
     * up neighbour. All four must exist, be active and have no building. The right cell is tested
     * for null early because its own neighbour is looked up next; a missing up neighbour is caught
     * by the loop.
     */
    private boolean isCellGoodForBuilding(Cell cell) {
        if (cell == null) return false;

        ArrayList<Cell> cells = new ArrayList<>();
        cells.add(cell);
        cells.add(cell.getAdjacentCell(Direction.up));
        Cell rightCell = cell.getAdjacentCell(Direction.right);
        if (rightCell == null) return false;
        cells.add(rightCell);
        cells.add(rightCell.getAdjacentCell(Direction.up));

        for (Cell item : cells) {
            if (item == null) return false;
            if (!item.active) return false;
            if (item.hasBuilding()) return false;
        }

        return true;
    }


    /**
     * Places a red bunker facing up at a random free 2x2 spot and gives it four rocket increases.
     * Unlike spawnBuildingSomewhereNear, the search has no attempt limit: it draws cells until a
     * footprint passes.
     */
    public void doSpawnBunkerInRandomPlace() {
        Cell cell;
        ArrayList<Cell> cells = new ArrayList<>();

        do {
            cell = getRandomEmptyActiveCell();

            cells.clear();
            cells.add(cell);
            cells.add(cell.getAdjacentCell(Direction.up));
            Cell rightCell = cell.getAdjacentCell(Direction.right);
            // Inside a do-while, continue jumps to the while(true) condition, so this simply
            // starts another draw.
            if (rightCell == null) continue;
            cells.add(rightCell);
            cells.add(rightCell.getAdjacentCell(Direction.up));

            boolean good = true;
            for (Cell item : cells) {
                if (item == null || !item.active || item.hasBuilding()) {
                    good = false;
                }
            }

            if (good) break;
        } while (true);

        PointYio pos = new PointYio();
        pos.setBy(cell.position.center);
        pos.x += cell.position.radius;
        pos.y += cell.position.radius;
        getObjectsLayer().buildingsManager.addBuilding(pos, 2, BuildingType.bunker, Direction.up, Faction.red);

        BbBunker bbBunker = (BbBunker) getObjectsLayer().buildingsManager.getLastAddedBuilding().behavior;
        bbBunker.increaseRocketsQuantity();
        bbBunker.increaseRocketsQuantity();
        bbBunker.increaseRocketsQuantity();
        bbBunker.increaseRocketsQuantity();
    }


    private Reaction getTestFlagsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                doTestFlags();
                destroy();
            }
        };
    }


    public void doTestFlags() {
        // Zooms to 1.1 and spawns 150 human units on one cell near (9, 15). It then pulls them
        // toward that same cell with a gravitational field.
        getGameController().cameraController.setTargetZoomLevel(1.1f);
        Cell cellForUnits = getRandomNearbyCell(9, 15);
        Faction faction = getObjectsLayer().factionsWorker.humanFaction;
        spawnSmallArmy(faction, cellForUnits, 150);
        sendArmyToCell(faction, cellForUnits);
    }


    private Reaction getDestroyBuildingsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // updateReferences runs first so that the controller works on the current game's
                // objects before the destruction test.
                DebugActionsController dac = gameController.debugActionsController;
                dac.updateReferences();
                dac.doTestBuildingDestruction();
                destroy();
            }
        };
    }


    private Reaction getBattleReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                doSetUpBattle();
                destroy();
            }
        };
    }


    public void doSetUpBattle() {
        // Each army is sent toward the other's spawn area. Faction A spawns near (8, 3) and heads
        // near (12, 24); faction B spawns near (9, 24) and heads near (6, 3). Each army has 300
        // units, and fog is disabled so both stay visible.
        doKillAllUnlinkedUnits();
        getObjectsLayer().fogManager.disableFogManually();
        getGameController().cameraController.setTargetZoomLevel(1.4f);
        Cell cellForUnitsA = getRandomNearbyCell(9, 24);
        Cell cellForUnitsB = getRandomNearbyCell(8, 3);
        getRandomNearbyCell(9, 15);
        // Passing null excludes no faction, so the first draw is accepted. Faction B is then drawn
        // until it differs from faction A.
        Faction factionA = getRandomFaction(null);
        Faction factionB = getRandomFaction(factionA);
        spawnSmallArmy(factionA, cellForUnitsB, 300);
        spawnSmallArmy(factionB, cellForUnitsA, 300);
        sendArmyToCell(factionA, getRandomNearbyCell(12, 24));
        sendArmyToCell(factionB, getRandomNearbyCell(6, 3));
        DebugFlags.showFps = true;
    }


    private Cell getRandomNearbyCell(int x, int y) {
        return getRandomActiveCellCloseToReference(getObjectsLayer().cellField.getCellSafely(x, y));
    }


    /**
     * Redraws uniformly from all factions until the result differs from unfaction. With a non-null
     * unfaction, the loop can only end if at least two factions exist.
     */
    private Faction getRandomFaction(Faction unfaction) {
        Faction faction;
        do {
            faction = Faction.values()[YioGdxGame.random.nextInt(Faction.values().length)];
        } while (faction == unfaction);

        return faction;
    }


    /**
     * Makes up to 500 draws of empty active cells and returns the first whose centre lies within
     * two cell sizes of the reference centre. For example, with a cellSize of 10, a cell 25 units
     * away is rejected and one 18 units away is accepted. It returns null if every draw misses.
     * The reference must not be null, since its position is read on every draw.
     */
    private Cell getRandomActiveCellCloseToReference(Cell reference) {
        int count = 500;
        while (count > 0) {
            count--;
            Cell cell = getRandomEmptyActiveCell();
            if (reference.position.center.distanceTo(cell.position.center) > getObjectsLayer().cellField.cellSize * 2) continue;

            return cell;
        }

        return null;
    }


    /**
     * A field is added at the target cell and fetched as the last added one. It is updated once
     * before any ball is attached to it. Units of other factions and units without a ball are left
     * unchanged.
     */
    private void sendArmyToCell(Faction faction, Cell targetCell) {
        GravityManager gravityManager = getObjectsLayer().gravityManager;
        gravityManager.add(targetCell);
        GravitationalField field = gravityManager.getLastField();
        gravityManager.update(field);

        for (Unit unit : getObjectsLayer().unitsManager.units) {
            if (unit.faction != faction) continue;
            Ball ball = unit.walkingComponent.ball;
            if (ball == null) continue;
            ball.setGravitationalField(field);
        }
    }


    private Reaction getFakeLegsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Toggles the flag and closes the menu without a notification.
                DebugFlags.disableFakeLegs = !DebugFlags.disableFakeLegs;
                destroy();
            }
        };
    }


    /**
     * previousElement is the last element created. Each call clones its settings and places the
     * new button 0.01 below it, so the buttons stack downward.
     */
    private void addInternalButton(String title, Reaction reaction) {
        uiFactory.getButton()
                .clone(previousElement)
                .alignUnder(previousElement, 0.01)
                .applyText(title)
                .setReaction(reaction);
    }


    private Reaction getTmTestCrowds() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Spawns 200 laser units of the human faction, shows FPS, and switches to the
                // gravity-testing touch mode before closing.
                doKillAllUnlinkedUnits();
                spawnCrowd(200);
                DebugFlags.showFps = true;
                gameController.setTouchMode(TouchMode.tmTestGravity);
                destroy();
            }
        };
    }


    /**
     * Each unit gets its own random empty active cell, so the crowd is spread over the field.
     * Since draws are independent, several units may share a cell.
     */
    private void spawnCrowd(int quantity) {
        Faction faction = getObjectsLayer().factionsWorker.humanFaction;
        for (int i = 0; i < quantity; i++) {
            Cell cell = getRandomEmptyActiveCell();
            getObjectsLayer().unitsManager.spawnCombatUnit(cell, faction, WeaponType.laser);
        }
    }


    private void spawnSmallArmy(Faction faction, Cell parentCell, int quantity) {
        // The weapon is drawn once per call, so every unit in this army carries the same weapon.
        WeaponType weaponType = getRandomWeaponType();
        for (int i = 0; i < quantity; i++) {
            getObjectsLayer().unitsManager.spawnCombatUnit(parentCell, faction, weaponType);
        }
    }


    private WeaponType getRandomWeaponType() {
        // Picks uniformly among cigarette, laser and bazooka.
        WeaponType[] values = new WeaponType[]{
                WeaponType.cigarette,
                WeaponType.laser,
                WeaponType.bazooka,
        };
        return values[YioGdxGame.random.nextInt(values.length)];
    }


    /**
     * Draws up to 500 random cells from the active list and returns the first without a building,
     * or null if all draws hit buildings. An empty list makes nextInt(0) throw
     * IllegalArgumentException.
     */
    private Cell getRandomEmptyActiveCell() {
        ArrayList<Cell> activeCells = getObjectsLayer().cellField.activeCells;
        int count = 500;
        while (count > 0) {
            count--;
            Cell cell = activeCells.get(YioGdxGame.random.nextInt(activeCells.size()));
            if (!cell.hasBuilding()) return cell;
        }

        return null;
    }


    private void doKillAllUnlinkedUnits() {
        ArrayList<Unit> units = getObjectsLayer().unitsManager.units;
        // Iterating from the end keeps the remaining indices valid if kill removes the unit from
        // this list.
        for (int i = units.size() - 1; i >= 0; i--) {
            Unit unit = units.get(i);
            // Only units without a walking ball are killed. Each is given a random velocity of up
            // to its own radius in a random direction.
            if (unit.walkingComponent.ball != null) continue;

            PointYio vel = new PointYio();
            vel.relocateRadial(YioGdxGame.random.nextDouble() * unit.position.radius, Yio.getRandomAngle());
            getObjectsLayer().unitsManager.kill(unit, vel, null);
        }
    }
}
