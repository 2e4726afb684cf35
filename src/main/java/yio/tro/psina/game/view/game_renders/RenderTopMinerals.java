/*
 * Draws the visible minerals that are on the top layer, the counterpart of the floor mineral
 * render. Besides the bomb, bone and six light textures, it loads a dark mineral texture. The dark
 * texture is used when the mineral has no unit or that unit's spider component is disabled.
 */
package yio.tro.psina.game.view.game_renders;

import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderTopMinerals extends GameRender {

    Storage3xTexture[] mineralTextures;
    Storage3xTexture rocket3xTexture;
    Storage3xTexture bone3xTexture;
    Storage3xTexture darkMineralTexture;


    @Override
    protected void loadTextures() {
        darkMineralTexture = new Storage3xTexture(smoothAtlas, "mineral_dark.png");
        mineralTextures = new Storage3xTexture[6];
        for (int i = 0; i < mineralTextures.length; i++) {
            mineralTextures[i] = new Storage3xTexture(smoothAtlas, "mineral" + (i + 1) + "_light.png");
        }
        rocket3xTexture = new Storage3xTexture(smoothAtlas, MType.bomb + ".png");
        bone3xTexture = new Storage3xTexture(smoothAtlas, MType.bone + ".png");
    }


    @Override
    public void render() {
        for (Mineral mineral : getObjectsLayer().mineralsManager.minerals) {
            if (!mineral.isCurrentlyVisible()) continue;
            // This is the opposite test to RenderFloorMinerals, so the two renders split minerals
            // by layer.
            if (!mineral.isOnTopLayer()) continue;
            GraphicsYio.drawByCircle(batchMovable, getMineral3xTexture(mineral).getTexture(getCurrentZoomQuality()), mineral.viewPosition);
        }
    }


    private Storage3xTexture getMineral3xTexture(Mineral mineral) {
        switch (mineral.type) {
            case bomb:
                return rocket3xTexture;
            case bone:
                return bone3xTexture;
            default:
                // The null check comes first, so spiderComponent is read only when a unit exists.
                // Otherwise viewIndex picks one of the six light variants; for example, 0 gives
                // mineral1_light.png.
                if (mineral.unit == null || !mineral.unit.spiderComponent.enabled) return darkMineralTexture;
                return mineralTextures[mineral.viewIndex];
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
