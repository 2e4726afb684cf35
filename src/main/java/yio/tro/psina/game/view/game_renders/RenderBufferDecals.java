/*
 * Draws every currently visible decal at its own alpha, taking the texture from a per-faction map
 * keyed by decal type. The maps are filled at load from a local atlas. For each decal type, the
 * unprefixed image goes into the null-faction map, and images prefixed green_, yellow_, blue_ and
 * red_ go into the matching faction maps. White blood types are loaded into a separate map. An
 * image that fails to load is silently skipped, so a map may have no entry for some types.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Collection;
import java.util.HashMap;

import yio.tro.psina.game.general.decals.DecalType;
import yio.tro.psina.game.general.decals.DecalYio;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.AtlasLoader;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderBufferDecals extends GameRender {

    AtlasLoader localAtlas;
    HashMap<DecalType, TextureRegion> nullMapTextures;
    HashMap<DecalType, TextureRegion> greenMapTextures;
    HashMap<DecalType, TextureRegion> yellowMapTextures;
    HashMap<DecalType, TextureRegion> blueMapTextures;
    HashMap<DecalType, TextureRegion> redMapTextures;
    HashMap<DecalType, TextureRegion> whiteMapTextures;


    @Override
    protected void loadTextures() {
        localAtlas = new AtlasLoader("game/decals/", false);

        nullMapTextures = new HashMap<>();
        greenMapTextures = new HashMap<>();
        yellowMapTextures = new HashMap<>();
        blueMapTextures = new HashMap<>();
        redMapTextures = new HashMap<>();

        for (DecalType value : DecalType.values()) {
            loadLocalTexture(nullMapTextures, value, "" + value);
            loadLocalTexture(greenMapTextures, value, "green_" + value);
            loadLocalTexture(yellowMapTextures, value, "yellow_" + value);
            loadLocalTexture(blueMapTextures, value, "blue_" + value);
            loadLocalTexture(redMapTextures, value, "red_" + value);
        }

        loadWhiteTextures();
    }


    private void loadWhiteTextures() {
        DecalType[] whites = {DecalType.white_blood1, DecalType.white_blood2, DecalType.white_blood3, DecalType.white_blood4};
        whiteMapTextures = new HashMap<>();
        for (DecalType white : whites) {
            loadLocalTexture(whiteMapTextures, white, "" + white);
        }
    }


    /**
     * Any exception while building the texture is swallowed, leaving that type without an entry in
     * the map. Only the normal-resolution region is stored.
     */
    private void loadLocalTexture(HashMap<DecalType, TextureRegion> map, DecalType decalType, String path) {
        try {
            Storage3xTexture storage3xTexture = new Storage3xTexture(localAtlas, path + ".png");
            map.put(decalType, storage3xTexture.getNormal());
        } catch (Exception ignored) {}
    }


    @Override
    public void render() {
        Collection<DecalYio> decals = getObjectsLayer().decalsManager.decals;
        for (DecalYio decal : decals) {
            if (!decal.isCurrentlyVisible()) continue;
            // Alpha is set per decal, since each decal reports its own current alpha.
            GraphicsYio.setBatchAlpha(batchMovable, decal.getCurrentAlpha());
            GraphicsYio.drawByCircle(batchMovable, getMap(decal.faction).get(decal.decalType), decal.position);
        }
        // Restores full alpha after the per-decal values for later renders sharing the batch.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * A null faction selects the unprefixed textures; green, yellow and blue have their own maps,
     * and any other faction falls through to the red map.
     */
    private HashMap<DecalType, TextureRegion> getMap(Faction faction) {
        if (faction == null) {
            return nullMapTextures;
        }
        switch (faction) {
            case green:
                return greenMapTextures;
            case yellow:
                return yellowMapTextures;
            case blue:
                return blueMapTextures;
            default:
                return redMapTextures;
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
