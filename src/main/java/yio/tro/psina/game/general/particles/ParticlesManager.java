/*
 * Spawns and animates short-lived visual particles for game events: projectile trails, explosions,
 * blood, dropped weapons, paw pieces and destroyed buildings. Particles come from an object pool
 * bound to the shared particles list. Each spawn method takes a fresh particle, sets its type,
 * position, radii, speed, fade, brightness and friction factors, and then calls onSpawned. move
 * advances every particle and then the pool. A soft limit chosen from the graphics quality setting
 * throttles most spawning through checkToSkip. The scratch vectors tempPoint, tempImpulse and
 * offWallBounce are shared by all methods, so their contents only hold within a single call.
 */
package yio.tro.psina.game.general.particles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.SettingsManager;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.combat.Projectile;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.ragdolls.RdPaw;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class ParticlesManager {

    /**
     * Supplies cellField, which gives the cell size used to scale several effects and the cell
     * lookup used for wall pushes.
     */
    ObjectsLayer objectsLayer;
    /**
     * Built over the particles list itself. The code relies on getFreshObject placing the returned
     * particle in particles: the refresh-rate test reads it back with particles.get(0), and the
     * explosion methods reorder it inside that list.
     */
    ObjectPoolYio<Particle> poolParticles;
    public ArrayList<Particle> particles;
    float wallElasticity;
    int idCounter;
    /**
     * Scratch vector for one call only. The trail methods store the per-tick movement of the
     * projectile in it, and spawnNuclearExplosion stores each ring position in it.
     */
    PointYio tempPoint;
    /**
     * Accumulated push away from nearby walls plus the caller's impulse. It is rebuilt by
     * updateOffWallBounce and added to the speed of explosion particles.
     */
    PointYio offWallBounce;
    /**
     * Particle count at which checkToSkip starts dropping spawn requests. It is set from graphics
     * quality in initSoftLimit.
     */
    int softLimit;
    PointYio tempImpulse;
    /**
     * Maps each of the four factions to three blood particle variants, from which one is picked at
     * random.
     */
    HashMap<Faction, PaType[]> mapBlood;
    /**
     * Persists across calls and across spawn methods, so the one-in-33 pass-through in checkToSkip
     * is shared by every throttled spawn.
     */
    int skipCounter;


    /**
     * The order matters: particles must exist before initPools hands it to the pool, and
     * initSoftLimit reads settings before any spawn can run.
     */
    public ParticlesManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        particles = new ArrayList<>();
        tempPoint = new PointYio();
        offWallBounce = new PointYio();
        wallElasticity = 0.8f;
        tempImpulse = new PointYio();
        idCounter++;
        skipCounter = 0;
        initSoftLimit();
        initMapBlood();
        initPools();
    }


    /**
     * Quality 0 gives 750, 1 gives 1250, and 2 or any other value falls through to 2000.
     */
    private void initSoftLimit() {
        switch (SettingsManager.getInstance().graphicsQuality) {
            case 0:
                softLimit = 750;
                break;
            case 1:
                softLimit = 1250;
                break;
            default:
            case 2:
                softLimit = 2000;
                break;
        }
    }


    private void initMapBlood() {
        mapBlood = new HashMap<>();
        mapBlood.put(Faction.blue, new PaType[]{PaType.blue_blood1, PaType.blue_blood2, PaType.blue_blood3});
        mapBlood.put(Faction.green, new PaType[]{PaType.green_blood1, PaType.green_blood2, PaType.green_blood3});
        mapBlood.put(Faction.red, new PaType[]{PaType.red_blood1, PaType.red_blood2, PaType.red_blood3});
        mapBlood.put(Faction.yellow, new PaType[]{PaType.yellow_blood1, PaType.yellow_blood2, PaType.yellow_blood3});
    }


    /**
     * The anonymous pool subclass creates each particle with a back-reference to this manager.
     */
    private void initPools() {
        poolParticles = new ObjectPoolYio<Particle>(particles) {
            @Override
            public Particle createObject() {
                return new Particle(ParticlesManager.this);
            }
        };
    }


    /**
     * Every particle moves before the pool's own move runs, so the pool sees this tick's updated
     * state.
     */
    public void move() {
        moveParticles();
        poolParticles.move();
    }


    /**
     * Below the soft limit nothing is skipped. At or above it, only every 33rd call lets a spawn
     * through. For example, with softLimit 750 and 800 live particles, calls that raise
     * skipCounter to 1 through 32 are skipped and the 33rd returns false.
     */
    private boolean checkToSkip() {
        if (particles.size() < softLimit) return false;

        skipCounter++;
        return (skipCounter % 33) != 0;
    }


    /**
     * Spawns one red circle of a fifth of the cell size, which shrinks to zero and moves at speed
     * force in direction angle.
     */
    public void spawnManualParticle(PointYio position, double angle, double force) {
        if (checkToSkip()) return;

        Particle p = poolParticles.getFreshObject();
        p.type = PaType.circle_red;
        p.position.center.setBy(position);
        p.startRadius = objectsLayer.cellField.cellSize / 5;
        p.targetRadius = 0;
        p.speed.relocateRadial(force, angle);
        p.radiusFactor.appear(MovementType.lighty, 0.7);
        p.alphaFactor.setValue(1);
        p.alphaFactor.destroy(MovementType.lighty, 0.8);
        p.brightnessFactor.appear(MovementType.approach, 1);
        p.frictionFactor.appear(MovementType.lighty, 1);
        p.setFriction(0.04);
        p.onSpawned();
    }


    /**
     * Fills the segment the rocket covered this tick with fire circles and black strokes, two
     * loops of n particles each. n is the distance divided by startRadius and scaled by 0.33. For
     * example, a radius of 8 gives startRadius 2, and a distance of 30 gives (int) 4.95 = 4 of
     * each kind. A rocket that did not move gives n = 0.
     */
    public void spawnRocketParticles(Projectile projectile) {
        float distance = projectile.previousPosition.fastDistanceTo(projectile.position.center);
        float startRadius = 0.25f * projectile.position.radius;
        tempPoint.x = projectile.position.center.x - projectile.previousPosition.x;
        tempPoint.y = projectile.position.center.y - projectile.previousPosition.y;
        float angle = tempPoint.getAngle();
        int n = (int) (distance * 0.33f / startRadius);

        // fire
        for (int i = 0; i < n; i++) {
            if (checkToSkip()) continue;

            Particle particle = poolParticles.getFreshObject();
            particle.type = PaType.circle_fire;
            particle.position.center.setBy(projectile.previousPosition);
            // A random fraction f along the movement vector spreads the particles uniformly over
            // the path instead of bunching them at one end.
            float f = YioGdxGame.random.nextFloat();
            particle.position.center.x += f * tempPoint.x;
            particle.position.center.y += f * tempPoint.y;
            particle.startRadius = (1.5f) * startRadius;
            particle.targetRadius = particle.startRadius * (1.9f + YioGdxGame.random.nextFloat() * 0.6f);
            particle.speed.relocateRadial(startRadius * 0.5 * YioGdxGame.random.nextDouble(), Yio.getRandomAngle());
            // Adding the speed once places the particle as if it had already moved one step away
            // from the path.
            particle.position.center.add(particle.speed);
            // getRandomTwoSideMultiplier returns a value in [-1, 1), so this timing lies in [0.35,
            // 0.85).
            particle.radiusFactor.appear(MovementType.approach, 0.6 + 0.25 * getRandomTwoSideMultiplier());
            particle.alphaFactor.setValue(1);
            particle.alphaFactor.destroy(MovementType.lighty, 1.1 + YioGdxGame.random.nextFloat() * 0.5);
            particle.brightnessFactor.appear(MovementType.approach, 1 + 0.4 * getRandomTwoSideMultiplier());
            // The square root skews the random value toward 1, so most particles get friction
            // timings near the upper end of 0.7 to 2.3.
            particle.frictionFactor.appear(MovementType.lighty, 0.7 + 1.6 * Math.sqrt(YioGdxGame.random.nextDouble()));
            particle.setFriction(0.07);
            particle.onSpawned();
            particle.position.angle = Yio.getRandomAngle();
        }

        // black
        for (int i = 0; i < n; i++) {
            if (checkToSkip()) continue;

            Particle particle = poolParticles.getFreshObject();
            particle.type = PaType.stroke_black;
            particle.position.center.setBy(projectile.previousPosition);
            float f = YioGdxGame.random.nextFloat();
            particle.position.center.x += f * tempPoint.x;
            particle.position.center.y += f * tempPoint.y;
            particle.position.center.relocateRadial(startRadius * 2, Yio.getRandomAngle());
            particle.startRadius = startRadius * (3 + 2 * YioGdxGame.random.nextFloat());
            particle.targetRadius = particle.startRadius * 0.66f;
            particle.speed.relocateRadial(startRadius * 0.1 * YioGdxGame.random.nextDouble(), Yio.getRandomAngle());
            particle.position.center.add(particle.speed);
            particle.radiusFactor.appear(MovementType.approach, 0.6 + 0.25 * getRandomTwoSideMultiplier());
            particle.alphaFactor.setValue(1);
            particle.alphaFactor.destroy(MovementType.lighty, 1.1 + YioGdxGame.random.nextFloat() * 0.5);
            particle.frictionFactor.appear(MovementType.lighty, 0.7 + 1.6 * Math.sqrt(YioGdxGame.random.nextDouble()));
            particle.setFriction(0.07);
            particle.onSpawned();
            // Unlike the fire circles, which get a random angle, the strokes are aligned with the
            // flight direction computed earlier.
            particle.position.angle = angle;
        }
    }


    /**
     * Uses the same segment-filling scheme as the rocket trail but with density factor 0.25. For
     * example, a distance of 30 with startRadius 2 gives (int) 3.75 = 3 particles, each coloured
     * by the laser type.
     */
    public void spawnLaserParticles(Projectile projectile) {
        float distance = projectile.previousPosition.fastDistanceTo(projectile.position.center);
        float startRadius = 0.25f * projectile.position.radius;
        tempPoint.x = projectile.position.center.x - projectile.previousPosition.x;
        tempPoint.y = projectile.position.center.y - projectile.previousPosition.y;
        int n = (int) (distance * 0.25f / startRadius);

        for (int i = 0; i < n; i++) {
            if (checkToSkip()) continue;

            Particle particle = poolParticles.getFreshObject();
            particle.type = getLaserParticleType(projectile);
            particle.position.center.setBy(projectile.previousPosition);
            float f = YioGdxGame.random.nextFloat();
            particle.position.center.x += f * tempPoint.x;
            particle.position.center.y += f * tempPoint.y;
            particle.startRadius = (1.2f) * startRadius;
            // The target is 0.3 to 0.7 of the start radius, so laser particles shrink while
            // fading.
            particle.targetRadius = particle.startRadius * (0.5f + 0.2f * getRandomTwoSideMultiplier());
            particle.speed.relocateRadial(startRadius * 0.25 * YioGdxGame.random.nextDouble(), Yio.getRandomAngle());
            particle.position.center.add(particle.speed);
            particle.radiusFactor.appear(MovementType.approach, 0.6 + 0.25 * getRandomTwoSideMultiplier());
            particle.alphaFactor.setValue(1);
            particle.alphaFactor.destroy(MovementType.lighty, 1.1 + YioGdxGame.random.nextFloat() * 0.5);
            particle.frictionFactor.appear(MovementType.lighty, 0.7 + 1.6 * Math.sqrt(YioGdxGame.random.nextDouble()));
            particle.setFriction(0.06);
            particle.onSpawned();
            particle.position.angle = Yio.getRandomAngle();
        }
    }


    /**
     * Spawns a single black stroke within 1.2 projectile radii of the projectile's current centre,
     * oriented along the projectile's angle.
     */
    public void spawnBulletTrail(Projectile projectile) {
        if (checkToSkip()) return;

        Particle particle = poolParticles.getFreshObject();
        float startRadius = 0.25f * projectile.position.radius;
        particle.type = PaType.stroke_black;
        particle.position.center.setBy(projectile.position.center);
        particle.position.center.relocateRadial(YioGdxGame.random.nextDouble() * 1.2 * projectile.position.radius, Yio.getRandomAngle());
        particle.startRadius = startRadius * 3;
        particle.targetRadius = particle.startRadius * 0.5f;
        particle.speed.relocateRadial(startRadius * 0.1 * YioGdxGame.random.nextDouble(), Yio.getRandomAngle());
        particle.radiusFactor.appear(MovementType.approach, 1 + 0.4 * getRandomTwoSideMultiplier());
        particle.alphaFactor.setValue(1);
        particle.alphaFactor.destroy(MovementType.lighty, 0.8 + 0.1 * getRandomTwoSideMultiplier());
        particle.brightnessFactor.appear(MovementType.approach, 0.5 + 0.15 * getRandomTwoSideMultiplier());
        particle.frictionFactor.appear(MovementType.lighty, 0.7 + 1.6 * Math.sqrt(YioGdxGame.random.nextDouble()));
        particle.setFriction(0.1);
        particle.onSpawned();
        particle.position.angle = projectile.position.angle;
    }


    /**
     * Maps the four laser projectile types to the matching coloured circle.
     */
    private PaType getLaserParticleType(Projectile projectile) {
        switch (projectile.type) {
            case laser_red:
                return PaType.circle_red;
            case laser_green:
                return PaType.circle_green;
            case laser_blue:
                return PaType.circle_blue;
            case laser_yellow:
                return PaType.circle_yellow;
        }

        System.out.println("ParticlesManager.getLaserParticleType: not specified");
        return null;
    }


    /**
     * Places small explosions on a ring about a tenth of the UI frame width from the point,
     * stepping the angle by π/7, with every distance, direction, impulse and size jittered. One
     * larger six-point explosion is then added at the centre.
     */
    public void spawnNuclearExplosion(PointYio point) {
        for (double angle = 0; angle < 2 * Math.PI; angle += (Math.PI / 7)) {
            tempPoint.setBy(point);
            float sub = (0.1f + 0.02f * getRandomTwoSideMultiplier()) * Yio.uiFrame.width;
            tempPoint.relocateRadial(sub, angle + 0.1 * getRandomTwoSideMultiplier());
            // relocateRadial moves a point from where it is, so the impulse is reset first.
            // Otherwise each ring step would build on the previous step's vector.
            tempImpulse.reset();
            float force = (0.01f + 0.005f * getRandomTwoSideMultiplier()) * Yio.uiFrame.width;
            tempImpulse.relocateRadial(force, angle + 0.1 * getRandomTwoSideMultiplier());
            float radius = (0.2f + 0.05f * getRandomTwoSideMultiplier()) * objectsLayer.cellField.cellSize;
            // Three mass points give 15 red strokes and up to 45 circles per ring point, each
            // faded by 0.66.
            spawnManualExplosion(tempPoint, tempImpulse, 3, radius, 0.66f);
        }

        // The central blast gets a reset impulse, so only wall pushes act on it.
        tempImpulse.reset();
        spawnManualExplosion(point, tempImpulse, 6, 0.4f * objectsLayer.cellField.cellSize, 0.66f);
    }


    /**
     * Shows a fading copy of the destroyed building at its exact position and size, shrinking to
     * 90%. This method does not call checkToSkip, so the copy appears even above the soft limit.
     */
    public void onBuildingKilled(Building building) {
        Particle particle = poolParticles.getFreshObject();
        particle.type = getParticleType(building.type);
        particle.position.setBy(building.position);
        particle.startRadius = particle.position.radius;
        particle.targetRadius = 0.9f * particle.startRadius;
        particle.radiusFactor.appear(MovementType.approach, 0.5);
        particle.alphaFactor.setValue(1);
        particle.alphaFactor.destroy(MovementType.lighty, 2);
        particle.brightnessFactor.appear(MovementType.approach, 1);
        particle.onSpawned();
        particle.setLodIndex(2);
    }


    /**
     * The three converter kinds share one particle type, and prison shares the cyber_brain type.
     */
    private PaType getParticleType(BuildingType type) {
        switch (type) {
            case house:
                return PaType.house;
            case converter_rock:
            case converter_paper:
            case converter_scissors:
                return PaType.converter3;
            case first_aid_post:
                return PaType.first_aid_post;
            case intelligence_service:
                return PaType.intelligence_service;
            case prison:
            case cyber_brain:
                return PaType.cyber_brain;
            case bunker:
                return PaType.bunker;
            case storage:
                return PaType.storage;
        }

        System.out.println("ParticlesManager.getParticleType: not specified");
        return null;
    }


    /**
     * Drops the dead unit's weapon as a spinning particle that keeps the given speed scaled by a
     * random 1 to 1.25. Unarmed units return before the throttle check, so they never advance
     * skipCounter.
     */
    public void onUnitDied(Unit unit, PointYio speed) {
        WeaponType weaponType = unit.weaponComponent.weaponType;

        if (weaponType == WeaponType.none) return;
        if (checkToSkip()) return;

        Particle particle = poolParticles.getFreshObject();
        particle.type = getParticleType(weaponType);
        particle.startRadius = 0.95f * unit.position.radius;
        particle.targetRadius = particle.startRadius;
        particle.radiusFactor.appear(MovementType.approach, 0.5);
        particle.position.center.setBy(unit.viewPosition.center);
        // The weapon appears half a view radius from the unit's centre, at a fixed angular offset
        // from the unit's facing, and keeps that facing as its own angle.
        particle.position.center.relocateRadial(0.5f * unit.viewPosition.radius, unit.viewPosition.angle - 1.4765485434421324);
        particle.position.angle = unit.viewPosition.angle;
        particle.alphaFactor.setValue(1);
        particle.alphaFactor.destroy(MovementType.lighty, 0.7);
        particle.speed.setBy(speed);
        particle.speed.multiply(1 + YioGdxGame.random.nextDouble() * 0.25);
        particle.setFriction(0.06);
        particle.frictionFactor.appear(MovementType.lighty, 0.5 + 0.6 * Math.sqrt(YioGdxGame.random.nextDouble()));
        particle.rotationSpeed = 0.12 * getRandomTwoSideMultiplier();
        // These two flags make the particle collide with walls and buildings, unlike the effect
        // particles, which use the defaults or set ignoreWalls.
        particle.strictWallsMode = true;
        particle.ignoreBuildings = false;
        particle.onSpawned();
    }


    /**
     * Gives a particle type only for cigarette, laser and bazooka.
     */
    private PaType getParticleType(WeaponType weaponType) {
        switch (weaponType) {
            case cigarette:
                return PaType.weapon_cigarette;
            case laser:
                return PaType.weapon_laser;
            case bazooka:
                return PaType.weapon_bazooka;
        }
        return null;
    }


    /**
     * Spawns a paw piece pointing toward the ragdoll body and placed one particle radius along
     * that direction. Its speed and spin are randomised like the dropped weapon in onUnitDied.
     */
    public void spawnPawParticle(RdPaw paw, PointYio speed) {
        if (checkToSkip()) return;

        Particle particle = poolParticles.getFreshObject();
        particle.type = PaType.paw_particle;
        particle.startRadius = 0.66f * paw.getRagdoll().position.radius;
        particle.targetRadius = particle.startRadius;
        particle.radiusFactor.appear(MovementType.approach, 0.5);
        particle.position.center.setBy(paw.position);
        particle.position.angle = paw.getAngleToRagdollBody();
        particle.position.center.relocateRadial(particle.startRadius, particle.position.angle);
        particle.alphaFactor.setValue(1);
        particle.alphaFactor.destroy(MovementType.lighty, 0.7);
        particle.speed.setBy(speed);
        particle.speed.multiply(1 + YioGdxGame.random.nextDouble() * 0.25);
        particle.setFriction(0.06);
        particle.frictionFactor.appear(MovementType.lighty, 0.5 + 0.6 * Math.sqrt(YioGdxGame.random.nextDouble()));
        particle.brightnessFactor.appear(MovementType.approach, 1);
        particle.rotationSpeed = 0.2 * getRandomTwoSideMultiplier();
        particle.strictWallsMode = true;
        particle.ignoreBuildings = false;
        particle.onSpawned();
    }


    public void spawnBuildingCelebration(Building building, int n) {
        spawnBuildingCelebration(building, n, 1);
    }


    /**
     * Scatters n black marks around the outline of a square centred on the building. Half of them
     * go on the top or bottom edge and half on the left or right edge, and each drifts outward.
     * For example, a radius of 40 with sizeFactor 1 gives offset 30: y is ±30 and x lies within
     * ±24 for the top and bottom edges.
     */
    public void spawnBuildingCelebration(Building building, int n, float sizeFactor) {
        float startRadius = 0.12f * objectsLayer.cellField.cellSize;
        CircleYio position = building.position;

        for (int i = 0; i < n; i++) {
            if (checkToSkip()) continue;

            Particle particle = poolParticles.getFreshObject();
            particle.type = PaType.stroke_black;
            particle.position.center.setBy(position.center);
            float offset = 0.75f * sizeFactor * position.radius;

            if (getRandom().nextBoolean()) {
                particle.position.center.x += 0.8f * offset * getRandomTwoSideMultiplier();
                particle.position.center.y += offset * getOneOrMinusOne();
            } else {
                particle.position.center.x += offset * getOneOrMinusOne();
                particle.position.center.y += 0.8f * offset * getRandomTwoSideMultiplier();
            }

            particle.startRadius = startRadius * (1 + 0.25f * getRandomTwoSideMultiplier());
            particle.targetRadius = startRadius;
            // The drift direction is taken from the building centre to the particle's spot,
            // jittered by up to half a radian, so marks move away from the building.
            double angle = position.center.angleTo(particle.position.center);
            particle.speed.relocateRadial(startRadius * 0.5 * getRandom().nextDouble(), angle + 0.5 * getRandomTwoSideMultiplier());
            particle.radiusFactor.appear(MovementType.lighty, 1.8 + 0.4 * getRandomTwoSideMultiplier());
            particle.alphaFactor.setValue(1);
            particle.alphaFactor.destroy(MovementType.lighty, 1.5 + 0.8 * getRandomTwoSideMultiplier());
            particle.frictionFactor.appear(MovementType.lighty, 1 + 0.8 * Math.sqrt(YioGdxGame.random.nextDouble()));
            particle.setFriction(0.09);
            particle.strictWallsMode = true;

            // About 70% of marks become small black circles scaled to 0.33 to 0.53 of the stroke
            // size, which mixes dots with dashes.
            if (getRandom().nextDouble() < 0.7) {
                particle.type = PaType.circle_black;
                float sizeMultiplier = 0.33f + getRandom().nextFloat() * 0.2f;
                particle.startRadius *= sizeMultiplier;
                particle.targetRadius *= sizeMultiplier;
            }

            particle.onSpawned();
        }
    }


    /**
     * Six red or yellow circles from one point, without the stroke layer of the larger explosions.
     * offWallBounce is not recomputed here, so the push added is whatever the latest explosion
     * call left in it.
     */
    public void spawnSmallExplosion(PointYio position, float force) {
        Particle maxG = null;
        float maxValue = 0;
        for (int i = 0; i < 6; i++) {
            if (checkToSkip()) continue;

            Particle particle = poolParticles.getFreshObject();
            float g = YioGdxGame.random.nextFloat();
            // The null check makes the first spawned particle the initial candidate even when its
            // g is 0.
            if (maxG == null || g > maxValue) {
                maxG = particle;
                maxValue = g;
            }
            particle.type = PaType.circle_red;
            // Roughly the top 20% of g values turn yellow.
            if (g > 0.8f) particle.type = PaType.circle_yellow;
            particle.position.center.setBy(position);
            particle.startRadius = force * (1.5f + 0.25f * getRandomTwoSideMultiplier());
            // Higher g means a bigger, slower particle. g = 0.2 gives a target radius of 0, so it
            // shrinks away, while g = 0.8 gives 4.5·force against a start near 1.5·force. The
            // speed is force·(1 − g).
            particle.targetRadius = Math.max(0, force * 9 * (g - 0.3f));
            particle.speed.relocateRadial(force * (1 - g), Yio.getRandomAngle());
            particle.speed.add(offWallBounce);
            particle.radiusFactor.appear(MovementType.approach, 1 + 0.4 * getRandomTwoSideMultiplier());
            particle.alphaFactor.setValue(1);
            particle.alphaFactor.destroy(MovementType.lighty, 1.7f * (0.8 + 0.3 * g + 0.1 * getRandomTwoSideMultiplier()));
            particle.brightnessFactor.appear(MovementType.approach, 0.5 - 0.32 * g + 0.15 * getRandomTwoSideMultiplier());
            particle.frictionFactor.appear(MovementType.lighty, 0.7 + 1.6 * Math.sqrt(YioGdxGame.random.nextDouble()));
            particle.setFriction(0.04);
            particle.ignoreWalls = true;
            // About a third of the smaller particles (g < 0.6) become lingering ones. They keep
            // alpha at least 0.15, keep at least a tenth of their start radius, slide, and never
            // slow below 2.5% of their initial speed.
            if (YioGdxGame.random.nextDouble() < 0.33 && g < 0.6) {
                particle.minAlphaValue = 0.15f;
                particle.minAlphaFactor.setValue(1);
                particle.minAlphaFactor.destroy(MovementType.approach, 0.15 + 0.05 * getRandomTwoSideMultiplier());
                particle.targetRadius = Math.max(particle.targetRadius, particle.startRadius * 0.1f);
                particle.slipperyMode = true;
                particle.minSpeedValue = particle.speed.getDistance() * 0.025f;
            }

            particle.onSpawned();
        }

        // Moving the largest particle to the end of the list places it after all the others in
        // every pass over particles.
        if (maxG != null) {
            particles.remove(maxG);
            particles.add(maxG);
        }
    }


    /**
     * Fifteen large black circles, each 8 times the given radius ±25%, scattered up to 6 radii
     * from the muzzle. Each moves one radius per step in a random direction and passes through
     * walls.
     */
    public void indicateRocketShot(PointYio position, float radius) {
        for (int i = 0; i < 15; i++) {
            if (checkToSkip()) continue;

            Particle particle = poolParticles.getFreshObject();
            particle.type = PaType.circle_black;
            particle.position.center.setBy(position);
            particle.position.center.relocateRadial(6 * YioGdxGame.random.nextDouble() * radius, Yio.getRandomAngle());
            particle.startRadius = (8 * radius) * (1 + 0.25f * getRandomTwoSideMultiplier());
            particle.targetRadius = 0.9f * particle.startRadius;
            particle.speed.relocateRadial(radius, Yio.getRandomAngle());
            particle.radiusFactor.appear(MovementType.approach, 1 + 0.4 * getRandomTwoSideMultiplier());
            particle.alphaFactor.setValue(1);
            particle.alphaFactor.destroy(MovementType.lighty, 1.7f * (0.8 + 0.1 * getRandomTwoSideMultiplier()));
            particle.frictionFactor.appear(MovementType.lighty, 0.7 + 1.6 * Math.sqrt(YioGdxGame.random.nextDouble()));
            particle.setFriction(0.04);
            particle.ignoreWalls = true;
            particle.onSpawned();
        }
    }


    /**
     * Builds an explosion in two layers: massPoints·5 red strokes, then massPoints·15 red circles.
     * For example, massPoints 10 gives 50 strokes and up to 150 circles. All speeds include the
     * wall push and the caller's impulse. The alphaFactor argument scales every fade timing.
     */
    public void spawnManualExplosion(PointYio position, PointYio impulse, int massPoints, float force, float alphaFactor) {
        // The wall push is 0.3·force per adjacent wall. For example, force 10 next to a single
        // wall adds a push of 3 away from it.
        updateOffWallBounce(position, force * 0.3);
        offWallBounce.add(impulse);

        for (int i = 0; i < massPoints * 5; i++) {
            if (checkToSkip()) continue;

            Particle particle = poolParticles.getFreshObject();
            float g = YioGdxGame.random.nextFloat();
            particle.type = PaType.stroke_red;
            particle.position.center.setBy(position);
            particle.startRadius = force * (1 + 0.25f * getRandomTwoSideMultiplier());
            particle.targetRadius = force;
            particle.speed.relocateRadial(force * (1 - 0.5f * g), Yio.getRandomAngle());
            particle.speed.add(offWallBounce);
            particle.radiusFactor.appear(MovementType.lighty, 1.8 + 0.4 * getRandomTwoSideMultiplier());
            particle.alphaFactor.setValue(1);
            particle.alphaFactor.destroy(MovementType.lighty, (1.4 + 0.3 * g + 0.4 * getRandomTwoSideMultiplier()) * alphaFactor);
            // Brightness drops as g rises but never goes below 0.1.
            particle.brightnessFactor.appear(MovementType.approach, Math.max(0.1, 1 - 1.5 * g + 0.15 * getRandomTwoSideMultiplier()));
            particle.frictionFactor.appear(MovementType.lighty, 1 + 1.2 * Math.sqrt(YioGdxGame.random.nextDouble()));
            particle.setFriction(0.04);
            particle.onSpawned();
        }

        Particle maxG = null;
        float maxValue = 0;
        // g is drawn before the throttle check and the check runs only when g < 0.7. Big red
        // circles therefore bypass the soft limit, so an explosion keeps its largest pieces under
        // heavy load.
        for (int i = 0; i < massPoints * 15; i++) {
            float g = YioGdxGame.random.nextFloat();
            if (g < 0.7 && checkToSkip()) continue;

            Particle particle = poolParticles.getFreshObject();

            if (maxG == null || g > maxValue) {
                maxG = particle;
                maxValue = g;
            }

            particle.type = PaType.circle_red;
            if (g > 0.7) particle.type = PaType.circle_big_red;
            particle.position.center.setBy(position);
            particle.startRadius = force * (1.5f + 0.25f * getRandomTwoSideMultiplier());
            particle.targetRadius = Math.max(0, force * 9 * (g - 0.3f));
            particle.speed.relocateRadial(force * (1 - g), Yio.getRandomAngle());
            particle.speed.add(offWallBounce);
            particle.radiusFactor.appear(MovementType.approach, 1 + 0.4 * getRandomTwoSideMultiplier());
            particle.alphaFactor.setValue(1);
            particle.alphaFactor.destroy(MovementType.lighty, (0.8 + 0.3 * g + 0.1 * getRandomTwoSideMultiplier()) * alphaFactor);
            particle.brightnessFactor.appear(MovementType.approach, 0.5 - 0.32 * g + 0.15 * getRandomTwoSideMultiplier());
            particle.frictionFactor.appear(MovementType.lighty, 0.7 + 1.6 * Math.sqrt(YioGdxGame.random.nextDouble()));
            particle.setFriction(0.04);
            if (YioGdxGame.random.nextDouble() < 0.33 && g < 0.6) {
                particle.minAlphaValue = 0.15f;
                particle.minAlphaFactor.setValue(1);
                particle.minAlphaFactor.destroy(MovementType.approach, 0.15 + 0.05 * getRandomTwoSideMultiplier());
                particle.targetRadius = Math.max(particle.targetRadius, particle.startRadius * 0.1f);
                particle.slipperyMode = true;
                particle.minSpeedValue = particle.speed.getDistance() * 0.025f;
            }

            particle.onSpawned();
        }

        if (maxG != null) {
            particles.remove(maxG);
            particles.add(maxG);
        }
    }


    /**
     * Works like spawnManualExplosion, with the same counts, timings and wall push. The strokes
     * are black and fade with an extra 0.66 factor, and the small circles are light gray instead
     * of red.
     */
    public void spawmBarbarianExplosion(PointYio position, PointYio impulse, int massPoints, float force, float alphaFactor) {
        updateOffWallBounce(position, force * 0.3);
        offWallBounce.add(impulse);

        for (int i = 0; i < massPoints * 5; i++) {
            if (checkToSkip()) continue;

            Particle particle = poolParticles.getFreshObject();
            float g = YioGdxGame.random.nextFloat();
            particle.type = PaType.stroke_black;
            particle.position.center.setBy(position);
            particle.startRadius = force * (1 + 0.25f * getRandomTwoSideMultiplier());
            particle.targetRadius = force;
            particle.speed.relocateRadial(force * (1 - 0.5f * g), Yio.getRandomAngle());
            particle.speed.add(offWallBounce);
            particle.radiusFactor.appear(MovementType.lighty, 1.8 + 0.4 * getRandomTwoSideMultiplier());
            particle.alphaFactor.setValue(1);
            particle.alphaFactor.destroy(MovementType.lighty, (1.4 + 0.3 * g + 0.4 * getRandomTwoSideMultiplier()) * alphaFactor * 0.66);
            particle.brightnessFactor.appear(MovementType.approach, Math.max(0.1, 1 - 1.5 * g + 0.15 * getRandomTwoSideMultiplier()));
            particle.frictionFactor.appear(MovementType.lighty, 1 + 1.2 * Math.sqrt(YioGdxGame.random.nextDouble()));
            particle.setFriction(0.04);
            particle.onSpawned();
        }

        Particle maxG = null;
        float maxValue = 0;
        for (int i = 0; i < massPoints * 15; i++) {
            float g = YioGdxGame.random.nextFloat();
            if (g < 0.7 && checkToSkip()) continue;

            Particle particle = poolParticles.getFreshObject();

            if (maxG == null || g > maxValue) {
                maxG = particle;
                maxValue = g;
            }

            particle.type = PaType.circle_light_gray;
            if (g > 0.7) particle.type = PaType.circle_big_red;
            particle.position.center.setBy(position);
            particle.startRadius = force * (1.5f + 0.25f * getRandomTwoSideMultiplier());
            particle.targetRadius = Math.max(0, force * 9 * (g - 0.3f));
            particle.speed.relocateRadial(force * (1 - g), Yio.getRandomAngle());
            particle.speed.add(offWallBounce);
            particle.radiusFactor.appear(MovementType.approach, 1 + 0.4 * getRandomTwoSideMultiplier());
            particle.alphaFactor.setValue(1);
            particle.alphaFactor.destroy(MovementType.lighty, (0.8 + 0.3 * g + 0.1 * getRandomTwoSideMultiplier()) * alphaFactor);
            particle.brightnessFactor.appear(MovementType.approach, 0.5 - 0.32 * g + 0.15 * getRandomTwoSideMultiplier());
            particle.frictionFactor.appear(MovementType.lighty, 0.7 + 1.6 * Math.sqrt(YioGdxGame.random.nextDouble()));
            particle.setFriction(0.04);
            if (YioGdxGame.random.nextDouble() < 0.33 && g < 0.6) {
                particle.minAlphaValue = 0.15f;
                particle.minAlphaFactor.setValue(1);
                particle.minAlphaFactor.destroy(MovementType.approach, 0.15 + 0.05 * getRandomTwoSideMultiplier());
                particle.targetRadius = Math.max(particle.targetRadius, particle.startRadius * 0.1f);
                particle.slipperyMode = true;
                particle.minSpeedValue = particle.speed.getDistance() * 0.025f;
            }

            particle.onSpawned();
        }

        if (maxG != null) {
            particles.remove(maxG);
            particles.add(maxG);
        }
    }


    /**
     * Does nothing when blood is off in settings. Particles start on the unit's edge at a random
     * angle and move outward, jittered by up to half a radian.
     */
    public void spawnBloodParticles(Unit unit, int n) {
        if (!SettingsManager.getInstance().blood) return;

        // n is clamped to 1 to 6, so 0 gives one particle and 10 gives six.
        n = Math.min(Math.max(1, n), 6);
        for (int i = 0; i < n; i++) {
            if (checkToSkip()) continue;

            Particle particle = poolParticles.getFreshObject();
            particle.type = getBloodTypeByFaction(unit.faction);
            particle.position.center.setBy(unit.viewPosition.center);
            double a = Yio.getRandomAngle();
            particle.position.center.relocateRadial(unit.viewPosition.radius, a);
            // The start radius ranges from 0 up to half the view radius, and the particle grows to
            // twice that.
            particle.startRadius = 0.25f * unit.viewPosition.radius * (1 + getRandomTwoSideMultiplier());
            particle.targetRadius = 2 * particle.startRadius;
            particle.speed.relocateRadial(0.1f * unit.viewPosition.radius, a + 0.5 * getRandomTwoSideMultiplier());
            particle.radiusFactor.appear(MovementType.approach, 1 + 0.4 * getRandomTwoSideMultiplier());
            // Brightness starts at full and is paired with a random target between 0.5 and 1. The
            // other effects animate it with brightnessFactor.appear instead.
            particle.brightnessFactor.setValue(1);
            particle.targetBrightness = 0.5f + 0.5f * YioGdxGame.random.nextFloat();
            particle.alphaFactor.setValue(1);
            particle.alphaFactor.destroy(MovementType.lighty, 0.8 + 0.1 * getRandomTwoSideMultiplier());
            particle.frictionFactor.appear(MovementType.lighty, 0.7 + 1.6 * Math.sqrt(YioGdxGame.random.nextDouble()));
            particle.setFriction(0.1);
            particle.onSpawned();
        }
    }


    /**
     * Only the four factions registered in initMapBlood have entries. Any other faction gets null
     * from the map, and indexing that null throws.
     */
    private PaType getBloodTypeByFaction(Faction faction) {
        PaType[] paTypes = mapBlood.get(faction);
        return paTypes[YioGdxGame.random.nextInt(paTypes.length)];
    }


    /**
     * tempImpulse is reset so building explosions get no directional push beyond the wall push.
     * First aid posts get a larger, faster-fading blast, and cyber brains get the nuclear ring.
     */
    public void spawnBuildingExplosion(Building building) {
        tempImpulse.reset();

        switch (building.type) {
            default:
                spawnManualExplosion(building.position.center, tempImpulse, 10, 0.2f * objectsLayer.cellField.cellSize, 1);
                break;
            case first_aid_post:
                spawnManualExplosion(building.position.center, tempImpulse, 15, 0.3f * objectsLayer.cellField.cellSize, 0.66f);
                break;
            case cyber_brain:
                spawnNuclearExplosion(building.position.center);
                break;
        }
    }


    public void spawnManualExplosion(PointYio position) {
        tempImpulse.reset();
        spawnManualExplosion(position, tempImpulse, 10, 0.2f * objectsLayer.cellField.cellSize, 1);
    }


    /**
     * Sums a push of size force away from each adjacent wall cell, skipping null neighbours. Walls
     * on opposite sides cancel out, and a cell with no neighbouring walls leaves a zero push.
     */
    void updateOffWallBounce(PointYio position, double force) {
        Cell cell = objectsLayer.cellField.getCellByPoint(position);
        offWallBounce.reset();
        for (Cell a : cell.adjacentCells) {
            if (a == null) continue;
            if (!a.isWall()) continue;
            double angle = DirectionWorker.getAngle(cell.getDirectionTo(a)) + Math.PI;
            offWallBounce.relocateRadial(force, angle);
        }
    }


    /**
     * Measures how one test particle behaves under a given refresh-rate multiplier and prints its
     * lifetime, moving steps and distance. It clears all live particles first, which also
     * guarantees the spawn is not throttled and that particles.get(0) is the tester.
     */
    public void doTestRefreshRateCompatibility(double multiplier) {
        float pastMultiplier = RefreshRateDetector.getInstance().multiplier;
        RefreshRateDetector.getInstance().multiplier = (float) multiplier;
        particles.clear();
        int iterationsInMotion = 0;
        int lifeTime = 0;
        // Angle 0 and force 1 move the tester along x from a fresh point, so its final x is read
        // as the distance travelled.
        spawnManualParticle(new PointYio(), 0, 1);
        Particle tester = particles.get(0);
        while (!tester.isReadyToBeRemoved()) {
            if (tester.speed.getDistance() > 0) {
                iterationsInMotion++;
            }
            lifeTime++;
            tester.move();
        }
        // The previous multiplier is restored only after the particle finishes, so the test
        // affects game motion only while it runs.
        RefreshRateDetector.getInstance().multiplier = pastMultiplier;
        double distanceTraveled = tester.position.center.x;
        System.out.println();
        System.out.println("ParticlesManager.doTestRefreshRateCompatibility");
        System.out.println("multiplier = " + Yio.roundUp(multiplier));
        System.out.println("lifeTime = " + lifeTime);
        System.out.println("iterationsInMotion = " + iterationsInMotion);
        System.out.println("distanceTraveled = " + Yio.roundUp(distanceTraveled));
    }


    /**
     * Uniform value in [-1, 1), used throughout for symmetric jitter around a base value.
     */
    private float getRandomTwoSideMultiplier() {
        return (getRandom().nextFloat() * 2) - 1;
    }


    private float getOneOrMinusOne() {
        return getRandom().nextBoolean() ? 1 : -1;
    }


    public void onEndCreation() {

    }


    /**
     * Iterates backwards so that removing an element does not shift the indices still to be
     * visited.
     */
    private void checkToRemoveParticles() {
        Particle particle;
        for (int i = particles.size() - 1; i >= 0; i--) {
            particle = particles.get(i);
            if (!particle.isReadyToBeRemoved()) continue;
            poolParticles.removeFromExternalList(particle);
        }
    }


    /**
     * Returns the current value and then increments it. Because the constructor already increments
     * idCounter once, the first id handed out is 1.
     */
    int getIdForNewParticle() {
        return idCounter++;
    }


    private void moveParticles() {
        for (Particle particle : particles) {
            particle.move();
        }
    }


    private Random getRandom() {
        return YioGdxGame.random;
    }
}
