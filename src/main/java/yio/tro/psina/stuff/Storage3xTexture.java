package yio.tro.psina.stuff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Storage3xTexture {


    public Storage3xTexture(AtlasLoader arg0, String arg1) {
    }

    public TextureRegion getLow() {
        return null;
    }

    public TextureRegion getNormal() {
        return null;
    }

    public TextureRegion getTexture(int arg0) {
        return null;
    }
}
