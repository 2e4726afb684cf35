/*
 * Draws the game world each frame and runs the animated transition that shows or hides it. Both
 * appear and destroy capture the current scene into an offscreen frame buffer through
 * updateAnimationTexture. While appearFactor is between 0.01 and 1, render draws only that
 * snapshot, scaled and faded. Once the factor reaches 1, it draws the live scene through
 * renderInternals. move must be called each frame to advance appearFactor. The render order inside
 * renderInternals decides what ends up on top.
 */
package yio.tro.psina.game.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.AtlasLoader;
import yio.tro.psina.stuff.FrameBufferYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class GameView {

    YioGdxGame yioGdxGame;
    public GameController gameController;
    /**
     * Read by renders while they draw; the snapshot capture pins it to 1 and then restores the
     * camera controller's value.
     */
    public int currentZoomQuality;
    /**
     * Draws in world space: updateCam gives it the orthoCam projection.
     */
    public SpriteBatch batchMovable;
    /**
     * Shares the game's main batch and never gets orthoCam's matrix here, so it draws in screen
     * coordinates.
     */
    public SpriteBatch batchSolid;
    public int w;
    public int h;
    /**
     * Drives the transition; its progress picks between no drawing, the snapshot, and the live
     * scene in render.
     */
    public FactorYio appearFactor;
    /**
     * Offscreen target that holds the scene snapshot shown during transitions.
     */
    FrameBuffer frameBuffer;
    TextureRegion transitionFrameTexture;
    public RectangleYio transitionFramePosition;
    public OrthographicCamera orthoCam;
    public AtlasLoader roughAtlas;
    public AtlasLoader smoothAtlas;
    public TextureRegion voidTexture;
    public TextureRegion darkPixel;
    public TextureRegion blackPixel;
    private PointYio animationPoint;


    public GameView(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        gameController = yioGdxGame.gameController;
        w = Gdx.graphics.getWidth();
        h = Gdx.graphics.getHeight();
        appearFactor = new FactorYio();
        frameBuffer = FrameBufferYio.getInstance(Pixmap.Format.RGB565, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        Texture texture = frameBuffer.getColorBufferTexture();
        transitionFrameTexture = new TextureRegion(texture);
        // libGDX frame buffer textures come out upside down, so the region is flipped vertically
        // to draw upright.
        transitionFrameTexture.flip(false, true);
        batchMovable = new SpriteBatch();
        batchSolid = yioGdxGame.batch;
        createOrthoCam();
        loadTextures();
        // getInstance builds every render on its first call; each render in its list is then
        // updated with this view.
        GameRendersList.getInstance().updateGameRenders(this);
        transitionFramePosition = new RectangleYio();
        animationPoint = new PointYio();
    }


    public void createOrthoCam() {
        // These locals hide the w and h fields and take their size from the game object rather
        // than from Gdx.graphics.
        float w = yioGdxGame.w;
        float h = yioGdxGame.h;
        orthoCam = new OrthographicCamera(w, h);
        // Centering the camera on half the viewport puts world origin at the bottom-left, so the
        // view spans (0,0) to (w,h).
        orthoCam.position.set(orthoCam.viewportWidth / 2, orthoCam.viewportHeight / 2, 0);
        updateCam();
    }


    void loadTextures() {
        roughAtlas = new AtlasLoader("game/atlas_rough/", false);
        smoothAtlas = new AtlasLoader("game/atlas_smooth/", true);
        voidTexture = GraphicsYio.loadTextureRegion("game/atlas_rough/fog_darkness.png", false);
        darkPixel = GraphicsYio.loadTextureRegion("pixels/dark.png", false);
        blackPixel = GraphicsYio.loadTextureRegion("pixels/black.png", false);
    }


    public void updateCam() {
        // The camera must be updated before its combined matrix is copied, or batchMovable would
        // draw with the previous frame's matrix.
        orthoCam.update();
        batchMovable.setProjectionMatrix(orthoCam.combined);
    }


    public void defaultValues() {
        currentZoomQuality = 0;
    }


    public void appear() {
        // Resets the factor before animating it up; render shows nothing until progress passes
        // 0.01.
        appearFactor.setValues(0.02, 0);
        appearFactor.appear(MovementType.approach, 2.3);
        // Captures the snapshot right away, so the transition has a frame to draw from its first
        // render.
        onAppear();
    }


    public void forceAppearance() {
        // Jumps straight to full value, so render draws the live scene with no transition.
        appearFactor.setValue(1);
    }


    private void onAppear() {
        // Order matters: the snapshot is taken before prepareScenes destroys menu elements.
        updateAnimationPoint();
        updateAnimationTexture();
        prepareScenes();
    }


    private void updateAnimationPoint() {
        animationPoint.setBy(yioGdxGame.menuControllerYio.currentTouchPoint);
    }


    private void prepareScenes() {
        for (InterfaceElement interfaceElement : yioGdxGame.menuControllerYio.getInterfaceElements()) {
            // Hidden elements and those marked resistant are left alone; every other visible
            // element is destroyed.
            if (!interfaceElement.isVisible()) continue;
            if (interfaceElement.isResistantToAutoDestroy()) continue;
            interfaceElement.destroy();
        }
    }


    public void destroy() {
        // An already hidden view is left untouched, so no fade-out is restarted and no snapshot is
        // retaken.
        if (appearFactor.getProgress() == 0) return;
        appearFactor.destroy(MovementType.lighty, 6);
        onDestroy();
    }


    private void onDestroy() {
        updateAnimationPoint();
        updateAnimationTexture();
    }


    public void updateAnimationTexture() {
        frameBuffer.begin();
        batchSolid.begin();
        // Fills the buffer with the void texture whatever voidVisible says, so the snapshot never
        // has gaps behind the scene.
        batchSolid.draw(voidTexture, 0, 0, w, h);
        batchSolid.end();

        // Renders draw the snapshot at zoom quality 1; updateZoomQuality below puts back the
        // camera's current value.
        currentZoomQuality = 1;
        renderInternals();
        frameBuffer.end();
        updateZoomQuality();
    }


    public void onPause() {
        // Textures freed here come back through onResume, which reloads the atlases and updates
        // every render again.
        GameRender.disposeAllTextures();
    }


    public void onResume() {
        loadTextures();
        GameRendersList.getInstance().updateGameRenders(this);
    }


    public void renderInternals() {
        // One begin/end wraps all world layers; each later call draws over the earlier ones, so
        // reordering these lines changes what is visible.
        batchMovable.begin();
        GameRendersList rendersList = GameRendersList.getInstance();
        rendersList.renderSimulationCache.render();
        rendersList.renderBufferDecals.render();
        rendersList.renderGlowingEyes.render();
        rendersList.renderFloorMinerals.render();
        rendersList.renderConstructionPlans.render();
        rendersList.renderBufferRagdolls.render();
        rendersList.renderUnits.render();
        rendersList.renderTopMinerals.render();
        rendersList.renderBuildings.render();
        rendersList.renderProjectiles.render();
        rendersList.renderFlashes.render();
        rendersList.renderHealthBars.render();
        rendersList.renderParticles.render();
        rendersList.renderFog.render();
        rendersList.renderFlags.render();
        rendersList.renderChatBubbles.render();
        rendersList.renderDangerIndication.render();
        renderDebugStuff(rendersList);
        renderDyingTouchModes();
        renderCurrentTouchMode();
        batchMovable.end();
    }


    private void renderDebugStuff(GameRendersList rendersList) {
        if (!DebugFlags.renderDebugStuff) return;
        rendersList.renderDebugDecorations.render();
        rendersList.renderCellDebugInfo.render();
        rendersList.renderGravity.render();
        rendersList.renderBalls.render();
        rendersList.renderWaitingLines.render();
        rendersList.renderBunkerAttackAreas.render();
        rendersList.renderDebugConstructionArea.render();
        rendersList.renderAiBlockedCells.render();
        rendersList.renderAiBuildingIdeas.render();
        rendersList.renderAiStorageAreas.render();
        rendersList.renderAiLandscapeAnalysis.render();
        rendersList.renderAiBaseAreas.render();
        rendersList.renderAiFlags.render();
        rendersList.renderAiStateOnCyberBrain.render();
        rendersList.renderAiTabooCells.render();
        rendersList.renderLgStamps.render();
        rendersList.renderBarbarianCells.render();
    }


    private void renderDyingTouchModes() {
        GameRender renderTouchMode;
        // Dying touch modes draw before the current one, which ends up on top.
        for (TouchMode touchMode : gameController.dyingTms) {
            renderTouchMode = touchMode.getRender();
            if (renderTouchMode == null) return;
            renderTouchMode.render();
        }
    }


    private void renderCurrentTouchMode() {
        GameRender renderTouchMode;
        renderTouchMode = gameController.touchMode.getRender();
        if (renderTouchMode == null) return;
        renderTouchMode.render();
    }


    public void render() {
        // Below 0.01 nothing is drawn; from 0.01 up to just under 1 only the snapshot is drawn; at
        // exactly 1 the live scene is drawn.
        if (appearFactor.getProgress() < 0.01) return;
        if (appearFactor.getProgress() < 1) {
            renderTransitionFrame();
            return;
        }
        // The void goes down first so the scene covers it.
        renderVoid();
        renderInternals();
    }


    private void renderVoid() {
        if (!gameController.voidVisible) return;
        batchSolid.begin();
        batchSolid.draw(voidTexture, 0, 0, w, h);
        batchSolid.end();
    }


    void renderTransitionFrame() {
        updateTransitionFramePosition();
        batchSolid.begin();
        if (appearFactor.isInAppearState()) {
            // Appearing: the dark veil reaches alpha 0.25 at value 0.5, while the snapshot alpha
            // is 0.6 there and is full from value 0.84 upward.
            GraphicsYio.setBatchAlpha(batchSolid, Math.min(appearFactor.getValue() * 0.5, 1));
            GraphicsYio.drawByRectangle(batchSolid, darkPixel, GraphicsYio.screenPosition);
            GraphicsYio.setBatchAlpha(batchSolid, Math.min(appearFactor.getValue() * 1.2, 1));
            GraphicsYio.drawByRectangle(batchSolid, transitionFrameTexture, transitionFramePosition);
        } else {
            // Disappearing: alpha is 1 - (1 - v) * 1.25, so v = 0.6 gives 0.5 and any v at or
            // below 0.2 gives 0.
            GraphicsYio.setBatchAlpha(batchSolid, Math.max(0, 1 - (1 - appearFactor.getValue()) * 1.25f));
            GraphicsYio.drawByRectangle(batchSolid, transitionFrameTexture, transitionFramePosition);
        }
        // Alpha is reset because batchSolid is shared with the rest of the game.
        GraphicsYio.setBatchAlpha(batchSolid, 1);
        batchSolid.end();
    }


    private void updateTransitionFramePosition() {
        float r = appearFactor.getValue();
        if (GraphicsYio.landscape) {
            // Landscape scales from 60% of the screen at r = 0 to 100% at r = 1, so r = 0.5 gives
            // 80%. Portrait scales from 0 to 100%, so r = 0.5 gives 50%.
            transitionFramePosition.width = GraphicsYio.width * (r * 0.4f + 0.6f);
            transitionFramePosition.height = GraphicsYio.height * (r * 0.4f + 0.6f);
        } else {
            transitionFramePosition.width = GraphicsYio.width * r;
            transitionFramePosition.height = GraphicsYio.height * r;
        }
        // Centers the rectangle on the screen at its new size.
        transitionFramePosition.set(
                (GraphicsYio.width / 2f) - (transitionFramePosition.width / 2),
                (GraphicsYio.height / 2f) - (transitionFramePosition.height / 2),
                transitionFramePosition.width,
                transitionFramePosition.height
        );
    }


    public void move() {
        appearFactor.move();
    }


    public boolean coversAllScreen() {
        // True only at exactly full progress, not while the transition is still running.
        return appearFactor.getProgress() == 1;
    }


    public void updateZoomQuality() {
        currentZoomQuality = gameController.cameraController.getCurrentZoomQuality();
    }


    public void onBasicStuffCreated() {
        // Zoom quality is reset before appear so the first snapshot starts from 0 in the view.
        defaultValues();
        appear();
    }
}
