/*
 * Owns one UpgradesContainer per faction plus the gear price of each upgrade level, and turns
 * research requests into spent gears. launchResearch checks that the faction is idle, below
 * MAX_LEVEL and holds enough gear minerals in its storage buildings, then removes that many at
 * random, celebrates the storages and starts the container's research. Each tick, move forwards to
 * every container, which calls onResearchFinished back to refresh first aid posts. It also derives
 * weapon damage multipliers from levels and writes all containers as one string joined by '>'.
 */
package yio.tro.psina.game.general.upgrades;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.BbFirstAidPost;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.particles.ParticlesManager;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.general.units.WeaponsConversionWorker;
import yio.tro.psina.menu.elements.gameplay.converter.CreType;

public class UpgradesManager implements Encodeable {

    ObjectsLayer objectsLayer;
    public HashMap<Faction, UpgradesContainer> containers;
    /**
     * The current level is the index: level 0 pays the first entry, level 2 the last.
     */
    public HashMap<UpgradeType, Integer[]> prices;
    /**
     * Scratch list refilled by updateTempMinerals before each gear removal.
     */
    ArrayList<Mineral> tempMinerals;

    public static final int MAX_LEVEL = 3;


    public UpgradesManager(ObjectsLayer objectsLayer) {
        this.objectsLayer =objectsLayer;

        tempMinerals = new ArrayList<>();

        initContainers();
        initPrices();
    }


    private void initContainers() {
        containers = new HashMap<>();

        for (Faction faction : Faction.values()) {
            containers.put(faction, new UpgradesContainer(this, faction));
        }
    }


    private void initPrices() {
        prices = new HashMap<>();
        prices.put(UpgradeType.rock, new Integer[]{7, 14, 21});
        prices.put(UpgradeType.paper, new Integer[]{7, 14, 21});
        prices.put(UpgradeType.scissors, new Integer[]{7, 14, 21});
        prices.put(UpgradeType.first_aid_post, new Integer[]{9, 18, 27});
        prices.put(UpgradeType.bunker, new Integer[]{12, 24, 36});
    }


    public boolean canResearchBeLaunched(Faction faction, UpgradeType upgradeType) {
        UpgradesContainer upgradesContainer = containers.get(faction);
        if (upgradesContainer.researching) return false;
        // Checked before pricing, because getPrice returns -1 at MAX_LEVEL and that would pass the
        // gear comparison.
        if (upgradesContainer.levels.get(upgradeType) == MAX_LEVEL) return false;

        int price = getPrice(faction, upgradeType);
        int gears = countGearsInStorages(faction);

        return gears >= price;
    }


    /**
     * Counts gear minerals on every cell occupied by this faction's storage buildings; other
     * mineral types and other buildings are skipped.
     */
    public int countGearsInStorages(Faction faction) {
        int counter = 0;

        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.isNot(BuildingType.storage)) continue;

            for (Cell localCell : building.occupiedCells) {
                for (Mineral localMineral : localCell.localMinerals) {
                    if (localMineral.type != MType.gear) continue;
                    counter++;
                }
            }
        }

        return counter;
    }


    public float getDamageMultiplier(Unit shooter) {
        // A null shooter gets the neutral multiplier 1.
        if (shooter == null) return 1;

        return getDamageMultiplier(shooter.faction, shooter.weaponComponent.weaponType);
    }


    public float getDamageMultiplier(Faction faction, WeaponType weaponType) {
        UpgradesContainer upgradesContainer = containers.get(faction);
        UpgradeType upgradeType = convertWeaponType(weaponType);

        // Each level adds 7 percent: level 2 gives 1 + 0.07 * 2 = 1.14.
        return 1.0f + 0.07f * upgradesContainer.levels.get(upgradeType);
    }


    public static UpgradeType convertWeaponType(WeaponType weaponType) {
        // Goes through the converter type; anything other than rock, scissors or paper yields
        // null.
        CreType creType = WeaponsConversionWorker.convertToCreType(weaponType);
        switch (creType) {
            default:
                return null;
            case rock:
                return UpgradeType.rock;
            case scissors:
                return UpgradeType.scissors;
            case paper:
                return UpgradeType.paper;
        }
    }


    public void launchResearch(Faction faction, UpgradeType upgradeType) {
        if (!canResearchBeLaunched(faction, upgradeType)) return;

        // The price is read and the gears removed before the container's level can change, so the
        // current level's price is paid.
        removeGearsFromStorages(faction, getPrice(faction, upgradeType));
        saluteAllStorages(faction);

        UpgradesContainer upgradesContainer = containers.get(faction);
        upgradesContainer.launchResearch(upgradeType);
    }


    public void onResearchFinished(Faction faction) {
        objectsLayer.simulationSoundsWorker.onUpgradeFinished(faction);

        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.isNot(BuildingType.first_aid_post)) continue;
            // The cast expects every first_aid_post building to carry a BbFirstAidPost behavior;
            // each such post recomputes its frequencies after any finished research.
            BbFirstAidPost behaviour = (BbFirstAidPost) building.behavior;
            behaviour.updateFrequencies();
        }
    }


    private void saluteAllStorages(Faction faction) {
        ParticlesManager particlesManager = objectsLayer.particlesManager;

        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.isNot(BuildingType.storage)) continue;

            particlesManager.spawnBuildingCelebration(building, 20, 1);
        }
    }


    @Override
    public String encode() {
        StringBuilder builder = new StringBuilder();

        // Every container's text is followed by '>'; HashMap order varies, which decode accepts
        // because it keys containers by their decoded faction.
        for (UpgradesContainer upgradesContainer : containers.values()) {
            builder.append(upgradesContainer.encode());
            builder.append(">");
        }

        return builder.toString();
    }


    public void decode(String memento) {
        // Containers are rebuilt only from the text, so a faction absent from it has no container
        // afterwards.
        containers.clear();

        String tokens[] = memento.split(">");

        for (String token : tokens) {
            // Skips tokens too short to hold a container.
            if (token.length() < 3) continue;
            // Faction starts null and is set by decode before the container is stored under it.
            UpgradesContainer upgradesContainer = new UpgradesContainer(this, null);
            upgradesContainer.decode(token);
            containers.put(upgradesContainer.faction, upgradesContainer);
        }
    }


    private void removeGearsFromStorages(Faction faction, int gears) {
        updateTempMinerals(faction);

        // Each pass removes one randomly chosen gear; the loop stops early when none remain, so at
        // most the available gears are taken.
        for (int i = 0; i < gears; i++) {
            if (tempMinerals.size() == 0) break;

            Mineral mineral = tempMinerals.get(YioGdxGame.random.nextInt(tempMinerals.size()));

            objectsLayer.mineralsManager.removeMineral(mineral);
            // Dropping it from the list too keeps the same mineral from being picked twice.
            tempMinerals.remove(mineral);
        }
    }


    private void updateTempMinerals(Faction faction) {
        tempMinerals.clear();

        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.isNot(BuildingType.storage)) continue;

            for (Cell localCell : building.occupiedCells) {
                for (Mineral localMineral : localCell.localMinerals) {
                    if (localMineral.type != MType.gear) continue;

                    tempMinerals.add(localMineral);
                }
            }
        }
    }


    public int getPrice(Faction faction, UpgradeType upgradeType) {
        UpgradesContainer upgradesContainer = containers.get(faction);
        int currentLevel = upgradesContainer.levels.get(upgradeType);
        Integer[] possiblePrices = prices.get(upgradeType);

        // At MAX_LEVEL 3 the index would be 3, past the three prices, so -1 signals that no
        // further level exists.
        if (currentLevel > possiblePrices.length - 1) return -1;

        return possiblePrices[currentLevel];
    }


    public void move() {
        for (UpgradesContainer upgradesContainer : containers.values()) {
            upgradesContainer.move();
        }
    }
}
