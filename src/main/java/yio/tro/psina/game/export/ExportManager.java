/*
 * Serializes the game state held in an ObjectsLayer into a single text level code. apply stores
 * the parameters, clears the reused builder and writes the title. It then writes one section per
 * subsystem in a fixed order, most of them by asking that subsystem's manager to encode itself,
 * and ends with a final '#'. Each section has the form '#title:content', so a code starts like
 * 'psina_code#launch_data:...#fog:true#...'. The section titles are the same strings the import
 * workers return from getDefaultSectionName. The camera section is the only one that can be left
 * out.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.ObjectsLayer;

public class ExportManager {

    /**
     * Reused across calls; apply empties it first, so a returned string never carries text from an
     * earlier export.
     */
    private StringBuilder builder;
    /**
     * Null until the first apply; getObjectsLayer and saveCameraPosition read it, so the save
     * methods only work when called from inside apply.
     */
    private ExportParameters parameters;


    public ExportManager() {
        builder = new StringBuilder();
        parameters = null;
    }


    /**
     * The order of these calls fixes the order of sections in the output, since each save method
     * appends straight after the previous one.
     */
    public String apply(ExportParameters parameters) {
        this.parameters = parameters;
        builder.setLength(0);
        addTitle();

        saveLaunchData();
        saveFog();
        saveHumanFaction();
        saveCameraPosition();
        saveLandscape();

        saveMinerals();
        saveUnits();
        saveBuildings();
        saveGoals();
        saveBarbarians();
        saveCustomMessages();
        saveLighting();
        saveGameMode();
        saveUnitsLimit();
        saveAncientEyes();
        saveUpgrades();
        saveConstructionPlans();
        saveFlags();
        saveProgressData();
        saveStatistics();
        saveDebris();
        saveEditorData();
        saveAiLimit();

        savePmName();

        // Closes the last section, pm_name, so that its content also ends at a '#' like every
        // other section.
        builder.append("#");
        return builder.toString();
    }


    private void saveAiLimit() {
        startSection("ai_limit");
        builder.append(getObjectsLayer().aiManager.encodeLimits());
    }


    private void saveEditorData() {
        startSection("editor");
        builder.append(getObjectsLayer().gameController.editorManager.encode());
    }


    private void saveDebris() {
        startSection("debris");
        builder.append(getObjectsLayer().debrisWorker.encode());
    }


    private void saveHumanFaction() {
        startSection("human_faction");
        // The faction is appended through its string form, so a null faction is written as the
        // text 'null'; IwHumanFaction turns that text back into null.
        builder.append(getObjectsLayer().factionsWorker.humanFaction);
    }


    private void saveFog() {
        startSection("fog");
        // Written as 'true' or 'false', which is the text IwFog reads back with Boolean.valueOf.
        builder.append(getObjectsLayer().fogManager.enabled);
    }


    private void saveStatistics() {
        startSection("statistics");
        builder.append(getObjectsLayer().statisticsData.encode());
    }


    private void saveProgressData() {
        startSection("progress_data");
        builder.append(getObjectsLayer().progressDataStorage.encode());
    }


    private void saveFlags() {
        startSection("flags");
        builder.append(getObjectsLayer().flagsManager.encode());
    }


    private void saveConstructionPlans() {
        startSection("construction_plans");
        builder.append(getObjectsLayer().constructionPlansManager.encode());
    }


    private void saveUpgrades() {
        startSection("upgrades");
        builder.append(getObjectsLayer().upgradesManager.encode());
    }


    private void saveAncientEyes() {
        startSection("ancient_eyes");
        builder.append(getObjectsLayer().ancientEyesManager.encode());
    }


    private void saveUnitsLimit() {
        startSection("units_limit");
        builder.append(getObjectsLayer().unitsManager.limit);
    }


    private void saveCustomMessages() {
        startSection("custom_messages");
        builder.append(getObjectsLayer().customMessagesManager.encode());
    }


    private void saveBarbarians() {
        startSection("barbarians");
        builder.append(getObjectsLayer().barbariansManager.encode());
    }


    private void saveGoals() {
        startSection("goals");
        builder.append(getObjectsLayer().goalsManager.encode());
    }


    private void saveBuildings() {
        startSection("buildings");
        builder.append(getObjectsLayer().buildingsManager.encode());
    }


    private void saveMinerals() {
        startSection("minerals");
        builder.append(getObjectsLayer().mineralsManager.encode());
    }


    private void saveLighting() {
        startSection("lighting");
        builder.append(getObjectsLayer().lightingManager.encode());
    }


    private void savePmName() {
        startSection("pm_name");
        builder.append(getObjectsLayer().gameController.pmName);
    }


    private void saveGameMode() {
        startSection("game_mode");
        builder.append(getObjectsLayer().gameController.gameMode);
    }


    private void saveUnits() {
        startSection("units");
        builder.append(getObjectsLayer().unitsManager.encode());
    }


    private void saveLaunchData() {
        startSection("launch_data");
        LevelSize levelSize = getObjectsLayer().gameController.sizeManager.initialLevelSize;
        GameMode gameMode = getObjectsLayer().gameController.gameMode;
        Difficulty difficulty = getObjectsLayer().aiManager.difficulty;
        // Three values joined by single spaces in the order size, difficulty, mode, so a reader
        // must split this section on spaces and take the parts in that order.
        builder.append(levelSize).append(" ").append(difficulty).append(" ").append(gameMode);
    }


    private void saveLandscape() {
        startSection("landscape");
        builder.append(getObjectsLayer().cellField.encode());
    }


    private void addTitle() {
        builder.append("psina_code");
    }


    private void saveCameraPosition() {
        // With no camera controller in the parameters, the whole camera section is skipped, title
        // included, so the code has no '#camera:' part.
        if (parameters.cameraController == null) return;
        startSection("camera");
        builder.append(parameters.cameraController.encode());
    }


    /**
     * Each section opens with '#', and that same '#' also marks where the previous section's
     * content ends.
     */
    private void startSection(String title) {
        builder.append("#").append(title).append(":");
    }


    private ObjectsLayer getObjectsLayer() {
        return parameters.objectsLayer;
    }
}
