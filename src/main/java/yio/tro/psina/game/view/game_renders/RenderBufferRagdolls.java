/*
 * Draws visible ragdolls in two passes: first every paw as a black line from its hinge to its
 * position, then every body. Because of this order, no paw lies over any body. Each ragdoll is
 * drawn at its own alpha, and the alpha returns to 1 at the end. The body texture is the black one
 * for fried ragdolls and otherwise the one for the ragdoll's faction, loaded once per faction from
 * the smooth atlas.
 */
package yio.tro.psina.game.view.game_renders;

import java.util.Collection;
import java.util.HashMap;

import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.ragdolls.Ragdoll;
import yio.tro.psina.game.general.ragdolls.RdPaw;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderBufferRagdolls extends GameRender{

    HashMap<Faction, Storage3xTexture> mapBody3xTextures;
    Storage3xTexture blackBody3xTexture;


    @Override
    protected void loadTextures() {
        mapBody3xTextures = new HashMap<>();

        for (Faction faction : Faction.values()) {
            // Builds names of the form unit_<faction>_none, one per faction value.
            String bodyName = "unit_" + faction + "_none";
            mapBody3xTextures.put(faction, loadLocal3xTexture(bodyName));
        }

        blackBody3xTexture = loadLocal3xTexture("unit_black");
    }


    /**
     * If loading fails, prints a message unless the name contains "_def" and returns null, so that
     * faction's map entry becomes null.
     */
    private Storage3xTexture loadLocal3xTexture(String bodyName) {
        try {
            return new Storage3xTexture(smoothAtlas, bodyName + ".png");
        } catch (Exception e ) {
            if (!bodyName.contains("_def")) {
                System.out.println("RenderUnits.loadLocal3xTexture: can't load '" + bodyName + "'");
            }
        }

        return null;
    }


    @Override
    public void render() {
        Collection<Ragdoll> ragdolls = getObjectsLayer().ragdollsManager.ragdolls;

        for (Ragdoll ragdoll : ragdolls) {
            if (!ragdoll.isCurrentlyVisible()) continue;
            GraphicsYio.setBatchAlpha(batchMovable, ragdoll.getCurrentAlpha());
            renderPaws(ragdoll);
        }

        // The second pass over the same ragdolls draws the bodies after all paws are done.
        for (Ragdoll ragdoll : ragdolls) {
            if (!ragdoll.isCurrentlyVisible()) continue;
            GraphicsYio.setBatchAlpha(batchMovable, ragdoll.getCurrentAlpha());
            GraphicsYio.drawByCircle(
                    batchMovable,
                    getBody3xTexture(ragdoll).getTexture(getCurrentZoomQuality()),
                    ragdoll.bodyPosition
            );
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private Storage3xTexture getBody3xTexture(Ragdoll ragdoll) {
        // A fried ragdoll uses the black body whatever its faction.
        if (ragdoll.fried) return blackBody3xTexture;

        return mapBody3xTextures.get(ragdoll.faction);
    }


    private void renderPaws(Ragdoll ragdoll) {
        for (RdPaw rdPaw : ragdoll.paws) {
            // Hidden paws are skipped, so a ragdoll can show fewer paws than it holds.
            if (rdPaw.hidden) continue;
            GraphicsYio.drawLine(
                    batchMovable,
                    getBlackPixel(),
                    rdPaw.hinge,
                    rdPaw.position,
                    4 * GraphicsYio.borderThickness
            );
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
