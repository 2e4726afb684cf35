package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.ToastElement;

/**
 * Hint plate near the top of the screen over the level; it hides itself after its duration.
 */
public class SceneToast extends ModalSceneYio {

    private ToastElement toastElement;


    @Override
    protected void initialize() {
        toastElement = uiFactory.getToastElement()
                .setSize(0.9, 0.3)
                .centerHorizontal()
                .alignTop(0.12)
                .setAnimation(AnimationYio.up);
    }


    /**
     * The text is a language key; the duration is in milliseconds.
     */
    public void show(String key, int duration) {
        // create() comes first: on the first call it runs initialize(), which makes toastElement;
        // before that the field is null.
        create();
        toastElement.setText(key).setDuration(duration);
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        forceElementsToTop();
    }
}
