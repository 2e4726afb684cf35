/*
 * Draws a building-type indicator in two steps: a white rectangle over the element's view position
 * at half the element alpha, then the building's icon fitted to its icon circle at full element
 * alpha. Icons are loaded once per BuildingType from the gameplay atlas under the name "bi_" plus
 * the type plus ".png".
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.construction.BtIndicatorElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderBtIndicator extends RenderInterfaceElement{

    HashMap<BuildingType, Storage3xTexture> mapIconTextures;
    private TextureRegion backgroundTexture;
    private BtIndicatorElement biElement;


    @Override
    public void loadTextures() {
        mapIconTextures = new HashMap<>();
        // Every BuildingType value gets an entry, so the lookup in render finds an icon for any
        // building type.
        for (BuildingType buildingType : BuildingType.values()) {
            String name = "bi_" + buildingType + ".png";
            mapIconTextures.put(buildingType, new Storage3xTexture(menuViewYio.gameplayAtlas, name));
        }
        backgroundTexture = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        biElement = (BtIndicatorElement) element;

        // The background is drawn at half the element alpha, so an element alpha of 0.8 gives 0.4.
        GraphicsYio.setBatchAlpha(batch, 0.5f * biElement.getAlpha());
        GraphicsYio.drawByRectangle(batch, backgroundTexture, biElement.getViewPosition());

        GraphicsYio.setBatchAlpha(batch, biElement.getAlpha());
        GraphicsYio.drawByCircle(batch, mapIconTextures.get(biElement.buildingType).getNormal(), biElement.iconPosition);

        // The batch alpha goes back to 1 so that later renders do not inherit the fade.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
