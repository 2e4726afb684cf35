/*
 * Moves the camera, waits a blank step of 5, shows t14_eye, moves the camera again and shows
 * t14_bye.
 */
package yio.tro.psina.game.general.scripts;

public class SmContainer14 extends AbstractScriptsContainer {


    @Override
    protected void create() {
        addFocusCameraAction("0.55 0.39 0.4");
        addBlankAction(5);
        addMessage("t14_eye");
        addFocusCameraAction("0.56 0.37 0.97");
        addMessage("t14_bye");
    }
}
