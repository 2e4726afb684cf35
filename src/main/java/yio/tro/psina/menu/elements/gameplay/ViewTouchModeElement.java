/*
 * Displays the localized name of the active touch mode at the center of its rectangle and fades it
 * in or out through textFactor. onTouchModeSet is the entry point: a mode with a name key replaces
 * the text and starts the appear animation, while a mode without one only starts the fade-out. The
 * element never takes touches. Each move it recomputes the title position and incBounds, the title
 * bounds grown by a margin, for the renderer.
 */
package yio.tro.psina.menu.elements.gameplay;

import yio.tro.psina.Fonts;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * Shows the name of the current touch mode; modes without a name key hide it.
 */
public class ViewTouchModeElement extends InterfaceElement<ViewTouchModeElement> {

    public RenderableTextYio title;
    public RectangleYio incBounds;
    public FactorYio textFactor;


    public ViewTouchModeElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("");
        title.updateMetrics();
        incBounds = new RectangleYio();
        textFactor = new FactorYio();
        hoverIgnored = true;
    }


    public void onTouchModeSet(TouchMode touchMode) {
        String nameKey = touchMode.getNameKey();
        if (nameKey == null) {
            // The title keeps its previous string here; only the factor changes, so the old name
            // is what remains while it fades.
            textFactor.destroy(MovementType.lighty, 3);
            return;
        }
        // Metrics are updated right away so the next onMove centers the title by the new width.
        title.setString(LanguagesManager.getInstance().getString(nameKey));
        title.updateMetrics();
        textFactor.appear(MovementType.approach, 3);
    }


    @Override
    public void onMove() {
        // The factor advances once per move, and the position is recomputed each time so the title
        // follows viewPosition while the element itself moves.
        textFactor.move();
        title.position.x = viewPosition.x + viewPosition.width / 2 - title.width / 2;
        // Adding half the text height to the center puts the text's top above the middle, which
        // centers it vertically when position.y is the top edge.
        title.position.y = viewPosition.y + viewPosition.height / 2 + title.height / 2;
        title.updateBounds();
        incBounds.setBy(title.bounds);
        // The margin is 1% of the frame height, e.g. 10 for a frame 1000 high.
        incBounds.increase(0.01f * getFrame().height);
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderViewTouchModeElement;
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
    protected ViewTouchModeElement getThis() {
        return this;
    }
}
