/*
 * Draws a debug overlay that marks each AI's civilian taboo cells. Each taboo cell is drawn as a
 * red square sized at three quarters of the cell radius, with a smaller black square at a quarter
 * radius on top. A cell listed by several AIs is drawn once per AI.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.Collection;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderAiTabooCells extends GameRender{

    private TextureRegion redPixel;


    @Override
    protected void loadTextures() {
        // The red pixel is stretched into squares of any size by drawFromCenter.
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showAiTabooCells) return;

        Collection<ArtificialIntelligence> aiList = getObjectsLayer().aiManager.aiList;
        for (ArtificialIntelligence ai : aiList) {
            ArrayList<Cell> tabooCells = ai.aiCivilian.tabooCells;
            for (Cell tabooCell : tabooCells) {
                GraphicsYio.drawFromCenter(
                        batchMovable,
                        redPixel,
                        tabooCell.position.center.x,
                        tabooCell.position.center.y,
                        0.75f * tabooCell.position.radius
                );
                // Drawn after the red square so the black center sits on top of it.
                GraphicsYio.drawFromCenter(
                        batchMovable,
                        getBlackPixel(),
                        tabooCell.position.center.x,
                        tabooCell.position.center.y,
                        0.25f * tabooCell.position.radius
                );
            }
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
