/*
 * Draws each bubble from the chat bubbles manager as an arrow, a background rectangle and its
 * title text, all faded by the bubble's appear progress.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.psina.game.general.chat_bubbles.ChatBubble;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderChatBubbles extends GameRender{

    private TextureRegion arrowTexture;
    private TextureRegion backgroundTexture;


    @Override
    protected void loadTextures() {
        arrowTexture = loadRoughTexture("bubble_arrow.png");
        backgroundTexture = loadRoughTexture("bubble_pixel.png");
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        ArrayList<ChatBubble> list = getObjectsLayer().chatBubblesManager.bubbles;
        // An empty list leaves batch alpha untouched, so returning here needs no reset at the end.
        if (list.size() == 0) return;

        for (ChatBubble bubble : list) {
            // Uses the factor's progress rather than its value; fully hidden bubbles are skipped,
            // and the same alpha goes to the text call so the title fades with its background.
            float alpha = bubble.appearFactor.getProgress();
            if (alpha == 0) continue;

            GraphicsYio.setBatchAlpha(batchMovable, alpha);
            GraphicsYio.drawByCircle(batchMovable, arrowTexture, bubble.arrowPosition);
            GraphicsYio.drawByRectangle(batchMovable, backgroundTexture, bubble.incBounds);
            GraphicsYio.renderTextOptimized(batchMovable, getBlackPixel(), bubble.title, alpha);
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
