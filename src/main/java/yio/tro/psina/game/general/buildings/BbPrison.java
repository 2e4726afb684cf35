/*
 * Animates a prison by creating 20 fish and 7 silhouettes with random motion values and moving
 * each of them on every tick. Squaring a uniform random value skews it toward zero, so most
 * objects get the larger distance and speed term. The prison has no click or death behavior and
 * encodes a dash.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;

public class BbPrison extends AbstractBuildingBehavior {

    public ArrayList<CbFish> fishes;
    public ArrayList<PrSilhouette> silhouettes;
    public static final int UNITS_PER_PRISON = 7;


    public BbPrison(Building building) {
        super(building);
        fishes = new ArrayList<>();
        silhouettes = new ArrayList<>();
        initFishes();
        initSilhouettes();
    }


    private void initSilhouettes() {
        for (int i = 0; i < UNITS_PER_PRISON; i++) {
            PrSilhouette prSilhouette = new PrSilhouette(building);
            silhouettes.add(prSilhouette);
            float randomValue = YioGdxGame.random.nextFloat();
            float squaredRandom = randomValue * randomValue;
            // angle
            prSilhouette.angle = Yio.getRandomAngle();
            // The speed and angle speed always add up to -0.02: a random value of 0.5 gives
            // squared 0.25, so speed -0.013125, angle speed -0.006875 and distance 0.7 times the
            // building radius.
            prSilhouette.speed = -0.25 * (0.015 + 0.05 * (1 - squaredRandom));
            prSilhouette.angleSpeed = -0.25 * (0.015 + 0.05 * squaredRandom);
            prSilhouette.distance = building.position.radius * (0.25 + 0.6 * (1 - squaredRandom));
            // position
            prSilhouette.position.radius = 0.25f * building.position.radius;
        }
    }


    private void initFishes() {
        for (int i = 0; i < 20; i++) {
            CbFish cbFish = new CbFish(building);
            fishes.add(cbFish);
            float randomValue = YioGdxGame.random.nextFloat();
            float squaredRandom = randomValue * randomValue;
            cbFish.angle = Yio.getRandomAngle();
            cbFish.speed = -0.25 * (0.015 + 0.05 * (1 - squaredRandom));
            // With squared value 0.25 a fish sits at 0.9625 building radii with a radius of
            // 0.05625 building radii.
            cbFish.distance = building.position.radius * (0.4 + 0.75 * (1 - squaredRandom));
            cbFish.position.radius = building.position.radius * (0.045f + 0.045f * squaredRandom);
        }
    }


    @Override
    public void move() {
        moveFishes();
        moveSilhouettes();
    }


    private void moveSilhouettes() {
        for (PrSilhouette silhouette : silhouettes) {
            silhouette.move();
        }
    }


    private void moveFishes() {
        for (CbFish cbFish : fishes) {
            cbFish.move();
        }
    }


    @Override
    public void onClick() {

    }


    @Override
    public void onDeath() {

    }


    @Override
    public String encode() {
        return "-";
    }
}
