/*
 * Builds the in-game overlay: build and goals buttons in the bottom corners, a limit view, speed
 * controls, goal alerts and a tactical pause toggle, plus debug and platform-specific elements.
 * Most elements carry a ConditionYio that decides whether they may appear, based on the game mode,
 * the platform, debug flags or whether a human faction exists, so one overlay serves campaign,
 * skirmish, AI-only matches and each platform. initialize must load the selection texture and
 * compute the button size before creating buttons, and must create the build button before the
 * hotkey view that anchors to it.
 */
package yio.tro.psina.menu.scenes.gameplay;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.PlatformType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.ConditionYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.gameplay.DebugTimerElement;
import yio.tro.psina.menu.elements.gameplay.EdgeScrollingElement;
import yio.tro.psina.menu.elements.gameplay.LimitViewElement;
import yio.tro.psina.menu.elements.gameplay.TacticalPauseElement;
import yio.tro.psina.menu.elements.speed_controls.SpeedControlsElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneMechanicsOverlay extends ModalSceneYio {

    /**
     * Public so other code can reach the build button, which is also the anchor for the Steam
     * hotkey view.
     */
    public ButtonYio buildButton;
    /**
     * Side of the square icon buttons, derived from 0.05 through GraphicsYio.convertToWidth; the
     * tactical pause element uses 90% of it.
     */
    private double bSize;
    private double touchOffset;
    private TextureRegion selectionTexture;
    /**
     * Holds the goals button once it is created; public like buildButton.
     */
    public ButtonYio goalsButtons;


    @Override
    protected void initialize() {
        loadTextures();
        bSize = GraphicsYio.convertToWidth(0.05);
        touchOffset = 0.05;

        createAndroidDebugButton();
        createBuildButton();
        // Must follow createBuildButton, since the hotkey view is anchored to buildButton.
        createSteamHotkeyView();
        createGoalsButton();
        createLimitView();
        createSpeedControls();
        createGoalAlerts();
        createDebugTimer();
        createTacticalPauseElement();
        createEdgeScrollingElement();
    }


    private void createEdgeScrollingElement() {
        EdgeScrollingElement edgeScrollingElement = uiFactory.getEdgeScrollingElement()
                .setSize(1, 1);
        edgeScrollingElement.setAllowedToAppear(getEdgeScrollingCondition());
    }


    private ConditionYio getEdgeScrollingCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // Edge scrolling is offered only on the Steam platform.
                return YioGdxGame.platformType == PlatformType.steam;
            }
        };
    }


    private void createSteamHotkeyView() {
        uiFactory.getSteamHotkeyViewElement()
                .setSize(1, 1)
                .setAnchor(buildButton)
                .setAllowedToAppear(getSteamHotkeyCondition());
    }


    private ConditionYio getSteamHotkeyCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // In campaign, the hotkey view stays hidden on levels with an index below 5
                // (levels 0 to 4); in other modes, and on later levels, it shows only on Steam.
                if (getGameController().gameMode == GameMode.campaign) {
                    if (getObjectsLayer().progressDataStorage.levelIndex < 5) return false;
                }
                return YioGdxGame.platformType == PlatformType.steam;
            }
        };
    }


    private void createTacticalPauseElement() {
        // Aligned 0.08 from the top at the left edge, and it can also be toggled with the space
        // key through setHotkeyKeycode.
        uiFactory.getTacticalPauseElement()
                .setSize(bSize * 0.9)
                .alignLeft(0)
                .alignTop(0.08)
                .setHotkeyKeycode(Input.Keys.SPACE)
                .setAnimation(AnimationYio.up);
    }


    private void createDebugTimer() {
        DebugTimerElement debugTimerElement = uiFactory.getDebugTimerElement()
                .setSize(1, 1);
        debugTimerElement.setAllowedToAppear(new ConditionYio() {
            @Override
            public boolean get() {
                // Shown only while DebugFlags.timerVisible is true, a flag read through the
                // condition rather than fixed at creation.
                return DebugFlags.timerVisible;
            }
        });
    }


    private void createGoalAlerts() {
        uiFactory.getGoalAlertsElement().setSize(1, 1);
    }


    private void createGoalsButton() {
        // Mirrors the build button on the right edge, and its reaction opens the goals scene; like
        // the build and debug buttons, it sets setIgnoreResumePause(true).
        ButtonYio buttonYio = uiFactory.getButton()
                .setSize(bSize)
                .alignRight(0.01)
                .alignBottom(getBottomBezelOffset())
                .setTouchOffset(touchOffset)
                .setCustomTexture(getTextureFromAtlas("info"))
                .setIgnoreResumePause(true)
                .setReaction(getOpenSceneReaction(Scenes.goals))
                .setAllowedToAppear(getGoalsButtonCondition());
        buttonYio.setAnimation(AnimationYio.down);
        buttonYio.setSelectionTexture(selectionTexture);
        goalsButtons = buttonYio;
    }


    private ConditionYio getGoalsButtonCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // Hidden in skirmish, and otherwise shown only when a human faction is present.
                if (getGameController().gameMode == GameMode.skirmish) return false;
                return getObjectsLayer().factionsWorker.humanFaction != null;
            }
        };
    }


    private void createSpeedControls() {
        // Placed at a third of the bottom bezel offset, closer to the bottom edge than the icon
        // buttons, and shown only in AI-only matches.
        uiFactory.getSpeedControlsElement().setSize(1, 0.04)
                .alignBottom(getBottomBezelOffset() / 3)
                .setAllowedToAppear(getAiBattleCondition())
                .setAnimation(AnimationYio.down);
    }


    private ConditionYio getAiBattleCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // A null humanFaction is read here as an AI-only match.
                return getObjectsLayer().factionsWorker.humanFaction == null;
            }
        };
    }


    private void createLimitView() {
        uiFactory.getLimitViewElement().setSize(0.5, 0.05)
                .alignTop(0.01)
                .alignLeft(0.02)
                .setAllowedToAppear(getHumanPresentCondition())
                .setAnimation(AnimationYio.up);
    }


    private ConditionYio getHumanPresentCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // Shared by the limit view and the build button, so both are withheld when no
                // human faction exists.
                return getObjectsLayer().factionsWorker.humanFaction != null;
            }
        };
    }


    private void createBuildButton() {
        buildButton = uiFactory.getButton()
                .setSize(bSize)
                .alignLeft(0.01)
                .alignBottom(getBottomBezelOffset())
                .setTouchOffset(touchOffset)
                .setCustomTexture(getTextureFromAtlas("build_icon"))
                .setKey("build")
                .setIgnoreResumePause(true)
                .setReaction(getBuildReaction())
                .setAllowedToAppear(getHumanPresentCondition());
        buildButton.setAnimation(AnimationYio.down);
        buildButton.setSelectionTexture(selectionTexture);
    }


    private Reaction getBuildReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Opens the construction menu; the overlay itself is not destroyed here.
                Scenes.constructionMenu.create();
            }
        };
    }


    private void createAndroidDebugButton() {
        ButtonYio buttonYio = uiFactory.getButton()
                .setSize(bSize)
                .alignLeft(0)
                .alignTop(0.18)
                .setTouchOffset(touchOffset)
                .setCustomTexture(getTextureFromAtlas("plus"))
                .setIgnoreResumePause(true)
                .setReaction(getOpenSceneReaction(Scenes.androidDebugActions))
                .setAllowedToAppear(getDebugButtonCondition());
        buttonYio.setAnimation(AnimationYio.up);
        buttonYio.setSelectionTexture(selectionTexture);
    }


    private ConditionYio getDebugButtonCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // The superuser flag is checked first, and the button needs both that flag and the
                // Android platform.
                if (!DebugFlags.superUserEnabled) return false;
                return YioGdxGame.platformType == PlatformType.android;
            }
        };
    }


    private void loadTextures() {
        // Loaded once so the build, goals and debug buttons share the same selection texture.
        selectionTexture = getSelectionTexture();
    }

}
