/*
 * A row of three speed buttons that switches game speed between paused, normal and fast. onAppear
 * lays the buttons out and syncs highlights with the current state, and each move repositions the
 * buttons. touchDown sets touchedCurrently only when a button's touch area holds the touch.
 * touchUp then, if the gesture counts as a click, finds the button under the touch and applies its
 * speed. That goes through the tactical pause, DebugFlags.ultraSpeed and the game controller's
 * fastForwardSpeed, after which highlights are re-synced. The buttons read touchedCurrently and
 * touchRadius from this element.
 */
package yio.tro.psina.menu.elements.speed_controls;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SpeedControlsElement extends InterfaceElement<SpeedControlsElement> {

    public ArrayList<SceButton> buttons;
    /**
     * Set by touchDown when a button is hit, cleared on touchUp, appear and destroy. Buttons read
     * it to freeze their selection animation.
     */
    boolean touchedCurrently;
    /**
     * Half the side of each button's touch square and half the spacing between button centers; 10%
     * of the UI frame width.
     */
    float touchRadius;


    public SpeedControlsElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        initButtons();
        touchRadius = Yio.uiFrame.width * 0.10f;
    }


    private void initButtons() {
        buttons = new ArrayList<>();
        // Array order is the left-to-right layout, and detectCurrentSpeed treats the last entry as
        // the ultra speed.
        int[] speeds = {0, 1, 3};
        for (int i = 0; i < speeds.length; i++) {
            int speed = speeds[i];
            SceButton sceButton = new SceButton(this);
            sceButton.speed = speed;
            buttons.add(sceButton);
        }
    }


    @Override
    protected SpeedControlsElement getThis() {
        return this;
    }


    @Override
    public void onMove() {
        moveButtons();
    }


    private void moveButtons() {
        for (SceButton sceButton : buttons) {
            sceButton.move();
        }
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onAppear() {
        updateDeltas();
        touchedCurrently = false;
        syncHighlights();
    }


    private void updateDeltas() {
        float h = position.height / 2;
        // Puts the middle of three buttons at width/2. For example, width 600 and touchRadius 50
        // give centers at 200, 300 and 400.
        float x = position.width / 2 - 2 * touchRadius;
        for (SceButton sceButton : buttons) {
            // The vertical offset h places every center on the element's middle line.
            sceButton.delta.set(x, h);
            sceButton.position.radius = position.height / 2;
            x += 2 * touchRadius;
        }
    }


    SceButton getCurrentlyTouchedButton() {
        for (SceButton sceButton : buttons) {
            if (sceButton.isTouchedBy(currentTouch)) return sceButton;
        }
        return null;
    }


    public void syncHighlights() {
        // Every button is told to fade out, then the one whose speed matches the current speed is
        // told to fade in.
        int currentSpeed = detectCurrentSpeed();
        for (SceButton sceButton : buttons) {
            sceButton.highlightFactor.destroy(MovementType.approach, 3);
            if (sceButton.speed == currentSpeed) {
                sceButton.highlightFactor.appear(MovementType.approach, 4);
            }
        }
    }


    private int detectCurrentSpeed() {
        // Pause takes precedence over the ultra flag; when neither applies, speed 1 is reported.
        if (getObjectsLayer().tacticalPause) return 0;
        if (DebugFlags.ultraSpeed) {
            return buttons.get(buttons.size() - 1).speed;
        } else {
            return 1;
        }
    }


    @Override
    public boolean touchDown() {
        // Reset first, so a touch outside every button leaves touchDrag and touchUp returning
        // false.
        touchedCurrently = false;
        SceButton button = getCurrentlyTouchedButton();
        if (button == null) return false;

        touchedCurrently = true;
        button.selectionEngineYio.applySelection();

        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;

        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;

        if (isClicked()) {
            onClick();
        }

        touchedCurrently = false;

        return true;
    }


    private void onClick() {
        SoundManager.playSound(SoundType.button);

        // The button is looked up again at release, so a finger that slid onto another button
        // activates that one. One that slid off every button plays the sound but changes nothing.
        SceButton sceButton = getCurrentlyTouchedButton();
        if (sceButton != null) {
            onClick(sceButton);
        }
    }


    private void onClick(SceButton button) {
        switch (button.speed) {
            case 0:
                getObjectsLayer().setTacticalPause(true);
                break;
            case 1:
                getObjectsLayer().setTacticalPause(false);
                DebugFlags.ultraSpeed = false;
                break;
            default:
            case 3:
                getObjectsLayer().setTacticalPause(false);
                DebugFlags.ultraSpeed = true;
                // Receives the button's speed, which is 3 for the buttons built in initButtons.
                getGameController().fastForwardSpeed = button.speed;
                break;
        }

        syncHighlights();
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSpeedControlsElement;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }
}
