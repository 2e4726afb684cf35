/*
 * Shows a popup with a vertical slider that sets the request of an intelligence service building.
 * On appear it rebuilds the slider list from the pool, anchors it at the touch that opened the
 * popup, and places it on screen. It then limits the range by the human faction's unarmed unit
 * count and loads the building's current request. Every touch after touch down goes to the slider
 * pressed at touch down, and a tap outside every slider closes the scene. onMove animates the
 * sliders and keeps the title centred near the top of the screen.
 */
package yio.tro.psina.menu.elements.gameplay.spies;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.BbIntelligenceService;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.UnitsManager;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class SpyRequestsElement extends InterfaceElement<SpyRequestsElement> {

    /**
     * The pool is built on this list, and clearExternalList empties it on each appearance.
     */
    public ArrayList<SreSlider> sliders;
    /**
     * Its behavior is cast to BbIntelligenceService, so it must be set through setParentBuilding
     * before the element appears, since onAppear reads the request.
     */
    Building parentBuilding;
    /**
     * True from touch down until touch up or destroy; while set, sliders keep the fill the finger
     * drew instead of easing it.
     */
    boolean touchedCurrently;
    /**
     * Slider grabbed at touch down, or null; drags and touch up go only to it, even after the
     * finger leaves its touch area.
     */
    SreSlider tdSlider;
    ObjectPoolYio<SreSlider> poolSliders;
    PointYio origin;
    public RenderableTextYio title;
    /**
     * Scratch point reused by calculateSliderTargetPositions.
     */
    PointYio tempPoint;


    public SpyRequestsElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        sliders = new ArrayList<>();
        origin = new PointYio();
        tempPoint = new PointYio();
        initTitle();
        initPools();
    }


    private void initPools() {
        poolSliders = new ObjectPoolYio<SreSlider>(sliders) {
            @Override
            public SreSlider createObject() {
                return new SreSlider(SpyRequestsElement.this);
            }
        };
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("intelligence_service"));
        title.updateMetrics();
    }


    @Override
    public void onMove() {
        moveSliders();
        moveTitle();
    }


    private void moveTitle() {
        title.position.x = GraphicsYio.width / 2 - title.width / 2;
        title.position.y = 0.98f * GraphicsYio.height;
        title.updateBounds();
    }


    private void moveSliders() {
        for (SreSlider slider : sliders) {
            slider.move();
        }
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onAppear() {
        tdSlider = null;
        touchedCurrently = false;

        // Returns the earlier sliders to the pool, so exactly one fresh slider exists after this
        // block.
        poolSliders.clearExternalList();
        origin.setBy(menuControllerYio.currentTouchPoint);
        // Target radius; the bar is twice this tall, so half the UI width.
        float sliderSize = 0.25f * Yio.uiFrame.width;

        SreSlider slider;
        slider = poolSliders.getFreshObject();
        slider.origin.setBy(origin);
        slider.target.setRadius(sliderSize);
        slider.setTouchOffset(getInnerOffset() / 2);
        slider.launchFactorsOnAppear();

        // Placement needs the slider built above and reads the first slider's height.
        calculateSliderTargetPositions(sliderSize);
        updateMaxValues();
        loadRequests();
    }


    private void loadRequests() {
        for (SreSlider slider : sliders) {
            // Every slider shows the building's request; nothing is written back, because
            // setCurrentValue does not call onValueChangedManually.
            slider.setCurrentValue(getParentBehavior().request);
        }
    }


    BbIntelligenceService getParentBehavior() {
        return (BbIntelligenceService) parentBuilding.behavior;
    }


    private void updateMaxValues() {
        ObjectsLayer objectsLayer = menuControllerYio.yioGdxGame.gameController.objectsLayer;
        UnitsManager unitsManager = objectsLayer.unitsManager;
        Faction human = objectsLayer.factionsWorker.humanFaction;

        for (SreSlider slider : sliders) {
            // Counts the human faction's units with no weapon and raises that to the current
            // request so the request stays reachable; setMaxValue then caps it at 20, so 35 such
            // units with a request of 3 give 20.
            int maxValue = unitsManager.count(human, WeaponType.none);
            maxValue = Math.max(maxValue, getParentBehavior().request);
            slider.setMaxValue(maxValue);
        }
    }


    private void calculateSliderTargetPositions(float sliderSize) {
        if (sliders.size() == 0) return;
        float innerOffset = getInnerOffset();

        int size = sliders.size();
        float sliderRadius = sliderSize / 2;
        tempPoint.setBy(origin);

        // Moves the group halfway toward 40% of screen height, so a touch at 0.8 of the height
        // ends up at 0.6.
        float verticalOffset = 0.4f * GraphicsYio.height - tempPoint.y;
        tempPoint.y += verticalOffset / 2;

        float sideOffset = 0.1f * Yio.uiFrame.width; // minimal distance from edge of screen
        float sliderGroupSize = size * sliderRadius + (size - 1) * innerOffset;
        float halfWidth = sliderGroupSize / 2;
        // Clamps the group centre so the group stays at least a tenth of the UI width from the
        // left, right and bottom edges.
        tempPoint.x = Math.max(tempPoint.x, sideOffset + halfWidth);
        tempPoint.x = Math.min(tempPoint.x, GraphicsYio.width - (sideOffset + halfWidth));
        tempPoint.y = Math.max(tempPoint.y, sideOffset + halfWidth);

        // Starts at the group's left edge plus half a step; with one slider the group size is
        // sliderRadius / 2, so x is just the clamped centre.
        float x = tempPoint.x - sliderGroupSize / 2 + sliderRadius / 2;
        float y = tempPoint.y - sliders.get(0).position.height / 2;
        for (SreSlider slider : sliders) {
            slider.target.center.set(x, y);
            x += sliderRadius + innerOffset;
        }
    }


    private float getInnerOffset() {
        return 0.04f * Yio.uiFrame.width;
    }


    SreSlider getCurrentlyTouchedSlider() {
        for (SreSlider slider : sliders) {
            if (slider.isTouchedBy(currentTouch)) return slider;
        }
        return null;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = true;
        tdSlider = getCurrentlyTouchedSlider();

        // The first touch already sets a value, so a tap on a bar moves it without a drag.
        if (tdSlider != null) tdSlider.applyTouch(currentTouch);

        // Returning true consumes every touch, so nothing behind the popup reacts.
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (tdSlider != null) tdSlider.applyTouch(currentTouch);

        return true;
    }


    @Override
    public boolean touchUp() {
        touchedCurrently = false;

        if (tdSlider != null) tdSlider.applyTouch(currentTouch);

        // Only a tap that began on no slider closes the popup; releasing a drag does not.
        if (isClicked() && tdSlider == null) {
            Scenes.spyRequests.destroy();
        }

        tdSlider = null;
        return true;
    }


    @Override
    protected SpyRequestsElement getThis() {
        return this;
    }


    public void setParentBuilding(Building building) {
        parentBuilding = building;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSpyRequestsElement;
    }


    @Override
    public boolean checkToPerformAction() {
        // No generic action is performed; all work happens in the touch handlers.
        return false;
    }
}
