/*
 * setException flattens a throwable and its cause chain into plain strings. updateTextLayout then
 * turns as many of them as the element's size allows into lines of visualTextContainer, each cut
 * with ".." to the width. The layout is rebuilt when the size changes, and onMove pins the
 * container's top to the view's top. A touch landing inside the element is held until release, so
 * it does not reach elements beneath.
 */
package yio.tro.psina.menu.elements;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.VisualTextContainer;

/**
 * Shows an exception and its stack trace, one line per frame, cut to the width. Lines that do not
 * fit into the height are left out.
 */
public class ExceptionViewElement extends InterfaceElement<ExceptionViewElement> {

    public VisualTextContainer visualTextContainer;
    /**
     * The unformatted lines are kept so the text can be laid out again at another size without the
     * throwable.
     */
    ArrayList<String> lines;
    float offset;
    boolean touchedCurrently;


    public ExceptionViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        visualTextContainer = new VisualTextContainer();
        lines = new ArrayList<>();
        offset = 0.015f * getFrame().height;
        visualTextContainer.offset = offset;
    }


    public ExceptionViewElement setException(Throwable throwable) {
        lines.clear();
        Throwable current = throwable;
        while (current != null) {
            // A "Caused by:" header goes before each cause, but not before the top throwable.
            if (current != throwable) lines.add("Caused by:");
            lines.add(current.toString());
            for (StackTraceElement stackTraceElement : current.getStackTrace()) {
                // Packages are left out so that a frame fits on a line of a narrow screen.
                String className = stackTraceElement.getClassName();
                // lastIndexOf gives -1 when there is no package, so substring(0) keeps the whole
                // name. Example: "a.b.C" becomes "C".
                String simpleName = className.substring(className.lastIndexOf('.') + 1);
                // When the line number is not available, StackTraceElement reports a negative
                // number, and it is shown as such.
                lines.add("  at " + simpleName + "." + stackTraceElement.getMethodName() + ":" + stackTraceElement.getLineNumber());
            }
            // A getCause that returns the throwable itself would otherwise loop forever.
            if (current.getCause() == current) break;
            current = current.getCause();
        }
        updateTextLayout();
        return this;
    }


    @Override
    public void onPositionChanged() {
        if (visualTextContainer.position.width == position.width
                && visualTextContainer.position.height == position.height) return;
        updateTextLayout();
    }


    private void updateTextLayout() {
        visualTextContainer.clear();
        visualTextContainer.position.width = position.width;
        visualTextContainer.position.height = position.height;
        float lineHeight = Fonts.miniFont.getLineHeight();
        // Example: height 400, offset 15 and lineHeight 25 give 370 / 25 = 14.8, which truncates
        // to 14 lines. A height smaller than 2 * offset gives no lines.
        int maxLines = (int) ((position.height - 2 * offset) / lineHeight);
        float maxWidth = position.width - 2 * offset;
        for (int i = 0; i < lines.size() && i < maxLines; i++) {
            visualTextContainer.addTextLine(Fonts.miniFont, cutToWidth(lines.get(i), maxWidth));
        }
    }


    private String cutToWidth(String string, float maxWidth) {
        if (GraphicsYio.getTextWidth(Fonts.miniFont, string) <= maxWidth) return string;
        // Drops one character at a time until the text plus ".." fits. If nothing fits, only ".."
        // is returned. Each step measures the text again.
        while (string.length() > 0 && GraphicsYio.getTextWidth(Fonts.miniFont, string + "..") > maxWidth) {
            string = string.substring(0, string.length() - 1);
        }
        return string + "..";
    }


    @Override
    public void onMove() {
        visualTextContainer.position.x = viewPosition.x;
        // The container keeps the full target height; its top follows the top of the view while
        // viewPosition's height animates.
        visualTextContainer.position.y = viewPosition.y + viewPosition.height - position.height;
        visualTextContainer.updateViewList();
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderExceptionViewElement;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch);
        return touchedCurrently;
    }


    @Override
    public boolean touchDrag() {
        return touchedCurrently;
    }


    @Override
    public boolean touchUp() {
        // Releases only a touch it took, and claims that release.
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        return true;
    }


    @Override
    protected ExceptionViewElement getThis() {
        return this;
    }
}
