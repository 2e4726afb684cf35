/*
 * Runs the bunker request popup: on appearing at the current touch point it takes one slider from
 * a pool, places it near the touch, caps it at 4 and loads the bunker's current request. Each move
 * it animates the slider and keeps the title and bomb count text centered at the top of the
 * screen. It also keeps one prompt per unarmed unit carrying a rocket to this bunker, stacked
 * beside the slider. Touches go to the slider hit on touch down, and a click that hits no slider
 * closes the bunker requests scene. The request and counts are read from the parent building's
 * BbBunker behavior, so setParentBuilding must be called before the element appears.
 */
package yio.tro.psina.menu.elements.gameplay.bunker;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.units.AbstractTask;
import yio.tro.psina.game.general.units.TaskBringRocket;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class BunkerRequestsElement extends InterfaceElement<BunkerRequestsElement> {

    /**
     * Backing list of poolSliders; onAppear clears it and takes one slider, which
     * moveDeliveryPrompts reads at index 0.
     */
    public ArrayList<BreSlider> sliders;
    public RenderableTextYio title;
    public RenderableTextYio chargesText;
    ObjectPoolYio<BreSlider> poolSliders;
    PointYio origin;
    PointYio tempPoint;
    boolean touchedCurrently;
    /**
     * Touch point lifted by 5% of the UI height; sliders receive this point in applyTouch, while
     * getCurrentlyTouchedSlider hit-tests the raw currentTouch.
     */
    PointYio correctedTouchPoint;
    /**
     * Backing list of poolPrompts; besides the live prompts it can hold prompts that are still
     * fading out after destroy.
     */
    public ArrayList<BrePrompt> prompts;
    ObjectPoolYio<BrePrompt> poolPrompts;
    Building parentBuilding;
    RepeatYio<BunkerRequestsElement> repeatUpdateChargesString;
    /**
     * Slider hit at touch down; drag and touch up feed only this slider, and null means the touch
     * started outside every slider.
     */
    BreSlider tdSlider;
    RepeatYio<BunkerRequestsElement> repeatSyncPrompts;


    public BunkerRequestsElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        sliders = new ArrayList<>();
        origin = new PointYio();
        tempPoint = new PointYio();
        correctedTouchPoint = new PointYio();
        prompts = new ArrayList<>();
        initTitle();
        initChargesText();
        initPools();
        initRepeats();
    }


    /**
     * Both syncs are handed to RepeatYio objects built with the value 30 and advanced from onMove,
     * rather than recounting units and rebuilding the string directly on each move.
     */
    private void initRepeats() {
        repeatUpdateChargesString = new RepeatYio<BunkerRequestsElement>(this, 30) {
            @Override
            public void performAction() {
                parent.updateChargesString();
            }
        };
        repeatSyncPrompts = new RepeatYio<BunkerRequestsElement>(this, 30) {
            @Override
            public void performAction() {
                parent.syncDeliveryPrompts();
            }
        };
    }


    private void initChargesText() {
        chargesText = new RenderableTextYio();
        chargesText.setFont(Fonts.miniFont);
        chargesText.setString("-");
        chargesText.updateMetrics();
    }


    private void initPools() {
        poolSliders = new ObjectPoolYio<BreSlider>(sliders) {
            @Override
            public BreSlider createObject() {
                return new BreSlider(BunkerRequestsElement.this);
            }
        };
        poolPrompts = new ObjectPoolYio<BrePrompt>(prompts) {
            @Override
            public BrePrompt createObject() {
                return new BrePrompt();
            }
        };
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("bunker"));
        title.updateMetrics();
    }


    @Override
    public void onMove() {
        moveSliders();
        // The title moves before the charges text because moveChargesText places itself under the
        // title's current y.
        moveTitle();
        repeatUpdateChargesString.move();
        moveChargesText();
        repeatSyncPrompts.move();
        moveDeliveryPrompts();
    }


    private void moveDeliveryPrompts() {
        poolPrompts.move();
        // Relies on onAppear having put a slider in the list; with an empty list this get throws.
        BreSlider slider = sliders.get(0);
        // Prompts stack upward from the slider's bottom in quarter-height steps, starting half a
        // step up: a slider 200 high puts titles at y offsets 25, 75, 125 and so on.
        float step = slider.position.height / 4;
        float y = step / 2;
        for (BrePrompt prompt : prompts) {
            prompt.move();
            // Fully hidden prompts take no slot, so the visible ones close up any gap.
            if (prompt.appearFactor.getValue() == 0) continue;
            RenderableTextYio t = prompt.title;
            t.position.x = slider.position.x + slider.position.width * 1.2f;
            // When the slider's center lies in the right half of the screen, the text goes to its
            // left instead, 0.2 slider widths away.
            if (slider.position.x + slider.position.width / 2 > GraphicsYio.width / 2) {
                t.position.x = slider.position.x - slider.position.width * 0.2f - t.width;
            }
            t.position.y = slider.position.y + y;
            t.updateBounds();
            y += step;
        }
    }


    /**
     * Adds or fades out the difference between delivering units and live prompts; 3 deliverers and
     * 1 live prompt give delta 2, so two prompts appear, while 0 deliverers and 2 live prompts
     * fade out two.
     */
    private void syncDeliveryPrompts() {
        int quantity = countDeliveryUnits();
        int delta = quantity - countNotDyingPrompts();
        if (delta == 0) return;
        if (delta > 0) {
            addDeliveryPrompts(delta);
        } else {
            removeDeliveryPrompts(Math.abs(delta));
        }
    }


    int countNotDyingPrompts() {
        int result = 0;
        for (BrePrompt prompt : prompts) {
            // Prompts fading out stay in the list until the pool drops them, but they no longer
            // count, so the same removal is not requested twice.
            if (prompt.appearFactor.isInDestroyState()) continue;
            result++;
        }
        return result;
    }


    void addDeliveryPrompts(int delta) {
        for (int i = 0; i < delta; i++) {
            poolPrompts
                    .getFreshObject()
                    .appearFactor
                    .appear(MovementType.approach, 1);
        }
    }


    void removeDeliveryPrompts(int delta) {
        for (int i = 0; i < delta; i++) {
            BrePrompt prompt = findNotDyingPrompt();
            // Stops early once no live prompt is left.
            if (prompt == null) break;
            prompt
                    .appearFactor
                    .destroy(MovementType.lighty, 2);
        }
    }


    BrePrompt findNotDyingPrompt() {
        // Searches from the end, so the last live prompt in the list is faded first.
        for (int i = prompts.size() - 1; i >= 0; i--) {
            BrePrompt element = prompts.get(i);
            if (element.appearFactor.isInDestroyState()) continue;
            return element;
        }
        return null;
    }


    /**
     * Counts living human units without a weapon whose current task is a TaskBringRocket aimed at
     * parentBuilding; units with no task or another task are skipped.
     */
    int countDeliveryUnits() {
        int result = 0;
        for (Unit unit: getObjectsLayer().factionsWorker.getHumanUnits()) {
            if (!unit.alive) continue;
            if (unit.hasWeapon()) continue;
            AbstractTask task = unit.brainComponent.currentTask;
            if (task == null) continue;
            if (!(task instanceof TaskBringRocket)) continue;
            if (((TaskBringRocket) task).bbBunker.building != parentBuilding) continue;
            result++;
        }
        return result;
    }


    private void moveChargesText() {
        chargesText.position.x = GraphicsYio.width / 2 - chargesText.width / 2;
        // Centered horizontally and placed under the title by the title height plus 2% of the
        // screen height.
        chargesText.position.y = title.position.y - title.height - GraphicsYio.height * 0.02f;
        chargesText.updateBounds();
    }


    /**
     * Builds the localized label plus ": " and the bunker's rocketsQuantity, and returns early
     * when the text is unchanged, so metrics are recomputed only on a change.
     */
    void updateChargesString() {
        String fancyCharges = LanguagesManager.getInstance().getString("bombs");
        fancyCharges += ": " + getParentBehavior().rocketsQuantity;
        if (fancyCharges.equals(chargesText.string)) return;
        chargesText.setString(fancyCharges);
        chargesText.updateMetrics();
    }


    private void moveTitle() {
        title.position.x = GraphicsYio.width / 2 - title.width / 2;
        title.position.y = GraphicsYio.height * 0.98f;
        title.updateBounds();
    }


    private void moveSliders() {
        for (BreSlider slider : sliders) {
            slider.move();
        }
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderBunkerRequestsElement;
    }


    @Override
    protected BunkerRequestsElement getThis() {
        return this;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onAppear() {
        tdSlider = null;
        touchedCurrently = false;
        // Empties the slider list before taking a fresh slider, so each opening is rebuilt around
        // one new slider.
        poolSliders.clearExternalList();
        origin.setBy(menuControllerYio.currentTouchPoint);
        float radius = Yio.uiFrame.width * 0.25f;
        BreSlider slider = poolSliders.getFreshObject();
        slider.origin.setBy(origin);
        slider.target.setRadius(radius);
        slider.setTouchOffset(getInnerOffset() / 2);
        slider.launchFactorsOnAppear();
        // Runs after getFreshObject because target placement needs the slider in the list; the max
        // value is set before the bunker's request is loaded into the slider.
        calculateSliderTargetPositions(radius);
        updateMaxValues();
        loadRequests();
        updateChargesString();
        syncDeliveryPrompts();
        // Advances prompt factors and layout 25 steps at once, so prompts added by the sync above
        // are already well into their appear animation.
        forceAppearPrompts();
    }


    private void forceAppearPrompts() {
        for (int i = 0; i < 25; i++) {
            moveDeliveryPrompts();
        }
    }


    private void calculateSliderTargetPositions(float radius) {
        if (sliders.size() == 0) return;
        float offset = getInnerOffset();
        int n = sliders.size();
        // The radius passed in is halved and used as the slider width in the row; a row of n
        // sliders spans n*radius plus (n-1) inner offsets.
        radius /= 2;
        tempPoint.setBy(origin);
        // The anchor moves halfway from the touch y toward 40% of the UI height.
        float yDelta = Yio.uiFrame.height * 0.4f - tempPoint.y;
        yDelta *= 0.5f;
        tempPoint.y += yDelta;
        float mzz = Yio.uiFrame.width * 0.1f;
        // limit is a 10% UI-width margin plus half the row width; x is clamped to [limit, width -
        // limit] and y kept at least limit. With UI width 1000 and one slider, radius 250 becomes
        // 125, limit = 100 + 62.5 = 162.5, and x0 equals the clamped x.
        float limit = mzz + (n * radius + (n - 1) * offset) / 2;
        tempPoint.x = Math.max(tempPoint.x, limit);
        tempPoint.x = Math.min(tempPoint.x, GraphicsYio.width - limit);
        tempPoint.y = Math.max(tempPoint.y, limit);
        float x0 = tempPoint.x - (n * radius + (n - 1) * offset) / 2 + radius / 2;
        float y0 = tempPoint.y - sliders.get(0).position.height / 2;
        for (BreSlider slider : sliders) {
            slider.target.center.set(x0, y0);
            x0 += radius + offset;
        }
    }


    private float getInnerOffset() {
        return Yio.uiFrame.width * 0.04f;
    }


    private void updateMaxValues() {
        for (BreSlider slider : sliders) {
            slider.setMaxValue(4);
        }
    }


    private void loadRequests() {
        for (BreSlider slider : sliders) {
            slider.setCurrentValue(getParentBehavior().request);
        }
    }


    BbBunker getParentBehavior() {
        // The cast needs the parent building's behavior to be a BbBunker.
        return (BbBunker) parentBuilding.behavior;
    }


    BreSlider getCurrentlyTouchedSlider() {
        for (BreSlider slider : sliders) {
            if (!slider.isTouchedBy(currentTouch)) continue;
            return slider;
        }
        return null;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = true;
        updateCorrectedTouchPoint();
        tdSlider = getCurrentlyTouchedSlider();
        if (tdSlider != null) {
            tdSlider.applyTouch(correctedTouchPoint);
        }
        return true;
    }


    private void updateCorrectedTouchPoint() {
        correctedTouchPoint.setBy(currentTouch);
        correctedTouchPoint.y += Yio.uiFrame.height * 0.05f;
    }


    @Override
    public boolean touchDrag() {
        if (tdSlider != null) {
            updateCorrectedTouchPoint();
            tdSlider.applyTouch(correctedTouchPoint);
        }
        return true;
    }


    @Override
    public boolean touchUp() {
        touchedCurrently = false;
        updateCorrectedTouchPoint();
        if (tdSlider != null) {
            tdSlider.applyTouch(correctedTouchPoint);
        }
        // A click outside every slider closes the whole scene; a touch that started on a slider
        // only sets that slider's value.
        if (isClicked() && tdSlider == null) {
            Scenes.bunkerRequests.destroy();
        }
        // Cleared so later drags reach no slider until the next touch down picks one.
        tdSlider = null;
        return true;
    }


    public void setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
    }
}
