package yio.tro.psina.stuff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AtlasLoader {


    public AtlasLoader(String arg0, boolean arg1) {
    }

    public TextureRegion getTexture(String arg0) {
        return null;
    }
}
