/*
 * Runs a healing post: it scans nearby cells for wounded friendly units, keeps up to five of them
 * as targets, and periodically launches healer views at them. Each move call ticks three kinds of
 * RepeatYio: one fills free target slots, one drops targets that are no longer valid, and five
 * heal the target at their own slot index. The shared targets list links them, so a slot's heal
 * fires only while that index exists. Each heal also lights a glow that fades 2.5 seconds after
 * the last heal.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.RayCaster;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class BbFirstAidPost extends AbstractBuildingBehavior{

    /**
     * Also the number of healing repeats, one per target slot.
     */
    public static final int TARGETS_LIMIT = 5;
    /**
     * Cells reached by the ray caster from the building centre, without duplicates; only filled in
     * the constructor.
     */
    public ArrayList<Cell> scanArea;
    RayCaster rayCaster;
    float reachRadius;
    ArrayList<Unit> targets;
    ObjectPoolYio<LocalHealerView> poolHealerViews;
    RepeatYio<BbFirstAidPost> repeatScan;
    RepeatYio<BbFirstAidPost> repeatRemove;
    /**
     * Repeat at position i heals targets.get(i).
     */
    ArrayList<RepeatYio<BbFirstAidPost>> healingRepeatsList;
    public ArrayList<LocalHealerView> healerViews;
    public CircleYio glowPosition;
    public CircleYio indicatorPosition;
    public FactorYio glowFactor;
    /**
     * Wall-clock deadline in milliseconds, pushed forward by every heal.
     */
    private long timeToHideGlow;


    public BbFirstAidPost(Building building) {
        super(building);
        scanArea = new ArrayList<>();
        // For example, a cell size of 10 gives a reach of 30.
        reachRadius = getCellField().cellSize * 3;
        targets = new ArrayList<>();
        healingRepeatsList = new ArrayList<>();
        healerViews = new ArrayList<>();
        glowPosition = new CircleYio();
        glowFactor = new FactorYio();
        indicatorPosition = new CircleYio();
        // The ray caster must exist before updateScanArea uses it, and scanArea must already be
        // allocated because the caster writes into it.
        initRayCaster();
        updateScanArea();
        updateIndicatorPosition();
        initRepeats();
        initPools();
    }


    private void updateIndicatorPosition() {
        indicatorPosition.setBy(building.position);
        // The indicator is centred on the building with half its radius.
        indicatorPosition.radius /= 2;
    }


    private void initPools() {
        // The pool is bound to healerViews, so pooled views are the same objects that moveHealers
        // and the visibility check iterate.
        poolHealerViews = new ObjectPoolYio<LocalHealerView>(healerViews) {
            @Override
            public LocalHealerView createObject() {
                return new LocalHealerView(BbFirstAidPost.this);
            }
        };
    }


    private void initRepeats() {
        repeatScan = new RepeatYio<BbFirstAidPost>(this, 30) {
            @Override
            public void performAction() {
                parent.applyScan();
            }
        };
        repeatRemove = new RepeatYio<BbFirstAidPost>(this, 60) {
            @Override
            public void performAction() {
                parent.removeInvalidTargets();
            }
        };
        for (int i = 0; i < TARGETS_LIMIT; i++) {
            // Captured copy so each repeat keeps its own slot index.
            final int index = i;
            healingRepeatsList.add(new RepeatYio<BbFirstAidPost>(this, 60) {
                @Override
                public void performAction() {
                    parent.doHeal(index);
                }
            });
        }
    }


    /**
     * Higher levels shorten every period: at level 2, heal and remove use 40 and scan uses 20,
     * against 60 and 30 at level 0.
     */
    public void updateFrequencies() {
        int currentLevel = getCurrentLevel();
        int frequencyOfHealing = 60 - 10 * currentLevel;
        for (RepeatYio<BbFirstAidPost> repeat : healingRepeatsList) {
            repeat.setFrequency(frequencyOfHealing);
        }
        repeatScan.setFrequency(30 - 5 * currentLevel);
        repeatRemove.setFrequency(60 - 10 * currentLevel);
    }


    private void updateScanArea() {
        scanArea.clear();
        // The caster's condition admits only active cells, and onCellReached records each reached
        // cell once.
        rayCaster.apply(building.position.center, reachRadius);
    }


    private void initRayCaster() {
        rayCaster = new RayCaster(getCellField()) {
            @Override
            public boolean condition(Cell cell, Cell otherCell) {
                return cell.active;
            }

            @Override
            public void onCellReached(Cell cell) {
                if (scanArea.contains(cell)) return;
                scanArea.add(cell);
            }
        };
    }


    @Override
    public void move() {
        repeatScan.move();
        repeatRemove.move();
        glowFactor.move();
        moveHealingRepeats();
        moveHealers();
        // Runs after healing, so a heal in this tick has already pushed the deadline back.
        checkToHideGlow();
        updateGlowPosition();
    }


    private void checkToHideGlow() {
        if (!glowFactor.isInAppearState()) return;
        if (System.currentTimeMillis() < timeToHideGlow) return;
        glowFactor.destroy(MovementType.lighty, 0.5);
    }


    private void moveHealers() {
        for (LocalHealerView view : healerViews) {
            view.move();
        }
    }


    private void moveHealingRepeats() {
        for (RepeatYio<BbFirstAidPost> repeat : healingRepeatsList) {
            repeat.move();
        }
    }


    void doHeal(int index) {
        // Targets shift down when earlier ones are removed, so higher slots can be empty.
        if (index >= targets.size()) return;
        Unit target = targets.get(index);
        if (!target.alive) return;
        if (target.hp == 0) return;
        poolHealerViews.getFreshObject().launch(target);
        glowFactor.appear(MovementType.approach, 0.25);
        // Keeps the glow on until 2500 ms after the most recent heal.
        timeToHideGlow = System.currentTimeMillis() + 2500;
    }


    private void updateGlowPosition() {
        glowPosition.setBy(building.position);
        glowPosition.radius *= 1.8f;
        // Glow radius is 1.8 times the building radius scaled by the fade factor: radius 20 at
        // factor 0.5 gives 18.
        glowPosition.radius *= glowFactor.getValue();
    }


    void removeInvalidTargets() {
        if (targets.size() == 0) return;
        // Walks backwards so removals do not skip the next element.
        for (int i = targets.size() - 1; i >= 0; i--) {
            Unit unit = targets.get(i);
            if (!isTargetValid(unit)) {
                targets.remove(unit);
            }
        }
    }


    private boolean isTargetValid(Unit unit) {
        if (!unit.alive) return false;
        if (unit.hp == 1) return false;
        // Allows 10 percent slack beyond the scan reach, so a reach of 30 drops a unit only past
        // 33.
        if (unit.position.center.distanceTo(building.position.center) > reachRadius*1.1f) return false;
        return true;
    }


    void applyScan() {
        // Fills only free slots; with three targets it looks for two more.
        int emptySpace = TARGETS_LIMIT - targets.size();
        if (emptySpace <= 0) return;
        for (int i = 0; i < emptySpace; i++) {
            Unit newTarget = findWoundUnit();
            // Stops as soon as no candidate is left in the scan area.
            if (newTarget == null) return;
            targets.add(newTarget);
        }
    }


    int getCurrentLevel() {
        // The upgrade level of this building's faction for first aid posts drives
        // updateFrequencies.
        return building.buildingsManager.objectsLayer.upgradesManager.containers.get(building.faction).levels.get(UpgradeType.first_aid_post);
    }


    Unit findWoundUnit() {
        for (Cell cell : scanArea) {
            for (Unit unit : cell.localUnits) {
                if (!unit.alive) continue;
                // Accepts units of the building's faction and units whose fake faction matches it.
                if (unit.faction != building.faction && unit.getFakeFaction() != building.faction) continue;
                if (unit.hp == 1) continue;
                if (targets.contains(unit)) continue;
                // Because each found unit is added to targets before the next call, repeated calls
                // return different units.
                return unit;
            }
        }
        return null;
    }


    private boolean canHaveMoreTargets() {
        return targets.size() < TARGETS_LIMIT;
    }


    private boolean hasTargets() {
        return targets.size() > 0;
    }


    @Override
    public void onClick() {
        Scenes.firstAidPostUI.setParentBuilding(building);
        Scenes.firstAidPostUI.create();
    }


    @Override
    public boolean isCurrentlyVisible() {
        // Requires either the building in the camera frame or a visible healer view, and also at
        // least one occupied cell that is visible in the fog.
        if (!isBuildingOrHealersVisible()) return false;
        for (Cell cell : building.occupiedCells) {
            if (cell.visibility == VisibilityState.visible) return true;
        }
        return false;
    }


    private boolean isBuildingOrHealersVisible() {
        if (building.buildingsManager.objectsLayer.gameController.cameraController.isCircleInViewFrame(building.position)) return true;
        for (LocalHealerView view : healerViews) {
            if (view.isCurrentlyVisible()) return true;
        }
        return false;
    }


    @Override
    public void onDeath() {

    }


    @Override
    public String encode() {
        return "-";
    }


    private CellField getCellField() {
        return building.buildingsManager.objectsLayer.cellField;
    }
}
