/*
 * Draws every visible mineral that is not on the top layer onto the movable batch. It picks a
 * texture for each mineral by type, at the current zoom quality. The textures come from the smooth
 * atlas in loadTextures, which must run before render. RenderTopMinerals draws the top-layer
 * minerals.
 */
package yio.tro.psina.game.view.game_renders;

import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderFloorMinerals extends GameRender{

    Storage3xTexture[] mineralTextures;
    Storage3xTexture rocket3xTexture;
    Storage3xTexture bone3xTexture;


    @Override
    protected void loadTextures() {
        // Six light variants are loaded, named mineral1 to mineral6, so viewIndex must lie in 0..5
        // when getMineral3xTexture reads the array.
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
            if (mineral.isOnTopLayer()) continue;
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
                // Any type other than bomb and bone is looked up by viewIndex; for example,
                // viewIndex 2 picks mineral3_light.png.
                return mineralTextures[mineral.viewIndex];
        }
    }


    @Override
    protected void disposeTextures() {
        
    }
}
