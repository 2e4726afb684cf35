/*
 * Owns every simulation subsystem of one game. Each subsystem is built with a back-reference to
 * this layer, the way HpManager and MimicsManager reach siblings through its public fields. move()
 * steps them in a fixed order. Scripts, construction plans and flags keep updating during tactical
 * pause, and everything after them stops. The creation hooks onBasicStuffCreated,
 * onAdvancedStuffCreated and onEndCreation forward to the subsystems that need them, after
 * GameController's own hooks of the same names. The touch and click handlers consume nothing, so
 * input falls through to the touch modes.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.SettingsManager;
import yio.tro.psina.SoundManager;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.ai.AiManager;
import yio.tro.psina.game.general.ancient_eyes.AncientEyesManager;
import yio.tro.psina.game.general.barbarians.BarbariansManager;
import yio.tro.psina.game.general.buildings.BuildingsManager;
import yio.tro.psina.game.general.chat_bubbles.ChatBubblesManager;
import yio.tro.psina.game.general.coach.CoachManager;
import yio.tro.psina.game.general.combat.MuzzleFlashesManager;
import yio.tro.psina.game.general.combat.ProjectilesManager;
import yio.tro.psina.game.general.construction.ConstructionPlansManager;
import yio.tro.psina.game.general.crowds.BallsManager;
import yio.tro.psina.game.general.crowds.GravityManager;
import yio.tro.psina.game.general.decals.DecalsManager;
import yio.tro.psina.game.general.decorations.DecorationsManager;
import yio.tro.psina.game.general.factions.FactionsWorker;
import yio.tro.psina.game.general.flags.FlagsManager;
import yio.tro.psina.game.general.fog.FogManager;
import yio.tro.psina.game.general.goals.GoalsManager;
import yio.tro.psina.game.general.level_generator.GenMainWorker;
import yio.tro.psina.game.general.level_generator.LayoutGenerator;
import yio.tro.psina.game.general.lighting.LightingManager;
import yio.tro.psina.game.general.minerals.MineralsManager;
import yio.tro.psina.game.general.particles.ParticlesManager;
import yio.tro.psina.game.general.ragdolls.RagdollsManager;
import yio.tro.psina.game.general.scripts.ScriptsManager;
import yio.tro.psina.game.general.units.LazyCollisionsManager;
import yio.tro.psina.game.general.units.UnitsManager;
import yio.tro.psina.game.general.upgrades.UpgradesManager;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.TouchableYio;

public class ObjectsLayer implements TouchableYio {

    public GameController gameController;
    public CellField cellField;
    public ParticlesManager particlesManager;
    public FinishManager finishManager;
    public SimulationCacheManager cacheManager;
    public UnitsManager unitsManager;
    public FogManager fogManager;
    public LayoutGenerator layoutGenerator;
    public GenMainWorker genMainWorker;
    public ProgressDataStorage progressDataStorage;
    public ScriptsManager scriptsManager;
    public StatisticsData statisticsData;
    public StatsWorker statsWorker;
    public LazyCollisionsManager lazyCollisionsManager;
    public LightingManager lightingManager;
    public RagdollsManager ragdollsManager;
    public DecalsManager decalsManager;
    public MineralsManager mineralsManager;
    public ConstructionPlansManager constructionPlansManager;
    public BuildingsManager buildingsManager;
    public FactionsWorker factionsWorker;
    public GravityManager gravityManager;
    public BallsManager ballsManager;
    public HpManager hpManager;
    public ProjectilesManager projectilesManager;
    public MuzzleFlashesManager muzzleFlashesManager;
    public FlagsManager flagsManager;
    public AiManager aiManager;
    /**
     * While true, move() runs only scripts, construction plans and flags. Change it through
     * setTacticalPause, so the units manager is notified.
     */
    public boolean tacticalPause;
    public MimicsManager mimicsManager;
    public BugsDetectionWorker bugsDetectionWorker;
    public DangerIndicationManager dangerIndicationManager;
    public BarbariansManager barbariansManager;
    public AncientEyesManager ancientEyesManager;
    public UpgradesManager upgradesManager;
    public GoalsManager goalsManager;
    public DecorationsManager decorationsManager;
    public CustomMessagesManager customMessagesManager;
    public SimulationSoundsWorker simulationSoundsWorker;
    public DebrisWorker debrisWorker;
    public CoachManager coachManager;
    public ChatBubblesManager chatBubblesManager;


    public ObjectsLayer(GameController gameController) {
        this.gameController = gameController;
        cellField = new CellField(this);
        particlesManager = new ParticlesManager(this);
        finishManager = new FinishManager(this);
        cacheManager = new SimulationCacheManager(this);
        unitsManager = new UnitsManager(this);
        fogManager = new FogManager(this);
        layoutGenerator = new LayoutGenerator(this);
        genMainWorker = new GenMainWorker(this);
        progressDataStorage = new ProgressDataStorage();
        scriptsManager = new ScriptsManager(this);
        statisticsData = new StatisticsData();
        statsWorker = new StatsWorker(this);
        lazyCollisionsManager = new LazyCollisionsManager(this);
        lightingManager = new LightingManager(this);
        ragdollsManager = new RagdollsManager(this);
        decalsManager = new DecalsManager(this);
        mineralsManager = new MineralsManager(this);
        constructionPlansManager = new ConstructionPlansManager(this);
        buildingsManager = new BuildingsManager(this);
        factionsWorker = new FactionsWorker(this);
        gravityManager = new GravityManager(this);
        ballsManager = new BallsManager(this);
        hpManager = new HpManager(this);
        projectilesManager = new ProjectilesManager(this);
        muzzleFlashesManager = new MuzzleFlashesManager(this);
        flagsManager = new FlagsManager(this);
        aiManager = new AiManager(this);
        tacticalPause = false;
        mimicsManager = new MimicsManager(this);
        bugsDetectionWorker = new BugsDetectionWorker(this);
        dangerIndicationManager = new DangerIndicationManager(this);
        barbariansManager = new BarbariansManager(this);
        ancientEyesManager = new AncientEyesManager(this);
        upgradesManager = new UpgradesManager(this);
        goalsManager = new GoalsManager(this);
        decorationsManager = new DecorationsManager(this);
        customMessagesManager = new CustomMessagesManager(this);
        simulationSoundsWorker = new SimulationSoundsWorker(this);
        debrisWorker = new DebrisWorker(this);
        coachManager = new CoachManager(this);
        chatBubblesManager = new ChatBubblesManager(this);
    }


    public void move() {
        scriptsManager.move();
        constructionPlansManager.move();
        flagsManager.move();

        // Everything below stops during tactical pause, including units, projectiles and AI.
        if (tacticalPause) return;

        finishManager.move();
        particlesManager.move();
        unitsManager.move();
        fogManager.move();
        statsWorker.move();
        lazyCollisionsManager.move();
        ragdollsManager.move();
        decalsManager.move();
        mineralsManager.move();
        buildingsManager.move();
        ballsManager.move();
        gravityManager.move();
        hpManager.move();
        projectilesManager.move();
        muzzleFlashesManager.move();
        aiManager.move();
        // Mimic conversions run after units and minerals have moved this step, so buffered
        // requests are applied against their updated state.
        mimicsManager.move();
        bugsDetectionWorker.move();
        dangerIndicationManager.move();
        barbariansManager.move();
        upgradesManager.move();
        goalsManager.move();
        simulationSoundsWorker.move();
        ancientEyesManager.move();
        coachManager.move();
        chatBubblesManager.move();
    }


    public void onBasicStuffCreated() {
        // Ultra speed is switched off at each level creation, so fast-forward from
        // GameController.checkForUltraSpeed does not carry into a new level.
        DebugFlags.ultraSpeed = false;
        forceCamera();
        finishManager.onBasicStuffCreated();
    }


    public void onAdvancedStuffCreated() {
        finishManager.onAdvancedStuffCreated();
        cacheManager.onAdvancedStuffCreated();
        aiManager.onAdvancedStuffCreated();
        mineralsManager.onAdvancedStuffCreated();
        barbariansManager.onAdvancedStuffCreated();
        ancientEyesManager.onAdvancedStuffCreated();
    }


    public void onEndCreation() {
        cellField.cacheVaWorker.update();
        fogManager.update();
        finishManager.onEndCreation();
        particlesManager.onEndCreation();
        unitsManager.onEndCreation();
        // The shared build touch mode also gets the end-of-creation callback, because it outlives
        // any one objects layer.
        TouchMode.tmBuild.onEndCreation();
        checkForTacticalPauseOnEndCreation();
        goalsManager.onEndCreation();
        SoundManager.onEndCreation();
    }


    private void checkForTacticalPauseOnEndCreation() {
        // The startPaused setting always pauses, without unpauseOnTouchDown. Otherwise, only
        // non-skirmish, non-editor games with no active script start paused and resume on the
        // first touch. For example, a campaign level without scripts starts paused, and a skirmish
        // starts running.
        if (SettingsManager.getInstance().startPaused) {
            setTacticalPause(true);
            return;
        }

        if (gameController.gameMode == GameMode.skirmish) return;
        if (gameController.gameMode == GameMode.editor) return;
        if (scriptsManager.isActive()) return;

        setTacticalPause(true);
        TouchMode.tmDefault.unpauseOnTouchDown = true;
    }


    private void forceCamera() {
        CameraController cc = gameController.cameraController;
        RectangleYio sp = gameController.sizeManager.position;
        PointYio pos = new PointYio();
        // Centre of the sizeManager rectangle. For example, x 0 and width 10 give 5.
        pos.set(
                sp.x + sp.width / 2,
                sp.y + sp.height / 2
        );
        // Uses 0.66 of the comfortable zoom level. For example, a comfortable level of 1.5 gives
        // 0.99.
        cc.focusImmediately(pos, cc.comfortableZoomLevel * 0.66d);
    }


    public void setTacticalPause(boolean tacticalPause) {
        // The flag is stored before the units manager is notified, so its handlers read the new
        // value.
        this.tacticalPause = tacticalPause;

        if (tacticalPause) {
            unitsManager.onTacticalPause();
        } else {
            unitsManager.onTacticalPauseEnded();
        }
    }


    @Override
    public boolean onTouchDown(PointYio touchPoint) {
        // Always false, so GameController hands the touch on to the current touch mode.
        return false;
    }


    @Override
    public boolean onTouchDrag(PointYio touchPoint) {
        return false;
    }


    @Override
    public boolean onTouchUp(PointYio touchPoint) {
        return false;
    }


    /**
     * Clicks that the touch mode does not consume end here without effect.
     */
    public void onClick() {

    }


    /**
     * GameController.createObjectsLayer calls this on the old layer before replacing it.
     */
    public void onDestroy() {

    }


    /**
     * Reads the launch parameters held by the loading manager.
     */
    public LoadingParameters getLoadingParameters() {
        return gameController.yioGdxGame.loadingManager.launchParameters;
    }


    public LevelSize getLevelSize() {
        return gameController.sizeManager.initialLevelSize;
    }
}
