/*
 * Picks coaching hints for the human player and shows them as a toast. move drives two RepeatYio
 * timers. One runs a chain of guards: coach setting on, not the editor, no script, no hint or
 * toast visible, not ending, human faction present, not a listed level. It then rebuilds the human
 * base area by marking cells through each cell's algoFlag and shows the first detected advice in
 * array order. The other timer hides the toast once the last repeatable advice is no longer
 * detected.
 */
package yio.tro.psina.game.general.coach;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import yio.tro.psina.SettingsManager;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RepeatYio;

public class CoachManager {

    /**
     * Order is priority: findAdviceToShow returns the first detected entry, so earlier advices win
     * when several apply at once.
     */
    AbstractCoachAdvice[] advices;
    RepeatYio<CoachManager> repeatDestroy;
    RepeatYio<CoachManager> repeatShow;
    ObjectsLayer objectsLayer;
    ArrayList<Cell> humanBaseArea;
    /**
     * Lets checkToDestroyToast judge whether the visible toast still fits the situation; stays
     * null until the first advice is shown.
     */
    AbstractCoachAdvice lastShownAdvice;


    public CoachManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        humanBaseArea = new ArrayList<>();
        lastShownAdvice = null;
        initAdvices();
        initRepeats();
    }


    private void initRepeats() {
        // Periods given to RepeatYio are 300 for looking for new advice and 30 for hiding a stale
        // toast; both advance only through move.
        repeatShow = new RepeatYio<CoachManager>(this, 300) {
            @Override
            public void performAction() {
                parent.checkToShowAdvice();
            }
        };
        repeatDestroy = new RepeatYio<CoachManager>(this, 30) {
            @Override
            public void performAction() {
                parent.checkToDestroyToast();
            }
        };
    }


    private void initAdvices() {
        advices = new AbstractCoachAdvice[]{
                new AdvicePlaceFlag(),
                new AdviceQueueTooLong(),
                new AdviceBunkerEmpty(),
                new AdviceConverterOpenArea(),
                new AdviceUnreachableFlag(),
                new AdviceBuildConverter(),
                new AdviceMoreConverters(),
                new AdviceIncreaseArmy(),
                new AdviceBuildBunker(),
                new AdviceEnemySpy(),
                new AdviceStartWithHouse(),
                new AdviceBuildNewHouses(),
        };

        // Advices need the objects layer for their detection, so it is handed over right after the
        // array is built.
        updateReferences();
    }


    private void updateReferences() {
        for (AbstractCoachAdvice advice : advices) {
            advice.setObjectsLayer(objectsLayer);
        }
    }


    public void move() {
        repeatShow.move();
        repeatDestroy.move();
    }


    void checkToDestroyToast() {
        if (lastShownAdvice == null) return;
        if (!SettingsManager.getInstance().coach) return;
        if (!Scenes.toast.isCurrentlyVisible()) return;
        // One-time advices keep their toast until it ends by itself; repeatable ones are hidden as
        // soon as isDetected turns false.
        if (lastShownAdvice.isOneTimeOnly()) return;

        if (lastShownAdvice.isDetected()) return;

        Scenes.toast.destroy();
    }


    void checkToShowAdvice() {
        if (!SettingsManager.getInstance().coach) return;
        if (objectsLayer.gameController.gameMode == GameMode.editor) return;
        if (objectsLayer.scriptsManager.isActive()) return;
        if (Scenes.simulationOverlay.isHintCurrentlyVisible()) return;
        if (Scenes.toast.isCurrentlyVisible()) return;
        if (objectsLayer.finishManager.isInEndingPhase()) return;
        if (objectsLayer.factionsWorker.humanFaction == null) return;
        if (isOnPuzzleLevel()) return;

        // The base area must be rebuilt before counting, because the count walks humanBaseArea.
        updateHumanBaseArea();
        // More than 15 armed hostile units near the base stops advice; exactly 15 still lets one
        // through.
        if (countEnemiesInBaseArea() > 15) return;

        AbstractCoachAdvice advice = findAdviceToShow();
        if (advice == null) return;

        doShowAdvice(advice);
    }


    int countEnemiesInBaseArea() {
        int res = 0;
        for (Cell cell : humanBaseArea) {
            if (cell.localUnits.size() == 0) continue;
            for (Unit unit : cell.localUnits) {
                if (unit.faction == objectsLayer.factionsWorker.humanFaction) continue;
                // Units with a spider or mimic component enabled are left out, as are unarmed
                // units and the human faction's own.
                if (unit.spiderComponent.enabled || unit.mimicComponent.enabled) continue;
                if (!unit.hasWeapon()) continue;
                res++;
            }
        }
        return res;
    }


    private void doShowAdvice(AbstractCoachAdvice advice) {
        int duration = calculateDuration(advice);
        Scenes.toast.show(advice.getKey(), duration);
        // Setting shown lets findAdviceToShow skip a one-time advice on later checks; repeatable
        // ones return whenever detected again.
        advice.shown = true;
        advice.onShown();
        lastShownAdvice = advice;
    }


    /**
     * Levels with these indices get no coaching at all.
     */
    boolean isOnPuzzleLevel() {
        int li = objectsLayer.getLoadingParameters().levelIndex;
        return li == 16 || li == 18 || li == 26 || li == 31 || li == 41;
    }


    /**
     * Order matters: flags are cleared on all active cells, set near human buildings, then copied
     * into the list; without the reset, cells from earlier checks would stay in the area.
     */
    private void updateHumanBaseArea() {
        resetFlags();
        tagHumanBaseArea();
        collectHumanBaseArea();
    }


    private void collectHumanBaseArea() {
        humanBaseArea.clear();
        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (!cell.algoFlag) continue;
            humanBaseArea.add(cell);
        }
    }


    private void tagHumanBaseArea() {
        Faction humanFaction = objectsLayer.factionsWorker.humanFaction;
        ArrayList<Building> buildings = objectsLayer.factionsWorker.getBuildings(humanFaction);

        // A cell joins the area if its cached distance from a building's cell is at most five cell
        // sizes; bunkers, first aid posts and buildings off the field add nothing.
        float radius = 5 * objectsLayer.cellField.cellSize;

        for (Building building : buildings) {
            if (building.type == BuildingType.bunker) continue;
            if (building.type == BuildingType.first_aid_post) continue;

            Cell cell = objectsLayer.cellField.getCellByPoint(building.position.center);
            if (cell == null) continue;
            for (Map.Entry<Cell, Float> entry : cell.cacheVisibleArea.entrySet()) {
                if (entry.getValue() > radius) continue;
                entry.getKey().algoFlag = true;
            }
        }
    }


    private void resetFlags() {
        Iterator<Cell> iterator = objectsLayer.cellField.activeCells.iterator();
        while (iterator.hasNext()) {
            iterator.next().algoFlag = false;
        }
    }


    int calculateDuration(AbstractCoachAdvice advice) {
        LanguagesManager languagesManager = LanguagesManager.getInstance();
        String key = advice.getKey();
        // Display time grows with text length: a 50-character string gives 50 * 66 + 2000 = 5300.
        return languagesManager.getString(key).length() * 66 + 2000;
    }


    AbstractCoachAdvice findAdviceToShow() {
        for (AbstractCoachAdvice advice : advices) {
            if (advice.isOneTimeOnly() && advice.shown) continue;
            if (advice.isDetected()) {
                return advice;
            }
        }
        return null;
    }


}
