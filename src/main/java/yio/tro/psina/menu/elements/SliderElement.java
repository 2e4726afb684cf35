/*
 * Lets the user choose one value from a list of enum names by dragging along a line. A touch turns
 * x into a 0..1 fraction of the line and rounds it to an index; a changed index sets readyToApply,
 * and the next checkToPerformAction() runs the reaction once. Each frame, onMove() eases
 * viewFraction toward the touch or the chosen index and then lays out the texts, line, side ticks,
 * sectors and indicator, in that order, because the later parts read the line's geometry.
 */
package yio.tro.psina.menu.elements;

import java.util.ArrayList;
import java.util.EnumSet;

import yio.tro.psina.Fonts;
import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;

/**
 * Chooses one of several named values by dragging an indicator along a line. The title is shown
 * at the top left and the current value at the top right.
 */
public class SliderElement extends InterfaceElement<SliderElement> {

    /**
     * Null until setAccentColor() is called.
     */
    public ColorYio accentColor;
    public CircleYio indicatorPosition;
    public RectangleYio leftSide;
    public RectangleYio line;
    public RectangleYio rightSide;
    /**
     * One rectangle for each gap between two neighbouring values, so there is one fewer than the
     * number of values.
     */
    public ArrayList<RectangleYio> sectors;
    public SelectionEngineYio selectionEngineYio;
    public CircleYio selectionPosition;
    public RenderableTextYio title;
    public RenderableTextYio valueViewText;
    ArrayList<String> values;
    int valueIndex;
    /**
     * Animated indicator place along the line, from 0 at the left end to 1 at the right end.
     */
    float viewFraction;
    /**
     * Raw fraction under the finger; the indicator follows it while touched instead of snapping to
     * the rounded index.
     */
    float touchFraction;
    boolean touchedCurrently;
    /**
     * Set when the touch changes the index, and cleared by checkToPerformAction() so the reaction
     * runs once for each change.
     */
    boolean readyToApply;
    Reaction valueChangeReaction;
    /**
     * Both are computed from the frame once, in the constructor.
     */
    float hOffset;
    float lineThickness;


    public SliderElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        accentColor = null;
        indicatorPosition = new CircleYio();
        leftSide = new RectangleYio();
        line = new RectangleYio();
        rightSide = new RectangleYio();
        sectors = new ArrayList<>();
        selectionEngineYio = new SelectionEngineYio();
        selectionPosition = new CircleYio();
        title = createText();
        valueViewText = createText();
        values = new ArrayList<>();
        valueIndex = 0;
        viewFraction = 0;
        valueChangeReaction = null;
        hOffset = 0.05f * getFrame().width;
        lineThickness = 0.004f * getFrame().height;
    }


    private RenderableTextYio createText() {
        RenderableTextYio renderableTextYio = new RenderableTextYio();
        renderableTextYio.setFont(Fonts.gameFont);
        renderableTextYio.setString("");
        renderableTextYio.updateMetrics();
        return renderableTextYio;
    }


    /**
     * Takes the parent's full width with a fixed height.
     */
    @Override
    public SliderElement setParent(InterfaceElement parent) {
        super.setParent(parent);
        // The parent's width is divided by the frame width because setSize multiplies it back: a
        // parent 800 wide in a 1000-wide frame gives 0.8, so the slider ends up 800 wide, and
        // alignLeft(0) then puts it on the parent's left edge.
        setSize(parent.getPosition().width / getFrame().width, 0.09);
        alignLeft(0);
        return this;
    }


    @Override
    public SliderElement setTitle(String key) {
        super.setTitle(key);
        // Only the translated text is shown; the key is stored through super.
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        return this;
    }


    @Override
    public SliderElement setAccentColor(ColorYio accentColor) {
        super.setAccentColor(accentColor);
        this.accentColor = accentColor;
        return this;
    }


    /**
     * The enum constants in declaration order become the values; their names are language keys.
     */
    public <E extends Enum<E>> SliderElement setPossibleValues(Class<E> enumClass) {
        values.clear();
        // EnumSet iterates in ordinal order.
        for (E e : EnumSet.allOf(enumClass)) {
            values.add(e.name());
        }
        // Keeps the current index when it is still valid. For an enum with no constants, min gives
        // -1 and max lifts it to 0.
        valueIndex = Math.max(0, Math.min(valueIndex, values.size() - 1));
        updateValueViewText();
        viewFraction = getIndexFraction(valueIndex);
        return this;
    }


    public SliderElement setValueChangeReaction(Reaction valueChangeReaction) {
        this.valueChangeReaction = valueChangeReaction;
        return this;
    }


    public int getValueIndex() {
        return valueIndex;
    }


    public void setValueIndex(int index) {
        // Out-of-range indexes are clamped; for example, 7 with 5 values becomes 4.
        valueIndex = Math.max(0, Math.min(index, values.size() - 1));
        updateValueViewText();
        viewFraction = getIndexFraction(valueIndex);
    }


    private void updateValueViewText() {
        if (values.size() == 0) {
            valueViewText.setString("");
        } else {
            valueViewText.setString(LanguagesManager.getInstance().getString(values.get(valueIndex)));
        }
        valueViewText.updateMetrics();
    }


    private float getIndexFraction(int index) {
        if (values.size() < 2) return 0;
        // Example: with 5 values, index 2 gives 2 / 4 = 0.5. With one value or none, the indicator
        // stays at the left end.
        return (float) index / (values.size() - 1);
    }


    private int getIndexByFraction(float fraction) {
        if (values.size() < 2) return 0;
        // Rounds to the nearest value: fraction 0.3 with 5 values gives round(1.2) = 1.
        return Math.round(fraction * (values.size() - 1));
    }


    public boolean areSectorsCurrentlyVisible() {
        if (sectors.size() == 0) return false;
        // Sectors count as visible only when they are wider than the two gaps cut into each of
        // them.
        return sectors.get(0).width > 2 * lineThickness;
    }


    @Override
    public void onMove() {
        // The selection engine is frozen while the finger is down, so its highlight stays.
        if (!touchedCurrently) {
            selectionEngineYio.move();
        }
        moveViewFraction();
        updateTextPositions();
        updateLine();
        updateSides();
        updateSectors();
        updateIndicator();
    }


    private void moveViewFraction() {
        float target = touchedCurrently ? touchFraction : getIndexFraction(valueIndex);
        // Each frame covers 35% of the remaining distance, scaled by the refresh rate multiplier
        // and capped at 1 so the indicator never overshoots.
        float speed = Math.min(1, 0.35f * RefreshRateDetector.getInstance().multiplier);
        viewFraction += speed * (target - viewFraction);
    }


    private void updateTextPositions() {
        // Both texts share one row placed 12% of the height below the top.
        float top = viewPosition.y + viewPosition.height - 0.12f * viewPosition.height;
        title.position.x = viewPosition.x + hOffset;
        title.position.y = top;
        title.updateBounds();
        // The value text is right-aligned, ending hOffset from the right edge.
        valueViewText.position.x = viewPosition.x + viewPosition.width - hOffset - valueViewText.width;
        valueViewText.position.y = top;
        valueViewText.updateBounds();
    }


    private void updateLine() {
        line.x = viewPosition.x + hOffset;
        line.width = viewPosition.width - 2 * hOffset;
        line.height = lineThickness;
        // The line is inset by hOffset on both sides and centered at 30% of the height.
        line.y = viewPosition.y + 0.3f * viewPosition.height - lineThickness / 2;
    }


    private void updateSides() {
        float sideHeight = 4 * lineThickness;
        float centerY = line.y + line.height / 2;
        // The ticks are as thick as the line and four times as tall, centered on the line's two
        // ends.
        leftSide.set(line.x - lineThickness / 2, centerY - sideHeight / 2, lineThickness, sideHeight);
        rightSide.set(line.x + line.width - lineThickness / 2, centerY - sideHeight / 2, lineThickness, sideHeight);
    }


    /**
     * Pieces of the line between neighbouring values, with a gap at every value.
     */
    private void updateSectors() {
        int n = Math.max(0, values.size() - 1);
        while (sectors.size() < n) sectors.add(new RectangleYio());
        while (sectors.size() > n) sectors.remove(sectors.size() - 1);
        if (n == 0) return;
        // Example: line width 600 with 3 values gives n = 2 and step 300, so sector i starts at
        // line.x + i * 300 + gap and is 300 - 2 * gap wide, which leaves a gap around each value
        // point.
        float step = line.width / n;
        float gap = 2 * lineThickness;
        for (int i = 0; i < n; i++) {
            RectangleYio sector = sectors.get(i);
            sector.set(line.x + i * step + gap, line.y, step - 2 * gap, line.height);
        }
    }


    private void updateIndicator() {
        indicatorPosition.center.set(line.x + viewFraction * line.width, line.y + line.height / 2);
        // The indicator radius is 15% of the element's height, and the selection circle around it
        // is 2.2 times that.
        indicatorPosition.setRadius(0.15f * viewPosition.height);
        selectionPosition.center.setBy(indicatorPosition.center);
        selectionPosition.setRadius(2.2f * indicatorPosition.radius);
    }


    private float getFractionByTouch(PointYio touchPoint) {
        // Guards against dividing by zero before the first onMove() has laid out the line.
        if (line.width <= 0) return 0;
        float fraction = (touchPoint.x - line.x) / line.width;
        return Math.max(0, Math.min(1, fraction));
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        // Clearing readyToApply drops any change left pending from before the element appeared.
        readyToApply = false;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSlider;
    }


    @Override
    public boolean checkToPerformAction() {
        // Clears the flag before the null check, so a change with no reaction is dropped and not
        // kept for later.
        if (!readyToApply) return false;
        readyToApply = false;
        if (valueChangeReaction == null) return false;
        valueChangeReaction.perform(menuControllerYio);
        return true;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        // The touch is taken at once and already moves the value, so a tap alone can pick an
        // index.
        selectionEngineYio.applySelection();
        SoundManager.playSound(SoundType.slider_touch);
        onTouchMoved();
        return true;
    }


    private void onTouchMoved() {
        touchFraction = getFractionByTouch(currentTouch);
        int index = getIndexByFraction(touchFraction);
        // Sound and readyToApply happen only when the rounded index changes, not on every small
        // movement.
        if (index == valueIndex) return;
        valueIndex = index;
        updateValueViewText();
        SoundManager.playSound(SoundType.slider_change);
        readyToApply = true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        onTouchMoved();
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        return true;
    }


    @Override
    public boolean isConflictingWithScrollableArea(PointYio touchPoint) {
        // Any touch on the slider claims the drag, so a scrollable area does not scroll while the
        // user drags the indicator.
        return isTouchedBy(touchPoint);
    }


    @Override
    protected SliderElement getThis() {
        return this;
    }
}
