package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.Input;

import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.keyboard.AbstractKbReaction;
import yio.tro.psina.menu.elements.keyboard.CustomKeyboardElement;
import yio.tro.psina.menu.reactions.Reaction;

/**
 * On-screen keyboard shown over any scene. Call create() first, then setValue, setHint and
 * setReaction, because the element clears them when it appears.
 */
public class SceneKeyboard extends ModalSceneYio {

    public CustomKeyboardElement customKeyboardElement;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        // Full width and anchored at the bottom, sliding in from below, so the upper part of the
        // darkened scene stays visible.
        customKeyboardElement = uiFactory.getCustomKeyboardElement()
                .setSize(1, 0.45)
                .centerHorizontal()
                .alignBottom(0)
                .setAnimation(AnimationYio.down);
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // Keeps the keyboard drawn above the scene it was opened over.
        forceElementsToTop();
    }


    public void setHint(String key) {
        customKeyboardElement.setHint(key);
    }


    /**
     * Returns the scene so calls can be chained after create().
     */
    public SceneKeyboard setReaction(AbstractKbReaction reaction) {
        customKeyboardElement.setReaction(reaction);
        return this;
    }


    public void setValue(String value) {
        customKeyboardElement.setValue(value);
    }


    /**
     * Closing counts as cancelling the input, the same as the back key.
     */
    @Override
    protected Reaction getCloseReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                customKeyboardElement.onPcKeyPressed(Input.Keys.BACK);
            }
        };
    }
}
