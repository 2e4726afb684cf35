/*
 * A full-screen loading view that starts the pending load once its appear animation has finished
 * and a few more frames have passed. Call setParameters before that point, because
 * checkToPerformAction hands the stored type and parameters to the loading manager. Each onMove
 * ticks the countdown, reshapes bounds from appearFactor and places the title. The renderer then
 * reads bounds, title and getTitleAlpha. onAppear resets the countdown, so the load fires once per
 * appearance.
 */
package yio.tro.psina.menu.elements;

import yio.tro.psina.Fonts;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class LoadingViewElement extends InterfaceElement<LoadingViewElement> {

    LoadingType loadingType;
    int countDown;
    LoadingParameters loadingParameters;
    public RenderableTextYio title;
    public RectangleYio bounds;


    public LoadingViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        bounds = new RectangleYio();

        initTitle();
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString(LanguagesManager.getInstance().getString("loading"));
        title.updateMetrics();
    }


    @Override
    public void onMove() {
        moveCountDown();
        updateBounds();
        updateTitlePosition();
    }


    private void updateBounds() {
        // While it is being destroyed, the bounds stay at full screen instead of shrinking back.
        if (appearFactor.isInDestroyState()) {
            bounds.set(0, 0, GraphicsYio.width, GraphicsYio.height);
            return;
        }

        if (GraphicsYio.landscape) {
            bounds.set(0, 0, GraphicsYio.width, GraphicsYio.height);
            // In landscape the full-screen rectangle is inset by a margin that fades out. At
            // progress 0.5 it shrinks by 0.1 of screen height; at progress 1 there is no inset.
            bounds.increase(-(1 - appearFactor.getProgress()) * 0.2f * GraphicsYio.height);
        } else {
            bounds.setBy(viewPosition);
            // In portrait the height starts equal to the width and eases to the real height. For
            // example, with width 1, height 0.6 and progress 0.5, the height grows by 0.2 to 0.8.
            bounds.height += (1 - appearFactor.getProgress()) * (bounds.width - bounds.height);
        }
    }


    private void updateTitlePosition() {
        title.centerVertical(position);
        title.centerHorizontal(position);

        if (appearFactor.isInAppearState()) {
            // The title slides up into the center. At progress 0 it sits three title heights below
            // the center.
            title.position.y -= (1 - appearFactor.getProgress()) * 3 * title.height;
        }

        title.updateBounds();
    }


    public float getTitleAlpha() {
        if (appearFactor.isInDestroyState()) return 0;
        // Alpha stays 0 until the appear value reaches 0.5, then rises linearly. A value of 0.75
        // gives 0.5, and 1 gives 1.
        return Math.max(0, appearFactor.getValue() * 2 - 1);
    }


    private void moveCountDown() {
        // Counting starts only once the element has fully appeared, so the load begins three moves
        // after that.
        if (appearFactor.getValue() < 1) return;
        if (countDown == 0) return;
        countDown--;
    }


    @Override
    public void onAppear() {
        countDown = 3;
    }


    @Override
    public boolean checkToPerformAction() {
        if (countDown == 0) {
            // Setting -1 moves the counter past zero, so this branch does not fire again for this
            // appearance.
            countDown = -1;
            YioGdxGame yioGdxGame = menuControllerYio.yioGdxGame;
            yioGdxGame.loadingManager.startInstantly(loadingType, loadingParameters);
            yioGdxGame.gameView.forceAppearance();
            return true;
        }
        return false;
    }


    public void setParameters(LoadingType loadingType, LoadingParameters loadingParameters) {
        this.loadingType = loadingType;
        this.loadingParameters = loadingParameters;
    }


    @Override
    public void onDestroy() {
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderLoadingViewElement;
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
    protected LoadingViewElement getThis() {
        return this;
    }
}
