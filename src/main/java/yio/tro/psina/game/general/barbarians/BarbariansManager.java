/*
 * Coordinates the barbarian faction through three workers: spawn cells, scheduled waves for the
 * active behaviour, and hiding spots for the passive behaviour. move drives both unit workers and
 * periodically kills one stuck barbarian. Save data is one ">"-separated string, with a spawns
 * list and a hiding-spots list of "x y," entries and waves as their encoded form plus ",". The
 * decode methods rebuild these three lists from such strings. setFaction must run before move has
 * any effect, since move returns while faction is null.
 */
package yio.tro.psina.game.general.barbarians;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.game.general.crowds.Ball;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;

public class BarbariansManager implements Encodeable {

    public Faction faction;
    public BarbarianBehavior behavior;
    public BarbarianSpawnsWorker spawnsWorker;
    public ActiveBarbariansWorker activeBarbariansWorker;
    public PassiveBarbariansWorker passiveBarbariansWorker;
    ObjectsLayer objectsLayer;
    RepeatYio<BarbariansManager> repeatKillStuck;
    /**
     * Counts down on each barbarian death so that only every third death drops a bone.
     */
    int boneDropIndex;


    public BarbariansManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        faction = null;
        spawnsWorker = new BarbarianSpawnsWorker(this);
        activeBarbariansWorker = new ActiveBarbariansWorker(this);
        behavior = BarbarianBehavior.none;
        passiveBarbariansWorker = new PassiveBarbariansWorker(this);
        boneDropIndex = 0;

        initRepeats();
    }


    private void initRepeats() {
        repeatKillStuck = new RepeatYio<BarbariansManager>(this, 300) {
            @Override
            public void performAction() {
                parent.killStuckUnits();
            }
        };
    }


    public void move() {
        if (faction == null) return;
        // Barbarians stay frozen while the level is being edited.
        if (objectsLayer.gameController.gameMode == GameMode.editor) return;

        activeBarbariansWorker.move();
        passiveBarbariansWorker.move();
        repeatKillStuck.move();
    }


    /**
     * Kills at most one stuck unit per call.
     */
    void killStuckUnits() {
        Unit stuckUnit = findStuckUnit();
        if (stuckUnit == null) return;
        objectsLayer.unitsManager.kill(stuckUnit, new PointYio(), null);
    }


    /**
     * Starting from 0, the first death wraps the counter to 2 (no drop), the next gives 1 (no
     * drop), and the third gives 0, which drops a bone.
     */
    public void onUnitDied(Unit unit) {
        if (unit.faction != faction) return;

        boneDropIndex--;
        if (boneDropIndex < 0) boneDropIndex = 2;
        if (boneDropIndex != 0) return;

        Mineral mineral = objectsLayer.mineralsManager.spawn(unit.cell);
        // The bone appears where the unit is drawn, not at its cell centre.
        mineral.position.setBy(unit.viewPosition.center);
        mineral.viewPosition.center.setBy(mineral.position);
        mineral.type = MType.bone;
    }


    /**
     * A unit counts as stuck when its walking ball sits outside the field, on an inactive cell, or
     * on a cell with a building. Units without a ball are skipped.
     */
    Unit findStuckUnit() {
        for (Unit unit : objectsLayer.factionsWorker.getUnits(faction)) {
            if (!unit.alive) continue;
            Ball walkFocus = unit.walkingComponent.ball;
            if (walkFocus == null) continue;
            PointYio ballPos = walkFocus.position.center;
            Cell ballCell = objectsLayer.cellField.getCellByPoint(ballPos);
            if (ballCell != null && ballCell.active && !ballCell.hasBuilding()) continue;
            return unit;
        }
        return null;
    }


    /**
     * Empties waves, spawns and hiding spots, but leaves faction and behaviour unchanged.
     */
    public void clear() {
        activeBarbariansWorker.waves.clear();
        spawnsWorker.spawns.clear();
        passiveBarbariansWorker.hidingSpots.clear();
    }


    public void onAdvancedStuffCreated() {
        activeBarbariansWorker.onAdvancedStuffCreated();
    }


    public void randomlyPlaceSpawns(Random random) {
        spawnsWorker.randomlyPlaceSpawns(random);
    }


    /**
     * Without active behaviour this is always true. Otherwise it needs no waves left to come and
     * no barbarian units remaining, with a null unit list treated as none.
     */
    public boolean didPlayerSurviveWaves() {
        if (behavior != BarbarianBehavior.active) return true;
        if (activeBarbariansWorker.areMoreWavesIncoming()) return false;
        ArrayList<Unit> units = objectsLayer.factionsWorker.getUnits(faction);
        return (units == null || units.size() == 0);
    }


    public boolean arePassiveBarbariansPresent() {
        if (behavior != BarbarianBehavior.passive) return false;
        // Before the first passive spawn, barbarians count as present even though no units exist
        // yet.
        if (!passiveBarbariansWorker.initialSpawnPerformed) return true;
        return (objectsLayer.factionsWorker.getUnits(faction).size() > 0);
    }


    /**
     * Field order: behaviour, army size, passive faction, weapon type, hiding spots, spawns,
     * waves, initialSpawnPerformed.
     */
    @Override
    public String encode() {
        StringBuilder builder = new StringBuilder();
        builder.append(behavior);
        builder.append(">");
        builder.append(passiveBarbariansWorker.overallArmySize);
        builder.append(">");
        builder.append(passiveBarbariansWorker.faction);
        builder.append(">");
        builder.append(passiveBarbariansWorker.weaponType);
        builder.append(">");
        builder.append(encodeHidingSpots());
        builder.append(">");
        builder.append(encodeSpawns());
        builder.append(">");
        builder.append(encodeWaves());
        builder.append(">");
        builder.append(passiveBarbariansWorker.initialSpawnPerformed);
        return builder.toString();
    }


    public void decodeWaves(String waves) {
        ArrayList<BarbarianWaveData> destination = activeBarbariansWorker.waves;
        destination.clear();
        String[] tokens = waves.split(",");
        for (String token : tokens) {
            // Skipping tokens shorter than 3 characters drops the "-" placeholder and empty
            // pieces.
            if (token.length() < 3) continue;
            String[] items = token.split(" ");
            BarbarianWaveData waveData = new BarbarianWaveData();
            waveData.time = Integer.valueOf(items[0]);
            waveData.quantity = Integer.valueOf(items[1]);
            waveData.weaponType = WeaponType.valueOf(items[2]);
            destination.add(waveData);
        }
    }


    public void decodeSpawns(String spawnsString) {
        spawnsWorker.spawns.clear();
        String[] tokens = spawnsString.split(",");
        for (String token : tokens) {
            // The shortest valid entry, such as "0 0", is 3 characters long, so "-" and empty
            // tokens are skipped.
            if (token.length() < 3) continue;
            String items[] = token.split(" ");
            int x = Integer.valueOf(items[0]);
            int y = Integer.valueOf(items[1]);
            Cell cell = objectsLayer.cellField.getCellSafely(x, y);
            // Spawns on inactive cells are discarded.
            if (!cell.active) continue;
            spawnsWorker.addSpawn(cell);
        }
    }


    public void decodeHidingSpots(String hidingSpotsString) {
        passiveBarbariansWorker.hidingSpots.clear();
        String[] tokens = hidingSpotsString.split(",");
        for (String token : tokens) {
            if (token.length() < 3) continue;
            String items[] = token.split(" ");
            int x = Integer.valueOf(items[0]);
            int y = Integer.valueOf(items[1]);
            Cell cell = objectsLayer.cellField.getCellSafely(x, y);
            // Unlike decodeSpawns, cells are added here without checking whether they are active.
            passiveBarbariansWorker.addSpot(cell);
        }
    }


    String encodeWaves() {
        ArrayList<BarbarianWaveData> sources = activeBarbariansWorker.waves;
        // "-" marks an empty list. Each entry ends with a comma, so split gives no empty trailing
        // token to parse.
        if (sources.size() == 0) return "-";
        StringBuilder builder = new StringBuilder();
        for (BarbarianWaveData waveData : sources) {
            builder.append(waveData.encode());
            builder.append(",");
        }
        return builder.toString();
    }


    String encodeSpawns() {
        ArrayList<Cell> sources = spawnsWorker.spawns;
        if (sources.size() == 0) return "-";
        StringBuilder builder = new StringBuilder();
        for (Cell cell : sources) {
            int x = cell.x;
            int y = cell.y;
            builder.append(x);
            builder.append(" ");
            builder.append(y);
            builder.append(",");
        }
        return builder.toString();
    }


    String encodeHidingSpots() {
        ArrayList<BarbarianHidingSpot> sources = passiveBarbariansWorker.hidingSpots;
        if (sources.size() == 0) return "-";
        StringBuilder builder = new StringBuilder();
        for (BarbarianHidingSpot spot : sources) {
            int x = spot.cell.x;
            int y = spot.cell.y;
            builder.append(x);
            builder.append(" ");
            builder.append(y);
            builder.append(",");
        }
        return builder.toString();
    }


    public void setFaction(Faction faction) {
        this.faction = faction;
        activeBarbariansWorker.setFaction(faction);
        passiveBarbariansWorker.setFaction(faction);
        // Takes the barbarian faction out of AI control by removing its AI from aiList.
        checkToDeactivateAI();
    }


    private void checkToDeactivateAI() {
        ArtificialIntelligence ai = objectsLayer.aiManager.getAi(faction);
        if (ai == null) return;

        objectsLayer.aiManager.aiList.remove(ai);
    }


    public void setBehavior(BarbarianBehavior behavior) {
        this.behavior = behavior;
    }
}
