/*
 * Draws decals into the cache block currently being built, picking each decal's texture by the
 * faction that left it. Textures come from a local atlas in the decals folder. There is one map
 * per faction colour plus a faction-less map, each keyed by decal type, and the white decal types
 * go into a separate map. render walks the decal manager's temp list. It draws only decals on an
 * active cell whose circle overlaps the current cache block, using each decal's current alpha.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.decals.DecalType;
import yio.tro.psina.game.general.decals.DecalYio;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.AtlasLoader;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderDecalsToCache extends GameRender{

    HashMap<DecalType, TextureRegion> greenMapTextures;
    HashMap<DecalType, TextureRegion> yellowMapTextures;
    HashMap<DecalType, TextureRegion> whiteMapTextures;
    HashMap<DecalType, TextureRegion> blueMapTextures;
    HashMap<DecalType, TextureRegion> redMapTextures;
    HashMap<DecalType, TextureRegion> nullMapTextures;
    AtlasLoader localAtlas;


    @Override
    protected void loadTextures() {
        localAtlas = new AtlasLoader("game/decals/", false);

        nullMapTextures = new HashMap<>();
        greenMapTextures = new HashMap<>();
        yellowMapTextures = new HashMap<>();
        blueMapTextures = new HashMap<>();
        redMapTextures = new HashMap<>();

        // Every decal type is tried under each prefix. Each map ends up holding only the types
        // that loaded for that colour.
        for (DecalType decalType : DecalType.values()) {
            loadLocalTexture(nullMapTextures, decalType, ""+decalType);
            loadLocalTexture(greenMapTextures, decalType, "green_"+decalType);
            loadLocalTexture(yellowMapTextures, decalType, "yellow_"+decalType);
            loadLocalTexture(blueMapTextures, decalType, "blue_"+decalType);
            loadLocalTexture(redMapTextures, decalType, "red_"+decalType);
        }

        loadWhiteTextures();
    }


    private void loadWhiteTextures() {
        DecalType[] decalTypes = {
                DecalType.white_blood1,
                DecalType.white_blood2,
                DecalType.white_blood3,
                DecalType.white_blood4
        };

        whiteMapTextures = new HashMap<>();
        for (DecalType decalType : decalTypes) {
            loadLocalTexture(whiteMapTextures, decalType, ""+decalType);
        }
    }


    private void loadLocalTexture(HashMap<DecalType, TextureRegion> map, DecalType decalType, String filename) {
        try {
            // An exception thrown while loading is swallowed, and the type is simply left out of
            // the map.
            Storage3xTexture storage3xTexture = new Storage3xTexture(localAtlas, filename + ".png");
            map.put(decalType, storage3xTexture.getNormal());
        } catch (Exception e) {}
    }


    @Override
    public void render() {
        for (DecalYio decalYio : getObjectsLayer().decalsManager.tempList) {
            if (!isInValidPlaceForRender(decalYio)) continue;
            // Only decals overlapping the block being cached are drawn into it.
            if (!getObjectsLayer().cacheManager.currentBlock.position.intersects(decalYio.position)) continue;

            GraphicsYio.setBatchAlpha(batchMovable, decalYio.getCurrentAlpha());
            GraphicsYio.drawByCircle(batchMovable, getMap(decalYio.faction).get(decalYio.decalType), decalYio.position);
        }

        // Alpha reset after the loop keeps later batch draws opaque.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private boolean isInValidPlaceForRender(DecalYio decalYio) {
        Cell currentCell = decalYio.currentCell;
        return currentCell != null && currentCell.active;
    }


    private HashMap<DecalType, TextureRegion> getMap(Faction faction) {
        if (faction == null) return nullMapTextures;

        // Factions other than green, yellow and blue fall to default and use the red textures.
        switch (faction) {
            default:
                return redMapTextures;
            case green:
                return greenMapTextures;
            case yellow:
                return yellowMapTextures;
            case blue:
                return blueMapTextures;
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
