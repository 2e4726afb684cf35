/*
 * Draws the construction menu: a gradient backdrop, then for each CmButton that is not hidden its
 * price, round background, building icon and selection highlight. Icons are loaded per
 * BuildingType except prison, which gets no entry in the icon map. For the price, the icon is the
 * bone texture or the mineral texture, chosen by the material ConstructionPlan gives the building
 * type. The gradient's strength depends on screen orientation and is fixed when textures load.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.construction.CmButton;
import yio.tro.psina.menu.elements.gameplay.construction.ConstructionMenuElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderConstructionMenu extends RenderInterfaceElement {

    HashMap<BuildingType, Storage3xTexture> mapIconTextures;
    Storage3xTexture background3xTexture;
    private ConstructionMenuElement cmElement;
    private Storage3xTexture gear3xTexture;
    /**
     * Set once in loadTextures to 0.4 in landscape and 0.6 otherwise, then multiplied by the
     * element alpha; alpha 0.5 in portrait gives 0.3.
     */
    private float gradAlpha;
    private TextureRegion gradientTexture;
    private TextureRegion whitePixel;
    private Storage3xTexture selection3xTexture;
    private Storage3xTexture bone3xTexture;


    @Override
    public void loadTextures() {
        mapIconTextures = new HashMap<>();
        for (BuildingType buildingType : BuildingType.values()) {
            if (buildingType == BuildingType.prison) continue;
            String path = "bi_" + buildingType + ".png";
            mapIconTextures.put(buildingType, new Storage3xTexture(menuViewYio.gameplayAtlas, path));
        }
        background3xTexture = new Storage3xTexture(menuViewYio.gameplayAtlas, "cm_background.png");
        gear3xTexture = new Storage3xTexture(menuViewYio.gameplayAtlas, "cm_mineral.png");
        bone3xTexture = new Storage3xTexture(menuViewYio.gameplayAtlas, "cm_bone.png");
        selection3xTexture = new Storage3xTexture(menuViewYio.gameplayAtlas, "cm_selection.png");
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        gradientTexture = GraphicsYio.loadTextureRegion("menu/cm_gradient.png", true);
        initGradAlpha();
    }


    private void initGradAlpha() {
        // The orientation is read only while textures load, so the gradient strength stays the
        // same until textures are loaded again.
        if (GraphicsYio.landscape) {
            gradAlpha = 0.4f;
        } else {
            gradAlpha = 0.6f;
        }
    }


    @Override
    public void render(InterfaceElement element) {
        cmElement = (ConstructionMenuElement) element;

        renderGradient();

        for (CmButton button : cmElement.buttons) {
            // Hidden buttons are skipped whole, price included.
            if (button.hidden) continue;
            // The price sets its own alpha, so the batch alpha is put back to the element alpha
            // before the background and icon are drawn.
            renderPrice(button);
            GraphicsYio.setBatchAlpha(batch, cmElement.getAlpha());
            renderBackground(button);
            renderIcon(button);
            renderSelection(button);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderGradient() {
        GraphicsYio.setBatchAlpha(batch, cmElement.getAlpha() * gradAlpha);
        GraphicsYio.drawByRectangle(batch, gradientTexture, cmElement.gradientPosition);
    }


    private void renderPrice(CmButton button) {
        // The price is skipped when its factor is zero; otherwise its alpha is element alpha times
        // price factor, and the icon uses two thirds of that, so 0.9 becomes 0.6.
        if (button.priceFactor.getValue() == 0) return;
        float alpha = cmElement.getAlpha() * button.priceFactor.getValue();
        renderWhiteText(button.priceText, whitePixel, alpha);
        GraphicsYio.setBatchAlpha(batch, alpha * 0.66f);
        GraphicsYio.drawByCircle(batch, getIconTexture(button).getNormal(), button.mineralPosition);
    }


    Storage3xTexture getIconTexture(CmButton button) {
        MType mType = ConstructionPlan.getConstructionType(button.buildingType);
        // Only bone maps to the bone texture; every other MType falls through to the texture
        // loaded from cm_mineral.png.
        switch (mType) {
            case bone:
                return bone3xTexture;
            default:
                return gear3xTexture;
        }
    }


    private void renderSelection(CmButton button) {
        if (!button.selectionEngineYio.isSelected()) return;
        // The selection alpha is scaled by 1.6, so element alpha 1 and selection alpha 0.8 give
        // 1.28.
        float alpha = cmElement.getAlpha() * 1.6f * button.selectionEngineYio.getAlpha();
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByCircle(batch, selection3xTexture.getNormal(), button.touchPosition);
    }


    private void renderIcon(CmButton button) {
        // The lookup needs an icon entry for the button's building type, and only non-prison types
        // have one.
        GraphicsYio.drawByCircle(batch, mapIconTextures.get(button.buildingType).getNormal(), button.iconPosition);
    }


    private void renderBackground(CmButton button) {
        GraphicsYio.drawByCircle(batch, background3xTexture.getNormal(), button.viewPosition);
    }
}
