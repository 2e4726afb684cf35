/*
 * Rebuilds a line layout whenever the title, the text or the width changes. The text is localized
 * and wrapped with miniFont to the width minus the side offsets. Each line is placed as a
 * RenderableTextYio inside visualTextContainer, relative to the container's own bottom-left
 * corner. Each frame, onMove scales contentHeight into adjustedPosition, centers the title at its
 * top, grows incBounds around the title and moves the text container under the title. A touch that
 * lands inside adjustedPosition is held until release.
 */
package yio.tro.psina.menu.elements;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.TextFitParser;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.VisualTextContainer;

/**
 * Panel with a title and a text. The text is split into lines at '#' and wrapped to the width.
 * The panel keeps its bottom edge and is only as high as its content (adjustedPosition), at most
 * the element's height.
 */
public class AnnounceViewElement extends InterfaceElement<AnnounceViewElement> {

    /**
     * Null means no accent; it is set only through setAccentColor.
     */
    public ColorYio accentColor;
    /**
     * Same x, y and width as viewPosition, with the height trimmed to the scaled content height.
     */
    public RectangleYio adjustedPosition;
    public boolean borderEnabled;
    public boolean convexEnabled;
    /**
     * The title's bounds grown by 1% of the frame height, recomputed on every move.
     */
    public RectangleYio incBounds;
    public boolean shadowEnabled;
    public RenderableTextYio title;
    public VisualTextContainer visualTextContainer;
    String textString;
    /**
     * Total layout height, including vOffset padding at the top and bottom; recomputed in
     * updateTextLayout.
     */
    float contentHeight;
    float hOffset;
    float vOffset;
    float titleGap;
    boolean touchedCurrently;


    public AnnounceViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        accentColor = null;
        adjustedPosition = new RectangleYio();
        borderEnabled = false;
        convexEnabled = true;
        shadowEnabled = true;
        incBounds = new RectangleYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("");
        title.updateMetrics();
        visualTextContainer = new VisualTextContainer();
        textString = null;
        contentHeight = 0;
        // Padding is fixed at construction as fractions of the frame's width and height.
        hOffset = 0.04f * getFrame().width;
        vOffset = 0.02f * getFrame().height;
        titleGap = 0.015f * getFrame().height;
    }


    @Override
    public AnnounceViewElement setTitle(String key) {
        super.setTitle(key);
        // A new title changes the title space, which moves every text line and changes
        // contentHeight, so the layout is rebuilt.
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        updateTextLayout();
        return this;
    }


    @Override
    public AnnounceViewElement setText(String text) {
        super.setText(text);
        // The argument is a key, looked up through LanguagesManager before the layout is built.
        textString = LanguagesManager.getInstance().getString(text);
        updateTextLayout();
        return this;
    }


    @Override
    public AnnounceViewElement setAccentColor(ColorYio accentColor) {
        super.setAccentColor(accentColor);
        this.accentColor = accentColor;
        return this;
    }


    @Override
    public void onPositionChanged() {
        // Wrapping depends only on the width, so a change of height alone needs no relayout.
        if (visualTextContainer.position.width == position.width) return;
        updateTextLayout();
    }


    private float getTitleSpace() {
        // An empty title takes no vertical space, so the text starts right under the top padding.
        if (title.string == null || title.string.length() == 0) return 0;
        return title.height + titleGap;
    }


    private void updateTextLayout() {
        visualTextContainer.clear();
        ArrayList<String> lines = new ArrayList<>();
        // With no text or a zero width there are no lines, and contentHeight is just the padding
        // plus the title space.
        if (textString != null && position.width > 0) {
            lines = TextFitParser.getInstance().parseText(
                    Yio.createArrayListFromString(textString),
                    Fonts.miniFont,
                    position.width - 2 * hOffset,
                    false
            );
        }
        float lineHeight = Fonts.miniFont.getLineHeight();
        // Example: vOffset 20, title height 30 plus gap 15, and three lines of height 25 give 20 +
        // 45 + 75 + 20 = 160.
        contentHeight = vOffset + getTitleSpace() + lines.size() * lineHeight + vOffset;
        visualTextContainer.position.width = position.width;
        visualTextContainer.position.height = contentHeight;
        // The first line starts under the title space, and each next line is lineHeight lower.
        // Continuing the example: y is 95, then 70, then 45.
        float y = contentHeight - vOffset - getTitleSpace();
        for (String line : lines) {
            RenderableTextYio text = new RenderableTextYio();
            text.setFont(Fonts.miniFont);
            text.setString(line);
            text.updateMetrics();
            text.position.set(hOffset, y);
            text.updateBounds();
            visualTextContainer.textList.add(text);
            RenderableTextYio viewText = new RenderableTextYio();
            // Each line also gets a twin in viewList, while textList keeps the layout relative to
            // the container.
            viewText.setBy(text);
            visualTextContainer.viewList.add(viewText);
            y -= lineHeight;
        }
    }


    @Override
    public void onMove() {
        updateAdjustedPosition();
        updateTitlePosition();
        updateIncBounds();
        updateViewList();
    }


    private void updateAdjustedPosition() {
        adjustedPosition.setBy(viewPosition);
        // The scale follows the appear animation as view height over target height, with a guard
        // against a zero height. Example: position height 400, view height 200 and content 160
        // give scale 0.5 and a height of min(200, 80) = 80.
        float scale = position.height > 0 ? viewPosition.height / position.height : 1;
        adjustedPosition.height = Math.min(viewPosition.height, scale * contentHeight);
    }


    private void updateTitlePosition() {
        title.position.x = adjustedPosition.x + adjustedPosition.width / 2 - title.width / 2;
        // The title's y is its top edge, placed vOffset below the top of the trimmed panel.
        title.position.y = adjustedPosition.y + adjustedPosition.height - vOffset;
        title.updateBounds();
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(0.01f * getFrame().height);
    }


    private void updateViewList() {
        visualTextContainer.position.x = adjustedPosition.x;
        // The container keeps its unscaled contentHeight, so its top lines up with the top of
        // adjustedPosition.
        visualTextContainer.position.y = adjustedPosition.y + adjustedPosition.height - contentHeight;
        visualTextContainer.updateViewList();
    }


    public float getShadowAlpha() {
        return getAlpha();
    }


    @Override
    public boolean isTouchedBy(PointYio touchPoint) {
        // Only the trimmed panel catches touches, not the empty part of the element's area below
        // the content.
        return adjustedPosition.isPointInside(touchPoint);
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
        return MenuRenders.renderAnnounceViewElement;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    /**
     * Touches on the panel are captured so they do not reach what is under it.
     */
    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch);
        return touchedCurrently;
    }


    @Override
    public boolean touchDrag() {
        // Keeps the drag for itself as long as the touch started on the panel.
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
    protected AnnounceViewElement getThis() {
        return this;
    }
}
