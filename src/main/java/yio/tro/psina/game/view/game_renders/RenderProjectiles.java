/*
 * Draws each visible projectile as a head circle plus a tail line running from its tail point to
 * its centre, faded by its appear factor. Textures are 3x storages from the rough atlas, chosen by
 * projectile type at the current zoom quality. Laser tails come from a map keyed by the four laser
 * types. The head and the tail each have their own on/off flag, and batch alpha is set back to 1
 * after the loop.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.general.combat.PrType;
import yio.tro.psina.game.general.combat.Projectile;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderProjectiles extends GameRender{

    private Storage3xTexture bulletTexture;
    private Storage3xTexture rocketHeadTexture;
    private Storage3xTexture rocketTail3xTexture;
    private HashMap<PrType, Storage3xTexture> mapLaserTextures;
    private Storage3xTexture cheapRocketHeadTexture;
    private Storage3xTexture cheapRocketTailTexture;


    @Override
    protected void loadTextures() {
        bulletTexture = loadLocal3xTexture("projectile_gradient3");
        mapLaserTextures = new HashMap<>();
        // The keys are exactly these four laser types, which are the only ones getTailTexture
        // looks up in the map; each file is named from its type with a projectile_ prefix.
        for (PrType type : new PrType[]{PrType.laser_green, PrType.laser_red, PrType.laser_blue, PrType.laser_yellow}) {
            mapLaserTextures.put(type, loadLocal3xTexture("projectile_" + type));
        }
        rocketHeadTexture = loadLocal3xTexture("rocket_simple");
        rocketTail3xTexture = loadLocal3xTexture("rocket_tail");
        cheapRocketHeadTexture = loadLocal3xTexture("rocket_cheap_head");
        cheapRocketTailTexture = loadLocal3xTexture("rocket_cheap_tail");
    }


    private Storage3xTexture loadLocal3xTexture(String nameShort) {
        return new Storage3xTexture(roughAtlas, nameShort + ".png");
    }


    @Override
    public void render() {
        for (Projectile projectile : getObjectsLayer().projectilesManager.projectiles) {
            if (!projectile.isCurrentlyVisible()) continue;
            // The appear factor sets the alpha for both the head and the tail of this projectile.
            GraphicsYio.setBatchAlpha(batchMovable, projectile.appearFactor.getValue());
            renderHead(projectile);
            renderTail(projectile);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderHead(Projectile projectile) {
        if (!projectile.headEnabled) return;
        GraphicsYio.drawByCircle(batchMovable, getHeadTexture(projectile), projectile.position);
    }


    private void renderTail(Projectile projectile) {
        if (!projectile.tailVisible) return;
        // The tail is a line as wide as the projectile's thickness, running from the tail point to
        // the head centre.
        GraphicsYio.drawLine(batchMovable, getTailTexture(projectile), projectile.tail, projectile.position.center, projectile.thickness);
    }


    private TextureRegion getHeadTexture(Projectile projectile) {
        switch (projectile.type) {
            // A type not listed below logs a message, then falls through to the expensive rocket
            // head, so it still gets a head texture.
            default:
                System.out.println("RenderProjectiles.getHeadTexture: not specified");
                // deliberately without break
            case rocket_expensive:
                return rocketHeadTexture.getTexture(getCurrentZoomQuality());
            case rocket_cheap:
                return cheapRocketHeadTexture.getTexture(getCurrentZoomQuality());
        }
    }


    private TextureRegion getTailTexture(Projectile projectile) {
        switch (projectile.type) {
            default:
                // Any type not listed here gets the gradient bullet tail.
                return bulletTexture.getTexture(getCurrentZoomQuality());
            case rocket_expensive:
                return rocketTail3xTexture.getTexture(getCurrentZoomQuality());
            case laser_green:
            case laser_yellow:
            case laser_blue:
            case laser_red:
                return mapLaserTextures.get(projectile.type).getTexture(getCurrentZoomQuality());
            case rocket_cheap:
                return cheapRocketTailTexture.getTexture(getCurrentZoomQuality());
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
