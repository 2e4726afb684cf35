/*
 * Draws the tactical pause toggle. It shows the play icon while the game's objects layer is in
 * tactical pause and the pause icon otherwise. The icon fills the element's view position at the
 * element alpha. While the toggle is selected, a selection texture is laid over its touch area.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.TacticalPauseElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderTacticalPauseElement extends RenderInterfaceElement{

    private TacticalPauseElement tpElement;
    private TextureRegion pauseTexture;
    private TextureRegion playTexture;
    private TextureRegion selectionTexture;


    @Override
    public void loadTextures() {
        playTexture = getTextureFromAtlas("play.png");
        pauseTexture = getTextureFromAtlas("pause.png");
        selectionTexture = GraphicsYio.loadTextureRegion("menu/selection.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        tpElement = (TacticalPauseElement) element;

        // The pause icon is the default and stays unless tactical pause is on.
        TextureRegion region = pauseTexture;

        if (menuViewYio.yioGdxGame.gameController.objectsLayer.tacticalPause) {
            region = playTexture;
        }

        GraphicsYio.setBatchAlpha(batch, element.getAlpha());
        GraphicsYio.drawByRectangle(batch, region, element.getViewPosition());

        if (tpElement.selectionEngineYio.isSelected()) {
            // The selection fade is scaled by the element alpha, e.g. 0.5 × 0.6 = 0.3.
            GraphicsYio.setBatchAlpha(batch, element.getAlpha() * tpElement.selectionEngineYio.getAlpha());
            GraphicsYio.drawByRectangle(batch, selectionTexture, tpElement.touchPosition);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
