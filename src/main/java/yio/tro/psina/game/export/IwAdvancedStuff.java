/*
 * Imports many parts of the game from one level code by running a fixed sequence of other import
 * workers. Each worker is created fresh with the same game controller and given the same
 * levelCode, so it can read its own section from it. This worker is tied to the launch_data
 * section, but its apply does not read source itself.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwAdvancedStuff extends AbstractImportWorker {

    public IwAdvancedStuff(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "launch_data";
    }


    @Override
    protected void apply() {
        // Minerals are imported before buildings because IwBuildings ends by handing minerals on
        // building cells to those buildings; minerals loaded later would not get that step.
        new IwMinerals(gameController).perform(levelCode);
        new IwUnitsLimit(gameController).perform(levelCode);
        new IwBuildings(gameController).perform(levelCode);
        new IwUnits(gameController).perform(levelCode);
        new IwFog(gameController).perform(levelCode);
        new IwGoals(gameController).perform(levelCode);
        new IwBarbarians(gameController).perform(levelCode);
        new IwCustomMessages(gameController).perform(levelCode);
        new IwLighting(gameController).perform(levelCode);
        new IwAncientEyes(gameController).perform(levelCode);
        new IwUpgrades(gameController).perform(levelCode);
        new IwConstructionPlans(gameController).perform(levelCode);
        new IwFlags(gameController).perform(levelCode);
        new IwProgressData(gameController).perform(levelCode);
        new IwStatistics(gameController).perform(levelCode);
        new IwDebris(gameController).perform(levelCode);
        new IwCamera(gameController).perform(levelCode);
        new IwHumanFaction(gameController).perform(levelCode);
        new IwEditor(gameController).perform(levelCode);
        new IwAiLimit(gameController).perform(levelCode);
    }
}
