/*
 * Callback receiving keyboard input text, with optional cancel handling.
 */
package yio.tro.psina.menu.elements.keyboard;

public abstract class AbstractKbReaction {

    public void onInputCancelled() {

    }


    public abstract void onInputFromKeyboardReceived(String string);

}
