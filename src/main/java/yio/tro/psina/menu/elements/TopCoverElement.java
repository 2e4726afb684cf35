/*
 * Draws a strip over the top of a screen with a centered title and consumes touches that land on
 * it. The title is fetched from the languages file and measured when it is set. Each onMove
 * re-centers it inside viewPosition, so it follows the element while it moves. Touches that start
 * on the strip are claimed, but drags and releases are never claimed and no action ever runs.
 */
package yio.tro.psina.menu.elements;

import yio.tro.psina.Fonts;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * Strip in the colour of the current screen background, with an optional title. Content scrolled
 * under it (a scrollable area or list below) disappears behind it; touches on it are swallowed.
 */
public class TopCoverElement extends InterfaceElement<TopCoverElement> {

    public RenderableTextYio title;
    public BackgroundYio background;


    public TopCoverElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.buttonFont);
        title.setString("");
        // Measured at once, so centering in onMove has a size even before any title is set.
        title.updateMetrics();
        background = null;
        hoverIgnored = true;
    }


    @Override
    public TopCoverElement setTitle(String key) {
        super.setTitle(key);
        // The new string is measured right away, because onMove centers it by its measured size.
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        return this;
    }


    /**
     * Without a background of its own it takes the current screen background.
     */
    public BackgroundYio getBackground() {
        // If neither this element nor the current scene has a background, white is used.
        if (background != null) return background;
        BackgroundYio currentBackground = SceneYio.getCurrentBackground();
        if (currentBackground != null) return currentBackground;
        return BackgroundYio.white;
    }


    public TopCoverElement setBackground(BackgroundYio background) {
        this.background = background;
        return this;
    }


    @Override
    public void onMove() {
        title.centerHorizontal(viewPosition);
        title.centerVertical(viewPosition);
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
        return MenuRenders.renderTopCoverElement;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public boolean touchDown() {
        // Claiming the touch down keeps elements underneath from reacting, while drags and
        // releases pass on.
        return isTouchedBy(currentTouch);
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
    protected TopCoverElement getThis() {
        return this;
    }
}
