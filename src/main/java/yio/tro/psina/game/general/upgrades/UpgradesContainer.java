/*
 * Holds one faction's upgrade levels and its single running research, advancing progress each tick
 * and writing both to text. The manager calls move every tick; moveResearch adds the speed scaled
 * by the refresh-rate multiplier until progress passes 1, then raises that upgrade's level and
 * reports back to the manager. Only one research can run at a time, and its speed is fixed when
 * launchResearch starts it.
 */
package yio.tro.psina.game.general.upgrades;

import java.util.HashMap;
import java.util.Map;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.factions.Faction;

public class UpgradesContainer implements Encodeable {

    UpgradesManager upgradesManager;
    public Faction faction;
    /**
     * Every UpgradeType gets an entry at level 0 on construction, so lookups by a valid type never
     * return null.
     */
    public HashMap<UpgradeType, Integer> levels;
    public boolean researching;
    public UpgradeType researchType;
    /**
     * Runs from 0 up to 1 and is clamped to 1 on completion.
     */
    public double researchProgressValue;
    private double defSpeed;
    /**
     * Set only at launch, so a change in enemy status does not alter research already running.
     */
    private double currentSpeed;


    public UpgradesContainer(UpgradesManager upgradesManager, Faction faction) {
        this.upgradesManager = upgradesManager;
        this.faction = faction;
        researching = false;
        researchType = null;
        researchProgressValue = 0;
        defSpeed = 0.0005;

        initLevels();
    }


    private void initLevels() {
        levels = new HashMap<>();

        for (UpgradeType upgradeType : UpgradeType.values()) {
            levels.put(upgradeType, 0);
        }
    }


    void move() {
        moveResearch();
    }


    @Override
    public String encode() {
        // Space-separated faction, researching flag, type, rounded progress and speed, then '@'
        // and the levels; with no research the type prints as null.
        return "" + faction +
                " " + researching +
                " " + researchType +
                " " + Yio.roundUp(researchProgressValue) +
                " " + currentSpeed +
                "@" + encodeLevels();
    }


    String encodeLevels() {
        StringBuilder builder = new StringBuilder();

        for (Map.Entry<UpgradeType, Integer> entry : levels.entrySet()) {
            UpgradeType upgradeType = entry.getKey();
            int level = entry.getValue();

            builder.append(upgradeType);
            builder.append(" ");
            builder.append(level);
            builder.append(",");
        }

        return builder.toString();
    }


    public void decode(String memento) {
        String tokens[] = memento.split("@");
        String mainTokens[] = tokens[0].split(" ");

        faction = Faction.valueOf(mainTokens[0]);
        researching = Boolean.valueOf(mainTokens[1]);
        // Research fields are read only while researching, so the null type written by encode is
        // never parsed.
        if (researching) {
            researchType = UpgradeType.valueOf(mainTokens[2]);
            researchProgressValue = Double.valueOf(mainTokens[3]);
            currentSpeed = Double.valueOf(mainTokens[4]);
        }

        // Entries overwrite the zero levels set by the constructor; any type absent from the text
        // keeps level 0.
        decodeLevels(tokens[1]);
    }


    void decodeLevels(String memento) {
        // The trailing comma from encodeLevels yields no empty token, because split drops trailing
        // empty strings.
        String keyTokens[] = memento.split(",");

        for (String keyToken: keyTokens) {
            String levelTokens[] = keyToken.split(" ");

            UpgradeType upgradeType = UpgradeType.valueOf(levelTokens[0]);
            Integer level = Integer.valueOf(levelTokens[1]);

            levels.put(upgradeType, level);
        }
    }


    public void launchResearch(UpgradeType upgradeType) {
        // Only one research per faction; a second call is ignored and the running one continues
        // unchanged.
        if (researching) {
            System.out.println("UpgradesContainer.launchResearch: op-la! already researching");
            return;
        }

        researching = true;
        researchType = upgradeType;
        researchProgressValue = 0;

        updateSpeed();
    }


    private void updateSpeed() {
        currentSpeed = defSpeed;

        // With all enemies destroyed speed triples, 0.0005 becoming 0.0015, so a full research
        // takes about 667 ticks instead of about 2000 at multiplier 1.
        if (upgradesManager.objectsLayer.goalsManager.areAllEnemiesDestroyed()) {
            currentSpeed *= 3;
        }
    }


    private void moveResearch() {
        if (!researching) return;

        researchProgressValue += currentSpeed * RefreshRateDetector.getInstance().multiplier;

        // Strictly greater than 1, so progress landing exactly on 1 finishes on the next tick.
        if (researchProgressValue > 1) {
            researchProgressValue = 1;
            onResearchFinished();
        }
    }


    private void onResearchFinished() {
        researching = false;

        int level = levels.get(researchType);
        levels.put(researchType, level + 1);

        upgradesManager.onResearchFinished(faction);
    }

}
