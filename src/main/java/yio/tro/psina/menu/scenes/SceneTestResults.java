/*
 * Modal report of a finished test. show stores the test name and the duration and then creates the
 * scene. onAppear writes both into the announce view, with "#" separating its lines.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.Yio;
import yio.tro.psina.menu.elements.AnnounceViewElement;

/**
 * Shown over the game after an instant debug test; the test itself prints its details to the
 * console.
 */
public class SceneTestResults extends ModalSceneYio {

    private AnnounceViewElement announceViewElement;
    private String testName;
    private long millis;


    /**
     * Defaults give printable text if the scene is created without show.
     */
    public SceneTestResults() {
        testName = "-";
        millis = 0;
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        announceViewElement = uiFactory.getAnnounceViewElement()
                .setSize(getPanelWidth(), 0.2)
                .centerHorizontal()
                .alignBottom(0.4)
                .setTitle("Test results")
                .setText(" ");
    }


    public void show(String testName, long millis) {
        this.testName = testName;
        this.millis = millis;
        // The fields are set before create because onAppear, called from create, reads them.
        create();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        forceElementsToTop();
        // Milliseconds go through a frame count before formatting, because the time formatter is
        // fed frames.
        String time = Yio.convertTimeToUnderstandableString(Yio.convertMillisIntoFrames(millis));
        announceViewElement.setText(testName + "#Finished in " + time + "#Details are in the console");
    }
}
