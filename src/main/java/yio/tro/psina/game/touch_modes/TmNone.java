/*
 * A touch mode that does nothing: every touch handler is empty, onClick reports taps as unhandled,
 * no name key is given and camera movement is off.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.game.general.GameController;

public class TmNone extends TouchMode {

    public TmNone(GameController gameController) {
        super(gameController);
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public void onTouchDown() {

    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {

    }


    @Override
    public void move() {

    }


    @Override
    public boolean onClick() {
        return false;
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public String getNameKey() {
        return null;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return false;
    }
}
