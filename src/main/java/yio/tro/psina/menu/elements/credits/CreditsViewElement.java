/*
 * Parses the credits string into items on each appearance and stacks them by cumulative height. It
 * then scrolls them upward by a fixed step scaled by the refresh-rate multiplier. Each onMove
 * raises scroll, wraps it to zero once the whole list has passed the top, and positions every item
 * at its offset below the first. The element takes no touches and performs no actions.
 */
package yio.tro.psina.menu.elements.credits;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * Credits that slowly rise through the element and start again from the bottom. Entries come from
 * the language string "credits_content": "role:name" pairs separated by '#'.
 */
public class CreditsViewElement extends InterfaceElement<CreditsViewElement> {

    public ArrayList<CredItem> items;
    private float scroll;
    private float totalHeight;
    /**
     * Vertical space between items, 6% of the screen height, set in loadItems.
     */
    private float gap;


    public CreditsViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        items = new ArrayList<>();
        scroll = 0;
        totalHeight = 0;
    }


    private void loadItems() {
        items.clear();
        String source = LanguagesManager.getInstance().getString("credits_content");
        for (String token : source.split("#")) {
            // Blank tokens are skipped, such as the one after a trailing '#'.
            if (token.trim().length() == 0) continue;
            int index = token.indexOf(':');
            if (index < 0) {
                // A token without ':' becomes a name with an empty role.
                items.add(new CredItem("", token.trim()));
                continue;
            }
            // Only the first ':' splits the token, so a name may contain colons.
            items.add(new CredItem(token.substring(0, index).trim(), token.substring(index + 1).trim()));
        }
        gap = 0.06f * GraphicsYio.height;
        totalHeight = 0;
        for (CredItem item : items) {
            item.delta = totalHeight;
            totalHeight += item.getHeight() + gap;
        }
    }


    @Override
    public void onMove() {
        // Advances 0.15% of the screen height per frame, scaled by RefreshRateDetector's
        // multiplier.
        scroll += RefreshRateDetector.getInstance().multiplier * 0.0015f * GraphicsYio.height;
        checkToLoop();
        for (CredItem item : items) {
            // An item's top sits scroll above the element's bottom, minus its delta. At scroll 0
            // the first item's top is on the bottom edge and later items lie below it.
            item.move(viewPosition, viewPosition.y + scroll - item.delta);
        }
    }


    private void checkToLoop() {
        // Past this point the last item's top is at least the list length above the element's top,
        // so every entry has left the area.
        if (scroll > viewPosition.height + totalHeight) {
            scroll = 0;
        }
    }


    @Override
    public void onAppear() {
        loadItems();
        // Starts 30% of the height up, so the first entries are on screen at once.
        scroll = 0.3f * position.height;
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCreditsViewElement;
    }


    @Override
    public boolean checkToPerformAction() {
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
    protected CreditsViewElement getThis() {
        return this;
    }
}
