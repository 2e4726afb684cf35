/*
 * Draws a side panel of building buttons from textures loaded once in loadTextures. There is one
 * icon per building type, except prison, plus a shared background and a shared selection texture,
 * all from menu/gameplay. For each button, render draws the background, then the icon, then the
 * selection highlight if the button is selected, each at its own alpha. Batch alpha is reset to 1
 * at the end so later renders are not faded.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.side_panel.SidePanelElement;
import yio.tro.psina.menu.elements.gameplay.side_panel.SpeButton;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderSidePanelElement extends RenderInterfaceElement{

    TextureRegion backgroundTexture;
    HashMap<BuildingType, TextureRegion> mapIconTextures;
    TextureRegion selectionTexture;
    private SidePanelElement spElement;


    @Override
    public void loadTextures() {
        mapIconTextures = new HashMap<>();
        for (BuildingType buildingType : BuildingType.values()) {
            // Prison gets no map entry, so a lookup for it in renderIcon returns null.
            if (buildingType == BuildingType.prison) continue;
            // The name comes from the enum's string form, so prison would have given
            // "bi_prison.png"; every other type needs a file with its matching name.
            String iconFileName = "bi_" + buildingType + ".png";
            mapIconTextures.put(buildingType, loadLocalTexture(iconFileName));
        }
        backgroundTexture = loadLocalTexture("cm_background.png");
        selectionTexture = loadLocalTexture("cm_selection.png");
    }


    TextureRegion loadLocalTexture(String fileName) {
        String path = "menu/gameplay/" + fileName;
        return GraphicsYio.loadTextureRegion(path, true);
    }


    @Override
    public void render(InterfaceElement element) {
        // Cached in a field because renderSelection reads the panel's alpha through it.
        spElement = (SidePanelElement) element;

        for (SpeButton speButton : spElement.buttons) {
            renderBackground(speButton);
            renderIcon(speButton);
            renderSelection(speButton);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderSelection(SpeButton speButton) {
        if (!speButton.selectionEngineYio.isSelected()) return;
        // The panel alpha is multiplied by the selection fade, so the highlight also fades with
        // the panel, e.g. 0.8 × 0.5 = 0.4.
        GraphicsYio.setBatchAlpha(batch, spElement.getAlpha() * speButton.selectionEngineYio.getAlpha());
        GraphicsYio.drawByCircle(batch, selectionTexture, speButton.selectionPosition);
    }


    private void renderIcon(SpeButton speButton) {
        GraphicsYio.setBatchAlpha(batch, speButton.getAlpha());
        TextureRegion icon = mapIconTextures.get(speButton.buildingType);
        GraphicsYio.drawByCircle(batch, icon, speButton.iconPosition);
    }


    private void renderBackground(SpeButton speButton) {
        // The background is drawn at three quarters of the button alpha, e.g. a fully visible
        // button gets 0.75, so the icon drawn next stands out.
        GraphicsYio.setBatchAlpha(batch, speButton.getAlpha() * 0.75f);
        GraphicsYio.drawByCircle(batch, backgroundTexture, speButton.viewPosition);
    }
}
