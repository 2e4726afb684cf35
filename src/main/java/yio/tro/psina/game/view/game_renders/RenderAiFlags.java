/*
 * Debug overlay, drawn only when DebugFlags.showAiFlags is set. For each flag not owned by the
 * human faction, it draws a line from the flag's previous position to its current center. It then
 * draws an enlarged square in the faction's color with a black border.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

public class RenderAiFlags extends GameRender {

    HashMap<Faction, TextureRegion> mapColors;
    RectangleYio tempRectangle;


    @Override
    protected void loadTextures() {
        // tempRectangle is created here, so render needs loadTextures to have run first.
        tempRectangle = new RectangleYio();
        mapColors = new HashMap<>();
        TextureRegion tempTexture;
        for (Faction faction : Faction.values()) {
            // One texture per faction value, found by the faction's string form under game/debug.
            tempTexture = GraphicsYio.loadTextureRegion("game/debug/" + faction + ".png", false);
            mapColors.put(faction, tempTexture);
        }
    }


    @Override
    public void render() {
        if (!DebugFlags.showAiFlags) return;
        GraphicsYio.setBatchAlpha(batchMovable, 0.8);
        for (Flag flag : getObjectsLayer().flagsManager.flags) {
            // Human flags are skipped, so only AI-owned flags are shown.
            if (flag.faction == getObjectsLayer().factionsWorker.humanFaction) continue;
            GraphicsYio.drawLine(
                    batchMovable,
                    getBlackPixel(),
                    flag.previousPosition,
                    flag.viewPosition.center,
                    GraphicsYio.borderThickness * 3
            );
            // The same rectangle is refilled from each flag's view position before it is grown.
            tempRectangle.setBy(flag.viewPosition);
            // Passes 30% of the current width to increase; a width of 10 passes 3.
            tempRectangle.increase(tempRectangle.width * 0.3);
            GraphicsYio.drawByRectangle(batchMovable, mapColors.get(flag.faction), tempRectangle);
            // The border is 5 border thicknesses wide, drawn over the colored square.
            GraphicsYio.renderBorder(batchMovable, getBlackPixel(), tempRectangle, GraphicsYio.borderThickness * 5);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    @Override
    protected void disposeTextures() {

    }
}
