/*
 * A text button that belongs to the code entry element. Each frame, move centers the title on the
 * element's hook, then builds padded touch bounds around that title, then advances the selection
 * highlight unless the parent is being touched. The type must be set before the first move,
 * because the title position is chosen by a switch on it. The parent reads isTouchedBy to pick
 * buttons under a touch, and it applies the selection when one is pressed.
 */
package yio.tro.psina.menu.elements.progress_import;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;

public class EceButton {

    EnterCodeElement enterCodeElement;
    public RenderableTextYio title;
    public RectangleYio incBounds;
    public SelectionEngineYio selectionEngineYio;
    public EcbType type;

    public EceButton(EnterCodeElement enterCodeElement) {
        this.enterCodeElement = enterCodeElement;

        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);

        incBounds = new RectangleYio();

        selectionEngineYio = new SelectionEngineYio();

        type = null;
    }


    void move() {
        updateTitlePosition();
        updateIncBounds();
        moveSelection();
    }


    public void setType(EcbType type) {
        this.type = type;
    }


    private void moveSelection() {
        if (enterCodeElement.touchedCurrently) return;

        selectionEngineYio.move();
    }


    boolean isTouchedBy(PointYio touchPoint) {
        // The hit test adds 3% of the UI height of tolerance on top of the 2.5% padding already
        // built into incBounds.
        return incBounds.isPointInside(touchPoint, Yio.uiFrame.height * 0.03f);
    }


    private void updateIncBounds() {
        // The bounds are rebuilt from the title every frame, so they follow the title as the hook
        // moves.
        incBounds.setBy(title.bounds);
        incBounds.increase(Yio.uiFrame.height * 0.025f);
    }


    void setTitle(String key) {
        title.setString(key);
        title.updateMetrics();
    }


    private void updateTitlePosition() {
        // A type without a case only prints a message and leaves the title where it is.
        switch (type) {
            default:
                System.out.println("EceButton.updateTitlePosition: not specified");
                break;
            case reset:
                // Half the title width to the left of the hook center puts the text horizontally
                // centered on the dial.
                title.position.x = enterCodeElement.hook.center.x - title.width / 2;
                title.position.y = enterCodeElement.hook.center.y + title.height / 2;
                title.updateBounds();
                break;
        }
    }
}
