/*
 * Tutorial script that allows houses, the three converters, bunkers and first aid posts, and caps
 * AI buildings at 8. After t3_hi it stocks the green bunkers and places a green flag at (7, 10).
 * It then moves the camera twice to go with the explanatory messages, shows t3_bye, and as its
 * last step opens the coach proposition scene.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.menu.scenes.Scenes;

public class SmContainer3 extends AbstractScriptsContainer {


    @Override
    protected void create() {
        setAllowedBuildings(new BuildingType[]{
                BuildingType.house,
                BuildingType.converter_scissors,
                BuildingType.converter_rock,
                BuildingType.converter_paper,
                BuildingType.bunker,
                BuildingType.first_aid_post
        });
        setAiBuildingsLimit(8);
        addMessage("t3_hi");
        addAction(new SmAction() {
            @Override
            public void apply() {
                // Runs right after the greeting, before either camera move.
                prepareBunkers();
                objectsLayer.flagsManager.addFlag(getCell(7, 10), Faction.green);
            }
        });
        addFocusCameraAction("1.47 1.26 1.37");
        addMessage("t3_cyber_brain");
        addFocusCameraAction("1.7 0.61 0.96");
        addMessage("t3_rock_paper_scissors");
        addMessage("t3_bye");
        addAction(new SmAction() {
            @Override
            public void apply() {
                // Runs only after t3_bye has been shown, as the final step.
                Scenes.enableCoachProposition.create();
            }
        });
    }


    /**
     * Unlike the other supply loops, this one skips every bunker not owned by green; each green
     * bunker gets four increaseRocketsQuantity calls.
     */
    private void prepareBunkers() {
        for (Building building : objectsLayer.buildingsManager.buildings) {
            if (building.isNot(BuildingType.bunker)) continue;
            if (building.faction != Faction.green) continue;
            BbBunker bunker = (BbBunker) building.behavior;
            bunker.increaseRocketsQuantity();
            bunker.increaseRocketsQuantity();
            bunker.increaseRocketsQuantity();
            bunker.increaseRocketsQuantity();
        }
    }
}
