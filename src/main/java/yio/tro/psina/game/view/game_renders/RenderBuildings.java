/*
 * Draws every visible building in the game world onto the movable batch in two passes over the
 * buildings manager's list. The first pass draws, for each building, a type-specific layer under
 * the body (rockets, heal glow, fish, prison contents), then the faction-coloured body, the door
 * and an optional debug collision box. The second pass draws overlays such as bunker aims, healers
 * and progress bars, so they sit above every building body and not just their own. Textures are
 * loaded once into per-faction maps keyed by building type, and each frame the variant for the
 * current zoom quality is chosen. Batch alpha is shared state: most helpers set it, and several
 * reset it to 1.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.buildings.BProgressBar;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.BbCyberBrain;
import yio.tro.psina.game.general.buildings.BbFirstAidPost;
import yio.tro.psina.game.general.buildings.BbHouse;
import yio.tro.psina.game.general.buildings.BbIntelligenceService;
import yio.tro.psina.game.general.buildings.BbPrison;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.buildings.BuildingsManager;
import yio.tro.psina.game.general.buildings.CbFish;
import yio.tro.psina.game.general.buildings.LocalHealerView;
import yio.tro.psina.game.general.buildings.LocalRocketView;
import yio.tro.psina.game.general.buildings.PrSilhouette;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderBuildings extends GameRender{

    /**
     * One map per faction colour, each holding a texture for every building type; getMap picks
     * among them by the building's faction.
     */
    HashMap<BuildingType, Storage3xTexture> mapGreen;
    HashMap<BuildingType, Storage3xTexture> mapBlue;
    HashMap<BuildingType, Storage3xTexture> mapRed;
    HashMap<BuildingType, Storage3xTexture> mapYellow;
    /**
     * Unit body and glow textures keyed by faction, filled for every faction value at load time.
     */
    HashMap<Faction, Storage3xTexture> mapBodies;
    HashMap<Faction, Storage3xTexture> mapSpiderGlows;
    Storage3xTexture door3xTexture;
    private Storage3xTexture doorLight3xTexture;
    private TextureRegion whitePixel;
    Storage3xTexture bomb3xTexture;
    Storage3xTexture bunkerAim3xTexture;
    private Storage3xTexture rocket3xTexture;
    private Storage3xTexture heal3xTexture;
    private Storage3xTexture healGlow3xTexture;
    private Storage3xTexture healSpark3xTexture;
    private Storage3xTexture healIndicator3xTexture;
    private Storage3xTexture fish3xTexture;
    /**
     * Three prison silhouette variants indexed by a silhouette's viewIndex, so valid indices are 0
     * to 2.
     */
    private Storage3xTexture[] silhouette3xTextures;
    /**
     * Cached at the start of each render call so renderDoor can read the shared door factor
     * without fetching the objects layer again.
     */
    private BuildingsManager buildingsManager;


    @Override
    protected void loadTextures() {
        mapGreen = new HashMap<>();
        mapBlue = new HashMap<>();
        mapRed = new HashMap<>();
        mapYellow = new HashMap<>();

        // Each file name joins a colour prefix with the type's string form, so every type needs
        // four atlas entries; a failed load leaves null in the map through loadLocal3xTexture.
        for (BuildingType type : BuildingType.values()) {
            mapGreen.put(type, loadLocal3xTexture("green_" + type));
            mapBlue.put(type, loadLocal3xTexture("blue_" + type));
            mapRed.put(type, loadLocal3xTexture("red_" + type));
            mapYellow.put(type, loadLocal3xTexture("yellow_" + type));
        }

        door3xTexture = loadLocal3xTexture("door");
        doorLight3xTexture = loadLocal3xTexture("door_light");
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        bomb3xTexture = loadLocal3xTexture("bomb_detailed");
        bunkerAim3xTexture = loadLocal3xTexture("bunker_aim");
        rocket3xTexture = loadLocal3xTexture("rocket");
        heal3xTexture = loadLocal3xTexture("heal");
        healGlow3xTexture = loadLocal3xTexture("heal_glow");
        healSpark3xTexture = loadLocal3xTexture("heal_spark");
        healIndicator3xTexture = loadLocal3xTexture("heal_indicator");
        fish3xTexture = loadLocal3xTexture("fish");

        mapBodies = new HashMap<>();
        mapSpiderGlows = new HashMap<>();
        for (Faction faction : Faction.values()) {
            mapBodies.put(faction, loadLocal3xTexture("unit_" + faction + "_none"));
            mapSpiderGlows.put(faction, loadLocal3xTexture("glow_" + faction));
        }

        // Loads silhouette1 through silhouette3 into slots 0 to 2.
        silhouette3xTextures = new Storage3xTexture[3];
        for (int i = 0; i < silhouette3xTextures.length; i++) {
            silhouette3xTextures[i] = loadLocal3xTexture("silhouette" + (i + 1));
        }
    }


    /**
     * Wraps the atlas lookup so that a failed load returns null instead of throwing; the failure
     * is printed unless the base name contains "_def", and those names fail quietly.
     */
    private Storage3xTexture loadLocal3xTexture(String baseName) {
        Storage3xTexture storage3xTexture = null;
        try {
            storage3xTexture = new Storage3xTexture(smoothAtlas, baseName + ".png");
        } catch (Exception e ) {
            if (!baseName.contains("_def")) {
                System.out.println("RenderUnits.loadLocal3xTexture: can't load '" + baseName + "'");
            }
        }
        return storage3xTexture;
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        buildingsManager = getObjectsLayer().buildingsManager;
        // First pass: each visible building's lower layer, body and door are drawn together,
        // starting from the building's appear factor as alpha.
        for (Building building : buildingsManager.buildings) {
            if (!building.isCurrentlyVisible()) continue;

            // body
            GraphicsYio.setBatchAlpha(batchMovable, building.appearFactor.getValue());
            // The type-specific under-layer is drawn before the body so the body covers it; it
            // uses the alpha just set unless a helper changes it.
            renderBottom(building);
            // The body texture comes from the faction's colour map at the current zoom quality and
            // is fitted to the building's position circle.
            GraphicsYio.drawByCircle(
                    batchMovable,
                    getMap(building.faction).get(building.type).getTexture(getCurrentZoomQuality()),
                    building.position
            );
            renderDoor(building);

            // Runs last in the pass because it sets alpha to 0.1; the next building's loop step
            // sets alpha again.
            renderCollisionPosition(building);
        }

        // Second pass, after all bodies, so a behavior overlay is never hidden under a
        // neighbouring building drawn later.
        for (Building building : buildingsManager.buildings) {
            if (!building.isCurrentlyVisible()) continue;
            renderBehavior(building);
        }
        // Restores full opacity for later renders that share batchMovable, since helpers here
        // leave it at fractional values.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Only bunker, first aid post, cyber brain and prison have an under-layer; other types fall
     * through the switch and draw nothing. Each case casts the behavior to the class that matches
     * its type.
     */
    private void renderBottom(Building building) {
        switch (building.type) {
            case bunker:
                renderRocketViews((BbBunker) building.behavior);
                break;
            case first_aid_post:
                renderHealGlow((BbFirstAidPost) building.behavior);
                break;
            case cyber_brain:
                renderFishes((BbCyberBrain) building.behavior);
                break;
            case prison:
                renderInsidePrison((BbPrison) building.behavior);
                break;
        }
    }


    private void renderInsidePrison(BbPrison bbPrison) {
        // Contents appear only once the building is at least 95% shown: an appear value of 0.9
        // draws nothing, while 0.96 draws the fish and silhouettes.
        if (bbPrison.building.appearFactor.getValue() < 0.95) return;

        for (CbFish fish : bbPrison.fishes) {
            GraphicsYio.drawByCircle(batchMovable, fish3xTexture.getTexture(getCurrentZoomQuality()), fish.position);
        }

        // Each silhouette's viewIndex picks one of the three loaded variants.
        for (PrSilhouette silhouette : bbPrison.silhouettes) {
            GraphicsYio.drawByCircle(
                    batchMovable,
                    silhouette3xTextures[silhouette.viewIndex].getTexture(getCurrentZoomQuality()),
                    silhouette.position
            );
        }
    }


    private void renderFishes(BbCyberBrain bbCyberBrain) {
        // Uses the same 95% appear threshold as the prison, so fish show up only near the end of
        // the building's fade-in.
        if (bbCyberBrain.building.appearFactor.getValue() < 0.95) return;

        for (CbFish fish : bbCyberBrain.fishes) {
            GraphicsYio.drawByCircle(batchMovable, fish3xTexture.getTexture(getCurrentZoomQuality()), fish.position);
        }
    }


    private void renderHealGlow(BbFirstAidPost bbFirstAidPost) {
        if (bbFirstAidPost == null) return;

        if (bbFirstAidPost.glowFactor.getValue() == 0) return;

        // The glow is kept faint: a glow factor of 1 gives alpha 0.15 and a factor of 0.5 gives
        // 0.075; alpha is set back to 1 right after.
        GraphicsYio.setBatchAlpha(batchMovable, 0.15 * bbFirstAidPost.glowFactor.getValue());
        GraphicsYio.drawByCircle(
                batchMovable,
                healGlow3xTexture.getTexture(getCurrentZoomQuality()),
                bbFirstAidPost.glowPosition
        );
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderRocketViews(BbBunker bbBunker) {
        if (bbBunker == null) return;

        // Rockets with a zero appear factor are skipped; the rest are drawn at whatever batch
        // alpha the caller set, not at their own factor.
        for (LocalRocketView rocketView : bbBunker.rocketViews) {
            if (rocketView.appearFactor.getValue() == 0) continue;

            GraphicsYio.drawByCircle(
                    batchMovable,
                    rocket3xTexture.getTexture(getCurrentZoomQuality()),
                    rocketView.viewPosition
            );
        }
    }


    private void renderBehavior(Building building) {
        // Buildings without a behavior get no overlay; each case below casts the behavior to the
        // class matching its type.
        if (building.behavior == null) return;

        switch (building.type) {
            case bunker:
                renderCharge((BbBunker) building.behavior);
                break;
            case first_aid_post:
                // A first aid post draws its healers, then the indicator on top of them.
                BbFirstAidPost t = (BbFirstAidPost) building.behavior;
                renderHealers(t);
                renderHealingIndicator(t);
                break;
            // All three converter types share one behavior class and draw only its progress bar.
            case converter_scissors:
            case converter_paper:
            case converter_rock:
                renderProgressBar(((BbConverter) building.behavior).progressBar);
                break;
            case intelligence_service:
                renderProgressBar(((BbIntelligenceService)building.behavior).progressBar);
                break;
            case cyber_brain:
                renderProgressBar(((BbCyberBrain)building.behavior).progressBar);
                break;
            case house:
                renderProgressBar(((BbHouse)building.behavior).progressBar);
                break;
        }
    }


    private void renderHealingIndicator(BbFirstAidPost bbFirstAidPost) {
        // Hidden while the glow factor is 0; otherwise drawn at that factor's opacity, so the
        // indicator and the glow fade together.
        if (bbFirstAidPost.glowFactor.getValue() == 0) return;

        GraphicsYio.setBatchAlpha(batchMovable, bbFirstAidPost.glowFactor.getValue());
        GraphicsYio.drawByCircle(batchMovable, healIndicator3xTexture.getTexture(getCurrentZoomQuality()), bbFirstAidPost.indicatorPosition);
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderHealers(BbFirstAidPost bbFirstAidPost) {
        for (LocalHealerView healerView : bbFirstAidPost.healerViews) {
            // A spark is drawn only while its factor is positive, at 0.4 of that factor, and
            // before the healer so the healer covers it; for example, a factor of 0.5 gives alpha
            // 0.2.
            if (healerView.sparkFactor.getValue() > 0) {
                GraphicsYio.setBatchAlpha(batchMovable, 0.4 * healerView.sparkFactor.getValue());
                GraphicsYio.drawByCircle(batchMovable, healSpark3xTexture.getTexture(getCurrentZoomQuality()), healerView.sparkPosition);
            }

            // The healer's own alpha replaces the spark alpha for each view.
            GraphicsYio.setBatchAlpha(batchMovable, healerView.getAlpha());
            GraphicsYio.drawByCircle(batchMovable, heal3xTexture.getTexture(getCurrentZoomQuality()), healerView.position);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderCharge(BbBunker bbBunker) {
        // The aim mark is drawn only while the bunker has a target.
        if (!bbBunker.hasTarget()) return;

        GraphicsYio.drawByCircle(
                batchMovable,
                bunkerAim3xTexture.getTexture(getCurrentZoomQuality()),
                bbBunker.chargeViewPosition
        );
    }


    private void renderProgressBar(BProgressBar progressBar) {
        // Fully hidden bars are skipped. The white background uses the appear factor, and the
        // black fill multiplies it by the transition factor: appear 0.8 and transition 0.5 give a
        // fill alpha of 0.4. The fill is drawn second so it sits on the background.
        if (progressBar.appearFactor.getValue() == 0) return;

        GraphicsYio.setBatchAlpha(batchMovable, progressBar.appearFactor.getValue());
        GraphicsYio.drawByRectangle(batchMovable, whitePixel, progressBar.backgroundPosition);

        GraphicsYio.setBatchAlpha(batchMovable, progressBar.appearFactor.getValue() * progressBar.transitionFactor.getValue());
        GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), progressBar.progressPosition);
    }


    private void renderCollisionPosition(Building building) {
        // Debug aid: a faint black rectangle over the collision bounds, drawn only when the debug
        // flag is on.
        if (!DebugFlags.showBuildingCollisions) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.1);
        GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), building.collisionBounds);
    }


    /**
     * Maps the four coloured factions to their texture maps; any other faction value yields null.
     */
    private HashMap<BuildingType, Storage3xTexture> getMap(Faction faction) {
        switch (faction) {
            case green:
                return mapGreen;
            case blue:
                return mapBlue;
            case red:
                return mapRed;
            case yellow:
                return mapYellow;
            default:
                return null;
        }
    }


    private void renderDoor(Building building) {
        // Doors are skipped when the manager-wide door factor is 0 or the building's door is
        // disabled. Otherwise their alpha is building appear times door factor, so 0.5 and 0.8
        // give 0.4 and doors fade with both.
        if (buildingsManager.doorFactor.getValue() == 0) return;

        if (!building.door.enabled) return;

        GraphicsYio.setBatchAlpha(batchMovable, building.appearFactor.getValue() * buildingsManager.doorFactor.getValue());
        Storage3xTexture texture = door3xTexture;
        // A lit door swaps to the door_light texture.
        if (building.door.light) texture = doorLight3xTexture;
        GraphicsYio.drawByCircle(
                batchMovable,
                texture.getTexture(getCurrentZoomQuality()),
                building.door.position
        );
    }
}
