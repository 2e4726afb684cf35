/*
 * Base for level scripts that fill the ScriptsManager queue of an ObjectsLayer. A subclass's
 * create() calls helpers that append SmAction and SmCondition objects to scriptsManager.steps in
 * order. Their bodies run later, when the manager reaches them, so values they read, such as the
 * human faction or the touch mode, are read at that time. setAllowedBuildings, setAiBuildingsLimit
 * and sendArmyToCell act at once when called. objectsLayer starts null and must be set with
 * setObjectsLayer before create() or any helper runs.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.CameraController;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.crowds.GravitationalField;
import yio.tro.psina.game.general.crowds.GravityManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.gameplay.HveIconType;
import yio.tro.psina.menu.scenes.Scenes;

public abstract class AbstractScriptsContainer {

    /**
     * Null until setObjectsLayer; every helper dereferences it.
     */
    ObjectsLayer objectsLayer;


    public AbstractScriptsContainer() {
        objectsLayer = null;
    }


    protected void addAction(SmAction action) {
        objectsLayer.scriptsManager.steps.add(action);
    }


    protected void addCondition(SmCondition condition) {
        // Plain conditions carry an empty hint key and no icon.
        addCondition("", null, condition);
    }


    protected void addCondition(String hintKey, SmCondition condition) {
        addCondition(hintKey, null, condition);
    }


    protected void addCondition(String hintKey, HveIconType iconType, SmCondition condition) {
        // Both shorter overloads end here, passing an empty key, a null icon or both.
        condition.hintKey = hintKey;
        condition.iconType = iconType;
        objectsLayer.scriptsManager.steps.add(condition);
    }


    protected void addConstructionMenuCondition() {
        addCondition("press_button", HveIconType.build, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.constructionMenu.isCurrentlyVisible();
            }
        });
    }


    protected void addExitTouchModeCondition() {
        addCondition("press_button", HveIconType.apply, new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.gameController.touchMode == TouchMode.tmDefault;
            }
        });
    }


    protected void addPlacePlanCondition(final BuildingType buildingType) {
        addCondition("tap_floor", null, new SmCondition() {
            @Override
            public boolean isReady() {
                // humanFaction is read on each check, not captured when the condition is built.
                Faction faction = objectsLayer.factionsWorker.humanFaction;
                return objectsLayer.constructionPlansManager.findPlan(buildingType, faction) != null;
            }
        });
    }


    protected void addBuildingBuiltCondition(final BuildingType buildingType) {
        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                Faction faction = objectsLayer.factionsWorker.humanFaction;
                Building building = objectsLayer.buildingsManager.findBuilding(buildingType, faction);
                return building != null;
            }
        });
    }


    protected void addTmBuildCondition(HveIconType hveIconType) {
        addCondition("press_button", hveIconType, new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.gameController.touchMode == TouchMode.tmBuild;
            }
        });
    }


    protected Cell getCell(int x, int y) {
        CellField cellField = getCellField();
        return cellField.getCellSafely(x, y);
    }


    protected void addMessage(String key) {
        addAction(new SmAction() {
            @Override
            public void apply() {
                Scenes.messageDialog.create();
                // The key is resolved to text when the action runs, not when the script is built.
                String message = LanguagesManager.getInstance().getString(key);
                Scenes.messageDialog.updateText(message);
            }
        });
    }


    protected void addCameraLockAction(final boolean value) {
        addAction(new SmAction() {
            @Override
            public void apply() {
                getCameraController().setLock(value);
            }
        });
    }


    protected void addFocusCameraAction(final String target) {
        addAction(new SmAction() {
            @Override
            public void apply() {
                getCameraController().focusSlowly(target);
            }
        });
    }


    protected void addIsCameraMovingCondition() {
        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                // Ready when the camera is not moving, for example after a focusSlowly call.
                return !getCameraController().isMoving();
            }
        });
    }


    /**
     * Runs at once rather than as a queued step. It registers a gravitational field at targetCell
     * and takes the last entry of fields as that field. It updates the field and attaches it to
     * every unit of the faction that has a weapon; unarmed units and other factions are left as
     * they were.
     */
    protected void sendArmyToCell(Faction faction, Cell targetCell) {
        GravityManager gravityManager = objectsLayer.gravityManager;
        gravityManager.add(targetCell);
        GravitationalField gravitationalField = gravityManager.fields.get(gravityManager.fields.size() - 1);
        gravityManager.update(gravitationalField);
        for (Unit unit : objectsLayer.unitsManager.units) {
            if (unit.faction != faction) continue;
            if (!unit.hasWeapon()) continue;
            unit.walkingComponent.ball.setGravitationalField(gravitationalField);
        }
    }


    protected abstract void create();


    /**
     * Applied to the construction menu immediately, not as a step.
     */
    protected void setAllowedBuildings(BuildingType... types) {
        Scenes.constructionMenu.constructionMenuElement.applyAllowedTypes(types);
    }


    protected void setAiBuildingsLimit(int limit) {
        objectsLayer.aiManager.buildingsLimit = limit;
    }


    protected CameraController getCameraController() {
        return objectsLayer.gameController.cameraController;
    }


    protected void addPauseAction(final boolean v) {
        addAction(new SmAction() {
            @Override
            public void apply() {
                objectsLayer.setTacticalPause(v);
            }
        });
    }


    protected void addBlankAction(int amount) {
        // Each empty action still uses up one check of the manager, so amount acts as a short
        // delay; for example, 4 adds four empty steps.
        for (int i = 0; i < amount; i++) {
            addAction(new SmAction() {
                @Override
                public void apply() {

                }
            });
        }
    }


    protected CellField getCellField() {
        return objectsLayer.cellField;
    }


    public void setObjectsLayer(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
    }

}
