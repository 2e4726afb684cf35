package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.NotificationElement;

/**
 * Short message at the top of the screen over whatever is open; it hides itself after a while.
 */
public class SceneNotification extends ModalSceneYio {

    private NotificationElement notificationElement;


    @Override
    protected void initialize() {
        notificationElement = uiFactory.getNotificationElement()
                .setSize(1, 0.05)
                .centerHorizontal()
                .alignTop(0)
                .setAnimation(AnimationYio.up);
    }


    /**
     * The message is a language key; other strings are shown as they are.
     */
    public void show(String message) {
        // Built before the message is set, so the element exists when it gets the text.
        create();
        notificationElement.setMessage(message);
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // Keeps the message on top of scenes that were opened before it.
        forceElementsToTop();
    }
}
