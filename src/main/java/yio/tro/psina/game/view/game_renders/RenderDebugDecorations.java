/*
 * Debug-only renderer that draws each decoration from raw per-colour images. loadTextures builds a
 * two-level lookup, colour then decoration type, from internal files named after both enum values.
 * render then fetches each decoration's region from that lookup and draws it with the decoration's
 * own alpha.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.decorations.DecorType;
import yio.tro.psina.game.general.decorations.Decoration;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderDebugDecorations extends GameRender{

    HashMap<ColorYio, HashMap<DecorType, TextureRegion>> map;

    @Override
    protected void loadTextures() {
        map = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            HashMap<DecorType, TextureRegion> regionHashMap = new HashMap<>();
            map.put(colorYio, regionHashMap);

            for (DecorType decorType : DecorType.values()) {
                // The name joins the enums' string forms, so type T with colour C gives
                // game/field/T_C.png.
                String path = "game/field/"+decorType+"_"+colorYio+".png";
                FileHandle fileHandle = Gdx.files.internal(path);
                // Only combinations whose file exists are stored, so loading does not fail on
                // absent images.
                if (fileHandle.exists()) {
                    regionHashMap.put(decorType, GraphicsYio.loadTextureRegion(path, false));
                }
            }
        }
    }


    @Override
    public void render() {
        if (!DebugFlags.showRawDecorations) return;

        for (Decoration decoration : getObjectsLayer().decorationsManager.decorations) {
            GraphicsYio.setBatchAlpha(batchMovable, decoration.alpha);
            GraphicsYio.drawByCircle(batchMovable, map.get(decoration.color).get(decoration.type), decoration.viewPosition);
        }

        // Alpha is reset to 1 once after the loop, keeping later draws opaque.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    @Override
    protected void disposeTextures() {

    }
}
