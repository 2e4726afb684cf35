/*
 * A menu element for entering a progress code by turning a dial of symbols. Dragging changes
 * targetDial.angle, the hook eases toward that angle each frame, and the icons ride on the hook.
 * On release the dial snaps to the nearest slot, and the symbol at the top is sent to the first
 * free display. When all five displays are filled, the code is decrypted into a level index; once
 * the icon on the last display has fully arrived, checkToPerformAction transfers progress and
 * opens the campaign scene. Button clicks are buffered in touchUp and applied in
 * checkToPerformAction.
 */
package yio.tro.psina.menu.elements.progress_import;

import java.util.ArrayList;
import java.util.Arrays;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.game.general.campaign.CampaignTransferWorker;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.MenuSwitcher;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.SelectionEngineYio;

import static java.lang.Math.PI;

public class EnterCodeElement extends InterfaceElement<EnterCodeElement> {

    public ArrayList<EceIcon> icons;
    /**
     * The dial as drawn: its center follows targetDial through the appear animation, and its angle
     * eases toward targetDial.angle.
     */
    public CircleYio hook;
    /**
     * Where the dial should be: a fixed center and radius, plus the angle set by dragging and
     * snapping.
     */
    public CircleYio targetDial;
    float iRadius;
    public SelectionEngineYio selectionEngineYio;
    public CircleYio selectionPosition;
    public CircleYio highlightPosition;
    /**
     * The touch angle around the hook center at the last drag event; each drag delta is measured
     * from it.
     */
    double previousTouchAngle;
    boolean rotationAllowed;
    boolean touchedCurrently;
    /**
     * Index of the icon nearest the top when the tick sound last played.
     */
    private double previousRotationIndex;
    public ArrayList<EceButton> buttons;
    /**
     * Button clicked on touch up; it is applied and cleared by the next checkToPerformAction.
     */
    private EceButton bufferButton;
    public ArrayList<EceDisplay> displays;
    /**
     * Nonzero once a valid code has been decrypted; 0 means no transfer is pending.
     */
    private int targetLevelIndex;


    public EnterCodeElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        hook = new CircleYio();
        initTargetDial();
        // This must be set before initIcons, which copies it into every icon.
        iRadius = Yio.uiFrame.width * 0.04f;
        selectionEngineYio = new SelectionEngineYio();
        selectionPosition = new CircleYio();
        highlightPosition = new CircleYio();

        initDisplays();
        initIcons();
        initButtons();
    }


    private void initDisplays() {
        displays = new ArrayList<>();
        EceDisplay display;
        int displayCount = 5;
        float radius = Yio.uiFrame.width * 0.06f;
        float gap = 0.6f * radius;
        // The total row width is five diameters plus four gaps of 0.6 radius, or 12.4 radius; with
        // a radius of 0.06 of the width, that comes to 0.744 of the UI width.
        float width = 2 * radius * displayCount + gap * (displayCount - 1);
        // x starts at the first center: the left edge of the centered row plus one radius.
        float x = Yio.uiFrame.x + Yio.uiFrame.width / 2 - width / 2 + radius;
        float y = Yio.uiFrame.height * 0.72f;
        for (int i = 0; i < displayCount; i++) {
            display = new EceDisplay(this);
            displays.add(display);
            display.viewPosition.radius = radius;
            display.target.set(x, y);
            x += 2 * radius + gap;
        }
    }


    private void initButtons() {
        buttons = new ArrayList<>();
        EceButton button;
        for (EcbType type : EcbType.values()) {
            button = new EceButton(this);
            buttons.add(button);
            button.setType(type);
            // The title is the localized string whose key is the enum constant's name.
            button.setTitle(LanguagesManager.getInstance().getString("" + type));
        }
    }


    private void initIcons() {
        icons = new ArrayList<>();
        ArrayList<PceType> list = new ArrayList<>();
        // The null entry makes the first icon an empty slot with no symbol, and checkToEnterSymbol
        // ignores it.
        list.add(null);
        list.addAll(Arrays.asList(CampaignTransferWorker.getInstance().types));
        // Icons start straight up at PI/2 and are spaced evenly clockwise; with n transfer types
        // there are n+1 icons, each step being 2PI/(n+1).
        double currentAngle = PI / 2;
        double angleStep = -2 * PI / list.size();
        for (PceType pceType : list) {
            addIcon(pceType, currentAngle);
            currentAngle += angleStep;
        }
    }


    private void addIcon(PceType pceType, double relocationAngle) {
        EceIcon icon = new EceIcon(this);
        icons.add(icon);
        icon.type = pceType;
        icon.viewPosition.radius = iRadius;
        icon.angle = relocationAngle;
    }


    private void initTargetDial() {
        targetDial = new CircleYio();
        // The circle's lowest point sits 0.04 of the width plus 0.04 of the height above the
        // frame's bottom.
        targetDial.set(
                Yio.uiFrame.x + Yio.uiFrame.width / 2,
                Yio.uiFrame.y + Yio.uiFrame.width / 2 + Yio.uiFrame.height * 0.04f,
                Yio.uiFrame.width * 0.46f
        );
    }


    @Override
    public void onMove() {
        // Order matters here: icons, buttons and the selection circle read the hook updated first,
        // and the highlight reads selectionPosition, so it comes last.
        updateHook();
        moveDisplays();
        moveIcons();
        moveButtons();
        moveSelectionEngine();
        updateSelectionPosition();
        updateHighlightPosition();
    }


    private void moveDisplays() {
        for (EceDisplay display : displays) {
            display.move();
        }
    }


    private void updateHighlightPosition() {
        highlightPosition.radius = Yio.uiFrame.width * 0.072f;
        highlightPosition.center.x = Yio.uiFrame.x + Yio.uiFrame.width / 2;
        // The highlight sits 0.84 of the selection radius above the hook center, near the top of
        // the dial, and is horizontally centered in the frame.
        highlightPosition.center.y = selectionPosition.center.y + selectionPosition.radius * 0.84f;
    }


    private void moveSelectionEngine() {
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updateSelectionPosition() {
        selectionPosition.center.setBy(hook.center);
        selectionPosition.radius = targetDial.radius * 1.2f;
    }


    private void moveButtons() {
        for (EceButton button : buttons) {
            button.move();
        }
    }


    private void moveIcons() {
        for (EceIcon icon : icons) {
            icon.move();
        }
    }


    private void updateHook() {
        hook.center.x = targetDial.center.x;
        // At appear factor 1 the hook sits on targetDial; at 0.5 it is 1.05 times the dial's
        // center y lower, just below zero, and at 0 it is 2.1 times lower.
        hook.center.y = targetDial.center.y - (1 - appearFactor.getValue()) * 2.1f * targetDial.center.y;
        moveRotation();
    }


    private void moveRotation() {
        // Wrap hook.angle to within PI of the target so the easing takes the short way round; for
        // example, a hook at 0 with a target at 3PI/2 becomes 2PI, a gap of only PI/2.
        while (hook.angle < targetDial.angle - PI) {
            hook.angle += 2 * PI;
        }
        while (hook.angle > targetDial.angle + PI) {
            hook.angle -= 2 * PI;
        }
        // Each frame closes 15% of the remaining gap, scaled by the refresh-rate detector's
        // multiplier.
        hook.angle += 0.15 * RefreshRateDetector.getInstance().multiplier * (targetDial.angle - hook.angle);
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        bufferButton = null;
        // Every appearance starts with the dial unrotated and no pending level transfer.
        targetDial.angle = 0;
        targetLevelIndex = 0;
    }


    @Override
    public boolean checkToPerformAction() {
        // A buffered button click takes priority and uses up this call.
        if (bufferButton != null) {
            applyButtonReaction(bufferButton.type);
            bufferButton = null;
            return true;
        }

        // The transfer waits until the icon on the last display has a magnet value of exactly 1,
        // so the scene switches only after that icon's pull has completed.
        if (targetLevelIndex > 0) {
            EceDisplay lastDisplay = displays.get(displays.size() - 1);
            EceIcon icon = getIcon(lastDisplay);
            if (icon != null) {
                if (icon.magnetFactor.getValue() == 1) {
                    CampaignManager.getInstance().transferProgress(targetLevelIndex);
                    targetLevelIndex = 0;
                    MenuSwitcher.getInstance().createCampaignScene();
                    return true;
                }
            }
        }

        return false;
    }


    private void applyButtonReaction(EcbType type) {
        switch (type) {
            default:
                System.out.println("EnterCodeElement.applyButtonReaction: not specified");
                break;
            case reset:
                // Reset releases every icon, so getIcon no longer finds them and all displays
                // become free again.
                for (EceIcon icon : icons) {
                    icon.goBack();
                }
                SoundManager.playSound(SoundType.take_mineral);
                break;
        }
    }


    /**
     * Returns the first button whose padded bounds contain the point, or null.
     */
    public EceButton getButtonTouchedBy(PointYio touchPoint) {
        for (EceButton button : buttons) {
            if (!button.isTouchedBy(touchPoint)) continue;
            return button;
        }
        return null;
    }


    public EceButton getCurrentlyTouchedButton() {
        return getButtonTouchedBy(currentTouch);
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = true;
        rotationAllowed = false;
        // A touch on a button selects it and blocks rotation for the whole gesture; any other
        // touch rotates the dial.
        if (!checkToSelectButton()) {
            startRotation();
        }
        return true;
    }


    private void startRotation() {
        rotationAllowed = true;
        previousTouchAngle = hook.center.angleTo(currentTouch);
        selectionEngineYio.applySelection();
        // The top index is recorded here, so the first tick sound plays only after the drag
        // crosses into another slot.
        previousRotationIndex = getCurrentRotationIndex();
        SoundManager.playSound(SoundType.take_mineral);
    }


    private boolean checkToSelectButton() {
        EceButton button = getCurrentlyTouchedButton();
        if (button == null) return false;
        button.selectionEngineYio.applySelection();
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        if (!rotationAllowed) return false;

        double touchAngle = hook.center.angleTo(currentTouch);
        // The dial angle follows the finger's angular motion around the hook center; the hook
        // catches up later in moveRotation.
        double delta = touchAngle - previousTouchAngle;
        targetDial.angle += delta;
        previousTouchAngle = touchAngle;
        checkForRotationTick();

        return true;
    }


    private void checkForRotationTick() {
        double newRotationIndex = getCurrentRotationIndex();
        // A tick plays once per change of the icon nearest the top, not once per drag event.
        if (newRotationIndex == previousRotationIndex) return;

        SoundManager.playSound(SoundType.slider_change);

        previousRotationIndex = newRotationIndex;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;

        touchedCurrently = false;

        // The rotation is finished first; the click check then looks for a button under the
        // release point.
        checkToFinishRotation();

        if (isClicked()) {
            onClick();
        }

        return true;
    }


    private void checkToFinishRotation() {
        if (!rotationAllowed) return;

        rotationAllowed = false;

        snapToClosestPosition();
        checkToEnterSymbol();
    }


    private void checkToEnterSymbol() {
        // The index comes from the hook's current, still easing angle, not from the snapped target
        // angle.
        int iconIndex = getCurrentRotationIndex();
        EceIcon icon = icons.get(iconIndex);
        if (icon.type == null) return; // empty icon
        if (icon.magnetFactor.isInAppearState()) return; // it is used
        EceDisplay display = getFreeDisplay();
        if (display == null) return; // no free displays
        // Assigning the display starts the icon's pull toward it; getFreeDisplay returns the
        // leftmost free display, so the displays fill left to right.
        icon.setDisplay(display);
        SoundManager.playSound(SoundType.drop_mineral);

        onSymbolEntered();
    }


    private void onSymbolEntered() {
        // This proceeds only when the number of icons in appear state equals the display count of
        // five.
        if (!allDisplaysAreOwned()) return;

        PceType[] pceTypes = generateCode();
        int levelIndex = CampaignTransferWorker.getInstance().decrypt(pceTypes);

        // A result of 0 shows an invalid-code notification, and the displays stay filled until
        // reset releases them.
        if (levelIndex == 0) {
            Scenes.notification.show("invalid_code");
            return;
        }

        targetLevelIndex = levelIndex;
    }


    private PceType[] generateCode() {
        PceType[] pceTypes = new PceType[5];
        for (int i = 0; i < 5; i++) {
            // Symbols are read in display order, left to right; this relies on every display
            // holding an icon, which onSymbolEntered checks first.
            pceTypes[i] = getIcon(displays.get(i)).type;
        }
        return pceTypes;
    }


    private boolean allDisplaysAreOwned() {
        int count = 0;
        for (EceIcon icon : icons) {
            // A display is given to an icon only while it is free, so five icons in appear state
            // mean five distinct filled displays.
            if (!icon.magnetFactor.isInAppearState()) continue;
            count++;
        }
        return count == displays.size();
    }


    private EceDisplay getFreeDisplay() {
        for (EceDisplay display : displays) {
            if (!isFree(display)) continue;

            return display;
        }

        return null;
    }


    private boolean isFree(EceDisplay display) {
        return getIcon(display) == null;
    }


    private EceIcon getIcon(EceDisplay display) {
        for (EceIcon icon : icons) {
            if (icon.display != display) continue;
            // An icon released by goBack keeps its display reference, so this check is what makes
            // the display free again.
            if (!icon.magnetFactor.isInAppearState()) continue;
            return icon;
        }
        return null;
    }


    private int getCurrentRotationIndex() {
        EceIcon bestIcon = null;
        double min = 0, distance;
        for (EceIcon icon : icons) {
            // The icon whose dial angle is closest to straight up is the one at the top; on a tie,
            // the earlier icon wins.
            distance = Yio.distanceBetweenAngles(PI / 2, icon.getRelocationAngle());
            if (bestIcon == null || distance < min) {
                bestIcon = icon;
                min = distance;
            }
        }
        return icons.indexOf(bestIcon);
    }


    private void snapToClosestPosition() {
        double angleDelta = 2 * PI / icons.size();
        // The angle is reduced to its offset past the last slot boundary, then rounded to the
        // nearer boundary. With 8 icons, a step of about 0.785: an angle of 0.5 is past half a
        // step, so it rises to 0.785; an angle of -0.2 wraps to 6.083, reduces to 0.585, and rises
        // to 0.
        double zeroDistance = targetDial.angle;
        while (zeroDistance < 0) {
            zeroDistance += 2 * PI;
        }
        while (zeroDistance > angleDelta) {
            zeroDistance -= angleDelta;
        }

        if (zeroDistance < angleDelta / 2) {
            targetDial.angle -= zeroDistance;
        } else {
            targetDial.angle += angleDelta - zeroDistance;
        }
    }


    private void onClick() {
        EceButton button = getCurrentlyTouchedButton();
        if (button == null) return;
        SoundManager.playSound(SoundType.button);
        // The press is only stored here; its effect runs on the next checkToPerformAction.
        bufferButton = button;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderEnterCodeElement;
    }


    @Override
    protected EnterCodeElement getThis() {
        return this;
    }
}
