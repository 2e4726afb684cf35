/*
 * Shows a 4 by 2 grid of eight building buttons. Tapping a button switches the game into build
 * touch mode for that building type and closes the construction menu scene. Touch handling is
 * split into two steps. touchUp only records the button under the finger and sets readyToReact.
 * The mode switch happens later in checkToPerformAction, which clears the flag so the switch runs
 * once per click. applyAllowedTypes can hide buttons and resetHiddenStates shows them all again.
 * onMove advances the button animations and a gradient band that spans the full screen width.
 */
package yio.tro.psina.menu.elements.gameplay.construction;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class ConstructionMenuElement extends InterfaceElement<ConstructionMenuElement> {

    public ArrayList<CmButton> buttons;
    public RectangleYio gradientPosition;
    /**
     * True only between a touchDown that landed on a button and the next touchUp. Drag and release
     * events are ignored otherwise, so other elements can take them.
     */
    public boolean touchedCurrently;
    CmButton targetButton;
    /**
     * Set by onClick and consumed by checkToPerformAction. Because of this, targetButton is only
     * read after a click has chosen it.
     */
    boolean readyToReact;


    public ConstructionMenuElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        gradientPosition = new RectangleYio();
        initButtons();
    }


    private void initButtons() {
        buttons = new ArrayList<>();
        addButton(BuildingType.bunker, 0, 0);
        addButton(BuildingType.intelligence_service, 1, 0);
        addButton(BuildingType.storage, 2, 0);
        addButton(BuildingType.first_aid_post, 3, 0);
        addButton(BuildingType.house, 0, 1);
        addButton(BuildingType.converter_scissors, 1, 1);
        addButton(BuildingType.converter_paper, 2, 1);
        addButton(BuildingType.converter_rock, 3, 1);
    }


    /**
     * Both axes use a grid step of one fifth of the UI frame width. For example, xNumber 2 and
     * yNumber 1 give a center at uiFrame.x + 0.6 * width and y = 0.4 * width. The bottom row gets
     * pCut 0.8 and the top row 0.99.
     */
    private void addButton(BuildingType buildingType, int xNumber, int yNumber) {
        int verticalNumber = 5;
        double heightFactor = 1d / verticalNumber;
        CmButton button = new CmButton(this);
        buttons.add(button);
        button.buildingType = buildingType;
        button.position.center.x = Yio.uiFrame.x + (float) ((xNumber + 1) * heightFactor * Yio.uiFrame.width);
        // Unlike x, y gets no uiFrame offset, and it is scaled by the frame width rather than the
        // height, so the row step equals the column step.
        button.position.center.y = (float) ((yNumber + 1) * heightFactor * Yio.uiFrame.width);
        button.initRadius();
        button.initIconAngle();
        button.setPriceText(ConstructionPlan.getPrice(buildingType));
        if (yNumber == 1) {
            button.setPCut(0.8f);
        } else {
            button.setPCut(0.99f);
        }
    }


    public void resetHiddenStates() {
        for (CmButton button : buttons) {
            button.hidden = false;
        }
    }


    /**
     * Hides every button first, then reveals only the listed types. Every listed type must have a
     * button, because getButton returns null for a type without one.
     */
    public void applyAllowedTypes(BuildingType[] allowedBuildingTypes) {
        for (CmButton button : buttons) {
            button.hidden = true;
        }

        for (BuildingType allowedBuildingType : allowedBuildingTypes) {
            getButton(allowedBuildingType).hidden = false;
        }
    }


    public boolean isAtLeastOneButtonHidden() {
        for (CmButton button : buttons) {
            if (button.hidden) return true;
        }

        return false;
    }


    /**
     * Linear search that returns the first button with this type, or null if there is none.
     */
    CmButton getButton(BuildingType buildingType) {
        for (CmButton button : buttons) {
            if (button.buildingType == buildingType) return button;
        }
        return null;
    }


    @Override
    protected ConstructionMenuElement getThis() {
        return this;
    }


    @Override
    public void onMove() {
        moveButtons();
        updateGradientPosition();
    }


    /**
     * Copies the element's vertical extent but always starts at x 0 and spans the whole screen
     * width, whatever the element's own horizontal bounds are.
     */
    private void updateGradientPosition() {
        gradientPosition.setBy(position);
        gradientPosition.x = 0;
        gradientPosition.width = GraphicsYio.width;
    }


    private void moveButtons() {
        for (CmButton button : buttons) {
            button.move();
        }
    }


    @Override
    public void onAppear() {
        // Both flags are cleared on each appearance, so a click left pending from an earlier
        // showing cannot fire after the menu reopens.
        touchedCurrently = false;
        readyToReact = false;
        for (CmButton button : buttons) {
            button.onAppear();
        }
    }


    @Override
    public void onDestroy() {

    }


    /**
     * Performs the click outside the touch callbacks. The flag is cleared before acting so the
     * switch happens once. The method always returns false.
     */
    @Override
    public boolean checkToPerformAction() {
        if (readyToReact) {
            readyToReact = false;
            getGameController().setTouchMode(TouchMode.tmBuild);
            TouchMode.tmBuild.setBuildingType(targetButton.buildingType);
            Scenes.constructionMenu.destroy();
        }
        return false;
    }


    public CmButton getButtonTouchedBy(PointYio touchPoint) {
        for (CmButton button : buttons) {
            if (button.isTouchedBy(touchPoint)) return button;
        }
        return null;
    }


    private CmButton getCurrentlyTouchedButton() {
        return getButtonTouchedBy(currentTouch);
    }


    /**
     * Claims the touch only when it lands on a button, so touches elsewhere pass through to other
     * elements. The touched button gets its selection applied at once.
     */
    @Override
    public boolean touchDown() {
        CmButton touchedButton = getCurrentlyTouchedButton();
        touchedCurrently = touchedButton != null;
        if (!touchedCurrently) return false;

        touchedButton.applySelection();

        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        // do nothing
        return true;
    }


    /**
     * Clears touchedCurrently before the click check, so the next touchDown starts fresh whether
     * or not this release counts as a click.
     */
    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        if (isClicked()) onClick();
        return true;
    }


    private void onClick() {
        // The button is looked up again at the release point, not reused from touchDown. A release
        // away from every button does nothing, and a release over another button targets that one.
        targetButton = getCurrentlyTouchedButton();
        if (targetButton == null) return;
        readyToReact = true;
        SoundManager.playSound(SoundType.button);
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderConstructionMenu;
    }
}
