package yio.tro.psina.stuff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

/**
 * Loads the png files of one folder one by one, each once.
 */
public class AtlasLoader {

    String folder;
    boolean antialias;
    HashMap<String, TextureRegion> cache;


    public AtlasLoader(String folder, boolean antialias) {
        // A slash is added so that folder + fileName forms a path, e.g. "menu" + "x.png" ->
        // "menu/x.png". An empty folder is left as is.
        if (folder.length() > 0 && !folder.endsWith("/")) {
            folder += "/";
        }
        this.folder = folder;
        this.antialias = antialias;
        cache = new HashMap<>();
    }


    /**
     * Name of the file in the folder, with or without ".png".
     */
    public TextureRegion getTexture(String name) {
        // The cache key always ends in ".png", so "a" and "a.png" share one entry and one texture.
        String fileName = name.endsWith(".png") ? name : name + ".png";
        TextureRegion textureRegion = cache.get(fileName);
        if (textureRegion == null) {
            textureRegion = GraphicsYio.loadTextureRegion(folder + fileName, antialias);
            cache.put(fileName, textureRegion);
        }
        return textureRegion;
    }
}
