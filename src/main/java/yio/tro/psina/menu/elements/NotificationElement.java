/*
 * Shows a translated message centered on the element and hides itself LIFE_TIME milliseconds after
 * it was shown. The message is measured once in setMessage() or setFont(), and onMove() uses that
 * width to center the text each frame and then checks the timer. The element is hover-ignored and
 * refuses every touch.
 */
package yio.tro.psina.menu.elements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.psina.Fonts;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;

/**
 * Short message on a strip; it hides itself a while after it was shown.
 */
public class NotificationElement extends InterfaceElement<NotificationElement> {

    /**
     * Milliseconds, counted from the later of setMessage() and onAppear().
     */
    public static final long LIFE_TIME = 2500;
    public BitmapFont font;
    public String message;
    public PointYio textPosition;
    long showTime;
    /**
     * Cached pixel width of message in font, kept current by setMessage() and setFont().
     */
    float textWidth;


    public NotificationElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        font = Fonts.gameFont;
        textPosition = new PointYio();
        hoverIgnored = true;
        setMessage("");
    }


    /**
     * The message is looked up in the languages file; unknown keys are shown as they are.
     */
    public NotificationElement setMessage(String key) {
        message = LanguagesManager.getInstance().getString(key);
        textWidth = (float) GraphicsYio.getTextWidth(font, message);
        // Restarts the timer, so a new message set while shown gets its full time.
        showTime = System.currentTimeMillis();
        return this;
    }


    @Override
    public NotificationElement setFont(BitmapFont font) {
        super.setFont(font);
        this.font = font;
        textWidth = (float) GraphicsYio.getTextWidth(font, message);
        return this;
    }


    @Override
    public void onMove() {
        textPosition.x = viewPosition.x + viewPosition.width / 2 - textWidth / 2;
        // Half the cap height is added so the letters sit vertically centered.
        textPosition.y = viewPosition.y + viewPosition.height / 2 + font.getCapHeight() / 2;
        checkToHide();
    }


    private void checkToHide() {
        // Only while appearing: once destroy() starts, the state changes and this check does not
        // hide the element again.
        if (!appearFactor.isInAppearState()) return;
        if (System.currentTimeMillis() - showTime < LIFE_TIME) return;
        destroy();
    }


    @Override
    public void onAppear() {
        // Restarting here makes the lifetime count from the moment the element appears rather than
        // from when the message was set.
        showTime = System.currentTimeMillis();
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderNotification;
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
    protected NotificationElement getThis() {
        return this;
    }
}
