/*
 * A passive on-screen label showing the seconds played, taken from the objects layer's statistics.
 * The text is refreshed through a RepeatYio created with a period of 15, which onMove drives,
 * while the position and padded bounds are recomputed on every move. It starts as "-" until the
 * first refresh, claims no touch events and ignores hover.
 */
package yio.tro.psina.menu.elements.gameplay;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.RepeatYio;

public class DebugTimerElement extends InterfaceElement<DebugTimerElement>{

    public RenderableTextYio title;
    public RectangleYio incBounds;
    RepeatYio<DebugTimerElement> repeatUpdateString;


    public DebugTimerElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString("-");
        title.updateMetrics();
        incBounds = new RectangleYio();
        initRepeats();
    }


    private void initRepeats() {
        // parent is the element passed to the constructor, so the repeat action refreshes this
        // element's text.
        repeatUpdateString = new RepeatYio<DebugTimerElement>(this, 15) {
            @Override
            public void performAction() {
                parent.updateTitleString();
            }
        };
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onMove() {
        repeatUpdateString.move();
        updateTitlePosition();
        updateIncBounds();
    }


    void updateTitleString() {
        title.setString("" + getObjectsLayer().statisticsData.secondsPlayed);
        // Re-measuring after setString keeps width and height matched to the new digits before the
        // next move centers the text.
        title.updateMetrics();
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(0.015f * Yio.uiFrame.width);
    }


    private void updateTitlePosition() {
        title.centerHorizontal(position);
        // The text is centered horizontally on the element's position but pinned vertically at 98%
        // of the screen height, whatever the element's own y is.
        title.position.y = 0.98f * GraphicsYio.height;
        title.updateBounds();
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderDebugTimerElement;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    protected DebugTimerElement getThis() {
        return this;
    }


    @Override
    public boolean isHoverIgnored() {
        return true;
    }


    @Override
    public boolean touchUp() {
        return false;
    }
}
