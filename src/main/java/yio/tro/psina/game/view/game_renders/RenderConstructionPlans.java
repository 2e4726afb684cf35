/*
 * Draws each visible construction plan: its building icon, corner marks, entry mark, progress
 * items or a wait or ready mark, and an optional debug line to the faction's cyber brain. For each
 * plan, batch alpha is first set to the plan's own alpha. Icon and corners use that alpha as it
 * is, while the later helpers overwrite it, so they must stay after those two. Textures are loaded
 * once, with one icon per building type, and one reusable circle holds the computed mark position.
 */
package yio.tro.psina.game.view.game_renders;

import java.util.HashMap;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.construction.CpCorner;
import yio.tro.psina.game.general.construction.CpProgressItem;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderConstructionPlans extends GameRender{

    Storage3xTexture cornerTexture, entranceTexture;
    HashMap<BuildingType, Storage3xTexture> mapIconTextures;
    private Storage3xTexture invalidEntryTexture;
    private Storage3xTexture progressFullTexture;
    private Storage3xTexture progressEmptyTexture;
    private Storage3xTexture cpWaitTexture;
    private Storage3xTexture cpReadyTexture;
    /**
     * Scratch circle reused for every wait or ready mark, so no circle is created per frame.
     */
    CircleYio tempCircle;


    @Override
    protected void loadTextures() {
        cornerTexture = loadLocal3xTexture("cp_corner");
        entranceTexture = loadLocal3xTexture("cp_entry");
        invalidEntryTexture = loadLocal3xTexture("cp_invalid_entry");
        progressEmptyTexture = loadLocal3xTexture("cp_progress_empty");
        progressFullTexture = loadLocal3xTexture("cp_progress_full");
        cpWaitTexture = loadLocal3xTexture("cp_wait");
        cpReadyTexture = loadLocal3xTexture("cp_ready");
        mapIconTextures = new HashMap<>();
        tempCircle = new CircleYio();

        // Icons are named bi_ plus the type's string form, and every type needs one.
        for (BuildingType type : BuildingType.values()) {
            mapIconTextures.put(type, loadLocal3xTexture("bi_" + type));
        }
    }


    /**
     * No exception is caught here, so a missing atlas entry makes texture loading fail.
     */
    private Storage3xTexture loadLocal3xTexture(String baseName) {
        return new Storage3xTexture(smoothAtlas, baseName + ".png");
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        for (ConstructionPlan constructionPlan : getObjectsLayer().constructionPlansManager.plans) {
            if (!constructionPlan.isCurrentlyVisible()) continue;

            GraphicsYio.setBatchAlpha(batchMovable, constructionPlan.getAlpha());
            renderIcon(constructionPlan);
            renderCorners(constructionPlan);
            renderEntry(constructionPlan);
            renderProgress(constructionPlan);
            renderDebugStuff(constructionPlan);
        }
        // Resets alpha for other renders, since the helpers leave it at plan-specific values.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderDebugStuff(ConstructionPlan constructionPlan) {
        if (!DebugFlags.showAiPlansParent) return;

        // Looks up the cyber brain of the plan's faction; plans of a faction without one get no
        // line.
        Building building = getObjectsLayer().buildingsManager.findBuilding(BuildingType.cyber_brain, constructionPlan.faction);
        if (building == null) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.5);
        GraphicsYio.drawLine(batchMovable, getBlackPixel(), building.position.center, constructionPlan.position.center, 5 * GraphicsYio.borderThickness);
    }


    private void renderProgress(ConstructionPlan constructionPlan) {
        if (!constructionPlan.progressVisible) return;

        // Index 0 and any unknown value show the progress items. Indices 1 and 2 cross-fade by
        // tbFactor: the items keep drawing until it reaches 1, while the wait mark (1) or the
        // ready mark (2) fades in.
        switch (constructionPlan.progressViewIndex) {
            default:
            case 0: // items
                renderProgressItems(constructionPlan);
                break;
            case 1: // items fading out, wait mark
                if (constructionPlan.tbFactor.getValue() < 1) {
                    renderProgressItems(constructionPlan);
                }
                renderCpTouchedByUnit(constructionPlan, false);
                break;
            case 2: // items fading out, ready mark
                if (constructionPlan.tbFactor.getValue() < 1) {
                    renderProgressItems(constructionPlan);
                }
                renderCpTouchedByUnit(constructionPlan, true);
                break;
        }
    }


    private void renderCpTouchedByUnit(ConstructionPlan constructionPlan, boolean renderCounter) {
        // Mark alpha is plan alpha times tbFactor, the complement of the items' weight: tbFactor
        // 0.25 draws the mark at a quarter and the items at three quarters of the plan alpha.
        GraphicsYio.setBatchAlpha(batchMovable, constructionPlan.getAlpha() * constructionPlan.tbFactor.getValue());

        updateTempCircleForTouchedByUnit(constructionPlan);
        Storage3xTexture t = cpWaitTexture;
        if (renderCounter) t = cpReadyTexture;
        GraphicsYio.drawByCircle(batchMovable, t.getTexture(getCurrentZoomQuality()), tempCircle);
    }


    /**
     * Places the mark below the plan centre by 0.55 of the plan's radius, sized at 0.2 of it: a
     * plan of radius 100 gets a mark of radius 20 whose centre is 55 lower.
     */
    private void updateTempCircleForTouchedByUnit(ConstructionPlan constructionPlan) {
        tempCircle.center.setBy(constructionPlan.position.center);
        tempCircle.center.y -= constructionPlan.position.radius * 0.55f;
        tempCircle.radius = constructionPlan.position.radius * 0.2f;
    }


    private void renderProgressItems(ConstructionPlan constructionPlan) {
        // Items fade out as tbFactor rises and reach zero at 1.
        float alphaCf = constructionPlan.getAlpha() * (1 - constructionPlan.tbFactor.getValue());

        for (CpProgressItem progressItem : constructionPlan.progressItems) {
            // Alpha is set again for each item because the fill draw below changes it.
            GraphicsYio.setBatchAlpha(batchMovable, alphaCf);
            // The empty slot shows until the item is full, and the full texture is laid over it at
            // alpha scaled by fill: with fill 0.4 both are drawn, the full one at 0.4 of alphaCf.
            if (progressItem.fillFactor.getValue() < 1) {
                GraphicsYio.drawByCircle(batchMovable, progressEmptyTexture.getTexture(getCurrentZoomQuality()), progressItem.position);
            }
            if (progressItem.fillFactor.getValue() > 0) {
                GraphicsYio.setBatchAlpha(batchMovable, alphaCf * progressItem.fillFactor.getValue());
                GraphicsYio.drawByCircle(batchMovable, progressFullTexture.getTexture(getCurrentZoomQuality()), progressItem.position);
            }
        }
    }


    private void renderCorners(ConstructionPlan constructionPlan) {
        for (CpCorner corner : constructionPlan.corners) {
            GraphicsYio.drawByCircle(batchMovable, cornerTexture.getTexture(getCurrentZoomQuality()), corner.position);
        }
    }


    private void renderIcon(ConstructionPlan constructionPlan) {
        // The icon uses the normal texture rather than the zoom-quality variant used elsewhere.
        GraphicsYio.drawByCircle(batchMovable, mapIconTextures.get(constructionPlan.buildingType).getNormal(), constructionPlan.iconPosition);
    }


    private void renderEntry(ConstructionPlan constructionPlan) {
        if (!constructionPlan.hasEntry) return;

        // The entry fades with entryFactor on top of the plan alpha, and an invalid entry swaps to
        // the invalid texture.
        GraphicsYio.setBatchAlpha(batchMovable, constructionPlan.getAlpha() * constructionPlan.entryFactor.getValue());
        Storage3xTexture t = entranceTexture;
        if (!constructionPlan.entryValidity) t = invalidEntryTexture;
        GraphicsYio.drawByCircle(batchMovable, t.getTexture(getCurrentZoomQuality()), constructionPlan.entryPosition);
    }
}
