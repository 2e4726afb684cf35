/*
 * Draws every muzzle flash not yet marked for removal at full opacity, using a rough-atlas texture
 * whose quality follows the current zoom.
 */
package yio.tro.psina.game.view.game_renders;

import yio.tro.psina.game.general.combat.Flash;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderFlashes extends GameRender{


    private Storage3xTexture flash3xTexture;


    @Override
    protected void loadTextures() {
        flash3xTexture = loadLocal3xTexture("flash");
    }


    private Storage3xTexture loadLocal3xTexture(String path) {
        return new Storage3xTexture(roughAtlas, path + ".png");
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        for (Flash flash : getObjectsLayer().muzzleFlashesManager.flashes) {
            // Flashes waiting to be removed are skipped so they do not linger for a frame.
            if (flash.isReadyToBeRemoved()) continue;
            GraphicsYio.setBatchAlpha(batchMovable, 1);
            GraphicsYio.drawByCircle(
                    batchMovable,
                    flash3xTexture.getTexture(getCurrentZoomQuality()),
                    flash.position
            );
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
