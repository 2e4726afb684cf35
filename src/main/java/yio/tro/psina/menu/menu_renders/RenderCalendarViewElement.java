/*
 * Draws a CalendarViewElement with the shared round shape and border renders at this render's
 * alpha. Each text is drawn with its font alpha set only for that call and put back to 1
 * afterwards, and the batch alpha is reset to 1 at the end so later renders start opaque. The
 * element is cast on each render, so this render must only receive CalendarViewElement instances.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.calendar.CalendarViewElement;
import yio.tro.psina.menu.elements.calendar.CveDayButton;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * White panel with the month title between arrows, week day names, then the days as circles: completed days cyan,
 * playable days white, later days gray; today has a darker border.
 */
public class RenderCalendarViewElement extends RenderInterfaceElement {

    /**
     * Reassigned at each render and read by the helper methods, so it is only valid during render.
     */
    private CalendarViewElement cvElement;
    private TextureRegion arrowTexture;


    @Override
    public void loadTextures() {
        arrowTexture = GraphicsYio.loadTextureRegion("menu/switch/switch_arrow.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        cvElement = (CalendarViewElement) element;
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(cvElement.getViewPosition(), BackgroundYio.white);
        renderText(cvElement.title, alpha);
        for (RenderableTextYio weekDayTitle : cvElement.weekDayTitles) {
            // Week day names are drawn at 60% of the element alpha.
            renderText(weekDayTitle, 0.6 * alpha);
        }
        renderArrows();
        for (CveDayButton dayButton : cvElement.dayButtons) {
            renderDayButton(dayButton);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderArrows() {
        // Batch alpha is set again here rather than relying on what earlier calls left.
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByCircle(batch, arrowTexture, cvElement.previousArrow);
        // The previous arrow is always drawn; the next one only when the element allows it.
        if (cvElement.nextArrowVisible) {
            GraphicsYio.drawByCircle(batch, arrowTexture, cvElement.nextArrow);
        }
    }


    private void renderDayButton(CveDayButton dayButton) {
        // Buttons without a positive radius are skipped entirely, text included.
        if (dayButton.position.radius <= 0) return;
        // Unavailable days draw shape and text at half alpha; they get no border.
        double localAlpha = dayButton.available ? alpha : 0.5 * alpha;
        GraphicsYio.setBatchAlpha(batch, localAlpha);
        MenuRenders.renderRoundShape.renderRoundShape(dayButton.bounds, getBackground(dayButton), dayButton.position.radius);
        if (dayButton.available) {
            // At full alpha today's border is drawn at 0.8 and other available days at 0.25.
            GraphicsYio.setBatchAlpha(batch, (dayButton.today ? 0.8 : 0.25) * alpha);
            MenuRenders.renderRoundBorder.renderRoundBorder(dayButton.bounds, dayButton.position.radius);
        }
        renderText(dayButton.title, localAlpha);
    }


    private BackgroundYio getBackground(CveDayButton dayButton) {
        // Completed is checked first, so a completed day is cyan even when it is also available.
        if (dayButton.completed) return BackgroundYio.cyan;
        if (dayButton.available) return BackgroundYio.white;
        return BackgroundYio.gray;
    }


    private void renderText(RenderableTextYio renderableTextYio, double textAlpha) {
        GraphicsYio.setFontAlpha(renderableTextYio.font, textAlpha);
        GraphicsYio.renderText(batch, renderableTextYio);
        GraphicsYio.setFontAlpha(renderableTextYio.font, 1);
    }
}
