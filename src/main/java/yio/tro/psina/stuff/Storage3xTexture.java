package yio.tro.psina.stuff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One picture in three qualities, chosen by zoom: 0 low, 1 normal, 2 high. Each name has a single
 * file, so the three share it.
 */
public class Storage3xTexture {

    TextureRegion[] textures;


    public Storage3xTexture(AtlasLoader atlasLoader, String fileName) {
        // All three slots hold the same region, so quality never changes what is drawn.
        TextureRegion textureRegion = atlasLoader.getTexture(fileName);
        textures = new TextureRegion[]{textureRegion, textureRegion, textureRegion};
    }


    public TextureRegion getTexture(int quality) {
        // Quality is clamped: below 0 gives low, above 2 gives high.
        return textures[Math.max(0, Math.min(textures.length - 1, quality))];
    }


    public TextureRegion getLow() {
        return textures[0];
    }


    public TextureRegion getNormal() {
        return textures[1];
    }
}
