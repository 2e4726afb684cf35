/*
 * Builds interface elements for one scene. Each getter constructs a new element around the scene's
 * menu controller and passes it through addElementToScene, which registers it with both the scene
 * and the controller and aligns it to zero offsets at the bottom left. The getter then returns the
 * element as its concrete type. Nothing is cached, so calling the same getter twice creates and
 * registers two separate elements.
 */
package yio.tro.psina.menu;

import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.CircleButtonYio;
import yio.tro.psina.menu.elements.DarkenElement;
import yio.tro.psina.menu.elements.ExceptionViewElement;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.LabelElement;
import yio.tro.psina.menu.elements.LoadingViewElement;
import yio.tro.psina.menu.elements.NotificationElement;
import yio.tro.psina.menu.elements.ScrollHelperElement;
import yio.tro.psina.menu.elements.ScrollableAreaYio;
import yio.tro.psina.menu.elements.SeparatorUiElement;
import yio.tro.psina.menu.elements.SliderElement;
import yio.tro.psina.menu.elements.StatisticsButtonElement;
import yio.tro.psina.menu.elements.ToastElement;
import yio.tro.psina.menu.elements.TopCoverElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.calendar.CalendarViewElement;
import yio.tro.psina.menu.elements.credits.CreditsViewElement;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.gameplay.DebugTimerElement;
import yio.tro.psina.menu.elements.gameplay.DemolishUiElement;
import yio.tro.psina.menu.elements.gameplay.EdgeScrollingElement;
import yio.tro.psina.menu.elements.gameplay.FirstAidPostUiElement;
import yio.tro.psina.menu.elements.gameplay.HintViewElement;
import yio.tro.psina.menu.elements.gameplay.HouseUiElement;
import yio.tro.psina.menu.elements.gameplay.LimitViewElement;
import yio.tro.psina.menu.elements.gameplay.SteamHotkeyViewElement;
import yio.tro.psina.menu.elements.gameplay.TacticalPauseElement;
import yio.tro.psina.menu.elements.gameplay.ViewTouchModeElement;
import yio.tro.psina.menu.elements.gameplay.bunker.BunkerRequestsElement;
import yio.tro.psina.menu.elements.gameplay.construction.BtIndicatorElement;
import yio.tro.psina.menu.elements.gameplay.construction.ConstructionMenuElement;
import yio.tro.psina.menu.elements.gameplay.converter.ConverterRequestsElement;
import yio.tro.psina.menu.elements.gameplay.goals.GoalAlertsElement;
import yio.tro.psina.menu.elements.gameplay.goals.GoalsViewElement;
import yio.tro.psina.menu.elements.gameplay.population.PopulationViewElement;
import yio.tro.psina.menu.elements.gameplay.side_panel.SidePanelElement;
import yio.tro.psina.menu.elements.gameplay.spies.SpyRequestsElement;
import yio.tro.psina.menu.elements.gameplay.tm_buttons.TmButtonsElement;
import yio.tro.psina.menu.elements.keyboard.CustomKeyboardElement;
import yio.tro.psina.menu.elements.plot_view.PlotViewElement;
import yio.tro.psina.menu.elements.progress_import.EnterCodeElement;
import yio.tro.psina.menu.elements.progress_import.ProgressCodeElement;
import yio.tro.psina.menu.elements.speed_controls.SpeedControlsElement;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.elements.upgrades_ui.UpgradesUiElement;
import yio.tro.psina.menu.scenes.SceneYio;

public class UiFactory {

    /**
     * The scene that receives every element as a local element.
     */
    SceneYio sceneYio;
    /**
     * Read once from the scene in the constructor. A later change to the scene's controller field
     * is not seen here.
     */
    MenuControllerYio menuControllerYio;


    public UiFactory(SceneYio sceneYio) {
        this.sceneYio = sceneYio;
        this.menuControllerYio = sceneYio.menuControllerYio;
    }


    /**
     * Keeps its own reference instead of casting the return value of addElementToScene; the effect
     * is the same as in the other getters.
     */
    public ButtonYio getButton() {
        ButtonYio buttonYio = new ButtonYio(menuControllerYio);
        addElementToScene(buttonYio);
        return buttonYio;
    }


    public CheckButtonYio getCheckButton() {
        CheckButtonYio checkButtonYio = new CheckButtonYio(menuControllerYio);
        // The cast always succeeds because addElementToScene returns the very object it was given.
        return (CheckButtonYio) addElementToScene(checkButtonYio);
    }


    public CircleButtonYio getCircleButton() {
        // This single-expression form (construct, register, cast) is repeated by every getter
        // below.
        return (CircleButtonYio) addElementToScene(new CircleButtonYio(menuControllerYio));
    }


    public ScrollableAreaYio getScrollableAreaYio() {
        return (ScrollableAreaYio) addElementToScene(new ScrollableAreaYio(menuControllerYio));
    }


    public NotificationElement getNotificationElement() {
        return (NotificationElement) addElementToScene(new NotificationElement(menuControllerYio));
    }


    public ViewTouchModeElement getViewTouchModeElement() {
        return (ViewTouchModeElement) addElementToScene(new ViewTouchModeElement(menuControllerYio));
    }


    public CustomizableListYio getCustomizableListYio() {
        return (CustomizableListYio) addElementToScene(new CustomizableListYio(menuControllerYio));
    }


    public LabelElement getLabelElement() {
        return (LabelElement) addElementToScene(new LabelElement(menuControllerYio));
    }


    public ToastElement getToastElement() {
        return (ToastElement) addElementToScene(new ToastElement(menuControllerYio));
    }


    public ExceptionViewElement getExceptionViewElement() {
        return (ExceptionViewElement) addElementToScene(new ExceptionViewElement(menuControllerYio));
    }


    public AnnounceViewElement getAnnounceViewElement() {
        return (AnnounceViewElement) addElementToScene(new AnnounceViewElement(menuControllerYio));
    }


    public ScrollHelperElement getScrollHelperElement() {
        return (ScrollHelperElement) addElementToScene(new ScrollHelperElement(menuControllerYio));
    }


    /**
     * The method name differs from the class it returns, but it follows the same
     * construct-and-register path.
     */
    public SliderElement getSlider() {
        return (SliderElement) addElementToScene(new SliderElement(menuControllerYio));
    }


    public TopCoverElement getTopCoverElement() {
        return (TopCoverElement) addElementToScene(new TopCoverElement(menuControllerYio));
    }


    public CustomKeyboardElement getCustomKeyboardElement() {
        return (CustomKeyboardElement) addElementToScene(new CustomKeyboardElement(menuControllerYio));
    }


    public DarkenElement getDarkenElement() {
        return (DarkenElement) addElementToScene(new DarkenElement(menuControllerYio));
    }


    public PlotViewElement getPlotViewElement() {
        return (PlotViewElement) addElementToScene(new PlotViewElement(menuControllerYio));
    }


    public CalendarViewElement getCalendarViewElement() {
        return (CalendarViewElement) addElementToScene(new CalendarViewElement(menuControllerYio));
    }


    public ProgressCodeElement getProgressCodeElement() {
        return (ProgressCodeElement) addElementToScene(new ProgressCodeElement(menuControllerYio));
    }


    public EnterCodeElement getEnterCodeElement() {
        return (EnterCodeElement) addElementToScene(new EnterCodeElement(menuControllerYio));
    }


    /**
     * Each call adds another construction menu to the scene, so callers that need only one must
     * keep the returned element.
     */
    public ConstructionMenuElement getConstructionMenuElement() {
        return (ConstructionMenuElement) addElementToScene(new ConstructionMenuElement(menuControllerYio));
    }


    public BtIndicatorElement getBtIndicatorElement() {
        return (BtIndicatorElement) addElementToScene(new BtIndicatorElement(menuControllerYio));
    }


    public ConverterRequestsElement getConverterRequestsElement() {
        return (ConverterRequestsElement) addElementToScene(new ConverterRequestsElement(menuControllerYio));
    }


    public BunkerRequestsElement getBunkerRequestsElement() {
        return (BunkerRequestsElement) addElementToScene(new BunkerRequestsElement(menuControllerYio));
    }


    public SpyRequestsElement getSpyRequestsElement() {
        return (SpyRequestsElement) addElementToScene(new SpyRequestsElement(menuControllerYio));
    }


    public LimitViewElement getLimitViewElement() {
        return (LimitViewElement) addElementToScene(new LimitViewElement(menuControllerYio));
    }


    public SidePanelElement getSidePanelElement() {
        return (SidePanelElement) addElementToScene(new SidePanelElement(menuControllerYio));
    }


    public LoadingViewElement getLoadingViewElement() {
        return (LoadingViewElement) addElementToScene(new LoadingViewElement(menuControllerYio));
    }


    public SwitchUiElement getSwitchUiElement() {
        return (SwitchUiElement) addElementToScene(new SwitchUiElement(menuControllerYio));
    }


    public SeparatorUiElement getSeparatorUiElement() {
        return (SeparatorUiElement) addElementToScene(new SeparatorUiElement(menuControllerYio));
    }


    public StatisticsButtonElement getStatisticsButtonElement() {
        return (StatisticsButtonElement) addElementToScene(new StatisticsButtonElement(menuControllerYio));
    }


    public SpeedControlsElement getSpeedControlsElement() {
        return (SpeedControlsElement) addElementToScene(new SpeedControlsElement(menuControllerYio));
    }


    public UpgradesUiElement getUpgradesUiElement() {
        return (UpgradesUiElement) addElementToScene(new UpgradesUiElement(menuControllerYio));
    }


    public GoalsViewElement getGoalsViewElement() {
        return (GoalsViewElement) addElementToScene(new GoalsViewElement(menuControllerYio));
    }


    public GoalAlertsElement getGoalAlertsElement() {
        return (GoalAlertsElement) addElementToScene(new GoalAlertsElement(menuControllerYio));
    }


    public FirstAidPostUiElement getFirstAidPostUiElement() {
        return (FirstAidPostUiElement) addElementToScene(new FirstAidPostUiElement(menuControllerYio));
    }


    public CreditsViewElement getCreditsViewElement() {
        return (CreditsViewElement) addElementToScene(new CreditsViewElement(menuControllerYio));
    }


    public HintViewElement getHintViewElement() {
        return (HintViewElement) addElementToScene(new HintViewElement(menuControllerYio));
    }


    public DebugTimerElement getDebugTimerElement() {
        return (DebugTimerElement) addElementToScene(new DebugTimerElement(menuControllerYio));
    }


    public PopulationViewElement getPopulationViewElement() {
        return (PopulationViewElement) addElementToScene(new PopulationViewElement(menuControllerYio));
    }


    public TacticalPauseElement getTacticalPauseElement() {
        return (TacticalPauseElement) addElementToScene(new TacticalPauseElement(menuControllerYio));
    }


    public HouseUiElement getHouseUiElement() {
        return (HouseUiElement) addElementToScene(new HouseUiElement(menuControllerYio));
    }


    public DemolishUiElement getDemolishUiElement() {
        return (DemolishUiElement) addElementToScene(new DemolishUiElement(menuControllerYio));
    }


    public TmButtonsElement getTmButtonsElement() {
        return (TmButtonsElement) addElementToScene(new TmButtonsElement(menuControllerYio));
    }


    public SteamHotkeyViewElement getSteamHotkeyViewElement() {
        return (SteamHotkeyViewElement) addElementToScene(new SteamHotkeyViewElement(menuControllerYio));
    }


    public EdgeScrollingElement getEdgeScrollingElement() {
        return (EdgeScrollingElement) addElementToScene(new EdgeScrollingElement(menuControllerYio));
    }


    /**
     * Registration order is the scene first, then the controller, and alignment comes last. Every
     * element therefore leaves the factory at zero bottom and left offsets, and any other
     * placement has to be set on the returned element. The argument is returned unchanged so that
     * getters can cast it back to its concrete type.
     */
    private InterfaceElement addElementToScene(InterfaceElement element) {
        sceneYio.addLocalElement(element);
        menuControllerYio.addElement(element);
        element.alignBottom(0);
        element.alignLeft(0);
        return element;
    }
}
