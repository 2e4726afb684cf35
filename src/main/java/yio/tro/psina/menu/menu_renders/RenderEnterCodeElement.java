/*
 * Draws the code-entry element: loadTextures fills the textures once, then each render call casts
 * the element and paints displays, mineral icons, dial selection and buttons in that order, so
 * later layers lie over earlier ones. Batch alpha starts at the renderer alpha and is reset to 1
 * at the end, so renderers that follow are not faded. Icon textures sit in a map with one entry
 * for every PceType value.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.progress_import.EceButton;
import yio.tro.psina.menu.elements.progress_import.EceDisplay;
import yio.tro.psina.menu.elements.progress_import.EceIcon;
import yio.tro.psina.menu.elements.progress_import.EnterCodeElement;
import yio.tro.psina.menu.elements.progress_import.PceType;
import yio.tro.psina.stuff.AtlasLoader;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderEnterCodeElement extends RenderInterfaceElement{

    private EnterCodeElement ecElement;
    /**
     * Keyed by PceType, each texture comes from the atlas file named "mineral_" plus the enum's
     * string form; renderIcons looks icons up here by their type.
     */
    HashMap<PceType, TextureRegion> mapTextures;
    TextureRegion selectionTexture;
    private TextureRegion highlightTexture;
    private TextureRegion displayTexture;


    @Override
    public void loadTextures() {
        mapTextures = new HashMap<>();
        AtlasLoader atlasLoader = new AtlasLoader("menu/progress_transfer/atlas/", true);
        for (PceType pceType : PceType.values()) {
            mapTextures.put(pceType, atlasLoader.getTexture("mineral_" + pceType + ".png"));
        }

        selectionTexture = GraphicsYio.loadTextureRegion("menu/progress_transfer/big_black_circle.png", true);
        highlightTexture = GraphicsYio.loadTextureRegion("menu/progress_transfer/dial_highlight.png", false);
        displayTexture = GraphicsYio.loadTextureRegion("menu/campaign/campaign_unlocked.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        ecElement = (EnterCodeElement) element;
        GraphicsYio.setBatchAlpha(batch, alpha);

        renderDisplays();
        renderIcons();
        renderDialSelection();
        renderButtons();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderDisplays() {
        for (EceDisplay display : ecElement.displays) {
            GraphicsYio.drawByCircle(batch, displayTexture, display.viewPosition);
        }
    }


    private void renderDialSelection() {
        if (!ecElement.selectionEngineYio.isSelected()) return;

        // The dark circle uses a quarter of the fading selection alpha; for example, engine alpha
        // 0.8 and renderer alpha 1 give 0.2. The highlight then follows the selection factor's
        // progress, and alpha is restored so the buttons start from the renderer alpha.
        GraphicsYio.setBatchAlpha(batch, 0.25 * ecElement.selectionEngineYio.getAlpha() * alpha);
        GraphicsYio.drawByCircle(batch, selectionTexture, ecElement.selectionPosition);
        GraphicsYio.setBatchAlpha(batch, alpha * ecElement.selectionEngineYio.factorYio.getProgress());
        GraphicsYio.drawByCircle(batch, highlightTexture, ecElement.highlightPosition);
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderButtons() {
        for (EceButton button : ecElement.buttons) {
            // Buttons use half of the element's secondary alpha rather than the renderer alpha,
            // with the title drawn over the red shape; a selected button gets a black shape over
            // both at the selection alpha.
            GraphicsYio.setBatchAlpha(batch, 0.5 * ecElement.getSecondaryAlpha());
            MenuRenders.renderRoundShape.renderRoundShape(button.incBounds, BackgroundYio.red);
            GraphicsYio.renderText(batch, button.title);
            if (button.selectionEngineYio.isSelected()) {
                GraphicsYio.setBatchAlpha(batch, button.selectionEngineYio.getAlpha() * alpha);
                MenuRenders.renderRoundShape.renderRoundShape(button.incBounds, BackgroundYio.black);
            }
        }
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderIcons() {
        for (EceIcon icon : ecElement.icons) {
            // Icons with no type are skipped, so the map lookup never gets null.
            if (icon.type == null) continue;
            GraphicsYio.drawByCircle(batch, mapTextures.get(icon.type), icon.viewPosition);
        }
    }
}
