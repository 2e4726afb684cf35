/*
 * A popup for setting per-type request counts on the player's converter building, using vertical
 * sliders that fly out from the touch that opened it. Call setParentBuilding before onAppear,
 * because onAppear reads the parent's BbConverter behavior and its mapRequests. Each appearance
 * empties the pooled slider list and creates one slider for each CreType that passes
 * shouldSliderByPresent. It then lays the sliders out in a row, sets their maximum values and
 * loads the stored requests. Dragging a slider writes the new count into mapRequests through
 * CreSlider; a click that hits no slider closes the scene.
 */
package yio.tro.psina.menu.elements.gameplay.converter;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.UnitsManager;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.general.units.WeaponsConversionWorker;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class ConverterRequestsElement extends InterfaceElement<ConverterRequestsElement> {

    public Building parentBuilding;

    public ArrayList<CreSlider> sliders = new ArrayList<>();
    /**
     * The pool fills and clears the sliders list itself, so sliders come from getFreshObject
     * rather than being added to the list directly.
     */
    ObjectPoolYio<CreSlider> poolSliders;

    public RenderableTextYio title;

    boolean touchedCurrently;
    CreSlider tdSlider;
    PointYio origin = new PointYio();
    PointYio tempPoint = new PointYio();
    public CircleYio weaponIconPosition;


    public ConverterRequestsElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        weaponIconPosition = new CircleYio();
        weaponIconPosition.radius = Yio.uiFrame.width * 0.03f;
        weaponIconPosition.angle = Math.PI / 4;
        initTitle();
        initPools();
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("training"));
        title.updateMetrics();
    }


    private void initPools() {
        poolSliders = new ObjectPoolYio<CreSlider>(sliders) {
            @Override
            public CreSlider createObject() {
                return new CreSlider(ConverterRequestsElement.this);
            }
        };
    }


    @Override
    public void onMove() {
        moveSliders();
        moveTitle();
        updateWeaponIconPosition();
    }


    /**
     * Centered horizontally below the title, with a gap of 2% of the frame height. The radius is
     * subtracted as well, so the circle's top edge, not its center, sits at that gap.
     */
    private void updateWeaponIconPosition() {
        weaponIconPosition.center.x = GraphicsYio.width / 2f;
        weaponIconPosition.center.y = title.position.y - title.height - 0.02f * Yio.uiFrame.height - weaponIconPosition.radius;
    }


    /**
     * Keeps the title centered with its top at 98% of the screen height. updateBounds follows
     * because the position changed.
     */
    private void moveTitle() {
        title.position.x = GraphicsYio.width / 2 - title.width / 2;
        title.position.y = GraphicsYio.height * 0.98f;
        title.updateBounds();
    }


    private void moveSliders() {
        for (CreSlider slider : sliders) {
            slider.move();
        }
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    /**
     * The origin is taken from the touch point that opened the popup, so every slider animates
     * outward from there. Sliders must exist before calculateSliderTargetPositions runs.
     * updateMaxValues then sets each range before loadRequests sets the values.
     */
    @Override
    public void onAppear() {
        tdSlider = null;
        touchedCurrently = false;
        poolSliders.clearExternalList();
        origin.setBy(menuControllerYio.currentTouchPoint);
        float sliderRadius = Yio.uiFrame.width * 0.25f;
        ArrayList<CreType> creTypes = generateCreTypes();
        for (CreType creType : creTypes) {
            CreSlider slider = poolSliders.getFreshObject();
            slider.origin.setBy(origin);
            slider.target.setRadius(sliderRadius);
            slider.type = creType;
            // A full-size slider is sliderRadius / 2 wide, which equals the layout's backGap, and
            // sliders are spaced innerOffset apart. Growing each touch area by half of innerOffset
            // makes neighbouring areas meet without overlapping.
            slider.setTouchOffset(getInnerOffset() / 2);
            slider.onAppear();
        }
        calculateSliderTargetPositions(sliderRadius);
        updateMaxValues();
        loadRequests();
    }


    private void loadRequests() {
        for (CreSlider slider : sliders) {
            int value = getParentBehavior().mapRequests.get(slider.type);
            slider.setCurrentValue(value);
        }
    }


    BbConverter getParentBehavior() {
        return (BbConverter) parentBuilding.behavior;
    }


    /**
     * Maps a converter building type to the CreType it outputs. Any other building type gives
     * null, which no CreType equals, so no slider is excluded for it.
     */
    private CreType getParentCreType() {
        switch (parentBuilding.type) {
            default:
                return null;
            case converter_scissors:
                return CreType.scissors;
            case converter_paper:
                return CreType.paper;
            case converter_rock:
                return CreType.rock;
        }
    }


    /**
     * The maximum is the larger of the human faction's unit count with that weapon and the stored
     * request. With 3 units and a stored request of 5, for example, the maximum is 5, so the
     * stored value stays on the scale. CreSlider further caps it at 40.
     */
    private void updateMaxValues() {
        ObjectsLayer objectsLayer = menuControllerYio.yioGdxGame.gameController.objectsLayer;
        UnitsManager unitsManager = objectsLayer.unitsManager;
        Faction faction = objectsLayer.factionsWorker.humanFaction;

        for (CreSlider slider : sliders) {
            WeaponType weaponType = WeaponsConversionWorker.convertToWeaponType(slider.type);
            int extraUnits = unitsManager.count(faction, weaponType);
            int maxValue = Math.max(extraUnits, getParentBehavior().mapRequests.get(slider.type));
            slider.setMaxValue(maxValue);
        }
    }


    private ArrayList<CreType> generateCreTypes() {
        ArrayList<CreType> result = new ArrayList<>();

        for (CreType type : CreType.values()) {
            if (!shouldSliderByPresent(type)) continue;
            result.add(type);
        }

        return result;
    }


    /**
     * The build slider is always present and the converter's own output type never is. Any other
     * type appears if it already has a positive request or if the human faction has at least one
     * unit with the matching weapon.
     */
    private boolean shouldSliderByPresent(CreType type) {
        if (type == CreType.build) return true;
        if (type == getParentCreType()) return false;
        if (getParentBehavior().mapRequests.get(type) > 0) return true;

        WeaponType weaponType = WeaponsConversionWorker.convertToWeaponType(type);
        ObjectsLayer objectsLayer = menuControllerYio.yioGdxGame.gameController.objectsLayer;
        return objectsLayer.unitsManager.findUnit(objectsLayer.factionsWorker.humanFaction, weaponType) != null;
    }


    /**
     * Lays out n sliders, each backGap wide and innerOffset apart, centered on a point halfway
     * between the touch y and 40% of the screen height. For example, with n 3 and frame width W,
     * backGap is 0.125W and backLen is 0.375W + 0.08W = 0.455W. That makes d = 0.1W + 0.2275W =
     * 0.3275W, the closest the row center may come to either screen side.
     */
    private void calculateSliderTargetPositions(float sliderRadius) {
        if (sliders.size() == 0) return;

        float innerOffset = getInnerOffset();

        int n = sliders.size();
        float backGap = sliderRadius / 2;

        tempPoint.setBy(origin);
        float dy = GraphicsYio.height * 0.4f - tempPoint.y;
        tempPoint.y += 0.5f * dy;

        float outerOffset = Yio.uiFrame.width * 0.1f;
        float backLen = n * backGap + (n - 1) * innerOffset;
        float d = outerOffset + backLen / 2;

        tempPoint.x = Math.max(tempPoint.x, d);
        tempPoint.x = Math.min(tempPoint.x, GraphicsYio.width - d);

        // Only a lower bound is applied to y, so the row is kept at least d above zero but is not
        // clamped from above.
        tempPoint.y = Math.max(tempPoint.y, d);

        // The first center sits half a slider width in from the row's left end, and each following
        // center steps by one width plus the gap.
        float x = tempPoint.x - backLen / 2 + backGap / 2;
        float y = tempPoint.y - sliders.get(0).position.height / 2;
        for (CreSlider slider : sliders) {
            slider.target.center.set(x, y);
            x += backGap + innerOffset;
        }
    }


    private float getInnerOffset() {
        return Yio.uiFrame.width * 0.04f;
    }


    @Override
    protected ConverterRequestsElement getThis() {
        return this;
    }


    CreSlider getCurrentlyTouchedSlider() {
        for (CreSlider slider : sliders) {
            if (slider.isTouchedBy(currentTouch)) return slider;
        }
        return null;
    }


    /**
     * Claims every touch, even one that misses all sliders. A touch that lands on a slider sets
     * its value from the finger position immediately.
     */
    @Override
    public boolean touchDown() {
        touchedCurrently = true;

        tdSlider = getCurrentlyTouchedSlider();
        if (tdSlider != null) {
            tdSlider.applyTouch(currentTouch);
        }

        return true;
    }


    @Override
    public boolean touchDrag() {
        if (tdSlider != null) {
            tdSlider.applyTouch(currentTouch);
        }
        return true;
    }


    /**
     * Applies the release point as a final value. A click that started on no slider closes the
     * popup, while a click on a slider only changes its value.
     */
    @Override
    public boolean touchUp() {
        touchedCurrently = false;

        if (tdSlider != null) {
            tdSlider.applyTouch(currentTouch);
        }

        if (isClicked() && tdSlider == null) {
            Scenes.converterRequests.destroy();
        }

        tdSlider = null;
        return true;
    }


    /**
     * All work happens in the touch callbacks, so there is nothing deferred and this always
     * returns false.
     */
    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    public void setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderConverterRequestsElement;
    }
}
