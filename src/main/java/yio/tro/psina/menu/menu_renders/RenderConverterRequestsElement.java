/*
 * Draws the converter requests panel: loadTextures caches a white pixel, one icon per CreType and
 * one weapon texture for each building type that converts to a real weapon. Each render call
 * stores the element, then draws the masked slider bodies, the slider value texts, the title and
 * the parent building's weapon icon, in that order. Slider layers and texts fade by the slider's
 * own sizeFactor multiplied by the element alpha. The batch alpha ends at 1 so later renderers
 * start unfaded.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.general.units.WeaponsConversionWorker;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.converter.ConverterRequestsElement;
import yio.tro.psina.menu.elements.gameplay.converter.CreSlider;
import yio.tro.psina.menu.elements.gameplay.converter.CreType;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Masking;

public class RenderConverterRequestsElement extends RenderInterfaceElement{

    private ConverterRequestsElement crElement;
    private TextureRegion whitePixel;
    /**
     * Keyed by CreType; renderIconsOfSlider reads it for both a slider's type and its result type.
     */
    HashMap<CreType, TextureRegion> mapIcons;
    /**
     * Only building types whose converted weapon type is neither null nor none get an entry.
     */
    HashMap<BuildingType, TextureRegion> mapWeaponTextures;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        mapIcons = new HashMap<>();
        for (CreType creType : CreType.values()) {
            mapIcons.put(creType, GraphicsYio.loadTextureRegion("menu/gameplay/cre_" + creType + ".png", true));
        }
        mapWeaponTextures = new HashMap<>();
        for (BuildingType buildingType : BuildingType.values()) {
            WeaponType weaponType = WeaponsConversionWorker.convertToWeaponType(buildingType);
            if (weaponType == null) continue;
            if (weaponType == WeaponType.none) continue;
            String path = "game/atlas_rough/weapon_" + weaponType + ".png";
            mapWeaponTextures.put(buildingType, GraphicsYio.loadTextureRegion(path, true));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        // Kept in a field because every helper below reads it instead of taking a parameter.
        crElement = (ConverterRequestsElement) element;
        renderMain();
        renderRequestValues();
        renderTitle();
        renderWeaponIcon();
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderWeaponIcon() {
        // Uses the renderer's alpha here, while the other parts use the element's getAlpha().
        GraphicsYio.setBatchAlpha(batch, 0.8f * alpha);
        GraphicsYio.drawByCircle(
                batch,
                mapWeaponTextures.get(crElement.parentBuilding.type),
                crElement.weaponIconPosition
        );
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderTitle() {
        GraphicsYio.setFontAlpha(crElement.title.font, crElement.getAlpha());
        GraphicsYio.renderText(batch, crElement.title);
        GraphicsYio.setFontAlpha(crElement.title.font, 1);
    }


    private void renderRequestValues() {
        for (CreSlider creSlider : crElement.sliders) {
            // For example, sizeFactor 0.5 and element alpha 0.8 give 0.4. The font alpha goes back
            // to 1 afterwards so the shared font isn't left faded.
            float am = creSlider.sizeFactor.getValue() * crElement.getAlpha();
            GraphicsYio.setFontAlpha(creSlider.renderableTextYio.font, am);
            GraphicsYio.renderText(batch, creSlider.renderableTextYio);
            GraphicsYio.setFontAlpha(creSlider.renderableTextYio.font, 1);
        }
    }


    private void renderMain() {
        // The batch is ended before the mask shapes are drawn with the shape renderer, because
        // libGDX cannot run a SpriteBatch and a ShapeRenderer at once. The shape renderer is ended
        // before the batch restarts, and Masking.continueAfterBatchBegin follows batch.begin.
        batch.end();

        Masking.begin();
        prepareShapeRenderer();

        drawSliderMasks();

        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();

        renderSlidersInsideMasks();

        Masking.end(batch);
    }


    /**
     * Each slider gets three layers: a black body at 0.5·am, a white accent at 0.9·am and its
     * icons at 0.8·am. At full size and alpha these are 0.5, 0.9 and 0.8.
     */
    private void renderSlidersInsideMasks() {
        for (CreSlider creSlider : crElement.sliders) {
            float am = creSlider.sizeFactor.getValue() * crElement.getAlpha();

            GraphicsYio.setBatchAlpha(batch, 0.5f * am);
            GraphicsYio.drawByRectangle(batch, blackPixel, creSlider.position);

            GraphicsYio.setBatchAlpha(batch, 0.9f * am);
            GraphicsYio.drawByRectangle(batch, whitePixel, creSlider.accentView);

            GraphicsYio.setBatchAlpha(batch, 0.8f * am);
            renderIconsOfSlider(creSlider);
        }
    }


    /**
     * Each slider's rounded rectangle, with that slider's corner radius, is drawn while masking is
     * active.
     */
    private void drawSliderMasks() {
        for (CreSlider creSlider : crElement.sliders) {
            drawRoundRectShape(creSlider.position, creSlider.getCornerRadius());
        }
    }


    /**
     * The batch alpha is set by the caller, so both icons share it.
     */
    private void renderIconsOfSlider(CreSlider creSlider) {
        GraphicsYio.drawByCircle(
                batch,
                mapIcons.get(creSlider.type),
                creSlider.iconPosition
        );

        GraphicsYio.drawByCircle(
                batch,
                mapIcons.get(creSlider.resultType),
                creSlider.resultPosition
        );
    }

}
