/*
 * Previews the landscape editor's brush by drawing a texture over each cell in the mode's affected
 * list. The texture is chosen each frame from the editor scene's current mode index, so switching
 * modes in the menu changes the preview at once.
 */
package yio.tro.psina.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.touch_modes.TmEditLandscape;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderTmEditLandscape extends GameRender {

    private TextureRegion wallTexture;
    private TextureRegion holeTexture;
    private TmEditLandscape tm;
    private TextureRegion floorTexture;


    @Override
    protected void loadTextures() {
        wallTexture = GraphicsYio.loadTextureRegion("menu/editor/wall.png", false);
        holeTexture = GraphicsYio.loadTextureRegion("menu/editor/hole.png", false);
        floorTexture = GraphicsYio.loadTextureRegion("menu/editor/floor.png", false);
    }


    @Override
    public void render() {
        tm = TouchMode.tmEditLandscape;
        TextureRegion texture = getCurrentTexture();

        for (Cell cell : tm.affectedCells) {
            GraphicsYio.drawByCircle(batchMovable, texture, cell.position);
        }
    }


    TextureRegion getCurrentTexture() {
        // Index 0 gives wall, 1 floor and 2 hole; any other index falls through the default label
        // to the wall texture.
        int index = Scenes.editLandscape.getCurrentModeIndex();
        switch (index) {
            default:
            case 0:
                return wallTexture;
            case 1:
                return floorTexture;
            case 2:
                return holeTexture;
        }
    }


    @Override
    protected void disposeTextures() {
        wallTexture.getTexture().dispose();
        holeTexture.getTexture().dispose();
    }
}
