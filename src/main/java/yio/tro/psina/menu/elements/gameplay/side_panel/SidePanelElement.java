/*
 * Shows a single column of round buttons, one per building type from getArray in that order, used
 * to choose what TouchMode.tmBuild builds. A touch down on a button records it as tdButton and
 * applies its selection effect. A release that counts as a click sets ready, and the next
 * checkToPerformAction consumes ready and hands tdButton's type to tmBuild. Button offsets are
 * computed on appear from the element's width, and every move repositions each button relative to
 * the element's view position.
 */
package yio.tro.psina.menu.elements.gameplay.side_panel;

import java.util.ArrayList;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SidePanelElement extends InterfaceElement<SidePanelElement> {

    public ArrayList<SpeButton> buttons;
    /**
     * Button hit by the last touch down, or null if that touch missed every button.
     */
    SpeButton tdButton;
    /**
     * True from a touch down on a button until the matching touch up; SpeButton pauses its
     * selection animation while it is set.
     */
    boolean touchedCurrently;
    /**
     * Raised by a click and cleared when consumed or on appear, so each click sets the building
     * type at most once.
     */
    boolean ready;


    public SidePanelElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        initButtons();
    }


    private void initButtons() {
        buttons = new ArrayList<>();

        SpeButton speButton;
        for (BuildingType buildingType : getArray()) {
            speButton = new SpeButton(this);
            speButton.buildingType = buildingType;
            buttons.add(speButton);
        }
    }


    /**
     * Array order is the stacking order from the bottom, so house sits lowest and first_aid_post
     * on top.
     */
    BuildingType[] getArray() {
        return new BuildingType[]{
                BuildingType.house,
                BuildingType.converter_scissors,
                BuildingType.converter_paper,
                BuildingType.converter_rock,
                BuildingType.bunker,
                BuildingType.intelligence_service,
                BuildingType.storage,
                BuildingType.first_aid_post
        };
    }


    @Override
    public void onMove() {
        moveButtons();
    }


    private void moveButtons() {
        for (SpeButton speButton : buttons) {
            speButton.move();
        }
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        ready = false;
        // Offsets depend on the current width, so they are recomputed on each appear. Moving the
        // buttons right away gives them valid positions before the first frame.
        updateDeltas();
        moveButtons();
    }


    /**
     * Fades every highlight out, then brings up the one for tmBuild's current type. That type is
     * expected to be one of the types in getArray.
     */
    public void syncHighlights() {
        for (SpeButton button : buttons) {
            button.highlightFactor.destroy(MovementType.lighty, 4);
        }

        SpeButton speButton = getButton(TouchMode.tmBuild.buildingType);
        speButton.highlightFactor.appear(MovementType.approach, 3);
    }


    SpeButton getButton(BuildingType buildingType) {
        for (SpeButton button : buttons) {
            if (button.buildingType == buildingType) return button;
        }
        return null;
    }


    // buttons are stacked in a single column, bottom to top
    private void updateDeltas() {
        // Radius is half the panel width; a width of 100 puts centers at (50, 50), (50, 150), (50,
        // 250) and so on upward.
        float delta = getPosition().width / 2;
        float y = 0;
        for (SpeButton button : buttons) {
            button.delta.set(delta, y + delta);
            button.position.radius = delta;
            y += delta * 2;
        }
    }


    public SidePanelElement stickToLeftSide() {
        position.x = 0;
        // Called after changing x so the base element can refresh whatever depends on position.
        onPositionChanged();
        return this;
    }


    public SidePanelElement stickToRightSide() {
        position.x = GraphicsYio.width - position.width;
        onPositionChanged();
        return this;
    }


    @Override
    public boolean checkToPerformAction() {
        if (ready && tdButton != null) {
            ready = false;
            BuildingType buildingType = tdButton.buildingType;
            TouchMode.tmBuild.setBuildingType(buildingType);
            return true;
        }

        return false;
    }


    @Override
    public boolean touchDown() {
        // Hit-tests each button against the base element's currentTouch and keeps the first one
        // that matches.
        tdButton = getCurrentlyTouchedButton();
        touchedCurrently = tdButton != null;
        if (!touchedCurrently) return false;
        tdButton.selectionEngineYio.applySelection();
        return true;
    }


    SpeButton getCurrentlyTouchedButton() {
        for (SpeButton button : buttons) {
            if (button.isTouchedBy(currentTouch)) return button;
        }
        return null;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        // Reports the drag as handled only while a button is held.
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        // isClicked, from the base element, decides; a release that is not a click just ends the
        // touch without selecting anything.
        if (isClicked()) {
            onClick();
        }
        return true;
    }


    private void onClick() {
        if (tdButton == null) return;
        ready = true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSidePanelElement;
    }


    @Override
    protected SidePanelElement getThis() {
        return this;
    }
}
