/*
 * Spawns ground decals for unit trails, for blood when units are damaged or die, and for debris
 * from destroyed buildings. Each add path takes a DecalYio from the pool built over the public
 * decals list, then fills its position, type and alpha range. It starts the appear factor and
 * calls onSpawned last, so placement correction sees the final circle. move advances every factor
 * and then ticks repeatRender, whose action hands fully appeared decals to the cache manager's
 * renderDecals and removes them. Testing mode blocks every spawn path that checks it, the blood
 * setting blocks blood, and graphics quality 0 blocks trails.
 */
package yio.tro.psina.game.general.decals;

import java.util.ArrayList;

import yio.tro.psina.SettingsManager;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class DecalsManager {


    ObjectsLayer objectsLayer;
    public ArrayList<DecalYio> decals;
    ObjectPoolYio<DecalYio> poolDecals;
    /**
     * Lookup tables that the add methods index with a uniform random int, so how often a type
     * repeats in a table sets how often it is picked.
     */
    DecalType[] bloodSplashes;
    DecalType[] bloodStrokes;
    DecalType[]bloodWhite;
    DecalType[] debris;
    PointYio tempPoint;
    /**
     * Refilled right before each renderDecals call with exactly the decals that are about to be
     * removed.
     */
    public ArrayList<DecalYio> tempList;
    RepeatYio<DecalsManager> repeatRender;


    public DecalsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        decals = new ArrayList<>();
        tempList = new ArrayList<>();
        tempPoint = new PointYio();

        initDebris();
        initBloodTypes();
        initPools();
        initRepeats();
    }


    private void initDebris() {
        // Fifteen slots for eight types: slots 8 to 14 also hold debris8, so debris8 is drawn 8
        // times in 15 and each other type once in 15.
        debris = new DecalType[15];
        debris[0] = DecalType.debris1;
        debris[1] = DecalType.debris2;
        debris[2] = DecalType.debris3;
        debris[3] = DecalType.debris4;
        debris[4] = DecalType.debris5;
        debris[5] = DecalType.debris6;
        debris[6] = DecalType.debris7;
        debris[7] = DecalType.debris8;

        for (int i = 8; i < debris.length; i++) { // increase frequency
            debris[i] = DecalType.debris8;
        }
    }


    private void initRepeats() {
        // The action runs checkToRenderDecalsToCache, so decals are baked in batches rather than
        // every tick.
        repeatRender = new RepeatYio<DecalsManager>(this, 60) {
            @Override
            public void performAction() {
                parent.checkToRenderDecalsToCache();
            }
        };
    }


    private void initBloodTypes() {
        bloodSplashes = new DecalType[15];
        bloodSplashes[0] = DecalType.blood1;
        bloodSplashes[1] = DecalType.blood2;
        bloodSplashes[2] = DecalType.blood3;
        bloodSplashes[3] = DecalType.blood4;
        bloodSplashes[4] = DecalType.blood5;
        bloodSplashes[5] = DecalType.blood6;
        bloodSplashes[6] = DecalType.blood8;
        bloodSplashes[7] = DecalType.blood9;
        bloodSplashes[8] = DecalType.blood10;
        bloodSplashes[9] = DecalType.blood11;
        bloodSplashes[10] = DecalType.blood12;
        bloodSplashes[11] = DecalType.blood13;
        bloodSplashes[12] = DecalType.blood14;
        bloodSplashes[13] = DecalType.blood15;
        bloodSplashes[14] = DecalType.blood16;

        bloodStrokes = new DecalType[3];
        bloodStrokes[0] = DecalType.blood_stroke1;
        bloodStrokes[1] = DecalType.blood_stroke2;
        bloodStrokes[2] = DecalType.blood_stroke3;

        bloodWhite = new DecalType[4];
        bloodWhite[0] = DecalType.white_blood1;
        bloodWhite[1] = DecalType.white_blood2;
        bloodWhite[2] = DecalType.white_blood3;
        bloodWhite[3] = DecalType.white_blood4;
    }


    private void initPools() {
        // The pool is built over the decals list, and removal goes through removeFromExternalList,
        // so decals should leave the list only through remove.
        poolDecals = new ObjectPoolYio<DecalYio>(decals) {
            @Override
            public DecalYio createObject() {
                return new DecalYio(DecalsManager.this);
            }
        };
    }


    /**
     * Copies the unit's view circle, turns it by up to 0.2 radians either way and halves its
     * radius. It then offsets the center by up to 0.8 of the unit's cell radius in a random
     * direction, e.g. up to 8 for cell radius 10. Alpha stays at 0.1 throughout.
     */
    public void addTrail(Unit unit) {
        if (DebugFlags.testingModeEnabled) return;
        if (SettingsManager.getInstance().graphicsQuality == 0) return;
        DecalYio decalYio = poolDecals.getFreshObject();
        decalYio.position.setBy(unit.viewPosition);
        decalYio.position.angle += getRandomTwoSideMultiplier() * 0.2;
        decalYio.position.radius *= 0.5f;
        decalYio.position.center.relocateRadial(YioGdxGame.random.nextDouble() * 0.8 * unit.cell.position.radius, Yio.getRandomAngle());
        decalYio.decalType = DecalType.trail;
        decalYio.startAlpha = 0.1f;
        decalYio.finishAlpha = 0.1f;

        decalYio.appearFactor.appear(MovementType.approach, 5);
        decalYio.onSpawned();
    }


    public void addBloodSplatter(PointYio center, float maxRadius, Faction faction) {
        if (!SettingsManager.getInstance().blood) return;
        if (DebugFlags.testingModeEnabled) return;
        DecalYio decalYio = poolDecals.getFreshObject();
        decalYio.position.center.setBy(center);
        decalYio.faction = faction;
        float fieldCellSize = objectsLayer.cellField.cellSize;
        // Radius ranges from 0.25 to 0.65 of a cell, e.g. 10 to 26 for a cell size of 40.
        decalYio.position.radius = fieldCellSize * (0.4f * YioGdxGame.random.nextFloat() + 0.25f);
        decalYio.position.center.relocateRadial(YioGdxGame.random.nextDouble() * maxRadius, Yio.getRandomAngle());
        decalYio.position.angle = Yio.getRandomAngle();

        decalYio.decalType = bloodSplashes[YioGdxGame.random.nextInt(bloodSplashes.length)];
        // Runs after the type is chosen, because it may replace both the type and the faction.
        checkToMakeWhite(decalYio);

        decalYio.startAlpha = 0.5f;
        // The splatter starts at 0.5 opacity and settles at 0.2 as appearFactor reaches 1.
        decalYio.finishAlpha = 0.2f;

        decalYio.appearFactor.appear(MovementType.lighty, 0.4);
        decalYio.onSpawned();
    }


    private void checkToMakeWhite(DecalYio decalYio) {
        // Roughly one splatter in three turns white; white ones drop the faction, so they carry no
        // faction mark.
        if (YioGdxGame.random.nextDouble() > 0.33) return;

        decalYio.decalType = bloodWhite[YioGdxGame.random.nextInt(bloodWhite.length)];
        decalYio.faction = null;
    }


    public void addBloodStroke(PointYio center, float radius, PointYio direction, Faction faction) {
        if (!SettingsManager.getInstance().blood) return;
        if (DebugFlags.testingModeEnabled) return;
        DecalYio decalYio = poolDecals.getFreshObject();
        decalYio.position.center.setBy(center);
        decalYio.faction = faction;
        float fieldCellSize = objectsLayer.cellField.cellSize;
        // Strokes are narrower than splatters, 0.25 to 0.45 of a cell, and face half a turn away
        // from the given direction.
        decalYio.position.radius = fieldCellSize * (0.2f * YioGdxGame.random.nextFloat() + 0.25f);
        decalYio.position.center.relocateRadial(YioGdxGame.random.nextDouble() * radius, Yio.getRandomAngle());
        decalYio.position.angle = direction.getAngle() + Math.PI;

        decalYio.decalType = bloodStrokes[YioGdxGame.random.nextInt(bloodStrokes.length)];

        decalYio.startAlpha = 0.5f;
        decalYio.finishAlpha = 0.2f;

        decalYio.appearFactor.appear(MovementType.lighty, 0.4);
        decalYio.onSpawned();
    }


    public void onUnitDied(Unit unit, PointYio force) {
        // Splatter count scales with the force relative to the unit's size, truncated. E.g. force
        // length 30 and radius 20 give 7.5, so 7 splatters; a zero force gives none.
        int quantity = (int) (5 * (force.getDistance() / unit.viewPosition.radius));
        float bloodSpread = 0.8f * objectsLayer.cellField.cellSize;
        for (int i = 0; i < quantity; i++) {
            addBloodSplatter(unit.viewPosition.center, bloodSpread, unit.faction);
        }
    }


    public void onBuildingDestroyed(PointYio center, int size) {
        if (DebugFlags.testingModeEnabled) return;
        // 25 times the square of the size, e.g. size 2 gives 100 pieces.
        int debrisQuantity = getDebrisQuantity(size);
        float fieldCellSize = objectsLayer.cellField.cellSize;
        float spreadRadius = 0.5f * objectsLayer.cellField.cellSize * size;
        for (int i = 0; i < debrisQuantity; i++) {
            DecalYio decalYio = poolDecals.getFreshObject();
            decalYio.position.angle = Yio.getRandomAngle();
            decalYio.position.radius = fieldCellSize * (0.25f * YioGdxGame.random.nextFloat() + 0.1f);
            decalYio.position.center.setBy(center);
            // Pulls the spread in by 1.2 radii so pieces stay inside the footprint. E.g. cell size
            // 40 and size 2 give a spread of 40; a piece of radius 10 then moves at most 28 per
            // axis.
            float dx = spreadRadius - 1.2f * decalYio.position.radius;
            // Each axis gets its own signed squared random, so pieces cluster near the building's
            // center.
            decalYio.position.center.x += dx * getSquaredRtsm();
            decalYio.position.center.y += dx * getSquaredRtsm();

            decalYio.decalType = debris[YioGdxGame.random.nextInt(debris.length)];

            // Start and finish are equal, so each piece keeps one random opacity between 0.2 and
            // 0.6 and never fades.
            decalYio.startAlpha = 0.2f + 0.4f * YioGdxGame.random.nextFloat();
            decalYio.finishAlpha = decalYio.startAlpha;

            decalYio.appearFactor.appear(MovementType.approach, 999);
            decalYio.onSpawned(); // this actually must be the last thing to do
        }
    }


    public void onBuildingDestroyed(Building building) {
        onBuildingDestroyed(building.position.center, building.size);
    }


    public void onUnitDamaged(Unit unit) {
        // Only about 4% of damage events leave a splatter, with half the spread used on death.
        if (YioGdxGame.random.nextDouble() > 0.04) return;

        float bloodSpread = 0.4f * objectsLayer.cellField.cellSize;
        addBloodSplatter(unit.viewPosition.center, bloodSpread, unit.faction);
    }


    /**
     * The square of a uniform value with a random sign lands within 0.25 of zero half the time,
     * which biases offsets toward the center.
     */
    private float getSquaredRtsm() {
        float rand = YioGdxGame.random.nextFloat();
        float sqr = rand * rand;
        if (YioGdxGame.random.nextBoolean()) {
            return sqr;
        } else {
            return -sqr;
        }
    }


    /**
     * Uniform value in the range from -1 up to, but not including, 1.
     */
    private float getRandomTwoSideMultiplier() {
        return 2 * YioGdxGame.random.nextFloat() - 1;
    }


    public void remove(DecalYio decalYio) {
        poolDecals.removeFromExternalList(decalYio);
    }


    /**
     * Factors advance before the repeat ticks, so a decal that reaches 1 on this tick can be baked
     * in the same pass.
     */
    public void move() {
        moveDecals();
        repeatRender.move();
    }


    /**
     * Skips the cache render when nothing has fully appeared. Removal comes after renderDecals, so
     * the decals are still listed while the cache is drawn.
     */
    private void checkToRenderDecalsToCache() {
        updateTempList();
        if (tempList.size() == 0) return;
        objectsLayer.cacheManager.renderDecals();
        removeDecalsFromTempList();
    }


    private void removeDecalsFromTempList() {
        // Loops over tempList rather than decals, so shrinking decals does not disturb the
        // iteration.
        for (DecalYio decalYio : tempList) {
            remove(decalYio);
        }
    }


    private void updateTempList() {
        tempList.clear();
        for (DecalYio decalYio : decals) {
            // Decals that are still appearing wait for a later pass; only those at factor 1 are
            // baked.
            if (decalYio.appearFactor.getValue() < 1) continue;
            tempList.add(decalYio);
        }
    }


    private void moveDecals() {
        for (DecalYio decalYio : decals) {
            decalYio.move();
        }
    }


    private int getDebrisQuantity(int buildingSize) {
        return buildingSize * 5 * 5 * buildingSize;
    }

}
