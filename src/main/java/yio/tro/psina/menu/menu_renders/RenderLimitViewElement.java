/*
 * Draws the limit diagram element in three passes: a dark translucent background over incBounds,
 * the title text, then the diagram zones. The zones are filled in white, except the army zone,
 * which uses the human faction's texture; the queues zone then gets that texture again at half
 * alpha over its white fill. Every pass scales with the element's alpha, and render resets the
 * batch alpha to 1 at the end so later drawing is not faded.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.LimitViewElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderLimitViewElement extends RenderInterfaceElement{

	/**
	 * Set at the start of render and read by every helper, so the helpers only work after render
	 * assigns it.
	 */
	LimitViewElement lvElement;
	private TextureRegion whitePixel;
	private TextureRegion factionTexture;
	HashMap<Faction, TextureRegion> mapFactionTextures;


	@Override
	public void loadTextures() {
		whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);

		mapFactionTextures = new HashMap<>();
		for (Faction faction : Faction.values()) {
			// One texture per Faction constant, with the file name built from the faction's string
			// form.
			mapFactionTextures.put(faction, GraphicsYio.loadTextureRegion("menu/diagram/" + faction + ".png", false));
		}
	}


	@Override
	public void render(InterfaceElement element) {
		lvElement = (LimitViewElement) element;

		renderBackground();
		renderTitle();
		renderDiagram();

		GraphicsYio.setBatchAlpha(batch, 1);
	}


	private void renderDiagram() {
		// Looked up on every draw, so the diagram follows whichever faction is currently human.
		factionTexture = mapFactionTextures.get(lvElement.getObjectsLayer().factionsWorker.humanFaction);

		GraphicsYio.setBatchAlpha(batch, lvElement.getAlpha());
		GraphicsYio.drawByRectangle(batch, whitePixel, lvElement.zoneOther);
		GraphicsYio.drawByRectangle(batch, whitePixel, lvElement.zoneQueues);
		GraphicsYio.drawByRectangle(batch, factionTexture, lvElement.zoneArmy);

		GraphicsYio.setBatchAlpha(batch, 0.5 * lvElement.getAlpha());
		// The second, half-alpha pass tints the white queues zone with the faction texture,
		// setting it apart from the fully textured army zone.
		GraphicsYio.drawByRectangle(batch, factionTexture, lvElement.zoneQueues);
	}


	private void renderTitle() {
		renderWhiteText(lvElement.title, whitePixel, lvElement.getAlpha());
	}


	private void renderBackground() {
		GraphicsYio.setBatchAlpha(batch, 0.4 * lvElement.getAlpha());
		GraphicsYio.drawByRectangle(batch, blackPixel, lvElement.incBounds);
	}
}
