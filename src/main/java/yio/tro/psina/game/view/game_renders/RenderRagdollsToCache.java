/*
 * Draws ragdolls into the current cache block. A ragdoll is drawn only if it stands on an active
 * cell and its doubled collision circle touches the block. Two passes over the same list draw all
 * paws first and then all bodies, so bodies are layered above every drawn paw. Each faction has
 * its own body texture, and fried ragdolls get a black one. Alpha follows each ragdoll's current
 * alpha and is set back to 1 at the end.
 */
package yio.tro.psina.game.view.game_renders;

import java.util.HashMap;

import yio.tro.psina.game.general.CacheBlock;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.ragdolls.Ragdoll;
import yio.tro.psina.game.general.ragdolls.RdPaw;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderRagdollsToCache extends GameRender {

    HashMap<Faction, Storage3xTexture> mapBody3xTextures;
    CircleYio collisionCircle;
    Storage3xTexture blackBody3xTexture;


    public RenderRagdollsToCache() {
        collisionCircle = new CircleYio();
    }


    @Override
    protected void loadTextures() {
        // One body texture is loaded per faction; any that fails to load is stored as null by
        // loadLocal3xTexture.
        mapBody3xTextures = new HashMap<>();
        for (Faction faction : Faction.values()) {
            mapBody3xTextures.put(faction, loadLocal3xTexture("unit_" + faction + "_none"));
        }
        blackBody3xTexture = loadLocal3xTexture("unit_black");
    }


    private Storage3xTexture loadLocal3xTexture(String nameShort) {
        try {
            return new Storage3xTexture(smoothAtlas, nameShort + ".png");
        } catch (Exception e) {
            // A load failure is printed unless the name contains _def, and null is returned
            // instead of the exception being thrown.
            if (!nameShort.contains("_def")) {
                System.out.println("RenderUnits.loadLocal3xTexture: can't load '" + nameShort + "'");
            }
            return null;
        }
    }


    @Override
    public void render() {
        for (Ragdoll ragdoll : getObjectsLayer().ragdollsManager.tempList) {
            if (!isInValidPlaceForRender(ragdoll)) continue;
            CacheBlock currentBlock = getObjectsLayer().cacheManager.currentBlock;
            collisionCircle.setBy(ragdoll.position);
            // The radius is doubled before the block test, so 5 becomes 10; this widens the
            // overlap check beyond the ragdoll's own circle.
            collisionCircle.radius *= 2;
            if (!currentBlock.position.intersects(collisionCircle)) continue;
            GraphicsYio.setBatchAlpha(batchMovable, ragdoll.getCurrentAlpha());
            renderPaws(ragdoll);
        }
        // The second pass repeats the same filters, so a body is drawn only for ragdolls whose
        // paws passed them, and on top of all paws.
        for (Ragdoll ragdoll : getObjectsLayer().ragdollsManager.tempList) {
            if (!isInValidPlaceForRender(ragdoll)) continue;
            CacheBlock currentBlock = getObjectsLayer().cacheManager.currentBlock;
            collisionCircle.setBy(ragdoll.position);
            collisionCircle.radius *= 2;
            if (!currentBlock.position.intersects(collisionCircle)) continue;
            GraphicsYio.setBatchAlpha(batchMovable, ragdoll.getCurrentAlpha());
            GraphicsYio.drawByCircle(batchMovable, getBody3xTexture(ragdoll).getTexture(getCurrentZoomQuality()), ragdoll.bodyPosition);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private boolean isInValidPlaceForRender(Ragdoll ragdoll) {
        Cell origin = ragdoll.currentCell;
        // Ragdolls with no current cell, or standing on an inactive cell, are skipped.
        return (origin != null && origin.active);
    }


    private Storage3xTexture getBody3xTexture(Ragdoll ragdoll) {
        // Being fried takes priority over faction, so a fried ragdoll always gets the black body.
        if (ragdoll.fried) return blackBody3xTexture;
        return mapBody3xTextures.get(ragdoll.faction);
    }


    private void renderPaws(Ragdoll ragdoll) {
        for (RdPaw paw : ragdoll.paws) {
            if (paw.hidden) continue;
            GraphicsYio.drawLine(batchMovable, getBlackPixel(), paw.hinge, paw.position, 4 * GraphicsYio.borderThickness);
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
