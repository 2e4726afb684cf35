/*
 * Shows one line of text held in a RenderableTextYio, whose string and metrics are refreshed
 * whenever the text or font changes. Each frame, onMove() centers the text on viewPosition, so it
 * follows the appear animation. The label refuses every touch and never performs an action.
 */
package yio.tro.psina.menu.elements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.psina.Fonts;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * A single line of text centered on the element's position.
 */
public class LabelElement extends InterfaceElement<LabelElement> {

    public RenderableTextYio title;


    public LabelElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        // Starting with an empty string gives the text valid metrics before any text is set.
        setString("");
    }


    /**
     * Shows the string as it is, without looking it up in the languages file.
     */
    public void setString(String string) {
        title.setString(string);
        title.updateMetrics();
    }


    @Override
    public LabelElement setTitle(String key) {
        // The key is stored through super, while the shown string is its looked-up translation.
        super.setTitle(key);
        setString(LanguagesManager.getInstance().getString(key));
        return this;
    }


    @Override
    public LabelElement setFont(BitmapFont font) {
        super.setFont(font);
        title.setFont(font);
        title.updateMetrics();
        return this;
    }


    /**
     * Cuts the end of the title, marking the cut with dots, until it fits into the parent.
     */
    public void trimTitleToFitParent() {
        RectangleYio frame = parent != null ? parent.getPosition() : getFrame();
        // The text may take at most 90% of the parent's width, or of the frame's width without a
        // parent.
        float maxWidth = 0.9f * frame.width;
        if (title.width <= maxWidth) return;
        String string = title.string;
        // Each pass drops one character and measures the text again with the dots added. If the
        // string runs out, only "..." is left, even if that is still too wide.
        while (string.length() > 0 && title.width > maxWidth) {
            string = string.substring(0, string.length() - 1);
            title.setString(string + "...");
            title.updateMetrics();
        }
    }


    @Override
    public void onMove() {
        title.position.x = viewPosition.x + viewPosition.width / 2 - title.width / 2;
        // Adding half the height puts the text's middle on the element's middle, with position.y
        // at the top of the text.
        title.position.y = viewPosition.y + viewPosition.height / 2 + title.height / 2;
        title.updateBounds();
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderLabelElement;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public boolean isTouchable() {
        return false;
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    @Override
    protected LabelElement getThis() {
        return this;
    }
}
