/*
 * Turns the highest completed campaign level into a five-symbol code drawn from the 23 PceType
 * symbols, and turns such a code back into a level index. For each position, encoding reseeds one
 * shared Random with the level index times that position's seed. It then draws until it gets a
 * symbol not yet in the code, so the same index always yields the same code. Decoding encodes
 * every index from 0 to LAST_LEVEL_INDEX and returns the first match. getInstance builds the
 * single instance, which runs the collision check on construction.
 */
package yio.tro.psina.game.general.campaign;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import yio.tro.psina.PlatformType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.menu.elements.progress_import.PceType;

/*
This class handles encryption algorithm for campaign progress
 */

public class CampaignTransferWorker {

    public PceType[] types;
    private Random random;
    /**
     * One multiplier per code position; encrypt reads seeds[i] for position i, so there must be as
     * many seeds as code positions.
     */
    private long[] seeds;
    private static CampaignTransferWorker instance;


    public CampaignTransferWorker() {
        initTypes();
        initSeeds();
        random = new Random();

        checkForOverlaps();
    }


    private void initSeeds() {
        seeds = new long[5];

        seeds[0] = 2017;
        seeds[1] = 1697;
        seeds[2] = 3511;
        seeds[3] = 3571;
        seeds[4] = 2749;
    }


    public static void initialize() {
        instance = null; // for reinitialize to work
        getInstance();
    }


    public static CampaignTransferWorker getInstance() {
        if (instance == null) {
            instance = new CampaignTransferWorker();
        }
        return instance;
    }


    public PceType[] encrypt() {
        return encrypt(getHighestCompletedLevel());
    }


    public PceType[] encrypt(int levelIndex) {
        // Level 0 gets a fixed code of five circles instead of a seeded one.
        if (levelIndex == 0) return generateZeroCode();

        PceType[] encrypted = new PceType[5];
        for (int i = 0; i < encrypted.length; i++) {
            random.setSeed(levelIndex * seeds[i]);
            while (true) {
                // nextInt gives a non-negative value, so the modulo always lands in 0 to 22.
                int index = random.nextInt(999999999) % types.length;
                PceType type = types[index];
                // Duplicates are rejected within one code, so every nonzero level's code has five
                // distinct symbols; unfilled slots are still null and never match.
                if (contains(encrypted, type)) continue;

                encrypted[i] = type;
                break;
            }
        }
        return encrypted;
    }


    private boolean contains(PceType[] encrypted, PceType type) {
        for (PceType t : encrypted) {
            if (t == type) return true;
        }
        return false;
    }


    private PceType[] generateZeroCode() {
        PceType[] types = new PceType[5];
        Arrays.fill(types, PceType.circle);
        return types;
    }


    /**
     * Returns 0 both for the all-circle code and for a code that matches no index. equals walks
     * the five generated positions, so the input must have at least five entries.
     */
    public int decrypt(PceType[] types) {
        for (int levelIndex = 0; levelIndex <= CampaignManager.LAST_LEVEL_INDEX; levelIndex++) {
            PceType[] encrypted = encrypt(levelIndex);
            if (equals(encrypted, types)) return levelIndex;
        }
        return 0;
    }


    public void checkForOverlaps() {
        // Runs only on PC and compares every pair of level codes; it prints the first pair of
        // levels that share a code and stops.
        if (YioGdxGame.platformType != PlatformType.pc) return;

        for (int i = 0; i <= CampaignManager.LAST_LEVEL_INDEX; i++) {
            PceType[] a = encrypt(i);

            for (int j = i+1; j <= CampaignManager.LAST_LEVEL_INDEX; j++) {
                PceType[] b = encrypt(j);

                if (equals(a, b)) {
                    System.out.println();
                    System.out.println("CampaignTransferWorker.checkForOverlaps, problem");
                    System.out.println(i + " " + Arrays.toString(a));
                    System.out.println(j + " " + Arrays.toString(b));
                    return;
                }
            }
        }
    }


    private boolean equals(PceType[] a, PceType[] b) {
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) return false;
        }
        return true;
    }


    public int getHighestCompletedLevel() {
        ArrayList<Integer> list = CampaignManager.getInstance().completedLevels;

        if (list.size() == 0) return 0;

        // Starting at 0 means an empty list or one with only negative entries both yield level 0.
        int maxValue = 0;
        for (int v : list) {
            if (v > maxValue) maxValue = v;
        }

        return maxValue;
    }


    public void showAllCodesInConsole() {
        System.out.println();
        System.out.println("CampaignTransferWorker.showAllCodesInConsole");
        for (int i = 0; i <= CampaignManager.LAST_LEVEL_INDEX; i++) {
            System.out.println(i + ": " + Arrays.toString(encrypt(i)));
        }
    }


    private void initTypes() {
        types = new PceType[] {
                PceType.circle,
                PceType.ring,
                PceType.dotted_ring,
                PceType.bomb,
                PceType.studded_ring,
                PceType.radioactive_ring,
                PceType.gear,
                PceType.triangle,
                PceType.square,
                PceType.wheel,
                PceType.dice1,
                PceType.dice2,
                PceType.dice4,
                PceType.dice6,
                PceType.hypno,
                PceType.heart,
                PceType.swords,
                PceType.skull,
                PceType.star,
                PceType.crown,
                PceType.cherry,
                PceType.face1,
                PceType.face3
        };
    }
}
