/*
 * Draws a notification while its appearance progress is at least 0.01: the background texture over
 * the view position, then the message in white. The font alpha follows the appearance factor
 * value, and the font is returned to full alpha and black afterwards.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.NotificationElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderNotification extends RenderInterfaceElement{

	private TextureRegion backgroundTexture;
	private TextureRegion accentTexture;
	private NotificationElement notificationElement;
	private BitmapFont font;


	@Override
	public void loadTextures() {
		backgroundTexture = GraphicsYio.loadTextureRegion("menu/notification/background.png", false);
		accentTexture = GraphicsYio.loadTextureRegion("menu/notification/accent.png", false);
	}


	@Override
	public void render(InterfaceElement element) {
		notificationElement = (NotificationElement) element;
		font = notificationElement.font;
		// Below 1% progress the notification is treated as invisible and nothing is drawn.
		if (notificationElement.getFactor().getProgress() < 0.01) return;

		renderBackground();
		renderMessage();

		GraphicsYio.setBatchAlpha(batch, 1);
	}


	private void renderAccent() {
		GraphicsYio.setBatchAlpha(batch, alpha * notificationElement.getSecondaryAlpha());
		GraphicsYio.drawByRectangle(batch, accentTexture, notificationElement.getViewPosition());
	}


	private void renderMessage() {
		font.setColor(Color.WHITE);
		// Text fades with the factor's value rather than the batch alpha, e.g. a value of 0.5
		// draws the message half transparent.
		GraphicsYio.setFontAlpha(font, notificationElement.getFactor().getValue());
		GraphicsYio.renderText(
				batch,
				font,
				notificationElement.message,
				notificationElement.textPosition
		);
		GraphicsYio.setFontAlpha(font, 1);
		// Leaves the font black at full alpha, so whatever uses this font next starts from that
		// state.
		font.setColor(Color.BLACK);
	}


	private void renderBackground() {
		GraphicsYio.drawByRectangle(batch, backgroundTexture, notificationElement.getViewPosition());
	}
}
