/*
 * Displays a hint banner near the top of the screen for the first script step while that step is
 * an unfinished SmCondition with a non-empty hint key. A repeating sync checks that condition,
 * fading the banner out when it no longer holds and back in with fresh text and icon once the old
 * banner has almost vanished. Each onMove lays out the title and optional icon, then the padded
 * bounds, then a mask whose width follows lifeFactor. The element never handles touches or hover.
 */
package yio.tro.psina.menu.elements.gameplay;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.scripts.ScriptsManager;
import yio.tro.psina.game.general.scripts.SmCondition;
import yio.tro.psina.game.general.scripts.SmStep;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class HintViewElement extends InterfaceElement<HintViewElement> {

    public FactorYio lifeFactor;
    public RectangleYio incBounds;
    public RectangleYio maskPosition;
    public CircleYio iconPosition;
    public RenderableTextYio title;
    public HveIconType iconType;
    /**
     * Calls sync every 5 cycles of its move rather than on every frame.
     */
    RepeatYio<HintViewElement> repeatSync;
    /**
     * Padding around the title, 2% of UI width, also used to space the icon from the text.
     */
    private float incOffset;


    public HintViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        lifeFactor = new FactorYio();
        incBounds = new RectangleYio();
        maskPosition = new RectangleYio();
        iconPosition = new CircleYio();
        incOffset = Yio.uiFrame.width * 0.02f;

        initRepeats();
        initTitle();
    }


    private void initRepeats() {
        repeatSync = new RepeatYio<HintViewElement>(this, 5) {
            @Override
            public void performAction() {
                parent.sync();
            }
        };
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("");
        title.updateMetrics();
    }


    @Override
    public boolean isHoverIgnored() {
        return true;
    }


    @Override
    public void onMove() {
        repeatSync.move();
        lifeFactor.move();
        updateIconAndTitlePositions();
        updateIncBounds();
        updateMaskPosition();
    }


    public void onSmConditionSatisfied() {
        // Starts the fade-out at once; the next hint can only appear after sync sees the factor
        // nearly gone.
        lifeFactor.destroy(MovementType.lighty, 3);
    }


    void sync() {
        if (lifeFactor.isInAppearState() && !shouldBeAlive()) {
            lifeFactor.destroy(MovementType.lighty, 3);
            return;
        }

        // The progress threshold below 0.1 keeps the text from being swapped while the previous
        // hint is still clearly visible.
        if (!lifeFactor.isInAppearState()  && lifeFactor.getProgress() < 0.1 && shouldBeAlive()) {
            lifeFactor.appear(MovementType.approach, 3);
            // The cast holds because shouldBeAlive has just confirmed that step 0 exists and is an
            // SmCondition.
            SmCondition smCondition = (SmCondition) getObjectsLayer().scriptsManager.steps.get(0);
            title.setString(generateTitleString(smCondition));
            title.updateMetrics();
            iconType = smCondition.iconType;
            updateIconRadius();
            return;
        }
    }


    private String generateTitleString(SmCondition smCondition) {
        LanguagesManager languagesManager = LanguagesManager.getInstance();
        return languagesManager.getString(smCondition.hintKey);
    }


    private void updateIconRadius() {
        // A zero radius when there is no icon makes the width calculations below add nothing for
        // it.
        iconPosition.radius = 0;
        if (iconType == null) return;
        iconPosition.radius = 0.015f * Yio.uiFrame.height;
    }


    boolean shouldBeAlive() {
        // An open message dialog hides the hint, so the two do not overlap.
        if (Scenes.messageDialog.isCurrentlyVisible()) return false;
        ScriptsManager scriptsManager = getObjectsLayer().scriptsManager;
        if (scriptsManager.steps.size() == 0) return false;
        SmStep step = scriptsManager.steps.get(0);
        if (!(step instanceof SmCondition)) return false;
        SmCondition smCondition = (SmCondition) step;
        if (smCondition.isReady()) return false;
        if (smCondition.hintKey.length() == 0) return false;

        return true;
    }


    private void updateMaskPosition() {
        maskPosition.setBy(incBounds);
        // The mask shrinks with lifeFactor and stays centred, e.g. width 400 at life 0.5 gives
        // width 200 and x = screen width / 2 - 100.
        maskPosition.width *= lifeFactor.getValue();
        maskPosition.x = GraphicsYio.width / 2 - maskPosition.width / 2;
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(incOffset);
        // The padding is built from the title, which sits at the left of the group, so the icon
        // diameter is added on the right side only.
        if (iconType != null) incBounds.width += 2 * iconPosition.radius;
    }


    private void updateIconAndTitlePositions() {
        title.position.y = 0.88f * Yio.uiFrame.height;
        if (iconType == null) {
            // Without an icon the title is simply centred on the element's position.
            title.centerHorizontal(position);
            title.updateBounds();
            return;
        }

        // total width
        float hOffset = incOffset / 2;
        // Example: title width 200, radius 15 and hOffset 10 give width 240; on a 1000-wide screen
        // the title starts at 380 and the icon centre lands at 380 + 200 + 10 + 15 = 605, so the
        // group ends at 620 = 500 + 120.
        float width = title.width + 2*iconPosition.radius + hOffset;

        // title
        title.position.x = GraphicsYio.width/2 - width/2;
        title.updateBounds();

        iconPosition.center.x = title.position.x + title.width + hOffset + iconPosition.radius;
        // The icon is centred vertically on the text line; title.position.y is the text's top.
        iconPosition.center.y = title.position.y - title.height / 2;
    }



    @Override
    public void onDestroy() {

    }


    @Override
    public void onAppear() {

    }


    @Override
    public boolean touchDown() {
        // Returning false lets every touch pass through to elements underneath.
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderHintViewElement;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    protected HintViewElement getThis() {
        return this;
    }
}
