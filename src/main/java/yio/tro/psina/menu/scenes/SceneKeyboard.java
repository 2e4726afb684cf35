package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.keyboard.AbstractKbReaction;
import yio.tro.psina.menu.elements.keyboard.CustomKeyboardElement;

public class SceneKeyboard extends SceneYio {

    public CustomKeyboardElement customKeyboardElement;


    public void setHint(String arg0) {
    }

    public SceneKeyboard setReaction(AbstractKbReaction arg0) {
        return this;
    }

    public void setValue(String arg0) {
    }

    protected void initialize() {
    }

    public BackgroundYio getBackgroundValue() {
        return null;
    }
}
