/*
 * Draws a translucent highlight under the pointer on the Steam platform only, independent of the
 * element passed to render. It first finds the topmost touchable, fully appeared, active element
 * under the hover position, then picks a draw method by the element's type. Most of those methods
 * find the inner button, row or item under the same hover position and draw a dark rounded shape,
 * rectangle or circle over it. All of them share the tempRectangle and tempCircle scratch shapes,
 * and they scale the batch alpha from localAlpha.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.psina.PlatformType;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.CircleButtonYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.SliderElement;
import yio.tro.psina.menu.elements.StatisticsButtonElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.calendar.CalendarViewElement;
import yio.tro.psina.menu.elements.calendar.CveDayButton;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.CampaignCustomItem;
import yio.tro.psina.menu.elements.customizable_list.CciInnerItem;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.SectionStartListItem;
import yio.tro.psina.menu.elements.customizable_list.TitleListItem;
import yio.tro.psina.menu.elements.gameplay.TacticalPauseElement;
import yio.tro.psina.menu.elements.gameplay.construction.CmButton;
import yio.tro.psina.menu.elements.gameplay.construction.ConstructionMenuElement;
import yio.tro.psina.menu.elements.gameplay.tm_buttons.TbeInnerButton;
import yio.tro.psina.menu.elements.gameplay.tm_buttons.TmButtonsElement;
import yio.tro.psina.menu.elements.progress_import.EceButton;
import yio.tro.psina.menu.elements.progress_import.EnterCodeElement;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.elements.upgrades_ui.UepRow;
import yio.tro.psina.menu.elements.upgrades_ui.UpgradesUiElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class RenderHover extends RenderInterfaceElement{

	private TextureRegion selectEffectTexture;
	private TextureRegion dialHoverTexture;
	private TextureRegion whitePixel;
	/**
	 * Scratch shapes that every highlight method overwrites with setBy before use, so their
	 * contents are only valid within one draw call.
	 */
	RectangleYio tempRectangle;
	CircleYio tempCircle;
	/**
	 * Base opacity for every highlight; each method multiplies it by its own factor, e.g. 0.5 *
	 * 0.1 = 0.05 final alpha.
	 */
	double localAlpha;


	public RenderHover() {
		tempRectangle = new RectangleYio();
		tempCircle = new CircleYio();
		localAlpha = 0.5;
	}


	@Override
	public void loadTextures() {
		selectEffectTexture = GraphicsYio.loadTextureRegion("menu/selection.png", true);
		dialHoverTexture = GraphicsYio.loadTextureRegion("menu/progress_transfer/big_black_circle.png", false);
		whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
	}


	@Override
	public void render(InterfaceElement element) {
		// Hover highlighting is limited to the Steam platform; elsewhere nothing is drawn.
		if (YioGdxGame.platformType != PlatformType.steam) return;

		InterfaceElement currentlyHoveredElement = getCurrentlyHoveredElement();
		if (currentlyHoveredElement == null) return;
		// An element whose appearance progress is below 0.9 gets no highlight, so the effect does
		// not show while the element is still mostly faded in.
		if (currentlyHoveredElement.getFactor().getProgress() < 0.9) return;

		// These are independent ifs rather than else-ifs, so a type matching several checks would
		// get every matching highlight, drawn in this order.
		if (currentlyHoveredElement instanceof ButtonYio) renderButtonHover((ButtonYio) currentlyHoveredElement);
		if (currentlyHoveredElement instanceof CircleButtonYio) renderCircleButtonHover((CircleButtonYio) currentlyHoveredElement);
		if (currentlyHoveredElement instanceof CheckButtonYio) renderCheckButtonHover((CheckButtonYio) currentlyHoveredElement);
		if (currentlyHoveredElement instanceof SwitchUiElement) renderSwitchHover((SwitchUiElement) currentlyHoveredElement);
		if (currentlyHoveredElement instanceof SliderElement) renderSliderHover((SliderElement) currentlyHoveredElement);
		if (currentlyHoveredElement instanceof CustomizableListYio) renderCustomizableList((CustomizableListYio) currentlyHoveredElement);
		if (currentlyHoveredElement instanceof CalendarViewElement) renderCalendarHover((CalendarViewElement) currentlyHoveredElement);
		if (currentlyHoveredElement instanceof EnterCodeElement) renderEnterCodeHover((EnterCodeElement) currentlyHoveredElement);
		if (currentlyHoveredElement instanceof TacticalPauseElement) renderTacticalPauseHover((TacticalPauseElement) currentlyHoveredElement);
		if (currentlyHoveredElement instanceof UpgradesUiElement) renderUpgradesHover((UpgradesUiElement) currentlyHoveredElement);
		if (currentlyHoveredElement instanceof ConstructionMenuElement) renderConstructionMenuHover((ConstructionMenuElement) currentlyHoveredElement);
		if (currentlyHoveredElement instanceof TmButtonsElement) renderTmButtonsHover((TmButtonsElement) currentlyHoveredElement);
		if (currentlyHoveredElement instanceof StatisticsButtonElement) renderStatisticsButtonHover((StatisticsButtonElement) currentlyHoveredElement);
	}


	void renderStatisticsButtonHover(StatisticsButtonElement statisticsButtonElement) {
		// Final alpha is 0.5 * 0.15 = 0.075; the shape is grown by 1% of screen height on each
		// side of the element's view rectangle.
		GraphicsYio.setBatchAlpha(batch, localAlpha * 0.15);
		tempRectangle.setBy(statisticsButtonElement.getViewPosition());
		tempRectangle.increase(GraphicsYio.height * 0.01f);
		MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, 1.2f * GraphicsYio.defCornerRadius);
	}


	void renderTmButtonsHover(TmButtonsElement tmButtonsElement) {
		// Only the single inner button under the pointer is highlighted; hovering over a gap
		// between buttons draws nothing.
		TbeInnerButton hoveredButton = tmButtonsElement.getButtonTouchedBy(getHoverPosition());
		if (hoveredButton == null) return;

		GraphicsYio.setBatchAlpha(batch, localAlpha * 0.12);
		tempRectangle.setBy(hoveredButton.incBounds);
		tempRectangle.increase(GraphicsYio.height * 0.01f);
		MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, 1.5f * GraphicsYio.defCornerRadius);
	}


	void renderConstructionMenuHover(ConstructionMenuElement constructionMenuElement) {
		CmButton hoveredButton = constructionMenuElement.getButtonTouchedBy(getHoverPosition());
		if (hoveredButton == null) return;

		GraphicsYio.setBatchAlpha(batch, localAlpha * 0.1);
		tempRectangle.setBy(hoveredButton.viewPosition);
		// The negative increase shrinks the button rectangle by 0.25% of screen height, so the
		// highlight sits inside the button instead of around it.
		tempRectangle.increase(GraphicsYio.height * -0.0025f);
		MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, 1.35f * GraphicsYio.defCornerRadius);
	}


	void renderUpgradesHover(UpgradesUiElement element) {
		UepRow hoveredRow = element.getRowTouchedBy(getHoverPosition());
		if (hoveredRow == null) return;

		GraphicsYio.setBatchAlpha(batch, localAlpha * 0.1);
		// Rows are filled with a flat white rectangle at 0.05 alpha rather than a rounded shape.
		GraphicsYio.drawByRectangle(batch, whitePixel, hoveredRow.position);
	}


	void renderTacticalPauseHover(TacticalPauseElement tacticalPauseElement) {
		GraphicsYio.setBatchAlpha(batch, localAlpha * 0.1);
		tempRectangle.setBy(tacticalPauseElement.getViewPosition());
		// This margin is based on UI frame width, not screen height as in the other methods, e.g.
		// 2% of a 1000-wide frame grows each side by 20.
		tempRectangle.increase(Yio.uiFrame.width * 0.02);
		MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, 1.5f * GraphicsYio.defCornerRadius);
	}


	/**
	 * A hovered code button takes priority and returns early; only when no button is under the
	 * pointer is the dial checked.
	 */
	void renderEnterCodeHover(EnterCodeElement enterCodeElement) {
		EceButton hoveredButton = enterCodeElement.getButtonTouchedBy(getHoverPosition());
		if (hoveredButton != null) {
			GraphicsYio.setBatchAlpha(batch, localAlpha * 0.1);
			tempRectangle.setBy(hoveredButton.incBounds);
			tempRectangle.increase(GraphicsYio.height * 0.015f);
			MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, 1.5f * GraphicsYio.defCornerRadius);
			return;
		}

		double distance = enterCodeElement.targetDial.center.distanceTo(getHoverPosition());
		// The dial counts as hovered within 1.2 times its radius, e.g. radius 100 gives a 120-unit
		// zone, which reaches beyond the dial's drawn edge.
		if (distance < enterCodeElement.targetDial.radius * 1.2) {
			GraphicsYio.setBatchAlpha(batch, localAlpha * 0.05);
			tempCircle.setBy(enterCodeElement.targetDial);
			// The dark circle texture is drawn 6.6% of screen height wider than the dial, at a
			// faint 0.025 alpha.
			tempCircle.radius += GraphicsYio.height * 0.066f;
			GraphicsYio.drawByCircle(batch, dialHoverTexture, tempCircle);
		}
	}


	void renderCalendarHover(CalendarViewElement calendarViewElement) {
		CveDayButton hoveredButton = calendarViewElement.getButtonTouchedBy(getHoverPosition());
		if (hoveredButton == null) return;

		GraphicsYio.setBatchAlpha(batch, localAlpha * 0.1);
		// Day buttons are highlighted by drawing the black pixel over the button's circle
		// position.
		GraphicsYio.drawByCircle(batch, blackPixel, hoveredButton.position);
	}


	void renderCustomizableList(CustomizableListYio customizableList) {
		AbstractCustomListItem hoveredItem = getHoveredItem(customizableList);
		if (hoveredItem == null) return;

		GraphicsYio.setBatchAlpha(batch, localAlpha * 0.1);
		if (hoveredItem instanceof CampaignCustomItem) {
			CampaignCustomItem campaignCustomItem = (CampaignCustomItem) hoveredItem;
			CciInnerItem innerItem = campaignCustomItem.findTouchedItem(getHoverPosition());
			// For campaign items only the hovered inner item is shaded. If the pointer is on the
			// campaign item but over no inner item, nothing is drawn, since the return below skips
			// the whole-item fill.
			if (innerItem != null) GraphicsYio.drawByRectangle(batch, blackPixel, innerItem.selectionPosition);
			return;
		}
		GraphicsYio.drawByRectangle(batch, blackPixel, hoveredItem.viewPosition);
	}


	/**
	 * Returns the first list item under the pointer, skipping title and section-start items so
	 * those headers never get a highlight.
	 */
	AbstractCustomListItem getHoveredItem(CustomizableListYio customizableList) {
		for (AbstractCustomListItem item : customizableList.items) {
			if (item instanceof TitleListItem) continue;
			if (item instanceof SectionStartListItem) continue;
			if (!item.isTouchedBy(getHoverPosition())) continue;
			return item;
		}

		return null;
	}


	void renderSliderHover(SliderElement sliderElement) {
		GraphicsYio.setBatchAlpha(batch, localAlpha * 0.1);
		tempRectangle.setBy(sliderElement.getViewPosition());
		// The highlight keeps the slider's vertical extent but spans the full width of the parent
		// element, so the whole row is shaded.
		tempRectangle.width = sliderElement.getParent().getViewPosition().width;
		tempRectangle.x = sliderElement.getParent().getViewPosition().x;
		GraphicsYio.drawByRectangle(batch, blackPixel, tempRectangle);
		GraphicsYio.drawByRectangle(batch, blackPixel, tempRectangle);
	}


	void renderSwitchHover(SwitchUiElement switchUiElement) {
		GraphicsYio.setBatchAlpha(batch, localAlpha * 0.1);
		tempRectangle.setBy(switchUiElement.getViewPosition());
		// As with sliders, the switch row is widened to its parent's horizontal span.
		tempRectangle.width = switchUiElement.getParent().getViewPosition().width;
		tempRectangle.x = switchUiElement.getParent().getViewPosition().x;
		GraphicsYio.drawByRectangle(batch, blackPixel, tempRectangle);
	}


	void renderCheckButtonHover(CheckButtonYio checkButton) {
		GraphicsYio.setBatchAlpha(batch, localAlpha * 0.1);
		GraphicsYio.drawByRectangle(batch, blackPixel, checkButton.getViewPosition());
	}


	void renderCircleButtonHover(CircleButtonYio circleButton) {
		// Circle buttons use the selection texture at 0.5 * 0.4 = 0.2 alpha, over a circle 0.5% of
		// screen height larger than the button.
		GraphicsYio.setBatchAlpha(batch, localAlpha * 0.4);
		tempCircle.setBy(circleButton.renderPosition);
		tempCircle.radius += GraphicsYio.height * 0.005f;
		GraphicsYio.drawByCircle(batch, selectEffectTexture, tempCircle);
	}


	void renderButtonHover(ButtonYio buttonYio) {
		// Hidden, silent or secret buttons get no highlight.
		if (buttonYio.isHidden()) return;
		if (buttonYio.silent) return;
		if (buttonYio.isSecret()) return;

		GraphicsYio.setBatchAlpha(batch, localAlpha * 0.15);
		tempRectangle.setBy(buttonYio.getViewPosition());
		tempRectangle.increase(GraphicsYio.height * 0.01f);
		// The corner radius follows the button's own radius, scaled by 1.5 because the rectangle
		// was enlarged.
		MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, 1.5f * buttonYio.cornerRadius);
	}


	/**
	 * Returns null while the on-screen keyboard is visible, so no highlight is drawn under it.
	 */
	InterfaceElement getCurrentlyHoveredElement() {
		if (Scenes.keyboard.isCurrentlyVisible()) return null;

		MenuControllerYio menuControllerYio = menuViewYio.yioGdxGame.menuControllerYio;
		ArrayList<InterfaceElement> vi = menuControllerYio.visibleElements;
		// Scans visibleElements from the end, so when elements overlap, the one later in the list
		// wins. Candidates must pass every filter below: touchable, in the appear state, under the
		// hover point, not hover-ignored, and active.
		for (int i = vi.size() - 1; i >= 0 ; i--) {
			InterfaceElement element = vi.get(i);
			if (!element.isTouchable()) continue;
			if (!element.getFactor().isInAppearState()) continue;
			if (!element.isTouchedBy(menuControllerYio.hoverPosition)) continue;
			if (element.isHoverIgnored()) continue;
			if (!element.isActive()) continue;

			return element;
		}

		return null;
	}


	private PointYio getHoverPosition() {
		return menuViewYio.yioGdxGame.menuControllerYio.hoverPosition;
	}
}
