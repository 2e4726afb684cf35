/*
 * Shows the t10_prison message, then a scripted action gives every bunker on the map four rockets.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;

public class SmContainer10 extends AbstractScriptsContainer {


    @Override
    protected void create() {
        addMessage("t10_prison");
        addAction(new SmAction() {
            @Override
            public void apply() {
                prepareBunkers();
            }
        });
    }


    /**
     * No faction check is made, so bunkers of every faction get the four increaseRocketsQuantity
     * calls.
     */
    private void prepareBunkers() {
        for (Building building : objectsLayer.buildingsManager.buildings) {
            // Buildings that are not bunkers are skipped before the cast, so the cast to BbBunker
            // only ever sees bunker behaviors.
            if (building.isNot(BuildingType.bunker)) continue;
            BbBunker bunker = (BbBunker) building.behavior;
            bunker.increaseRocketsQuantity();
            bunker.increaseRocketsQuantity();
            bunker.increaseRocketsQuantity();
            bunker.increaseRocketsQuantity();
        }
    }
}
