/*
 * Implements a horizontal value switch: a row of localized text items slides under a fixed-width
 * mask at the element's right edge, driven by a scroll engine whose slider segment is as wide as
 * the mask. Values must be set through one of the setPossibleValues overloads, which rebuild the
 * items and then derive item offsets, scroll limits and indicator lamps from them. Each frame
 * onMove advances the scroll, snaps toward the nearest item band when untouched, repositions mask,
 * selection, lamps and arrows, and fires the change reaction once per index change. Touch handlers
 * feed finger motion into the scroll engine and toggle the mask shift and arrows.
 */
package yio.tro.psina.menu.elements.switch_element;

import java.util.ArrayList;
import java.util.EnumSet;

import yio.tro.psina.Fonts;
import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.scroll_engine.ScrollEngineYio;
import yio.tro.psina.stuff.scroll_engine.SegmentYio;

public class SwitchUiElement extends InterfaceElement<SwitchUiElement> {

    public SelectionEngineYio selectionEngineYio;
    ScrollEngineYio scrollEngineYio;
    public ArrayList<SuItem> items;
    public RenderableTextYio title;
    public RectangleYio maskPosition;
    public float maskWidth; // width of mask
    public RectangleYio selectionPosition;
    /**
     * Horizontal margin: setParent subtracts it twice from the parent's width, and the selection
     * rectangle adds it back on each side.
     */
    private double iOffset;
    /**
     * Copy of the slider's start, refreshed each frame in updateHook.
     */
    float hook;
    public ArrayList<SuLamp> lamps;
    public ColorYio accentColor;
    public FactorYio maskDeltaFactor;
    float lengthOfLampsRow;
    float defLampWidth;
    public ArrayList<SuArrow> arrows;
    public boolean touchedCurrently;
    Reaction changeReaction; // when value is changed call this reaction
    /**
     * lastDragIndex limits the change sound to band crossings; previousCrIndex starts at -1 so the
     * first onMove with a reaction set fires it once.
     */
    int lastDragIndex, previousCrIndex;


    public SwitchUiElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        initTitle();
        maskPosition = new RectangleYio();
        hook = 0;
        items = new ArrayList<>();
        scrollEngineYio = new ScrollEngineYio();
        scrollEngineYio.setFriction(0.05);
        // Must run after the scroll engine is created, since it sizes the slider and soft limit
        // offset from the mask width.
        setMaskWidth(0.35);
        selectionEngineYio = new SelectionEngineYio();
        selectionPosition = new RectangleYio();
        iOffset = 0.3 * GraphicsYio.convertToWidth(0.07) * Yio.uiFrame.width;
        lamps = new ArrayList<>();
        defLampWidth = 0.03f * Yio.uiFrame.width;
        maskDeltaFactor = new FactorYio();
        // Starting at 1 places the mask shifted toward the current item's text until the first
        // touch.
        maskDeltaFactor.setValue(1);
        accentColor = null;
        changeReaction = null;
        previousCrIndex = -1;
        initArrows();
    }


    private void initArrows() {
        arrows = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            arrows.add(new SuArrow(this));
        }
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("-");
        title.updateMetrics();
    }


    @Override
    public void onMove() {
        scrollEngineYio.move();
        maskDeltaFactor.move();
        checkForMagnet();
        updateHook();
        updateTitlePosition();
        updateMaskPosition();
        moveItems();
        moveSelection();
        updateSelectionPosition();
        syncLamps();
        moveLamps();
        moveArrows();
        applyOnChangeReaction();
    }


    private void applyOnChangeReaction() {
        if (changeReaction == null) return;
        int valueIndex = getValueIndex();
        // The index is recomputed from the slider every frame, so the reaction also fires while
        // dragging across bands, not only on release.
        if (valueIndex == previousCrIndex) return;
        previousCrIndex = valueIndex;
        changeReaction.perform(menuControllerYio);
    }


    private void moveArrows() {
        for (SuArrow arrow : arrows) {
            arrow.move();
        }
    }


    private void checkForMagnet() {
        if (touchedCurrently) return;
        int indexOfClosestValue = getIndexOfClosestValue();
        // Distance from the slider centre to the centre of the closest band. With limits of length
        // 300 and 3 items the bands are 100 wide; for index 1 the target is 150, and a slider at
        // a=120 with length 70 has centre 155, giving -5.
        double relocateCoeff = (scrollEngineYio.getLimits().getLength() / items.size()) *
                (indexOfClosestValue + 0.5) -
                (scrollEngineYio.getSlider().a + scrollEngineYio.getSlider().getLength() / 2);
        // Only a third of the gap is closed per frame, scaled by the refresh-rate multiplier, so
        // the slider eases into place rather than jumping.
        scrollEngineYio.relocate(RefreshRateDetector.getInstance().multiplier * 0.33 * relocateCoeff);
    }


    private void syncLamps() {
        int indexOfClosestValue = getIndexOfClosestValue();
        for (int i = 0; i < lamps.size(); i++) {
            SuLamp suLamp = lamps.get(i);
            suLamp.setTargetState(indexOfClosestValue == i);
        }
    }


    private void moveLamps() {
        for (SuLamp suLamp : lamps) {
            suLamp.move();
        }
    }


    private void updateSelectionPosition() {
        if (!selectionEngineYio.isSelected()) return;
        selectionPosition.setBy(viewPosition);
        // Widens the highlight by iOffset on each side, the same margin setParent takes off the
        // parent's width.
        selectionPosition.width += 2 * iOffset;
        selectionPosition.x -= iOffset;
    }


    private void moveSelection() {
        // The selection engine is frozen while the finger is down, so the highlight holds during a
        // drag.
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updateHook() {
        hook = (float) scrollEngineYio.getSlider().a;
    }


    private void moveItems() {
        for (SuItem item : items) {
            item.move();
        }
    }


    private void updateMaskPosition() {
        maskPosition.y = viewPosition.y;
        maskPosition.height = viewPosition.height;
        maskPosition.width = maskWidth;
        // The mask is anchored flush with the element's right edge; only x is shifted below, its
        // width stays maskWidth.
        maskPosition.x = viewPosition.x + viewPosition.width - maskWidth;
        if (maskDeltaFactor.getValue() > 0) {
            int indexOfClosestValue = getIndexOfClosestValue();
            float crItemWidth = items.get(indexOfClosestValue).title.width;
            // With maskWidth 100 and a current item 40 wide, deltaX is 30, so at factor 1 the mask
            // moves 30 to the right; touchDown drives the factor down and the mask slides back to
            // the edge.
            float deltaX = (maskWidth / 2) - (crItemWidth / 2);
            maskPosition.x += maskDeltaFactor.getValue() * deltaX;
        }
    }


    private void updateTitlePosition() {
        title.centerVertical(viewPosition);
        title.position.x = viewPosition.x;
        title.updateBounds();
    }


    public SwitchUiElement setChangeReaction(Reaction reaction) {
        changeReaction = reaction;
        return this;
    }


    /**
     * Translates the key, then drops trailing characters one at a time until the text is narrower
     * than the space left of the mask; position.width must already be set.
     */
    public SwitchUiElement setTitle(String key) {
        key = LanguagesManager.getInstance().getString(key);
        while (true) {
            title.setString(key);
            title.updateMetrics();
            if (title.width < position.width - maskWidth) break;
            key = key.substring(0, key.length() - 1);
        }
        return this;
    }


    public SwitchUiElement setMaskWidth(double coeff) {
        // The coefficient is a fraction of the UI frame width; the slider spans 0..maskWidth, with
        // a soft limit offset of 10% of it.
        maskWidth = (float) (coeff * Yio.uiFrame.width);
        scrollEngineYio.setSlider(0, maskWidth);
        scrollEngineYio.setSoftLimitOffset(0.1 * maskWidth);
        return this;
    }


    public SwitchUiElement setAccentColor(ColorYio accentColor) {
        this.accentColor = accentColor;
        return this;
    }


    private void addItem(String title) {
        SuItem item = new SuItem(this);
        title = LanguagesManager.getInstance().getString(title);
        // Titles are localized first and then lowercased.
        item.title.setString(title.toLowerCase());
        item.title.updateMetrics();
        items.add(item);
    }


    private void onValuesSet() {
        updateDeltas();
        updateScrollLimit();
        updateLamps();
    }


    private void updateLamps() {
        lamps.clear();
        int c = items.size();

        for (int i = 0; i < c; i++) {
            SuLamp suLamp = new SuLamp(this);
            lamps.add(suLamp);
        }

        // Lamps are spaced by a third of their width. With 3 lamps of width 30 the gap is 10 and
        // the row length is 2*40=80; in an element 1000 wide with a 350 mask, the first lamp sits
        // at 785/1000=0.785, then 0.825 and 0.865, centred under the mask.
        float dist = defLampWidth / 3;
        lengthOfLampsRow = (c - 1) * defLampWidth + (c - 1) * dist;
        float lampX = position.width - maskWidth / 2 - lengthOfLampsRow / 2;
        lampX /= position.width;

        for (SuLamp suLamp : lamps) {
            suLamp.rx = lampX;
            suLamp.ry = 0.25f;
            lampX += (defLampWidth + dist) / position.width; // refresh x
        }
    }


    private void updateScrollLimit() {
        // With fewer than two items there is nothing to scroll, so the limits collapse to zero
        // length.
        if (items.size() < 2) {
            scrollEngineYio.setLimits(0, 0);
            return;
        }
        // The range covers the last item's accumulated offset plus one mask width, and
        // getIndexOfClosestValue splits this length into equal bands, one per item.
        scrollEngineYio.setLimits(0, maskWidth + items.get(items.size() - 1).delta);
    }


    public void resetScroll() {
        scrollEngineYio.resetToBottom();
    }


    public int getValueIndex() {
        return getIndexOfClosestValue();
    }


    public void setValueIndex(int index) {
        index = Math.min(index, items.size() - 1);
        // Uses the same band-centre target as checkForMagnet but relocates the whole distance at
        // once. Indices above the last are clamped to the last item.
        double value = (scrollEngineYio.getLimits().getLength() / items.size()) *
                (index + 0.5) - (scrollEngineYio.getSlider().a +
                scrollEngineYio.getSlider().getLength() / 2);
        scrollEngineYio.relocate(value);
    }


    int getIndexOfClosestValue() {
        SegmentYio slider = scrollEngineYio.getSlider();
        // The index is the slider centre divided by the band width (limits length over item count),
        // the same bands the magnet snaps to. With bands of 100 and a slider centred at 250, the
        // index is 2. The min clamps a centre past the last band onto the last item.
        return Math.min(
                (int) ((slider.a + slider.getLength() / 2) /
                        (scrollEngineYio.getLimits().getLength() / items.size())),
                items.size() - 1
        );
    }


    /**
     * Each item's delta is the running sum of gaps before it. A gap is the larger of maskWidth and
     * half of each neighbour's width plus the mask height: widths 120 and 80 with height 50 give
     * 60+50+40=150, which beats a maskWidth of 100.
     */
    private void updateDeltas() { // position of mask on label must be known
        float delta = 0;
        for (int i = 0; i < items.size(); i++) {
            SuItem current = items.get(i);
            current.delta = delta;
            if (i == items.size() - 1) break; // we are on last item
            SuItem next = items.get(i + 1);
            delta += Math.max( // distance between mask and two items
                    current.title.width / 2 + maskPosition.height + next.title.width / 2,
                    maskWidth
            );
        }
    }


    public SwitchUiElement setPossibleValues(String[] values) {
        items.clear();
        for (String s : values)
            addItem(s);
        onValuesSet();
        return this;
    }


    public SwitchUiElement setPossibleValues(int[] values) {
        items.clear();
        for (int value : values)
            addItem(value + "");
        onValuesSet();
        return this;
    }


    public SwitchUiElement setPossibleValues(double[] values) {
        items.clear();
        for (double value : values)
            addItem(Yio.roundUp(value) + "");
        onValuesSet();
        return this;
    }


    public <E extends Enum<E>> SwitchUiElement setPossibleValues(Class<E> enumClass) {
        // EnumSet iterates in declaration order, so item indices match constant ordinals.
        EnumSet<E> set = EnumSet.allOf(enumClass);
        items.clear();
        for (E e : set) {
            addItem(e.name());
        }
        onValuesSet();
        return this;
    }


    @Override
    protected SwitchUiElement getThis() {
        return this;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        // Reset so the first drag after showing always compares against a fresh index from
        // touchDown.
        lastDragIndex = -1;
        updateArrowHooks();
    }


    private void updateArrowHooks() {
        SuArrow suArrowPlus = arrows.get(0);
        SuArrow suArrowMinus = arrows.get(1);
        // Both arrows sit at mid-height, inset by twice a tenth of the height: the one at index 0
        // beside the mask's left edge pointing at angle PI, the one at index 1 beside the right
        // edge pointing at angle 0.
        float offset = 0.1f * position.height;
        suArrowMinus.hook.center.y = position.height / 2;
        suArrowMinus.hook.center.x = position.width - 2 * offset;
        suArrowMinus.hook.radius = offset;
        suArrowMinus.hook.angle = 0;
        suArrowPlus.hook.center.y = suArrowMinus.hook.center.y;
        suArrowPlus.hook.center.x = position.width - maskWidth + 2 * offset;
        suArrowPlus.hook.radius = suArrowMinus.hook.radius;
        suArrowPlus.hook.angle = Math.PI;
    }


    @Override
    public SwitchUiElement setParent(InterfaceElement iParent) {
        // Width is the parent's width minus two margins, expressed as a fraction of the UI frame
        // width; height is fixed at 0.08.
        setSize(
                (iParent.getPosition().width - 2 * iOffset) / Yio.uiFrame.width,
                0.08
        );
        return super.setParent(iParent);
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        scrollEngineYio.onTouchDown();
        selectionEngineYio.applySelection();
        spawnArrows();
        // Driving the mask shift to zero lets the mask sit flush with the right edge while the
        // finger is down; touchUp brings the shift back.
        maskDeltaFactor.destroy(MovementType.approach, 4);
        SoundManager.playSound(SoundType.slider_touch);
        // Stored so touchDrag plays the change sound only when the finger crosses into another
        // band.
        lastDragIndex = getIndexOfClosestValue();
        return true;
    }


    private void spawnArrows() {
        for (SuArrow arrow : arrows) {
            arrow.spawn();
        }
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        // The finger's horizontal movement is inverted and scaled by 1.5 into a scroll speed.
        scrollEngineYio.setSpeed(-1.5 * (currentTouch.x - lastTouch.x));
        int indexOfClosestValue = getIndexOfClosestValue();
        if (indexOfClosestValue != lastDragIndex) {
            SoundManager.playSound(SoundType.slider_change);
            lastDragIndex = indexOfClosestValue;
        }
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        scrollEngineYio.onTouchUp();
        maskDeltaFactor.appear(MovementType.approach, 4);
        if (isClicked()) onClick();
        // Cleared last so the snapping in checkForMagnet and the selection engine resume on the
        // next frame.
        touchedCurrently = false;
        return true;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    private void onClick() {

    }


    @Override
    public boolean isConflictingWithScrollableArea(PointYio touchPoint) {
        // Reports a conflict for any point inside the element.
        return isTouchedBy(touchPoint);
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSwitchUiElement;
    }
}
