/*
 * Draws the loading screen: the background texture fills the element bounds at the element's
 * alpha. The batch alpha is then reset to 1 before the title is drawn with its own separate title
 * alpha.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.LoadingViewElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderLoadingViewElement extends RenderInterfaceElement {

	private LoadingViewElement lvElement;
	private TextureRegion backgroundTexture;
	private TextureRegion whitePixel;


	@Override
	public void loadTextures() {
		backgroundTexture = GraphicsYio.loadTextureRegion("menu/loading/background.png", false);
		whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
	}


	@Override
	public void render(InterfaceElement element) {
		lvElement = (LoadingViewElement) element;

		GraphicsYio.setBatchAlpha(batch, lvElement.getAlpha());
		GraphicsYio.drawByRectangle(batch, backgroundTexture, lvElement.bounds);

		GraphicsYio.setBatchAlpha(batch, 1);
		renderWhiteText(lvElement.title, whitePixel, lvElement.getTitleAlpha());
	}
}
