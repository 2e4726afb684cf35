/*
 * Shows a horizontal row of inner buttons spread evenly across the UI frame and centred vertically
 * on the element. Each move first recomputes every button's hook from all full widths, then moves
 * each button. A touch that starts on a button sets touchedCurrently; a release that counts as a
 * click stores the button under the finger in clickedButton, and checkToPerformAction later runs
 * its reaction once and clears it.
 */
package yio.tro.psina.menu.elements.gameplay.tm_buttons;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.PointYio;

public class TmButtonsElement extends InterfaceElement<TmButtonsElement> {

    public ArrayList<TbeInnerButton> buttons;
    /**
     * True only between a touchDown that hit a button and the following touchUp; buttons also read
     * it to pause their animation.
     */
    boolean touchedCurrently;
    /**
     * Pending click, set by a release or by pressArtificially and consumed once by
     * checkToPerformAction.
     */
    private TbeInnerButton clickedButton;


    public TmButtonsElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        buttons = new ArrayList<>();
    }


    @Override
    public void onMove() {
        updateHooks();
        moveButtons();
    }


    /**
     * Leftover width is split into count + 1 equal gaps, so both margins match the inner gaps;
     * e.g. frame width 100 and two buttons of 30 give gaps of about 13.3 and centres near 28.3 and
     * 71.7.
     */
    private void updateHooks() {
        float totalWidth = 0;
        for (TbeInnerButton button : buttons) {
            totalWidth += button.getFullWidth();
        }

        float emptySpace = Yio.uiFrame.width - totalWidth;
        float betweenSpace = emptySpace / (buttons.size() + 1);
        float currentX = Yio.uiFrame.x;
        for (TbeInnerButton button : buttons) {
            currentX += betweenSpace;
            button.hook.y = viewPosition.y + viewPosition.height / 2;
            button.hook.x = currentX + button.getFullWidth() / 2;
            currentX += button.getFullWidth();
        }
    }


    private void moveButtons() {
        for (TbeInnerButton button : buttons) {
            button.move();
        }
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        clickedButton = null;
    }


    /**
     * Inserting at index 0 puts the newest button first in the list, which is the leftmost; the
     * method returns this for chaining.
     */
    public TmButtonsElement addButton(String titleKey, String iconTextureString, Reaction reaction) {
        TbeInnerButton button = new TbeInnerButton(this, iconTextureString, titleKey, reaction);
        buttons.add(0, button);
        return this;
    }


    /**
     * Returns true only when a pending reaction was performed.
     */
    @Override
    public boolean checkToPerformAction() {
        if (clickedButton == null) return false;

        clickedButton.reaction.perform(menuControllerYio);
        clickedButton = null;

        return true;
    }


    /**
     * When touch areas overlap, the first button in list order wins.
     */
    public TbeInnerButton getButtonTouchedBy(PointYio pointYio) {
        for (TbeInnerButton button : buttons) {
            if (button.isTouchedBy(pointYio)) return button;
        }
        return null;
    }


    TbeInnerButton getCurrentlyTouchedButton() {
        return getButtonTouchedBy(currentTouch);
    }


    /**
     * Consumes the touch only when it lands in some button's touch area, and starts that button's
     * highlight immediately.
     */
    @Override
    public boolean touchDown() {
        TbeInnerButton button = getCurrentlyTouchedButton();
        touchedCurrently = button != null;
        if (!touchedCurrently) return false;
        button.applySelection();
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        return true;
    }


    /**
     * The reaction is not run here; the button under the release point, which may differ from the
     * pressed one, is only recorded.
     */
    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        if (isClicked()) {
            onClick();
        }
        return true;
    }


    /**
     * n is ignored; the last list entry, which is the first button added, is always chosen, and
     * checkToPerformAction then handles it like a real click.
     */
    @Override
    public void pressArtificially(int n) {
        if (buttons.size() == 0) return;
        clickedButton = buttons.get(buttons.size() - 1);
        clickedButton.applySelection();
        SoundManager.playSound(SoundType.button);
    }


    /**
     * Releasing outside every button leaves clickedButton null, so no sound plays and nothing is
     * performed.
     */
    private void onClick() {
        clickedButton = getCurrentlyTouchedButton();
        if (clickedButton == null) return;

        SoundManager.playSound(SoundType.button);
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderTmButtonsElement;
    }


    @Override
    public boolean acceptsKeycode(int keycode) {
        if (keycode == 8) return true;
        return false;
    }


    @Override
    protected TmButtonsElement getThis() {
        return this;
    }
}
