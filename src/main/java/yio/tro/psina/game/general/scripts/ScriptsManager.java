/*
 * Runs a level's tutorial script as a queue of SmStep objects. create() picks a container for the
 * level index, locks the camera, lets the container append its steps and adds a final camera
 * unlock. processCustomMessages can instead replace the queue with message dialogs. A RepeatYio
 * made with 15 is driven from move() and calls checkToApply, which handles at most the head step
 * per call. An action is applied and dropped, and a condition is dropped only once it is ready.
 */
package yio.tro.psina.game.general.scripts;

import java.util.ArrayList;

import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RepeatYio;

public class ScriptsManager {

    /**
     * Only SmAction and SmCondition are expected, because checkToApply casts any non-action to
     * SmCondition.
     */
    public ArrayList<SmStep> steps;
    RepeatYio<ScriptsManager> repeatApply;
    ObjectsLayer objectsLayer;


    public ScriptsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        steps = new ArrayList<>();
        initRepeats();
    }


    private void initRepeats() {
        repeatApply = new RepeatYio<ScriptsManager>(this, 15) {
            @Override
            public void performAction() {
                parent.checkToApply();
            }
        };
    }


    AbstractScriptsContainer getContainer(int lvIndex) {
        switch (lvIndex) {
            case 0:
                return new SmContainer0();
            case 1:
                return new SmContainer1();
            case 2:
                return new SmContainer2();
            case 3:
                return new SmContainer3();
            case 4:
                return new SmContainer4();
            case 5:
                return new SmContainer5();
            case 6:
                return new SmContainer6();
            case 7:
                return new SmContainer7();
            case 8:
                return new SmContainer8();
            case 9:
                return new SmContainer9();
            case 10:
                return new SmContainer10();
            case 11:
                return new SmContainer11();
            case 12:
                return new SmContainer12();
            case 13:
                return new SmContainer13();
            case 14:
                return new SmContainer14();
            case 15:
                return new SmContainer15();
            case 16:
                return new SmContainer16();
            case 18:
                return new SmContainer18();
            case 19:
                return new SmContainer19();
            case 26:
                return new SmContainer26();
            case 31:
                return new SmContainer31();
            case 41:
                return new SmContainer41();
            case 80:
                return new SmContainer80();
            case 94:
                return new SmContainer94();
        }
        // Indexes without a container, such as 17, yield null, and create() then leaves the queue
        // untouched.
        return null;
    }


    public void move() {
        repeatApply.move();
    }


    void checkToApply() {
        // Steps wait in the editor, while a message dialog is open and while the camera moves, so
        // a message step holds back the next step until its dialog closes.
        if (objectsLayer.gameController.gameMode == GameMode.editor) return;
        if (steps.size() == 0) return;
        if (Scenes.messageDialog.isCurrentlyVisible()) return;
        if (objectsLayer.gameController.cameraController.isMoving()) return;
        SmStep step = steps.get(0);
        if (step instanceof SmAction) {
            SmAction action = (SmAction) step;
            action.apply();
            steps.remove(step);
        } else {
            SmCondition condition = (SmCondition) step;
            if (condition.isReady()) {
                steps.remove(step);
                // The overlay is notified only for satisfied conditions, not for actions.
                onConditionSatisfied();
            }
        }
    }


    private void onConditionSatisfied() {
        Scenes.simulationOverlay.onSmConditionSatisfied();
    }


    public boolean isActive() {
        return steps.size() > 0;
    }


    public void processCustomMessages() {
        ArrayList<String> messages = objectsLayer.customMessagesManager.messages;
        if (messages.size() == 0) return;
        // Any current script is discarded, and each message becomes one dialog action, shown one
        // at a time because checkToApply waits for each dialog to close.
        steps.clear();
        for (final String s : messages) {
            steps.add(new SmAction() {
                @Override
                public void apply() {
                    Scenes.messageDialog.create();
                    Scenes.messageDialog.updateText(s);
                }
            });
        }
    }


    public void create(int lvIndex) {
        AbstractScriptsContainer container = getContainer(lvIndex);
        if (container == null) return;
        container.setObjectsLayer(objectsLayer);
        // The queue is cleared only once a container exists, and the camera is locked before steps
        // are added; the unlock action goes last, so the camera stays locked through the whole
        // script.
        steps.clear();
        prepare();
        container.create();
        addUnlockCameraAction();
    }


    private void addUnlockCameraAction() {
        steps.add(new SmAction() {
            @Override
            public void apply() {
                objectsLayer.gameController.cameraController.setLock(false);
            }
        });
    }


    private void prepare() {
        objectsLayer.gameController.cameraController.setLock(true);
    }
}
