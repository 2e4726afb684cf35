/*
 * Shows a wrapped message at the top of its area and removes itself once its time runs out or its
 * plate is tapped. setText fetches the string and lays it out in the text container at the current
 * width. onPositionChanged repeats that layout only when the width changes, and the container's
 * height then sets the plate's height. Every onMove hangs the plate from the top of viewPosition,
 * moves the text with it and checks the timer, which setText, setDuration and onAppear all restart
 * from the current time. A touch is claimed only when it starts on the plate, and it is held
 * through drags until release.
 */
package yio.tro.psina.menu.elements;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.TextFitParser;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.VisualTextContainer;

/**
 * A message on a plate that fades away after its duration, or when it is tapped. The plate is as
 * high as the text and hangs from the top of the element's position.
 */
public class ToastElement extends InterfaceElement<ToastElement> {

    /**
     * The drawn and touchable area: its width follows viewPosition and its height follows the
     * laid-out text, so it can be shorter or taller than the element itself.
     */
    public RectangleYio plate;
    public VisualTextContainer visualTextContainer;
    String textString;
    long showTime;
    long duration;
    /**
     * Margin around the text, 2% of the frame height; with a 1000-high frame it is 20, used on the
     * left and right and on the top and bottom.
     */
    float offset;
    /**
     * True from a touchDown on the plate until the next touchUp; while it is set, this element
     * keeps claiming the drag and the release.
     */
    boolean touchedCurrently;


    public ToastElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        plate = new RectangleYio();
        visualTextContainer = new VisualTextContainer();
        offset = 0.02f * getFrame().height;
        visualTextContainer.offset = offset;
        textString = "";
        duration = 0;
        hoverIgnored = true;
    }


    /**
     * The key is looked up in the languages file and split into lines at '#'.
     */
    @Override
    public ToastElement setText(String key) {
        super.setText(key);
        textString = LanguagesManager.getInstance().getString(key);
        // Changing the text restarts the timer, so a reused toast gets its full duration again.
        showTime = System.currentTimeMillis();
        updateTextLayout();
        return this;
    }


    /**
     * Milliseconds until the toast hides itself; zero keeps it until it is tapped or destroyed.
     */
    public ToastElement setDuration(long duration) {
        this.duration = duration;
        showTime = System.currentTimeMillis();
        return this;
    }


    @Override
    public void onPositionChanged() {
        // Height changes need no relayout, because the plate height comes from the text alone.
        if (visualTextContainer.position.width == position.width) return;
        updateTextLayout();
    }


    private void updateTextLayout() {
        visualTextContainer.clear();
        // The old lines are cleared before this check, so a zero or negative width leaves nothing
        // drawn until a later position change.
        if (position.width <= 0) return;
        // Example: width 600 and offset 20 wrap the text at 560, and three lines of line height 30
        // give a container height of 40 + 90 = 130.
        ArrayList<String> lines = TextFitParser.getInstance().parseText(
                Yio.createArrayListFromString(textString),
                Fonts.gameFont,
                position.width - 2 * offset,
                false
        );
        visualTextContainer.position.width = position.width;
        visualTextContainer.position.height = 2 * offset + lines.size() * Fonts.gameFont.getLineHeight();
        for (String line : lines) {
            visualTextContainer.addTextLine(Fonts.gameFont, line);
        }
    }


    @Override
    public void onMove() {
        plate.width = viewPosition.width;
        plate.height = visualTextContainer.position.height;
        plate.x = viewPosition.x;
        // y grows upward, so subtracting the plate height from the top edge makes the plate hang
        // down from the top.
        plate.y = viewPosition.y + viewPosition.height - plate.height;
        visualTextContainer.position.x = plate.x;
        visualTextContainer.position.y = plate.y;
        visualTextContainer.updateViewList();
        checkToHide();
    }


    private void checkToHide() {
        // A duration of zero or less never times out.
        if (duration <= 0) return;
        if (!appearFactor.isInAppearState()) return;
        // Example: with a duration of 3000 set at time t, the first onMove at or after t + 3000
        // destroys the toast.
        if (System.currentTimeMillis() - showTime < duration) return;
        destroy();
    }


    @Override
    public boolean isTouchedBy(PointYio touchPoint) {
        return plate.isPointInside(touchPoint);
    }


    @Override
    public void onAppear() {
        showTime = System.currentTimeMillis();
        touchedCurrently = false;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderToastElement;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch);
        return touchedCurrently;
    }


    @Override
    public boolean touchDrag() {
        return touchedCurrently;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        // Any release ends the hold and consumes the touch, but only a release that isClicked
        // accepts destroys the toast.
        if (isClicked()) {
            destroy();
        }
        return true;
    }


    @Override
    protected ToastElement getThis() {
        return this;
    }
}
