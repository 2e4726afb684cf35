/*
 * Debug overlay, drawn only when DebugFlags.showAiBuildingIdeas is set. It prints each AI
 * civilian's building idea attraction, rounded by Yio.roundUp, as text at the idea's position.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.game.general.ai.BIdea;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class RenderAiBuildingIdeas extends GameRender {

    private TextureRegion xTexture;
    /**
     * One text object is reused for every idea; only its string and position change per call.
     */
    RenderableTextYio title;

    public RenderAiBuildingIdeas() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
    }


    @Override
    protected void loadTextures() {
        xTexture = GraphicsYio.loadTextureRegion("game/stuff/x.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showAiBuildingIdeas) return;

        for (ArtificialIntelligence ai : getObjectsLayer().aiManager.aiList) {
            for (BIdea bIdea : ai.aiCivilian.bIdeas) {
                renderTitle(bIdea);
            }
        }
    }


    private void renderTitle(BIdea bIdea) {
        // updateMetrics must run after setString, because the width and height read below depend
        // on it.
        title.setString("" + Yio.roundUp(bIdea.attraction));
        title.updateMetrics();
        // Half the width is subtracted to center the text on the idea. The y position is placed
        // half the text height above the center.
        title.position.x = bIdea.position.center.x - title.width / 2;
        title.position.y = bIdea.position.center.y + title.height / 2;
        // Bounds are refreshed after the position changes, before the text is drawn.
        title.updateBounds();

        GraphicsYio.renderText(batchMovable, title);
    }


    private void renderPosition(BIdea bIdea) {
        // Draws an x at the idea's center, scaled to 0.9 of its radius.
        GraphicsYio.drawFromCenter(
                batchMovable,
                xTexture,
                bIdea.position.center.x,
                bIdea.position.center.y,
                bIdea.position.radius * 0.9
        );
    }


    @Override
    protected void disposeTextures() {

    }
}
