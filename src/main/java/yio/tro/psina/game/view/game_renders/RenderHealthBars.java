/*
 * Draws health bars for visible units and buildings whose bar reports itself visible. All bars
 * fade together by the health bar manager's visibility factor, which is applied as batch alpha and
 * set back to 1 when done. Only the foreground rectangle of each bar is drawn.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.buildings.BuiHealthBar;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.units.HealthBarComponent;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderHealthBars extends GameRender{

    TextureRegion hpSlashTexture;
    TextureRegion hpForegroundTexture;
    TextureRegion hpBackgroundTexture;


    @Override
    protected void loadTextures() {
        hpSlashTexture = loadLocalTexture("hp_background");
        hpForegroundTexture = loadLocalTexture("hp_current");
        hpBackgroundTexture = loadLocalTexture("hp_decrease");
    }


    private TextureRegion loadLocalTexture(String name) {
        // Each short name maps to a file under game/miscellaneous; for example, hp_current becomes
        // game/miscellaneous/hp_current.png.
        return GraphicsYio.loadTextureRegion("game/miscellaneous/" + name + ".png", false);
    }


    @Override
    public void render() {
        float vf = getObjectsLayer().hpManager.visibilityFactor.getValue();
        // A factor of zero means the bars are fully faded, so the whole pass is skipped, including
        // the alpha change.
        if (vf == 0) return;
        GraphicsYio.setBatchAlpha(batchMovable, vf);

        for (Unit unit : getObjectsLayer().unitsManager.units) {
            if (!unit.isCurrentlyVisible()) continue;
            HealthBarComponent hbc = unit.healthBarComponent;
            if (!hbc.isVisible()) continue;
            // Units and buildings use different health bar types, but both expose a foreground
            // rectangle, and both are drawn with the same texture.
            GraphicsYio.drawByRectangle(batchMovable, hpForegroundTexture, hbc.foregroundPosition);
        }

        for (Building building : getObjectsLayer().buildingsManager.buildings) {
            if (!building.isCurrentlyVisible()) continue;
            BuiHealthBar healthBar = building.healthBar;
            if (!healthBar.isVisible()) continue;
            GraphicsYio.drawByRectangle(batchMovable, hpForegroundTexture, healthBar.foregroundPosition);
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    @Override
    protected void disposeTextures() {
        
    }
}
