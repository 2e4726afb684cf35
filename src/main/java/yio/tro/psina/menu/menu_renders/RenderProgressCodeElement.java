/*
 * Draws the progress-code element as mineral icons, each a circle textured by its type, all at
 * half the element's alpha.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.progress_import.PceIcon;
import yio.tro.psina.menu.elements.progress_import.PceType;
import yio.tro.psina.menu.elements.progress_import.ProgressCodeElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderProgressCodeElement extends RenderInterfaceElement{

    private ProgressCodeElement pcElement;
    HashMap<PceType, TextureRegion> mapTextures;


    @Override
    public void loadTextures() {
        // One texture per PceType constant, with the path built from the constant's string form,
        // so render can look each icon up by type.
        mapTextures = new HashMap<>();
        for (PceType pceType : PceType.values()) {
            String path = "menu/progress_transfer/atlas/mineral_" + pceType + ".png";
            mapTextures.put(pceType, GraphicsYio.loadTextureRegion(path, true));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        pcElement = (ProgressCodeElement) element;
        // Every icon shares one alpha of 0.5 times the element's, e.g. 0.8 gives 0.4.
        GraphicsYio.setBatchAlpha(batch, 0.5 * alpha);
        for (PceIcon icon : pcElement.icons) {
            GraphicsYio.drawByCircle(batch, mapTextures.get(icon.type), icon.viewPosition);
        }
        // Restores full alpha so later draws on the shared batch are not faded.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
