/*
 * Shows a small "[KEY] hint" caption beside another interface element and removes itself once the
 * matching one-time hint is marked as seen. setAnchor must run before the element moves or
 * appears, because onMove and updateConsumed both read the anchor. Each move places the title on
 * the side of the anchor that faces the screen centre and rebuilds incBounds around it. The
 * consumed check runs when the element appears and then through a RepeatYio ticked from onMove.
 * Every touch method returns false, so the element only displays and never takes input.
 */
package yio.tro.psina.menu.elements.gameplay;

import yio.tro.psina.Fonts;
import yio.tro.psina.OneTimeInfo;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.RepeatYio;

public class SteamHotkeyViewElement extends InterfaceElement<SteamHotkeyViewElement> {


    /**
     * Stays null until setAnchor; its key picks the hotkey letter, the hint text and the
     * OneTimeInfo flag, and its view position drives placement.
     */
    InterfaceElement anchor;
    public RenderableTextYio title;
    public RectangleYio incBounds; // includes hint and some background space
    /**
     * Once true it stays true, since updateConsumed returns early, and it leads to destroy().
     */
    public boolean consumed;
    RepeatYio<SteamHotkeyViewElement> repeatUpdateConsumed;


    public SteamHotkeyViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        anchor = null;
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        incBounds = new RectangleYio();
        initRepeats();
    }


    private void initRepeats() {
        // performAction calls updateConsumed, so a flag set elsewhere while the hint is showing
        // still removes it within one repeat period of 15.
        repeatUpdateConsumed = new RepeatYio<SteamHotkeyViewElement>(this,15) {
            @Override
            public void performAction() {
                parent.updateConsumed();
            }
        };
    }


    @Override
    public void onMove() {
        // Title first, because updateIncBounds copies title.bounds, which updateTitlePosition
        // refreshes.
        updateTitlePosition();
        updateIncBounds();
        repeatUpdateConsumed.move();
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(0.015f * GraphicsYio.height);
    }


    private void updateTitlePosition() {
        RectangleYio viewPosition = anchor.getViewPosition();
        float gap = 0.02f * GraphicsYio.height;
        // Example: screen width 1000, anchor x=100, width 50 gives centre 125 < 500, so the title
        // goes right of the anchor at x=150+gap; otherwise it goes left, shifted by title.width so
        // its right edge sits one gap from the anchor.
        if (viewPosition.x + viewPosition.width / 2 < GraphicsYio.width / 2) { // left side
            title.position.x = viewPosition.x + viewPosition.width + gap;
        } else { // right side
            title.position.x = viewPosition.x - gap - title.width;
        }
        // With anchor y=200, height 40 and title height 20, y = 200+20+10 = 230.
        title.position.y = viewPosition.y + viewPosition.height / 2 + title.height / 2;
        title.updateBounds();
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onAppear() {
        // Checks at once, so a hint already seen is destroyed without waiting for the first
        // repeat.
        updateConsumed();
    }


    private void updateConsumed() {
        if (consumed) return;

        // Only the "build" key maps to a flag; any other key logs and leaves consumed false, so
        // the hint stays up.
        switch (anchor.getKey()) {
            default:
                System.out.println("SteamHotkeyViewElement.updateConsumed: not specified");
                break;

            case "build":
                consumed = OneTimeInfo.getInstance().buildHotkeyHint;
                break;
        }

        if (consumed) destroy();
    }


    /**
     * Builds the caption once. For the "build" key the text becomes "[B] " plus the localized
     * build_hotkey_hint string. Returns this so calls can be chained.
     */
    public SteamHotkeyViewElement setAnchor(InterfaceElement anchor) {
        this.anchor = anchor;
        String hintString = LanguagesManager.getInstance().getString(getHintKey());
        String hotkeyString = "[" + getHotkey().toUpperCase() + "]";
        title.setString(hotkeyString + " " + hintString);
        // Measures the text; updateTitlePosition relies on the resulting width and height.
        title.updateMetrics();
        return this;
    }


    private String getHotkey() {
        // Unknown keys yield "-", so the caption begins with "[-]".
        switch (anchor.getKey()) {
            default:
                System.out.println("SteamHotkeyViewElement.getHotkey: not specified");
                return "-";

            case "build":
                return "b";
        }
    }


    private String getHintKey() {
        switch (anchor.getKey()) {
            default:
                System.out.println("SteamHotkeyViewElement.getStringKey: not specified");
                return "-";

            case "build":
                return "build_hotkey_hint";
        }
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSteamHotkeyViewElement;
    }


    @Override
    protected SteamHotkeyViewElement getThis() {
        return this;
    }


    /**
     * Together with the touch methods below, this keeps the element out of input handling
     * entirely.
     */
    @Override
    public boolean isTouchable() {
        return false;
    }


    @Override
    public boolean isCaptureTouch() {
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
    public boolean checkToPerformAction() {
        return false;
    }
}
