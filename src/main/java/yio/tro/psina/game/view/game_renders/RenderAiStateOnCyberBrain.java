/*
 * Draws a debug overlay that, for every AI whose faction owns a cyber brain building, writes two
 * labels on that building. The first is the AI army's current mood type, centered on the building.
 * The second is an unemployment percentage placed below it. A civilian here is a unit with no
 * weapon and its spider component disabled, and unemployment is idle civilians divided by all
 * civilians. Each label is drawn as a dark plate enlarged around the text bounds, then white text,
 * after which the font color returns to black.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.Collection;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.TaskIdle;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class RenderAiStateOnCyberBrain extends GameRender{

    RenderableTextYio title;
    RenderableTextYio desc;
    RectangleYio incBounds;


    @Override
    protected void loadTextures() {
        title = new RenderableTextYio();
        title.setFont(Fonts.moodFont);
        desc = new RenderableTextYio();
        desc.setFont(Fonts.gameFont);
        incBounds = new RectangleYio();
    }


    @Override
    public void render() {
        if (!DebugFlags.showAiMoodOnCyberBrain) return;

        ArrayList<ArtificialIntelligence> aiList = getObjectsLayer().aiManager.aiList;
        for (ArtificialIntelligence artificialIntelligence : aiList) {
            // Factions with no cyber brain are skipped, so their AI shows nothing.
            Building cyberBrain = getCyberBrain(artificialIntelligence.faction);
            if (cyberBrain == null) continue;
            renderState(artificialIntelligence, cyberBrain);
        }
    }


    private void renderState(ArtificialIntelligence artificialIntelligence, Building cyberBrain) {
        renderUnemployment(cyberBrain);
        renderMood(artificialIntelligence, cyberBrain);
    }


    private void renderUnemployment(Building cyberBrain) {
        // The ratio is scaled to percent and truncated by the int cast. For example, 3 idlers
        // among 12 civilians gives 0.25, shown as "25%".
        int percents = (int) (100 * getCurrentUnemploymentValue(cyberBrain.faction));
        desc.setString(percents + "%");
        desc.updateMetrics();
        desc.position.x = cyberBrain.position.center.x - desc.width / 2;
        // Shifting down by 2.5 text heights places this label below the mood title, which sits at
        // the building center.
        desc.position.y = cyberBrain.position.center.y - 2.5f * desc.height;
        desc.updateBounds();

        renderIncBounds(desc);
        renderText(desc);
    }


    /**
     * Idlers are a subset of workers, so the ratio lies between 0 and 1. With no workers there are
     * also no idlers, and the early return avoids 0.0/0, which would give NaN in double
     * arithmetic.
     */
    double getCurrentUnemploymentValue(Faction faction) {
        int idlers = countIdlers(faction);
        int employed = countWorkers(faction);
        if (employed == 0) return 0;
        return Yio.roundUp(1d * idlers / employed);
    }


    /**
     * Applies the same filters as countWorkers plus an idle-task check, so for the same unit
     * collection it never exceeds the worker count.
     */
    int countIdlers(Faction faction) {
        int cnt = 0;
        Collection<Unit> units = getObjectsLayer().factionsWorker.getUnits(faction);
        for (Unit unit : units) {
            if (unit.hasWeapon()) continue;
            if (unit.spiderComponent.enabled) continue;
            // A null current task fails instanceof, so such a unit counts as busy.
            if (!(unit.brainComponent.currentTask instanceof TaskIdle)) continue;
            cnt++;
        }
        return cnt;
    }


    int countWorkers(Faction faction) {
        int cnt = 0;
        Collection<Unit> units = getObjectsLayer().factionsWorker.getUnits(faction);
        for (Unit unit : units) {
            if (unit.hasWeapon()) continue;
            if (unit.spiderComponent.enabled) continue;
            cnt++;
        }
        return cnt;
    }


    private void renderMood(ArtificialIntelligence artificialIntelligence, Building cyberBrain) {
        title.setString("" + artificialIntelligence.aiArmy.currentMood.getType());
        title.updateMetrics();
        title.position.x = cyberBrain.position.center.x - title.width / 2;
        title.position.y = cyberBrain.position.center.y + title.height / 2;
        title.updateBounds();
        renderIncBounds(title);
        renderText(title);
    }


    /**
     * The parameter shadows the desc field, so the method serves both labels. The font goes white
     * for drawing and then back to black because the font objects come from the shared Fonts
     * holder.
     */
    private void renderText(RenderableTextYio desc) {
        desc.font.setColor(Color.WHITE);
        GraphicsYio.renderText(batchMovable, desc);
        desc.font.setColor(Color.BLACK);
    }


    private void renderIncBounds(RenderableTextYio renderableText) {
        incBounds.setBy(renderableText.bounds);
        // The plate margin is 2.5% of the UI frame width and is the same for both labels.
        incBounds.increase(0.025f * Yio.uiFrame.width);
        GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), incBounds);
    }


    /**
     * Returns the first cyber brain found for the faction, so if a faction has several, only that
     * one is labelled.
     */
    Building getCyberBrain(Faction faction) {
        Collection<Building> buildings = getObjectsLayer().factionsWorker.getBuildings(faction);
        for (Building building : buildings) {
            if (building.type != BuildingType.cyber_brain) continue;
            return building;
        }
        return null;
    }


    @Override
    protected void disposeTextures() {

    }
}
