/*
 * Generates a skirmish level from a seed. createAdvancedStuff builds a Random from
 * loadingParameters.seed, picks distinct factions (or just green and red in green-red mode), makes
 * sure the human faction is among them, and passes everything to the main generator. The same
 * generator then drives lighting and decorations, so a seed reproduces the level while the steps
 * keep their order. Afterwards it sets fog and the AI peaceful time for the difficulty, then aims
 * the camera at the human cyber brain, or at the whole level when there is no human faction.
 */
package yio.tro.psina.game.loading.loading_processes;

import java.util.Random;

import yio.tro.psina.game.general.CameraController;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.level_generator.GenParameters;
import yio.tro.psina.game.general.level_generator.LayoutParameters;
import yio.tro.psina.game.loading.LoadingManager;

public class ProcessSkirmish extends AbstractLoadingProcess{

    private Random random;


    public ProcessSkirmish(LoadingManager loadingManager) {
        super(loadingManager);
    }


    @Override
    public void prepare() {
        initGameMode(GameMode.skirmish);
        initLevelSize(loadingParameters.levelSize);
    }


    private void generate() {
        // The generator is created here rather than in prepare, and getRandomFaction reads it, so
        // the faction helpers only work after this line has run.
        random = new Random(loadingParameters.seed);
        GenParameters parameters = new GenParameters(random);
        parameters.setFactions(getRandomizedFactions(loadingParameters.factionsQuantity));
        // Factions are still drawn before this override replaces them, so the draws left for the
        // layout match the normal mode for the same seed.
        checkForGreenRedMode(parameters);
        parameters.setLayoutParameters(new LayoutParameters(random));
        gameController.objectsLayer.genMainWorker.apply(parameters);
    }


    private void checkForGreenRedMode(GenParameters parameters) {
        if (!loadingParameters.greenRedMode) return;
        parameters.setFactions(new Faction[]{Faction.green, Faction.red});
    }


    Faction[] getRandomizedFactions(int quantity) {
        Faction[] factions = new Faction[quantity];
        // Each slot draws a faction not yet in the array; slots not filled yet are null and block
        // nothing. quantity is expected to be at most the number of Faction values, because the
        // last draw must find an unused one.
        for (int i = 0; i < quantity; i++) {
            factions[i] = getRandomFaction(factions);
        }
        Faction humanFaction = loadingParameters.humanFaction;
        if (humanFaction != null) {
            // A human faction that was not drawn replaces slot 0: drawn [A, B] with human H
            // becomes [H, B].
            if (!contains(factions, humanFaction)) {
                factions[0] = humanFaction;
            }
        }
        return factions;
    }


    private boolean contains(Faction[] factions, Faction humanFaction) {
        for (Faction faction : factions) {
            if (faction == humanFaction) return true;
        }
        return false;
    }


    Faction getRandomFaction(Faction[] unsuitableFactions) {
        while (true) {
            // Rejection sampling: it keeps drawing uniformly over all Faction values until one is
            // not in unsuitableFactions.
            Faction faction = Faction.values()[random.nextInt(Faction.values().length)];
            if (isBlocked(faction, unsuitableFactions)) continue;
            return faction;
        }
    }


    boolean isBlocked(Faction faction, Faction[] unsuitableFactions) {
        for (int i = 0; i < unsuitableFactions.length; i++) {
            if (faction == unsuitableFactions[i]) return true;
        }
        return false;
    }


    @Override
    public void createBasicStuff() {

    }


    @Override
    public void createAdvancedStuff() {
        generate();
        getObjectsLayer().fogManager.enabled = extractFogValue();
        getObjectsLayer().lightingManager.randomizer.apply(random);
        getObjectsLayer().decorationsManager.randomize(random, 1);
        getObjectsLayer().decorationsManager.update();
        updateAiPeacefulTime();
        prepareCamera();
    }


    private void updateAiPeacefulTime() {
        getObjectsLayer().aiManager.peacefulTime = getAiPeacefulTime();
    }


    int getAiPeacefulTime() {
        // Peaceful time is 200 on easy, 150 on normal, 120 on hard and 0 for any other difficulty.
        switch (loadingParameters.difficulty) {
            default:
                return 0;
            case easy:
                return 200;
            case normal:
                return 150;
            case hard:
                return 120;
        }
    }


    private boolean extractFogValue() {
        // Fog is forced off when there is no human faction; otherwise it follows the fog option.
        if (loadingParameters.humanFaction == null) return false;
        return loadingParameters.fog;
    }


    private void prepareCamera() {
        // The camera centers on the cell containing the cyber brain's center point. The building
        // is looked up by loadingParameters.humanFaction, while this test reads the factions
        // worker.
        if (getObjectsLayer().factionsWorker.humanFaction != null) {
            Building cyberBrain = getObjectsLayer().buildingsManager.findBuilding(BuildingType.cyber_brain, loadingParameters.humanFaction);
            Cell cell = getObjectsLayer().cellField.getCellByPoint(cyberBrain.position.center);
            yioGdxGame.gameController.cameraController.focusOnPoint(cell.position.center);
        } else {
            focusCameraOnWholeLevel();
        }
    }


    public void focusCameraOnWholeLevel() {
        CameraController cameraController = yioGdxGame.gameController.cameraController;
        // big and any other size fall to the default focus; average and small each use their own
        // values.
        switch (loadingParameters.levelSize) {
            default:
                cameraController.focusSlowly("1.6 1.49 2.95");
                break;
            case average:
                cameraController.focusSlowly("1.25 1.14 2.2");
                break;
            case small:
                cameraController.focusSlowly("1.0 0.92 1.97");
                break;
        }
    }
}
