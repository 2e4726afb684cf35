package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;

public class MenuRenders {

    public static RenderBtIndicator renderBtIndicator;

    public static RenderBunkerRequestsElement renderBunkerRequestsElement;

    public static RenderConstructionMenu renderConstructionMenu;

    public static RenderConverterRequestsElement renderConverterRequestsElement;

    public static RenderConvex renderConvex;

    public static RenderDarkenElement renderDarkenElement;

    public static RenderDebugTimerElement renderDebugTimerElement;

    public static RenderDemolishUiElement renderDemolishUiElement;

    public static RenderEdgeScrollingElement renderEdgeScrollingElement;

    public static RenderEnterCodeElement renderEnterCodeElement;

    public static RenderFirstAidPostUiElement renderFirstAidPostUiElement;

    public static RenderGoalAlertsElement renderGoalAlertsElement;

    public static RenderGoalsViewElement renderGoalsViewElement;

    public static RenderHintViewElement renderHintViewElement;

    public static RenderHouseUiElement renderHouseUiElement;

    public static RenderLimitViewElement renderLimitViewElement;

    public static RenderLoadingViewElement renderLoadingViewElement;

    public static RenderPopulationViewElement renderPopulationViewElement;

    public static RenderProgressCodeElement renderProgressCodeElement;

    public static RenderRoundBorder renderRoundBorder;

    public static RenderRoundShape renderRoundShape;

    public static RenderSeparatorUiElement renderSeparatorUiElement;

    public static RenderShadow renderShadow;

    public static RenderSidePanelElement renderSidePanelElement;

    public static RenderSpeedControlsElement renderSpeedControlsElement;

    public static RenderSpyRequestsElement renderSpyRequestsElement;

    public static RenderStatisticsButtonElement renderStatisticsButtonElement;

    public static RenderSteamHotkeyViewElement renderSteamHotkeyViewElement;

    public static RenderSwitchUiElement renderSwitchUiElement;

    public static RenderTacticalPauseElement renderTacticalPauseElement;

    public static AbstractRenderCustomListItem renderTitleListItem;

    public static RenderTmButtonsElement renderTmButtonsElement;

    public static RenderInterfaceElement renderUpgradesUiElement;

    public static AbstractRenderCustomListItem renderWantMoreItem;

}
