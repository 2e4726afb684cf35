/*
 * Shows a caught Throwable in a red scene. show builds the scene, hands the throwable to the view
 * element and keeps its full stack trace as text in report. The copy button puts that text on the
 * clipboard and shows a notification, and both the back button and the main menu button open the
 * main menu.
 */
package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.Gdx;

import java.io.PrintWriter;
import java.io.StringWriter;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.ExceptionViewElement;
import yio.tro.psina.menu.reactions.Reaction;

/**
 * Shows an exception the game caught, with its stack trace, and offers to copy it.
 */
public class SceneExceptionReport extends SceneYio {

    private ExceptionViewElement exceptionViewElement;
    private String report;


    public SceneExceptionReport() {
        // Starts as an empty string, so the copy reaction never hands null to the clipboard even
        // before show has run.
        report = "";
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.red;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
        exceptionViewElement = uiFactory.getExceptionViewElement()
                .setSize(0.9, 0.74)
                .centerHorizontal()
                .alignTop(0.11);

        uiFactory.getButton()
                .setSize(0.42, 0.06)
                .alignLeft(0.05)
                .alignBottom(0.04)
                .applyText("copy")
                .setReaction(getCopyReaction());

        uiFactory.getButton()
                .setSize(0.42, 0.06)
                .alignRight(0.05)
                .alignBottom(0.04)
                .applyText("main_menu")
                .setReaction(getOpenSceneReaction(Scenes.mainMenu));
    }


    /**
     * Opens the scene for this exception.
     */
    public void show(Throwable throwable) {
        // create comes first so that exceptionViewElement, which is only assigned in initialize,
        // exists before setException is called on it.
        create();
        exceptionViewElement.setException(throwable);
        StringWriter stringWriter = new StringWriter();
        // printStackTrace writes the exception type, message, stack frames and causes into the
        // StringWriter, which gives the text that the copy button uses.
        throwable.printStackTrace(new PrintWriter(stringWriter));
        report = stringWriter.toString();
    }


    private Reaction getCopyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                Gdx.app.getClipboard().setContents(report);
                Scenes.notification.show("copied");
            }
        };
    }
}
