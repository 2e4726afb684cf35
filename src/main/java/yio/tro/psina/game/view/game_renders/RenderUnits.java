/*
 * Draws every visible unit each frame in a fixed order: fake legs first, then real legs (or spider
 * and mimic legs), then glow and body for each unit, then the debug way points. Body, glow and leg
 * sprites are loaded once per faction into maps, and each entry holds three quality variants
 * chosen by the current zoom. Fake legs and normal legs cross-fade through the same
 * unitsManager.flFactor: fake legs are drawn at alpha f and normal legs at 1 - f. render()
 * refreshes the unitsManager field before any helper runs, and every helper reads that field.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.units.Leg;
import yio.tro.psina.game.general.units.SpiderLeg;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.UnitsManager;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderUnits extends GameRender{

    /**
     * Body sprites keyed by faction, one map per weapon look; mapNone also supplies the body of a
     * disguised spider shown under its fake faction.
     */
    HashMap<Faction, Storage3xTexture> mapNone;
    HashMap<Faction, Storage3xTexture> mapCigarette;
    HashMap<Faction, Storage3xTexture> mapBazooka;
    HashMap<Faction, Storage3xTexture> mapLaser;
    HashMap<Faction, Storage3xTexture> mapSpy;
    TextureRegion selectionTexture;
    /**
     * Three leg sprites indexed by legsComponent.getFakeIndex(), so that index has to stay within
     * 0..2.
     */
    Storage3xTexture[] cachedLegsTextures;
    private TextureRegion redPixel;
    private UnitsManager unitsManager;
    /**
     * Six mineral sprites for mimic bodies, indexed by mimicComponent.viewIndex in the range 0..5.
     */
    Storage3xTexture[] mineralTextures;
    Storage3xTexture rocket3xTexture;
    Storage3xTexture bone3xTexture;
    HashMap<Faction, Storage3xTexture> mapGlow;
    Storage3xTexture leg3xTexture;
    /**
     * Scratch objects reused by the debug way-point pass so that it allocates nothing per frame.
     */
    CircleYio tempCircle = new CircleYio();
    ArrayList<PointYio> tempList = new ArrayList<>();


    @Override
    protected void loadTextures() {
        mapNone = new HashMap<>();
        for (Faction faction : Faction.values()) {
            // Sprite names are built from the faction's string form, such as "unit_" + faction +
            // "_none".
            mapNone.put(faction, loadLocal3xTexture("unit_" + faction + "_none"));
        }

        mapCigarette = new HashMap<>();
        for (Faction faction : Faction.values()) {
            // The cigarette weapon uses sprites whose names end in "_rifle".
            mapCigarette.put(faction, loadLocal3xTexture("unit_" + faction + "_rifle"));
        }

        mapBazooka = new HashMap<>();
        for (Faction faction : Faction.values()) {
            mapBazooka.put(faction, loadLocal3xTexture("unit_" + faction + "_bazooka"));
        }

        mapLaser = new HashMap<>();
        for (Faction faction : Faction.values()) {
            mapLaser.put(faction, loadLocal3xTexture("unit_" + faction + "_laser"));
        }

        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        leg3xTexture = loadLocal3xTexture("black");

        cachedLegsTextures = new Storage3xTexture[3];
        for (int i = 0; i < cachedLegsTextures.length; i++) {
            cachedLegsTextures[i] = loadLocal3xTexture("paws" + i);
        }

        mapSpy = new HashMap<>();
        for (Faction faction : Faction.values()) {
            mapSpy.put(faction, loadLocal3xTexture("unit_" + faction + "_spy"));
        }

        selectionTexture = GraphicsYio.loadTextureRegion("menu/selection.png", true);

        mineralTextures = new Storage3xTexture[6];
        for (int i = 0; i < mineralTextures.length; i++) {
            // File names count from 1, so index 0 loads "mineral1_light.png" and index 5 loads
            // "mineral6_light.png".
            mineralTextures[i] = new Storage3xTexture(smoothAtlas, "mineral" + (i + 1) + "_light.png");
        }

        rocket3xTexture = new Storage3xTexture(smoothAtlas, MType.bomb + ".png");
        bone3xTexture = new Storage3xTexture(smoothAtlas, MType.bone + ".png");

        mapGlow = new HashMap<>();
        for (Faction faction : Faction.values()) {
            mapGlow.put(faction, loadLocal3xTexture("glow_" + faction));
        }
    }


    /**
     * Any exception from the atlas lookup is caught. The path is printed unless it contains
     * "_def", and null is returned, so a map can end up holding null for a faction.
     */
    private Storage3xTexture loadLocal3xTexture(String localPath) {
        Storage3xTexture storage3xTexture = null;
        try {
            storage3xTexture = new Storage3xTexture(smoothAtlas, localPath + ".png");
        } catch (Exception e) {
            if (!localPath.contains("_def")) {
                System.out.println("RenderUnits.loadLocal3xTexture: can't load '" + localPath + "'");
            }
        }
        return storage3xTexture;
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        // All helpers below read this field, so it must be set before they are called.
        unitsManager = getObjectsLayer().unitsManager;

        // Fake legs go first, so that real legs and bodies are drawn over them.
        renderFakeLegs();
        renderLegsNormally();

        // The leg passes leave the cross-fade alpha set, so bodies need full opacity restored.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        for (Unit unit : unitsManager.units) {
            if (!unit.isCurrentlyVisible()) continue;

            renderGlow(unit);
            renderBody(unit);
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
        renderWayPoints();
    }


    private void renderGlow(Unit unit) {
        if (!unit.spiderComponent.enabled) return;
        // Glow alpha is a quarter of the processing factor: a factor of 0.8 gives alpha 0.2. A
        // factor of 0 draws nothing.
        if (unit.spiderComponent.processingFactor.getValue() == 0) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.25 * unit.spiderComponent.processingFactor.getValue());

        Storage3xTexture storage3xTexture = mapGlow.get(unit.faction);
        TextureRegion textureRegion = storage3xTexture.getTexture(getCurrentZoomQuality());
        GraphicsYio.drawByCircle(batchMovable, textureRegion, unit.spiderComponent.glowPosition);

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderLegsNormally() {
        if (!unitsManager.areNormalLegsVisible()) return;
        // This complements renderFakeLegs. With flFactor 0.3, fake legs draw at 0.3 and normal
        // legs at 0.7.
        GraphicsYio.setBatchAlpha(batchMovable, 1 - unitsManager.flFactor.getValue());

        for (Unit unit : unitsManager.units) {
            if (!unit.isCurrentlyVisible()) continue;
            // The spider and mimic helpers draw their own legs and return true, which skips the
            // default legs for that unit.
            if (checkToRenderSpiderLegs(unit)) continue;
            if (checkToRenderMimicLegs(unit)) continue;

            for (Leg leg : unit.legsComponent.legs) {
                renderLeg(unit, leg);
            }
        }
    }


    /**
     * Mimic legs run from mimicComponent.starts[i] to the matching leg, so starts must have at
     * least as many entries as legs.
     */
    boolean checkToRenderMimicLegs(Unit unit) {
        if (!unit.mimicComponent.enabled) return false;

        for (int i = 0; i < unit.legsComponent.legs.length; i++) {
            Leg leg = unit.legsComponent.legs[i];
            GraphicsYio.drawLine(batchMovable, getBlackPixel(), unit.mimicComponent.starts[i], leg.viewPosition, unit.legsComponent.thickness);
        }

        return true;
    }


    private boolean checkToRenderSpiderLegs(Unit unit) {
        if (!unit.spiderComponent.shouldBeRenderedAsSpider()) return false;

        SpiderLeg[] legs = unit.spiderComponent.legs;
        for (Leg leg : legs) {
            // Spider legs all start at the unit's view center and use a fixed width of 2.5 border
            // thicknesses instead of the unit's leg thickness.
            GraphicsYio.drawLine(batchMovable, getBlackPixel(), unit.viewPosition.center, leg.viewPosition, GraphicsYio.borderThickness * 2.5f);
        }

        // The selection is drawn during the leg pass, so it lies underneath the bodies.
        renderSpiderSelection(unit);

        return true;
    }


    private void renderSpiderSelection(Unit unit) {
        SelectionEngineYio selectionEngineYio = unit.spiderComponent.selectionEngineYio;
        if (!selectionEngineYio.isSelected()) return;

        GraphicsYio.setBatchAlpha(batchMovable, selectionEngineYio.getAlpha());
        GraphicsYio.drawByCircle(batchMovable, selectionTexture, unit.spiderComponent.touchPosition);
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderFakeLegs() {
        if (!unitsManager.areFakeLegsVisible()) return;
        GraphicsYio.setBatchAlpha(batchMovable, unitsManager.flFactor.getValue());

        for (Unit unit : unitsManager.units) {
            if (!unit.isCurrentlyVisible()) continue;
            // Mimic units get no fake legs, matching the mimic-leg path used in
            // renderLegsNormally.
            if (unit.mimicComponent.enabled) continue;

            // Fake legs always use the low-quality variant, whatever the zoom.
            TextureRegion textureRegion = cachedLegsTextures[unit.legsComponent.getFakeIndex()].getLow();
            GraphicsYio.drawByCircle(batchMovable, textureRegion, unit.legsComponent.fakePosition);
        }
    }


    private void renderDebugMuzzle(Unit unit) {
        if (!DebugFlags.showMuzzles) return;
        // Marks the muzzle point as a red square one border thickness wide when the debug flag is
        // on.
        GraphicsYio.drawFromCenter(batchMovable, redPixel, unit.combatComponent.muzzle.x, unit.combatComponent.muzzle.y, GraphicsYio.borderThickness);
    }


    private void renderBody(Unit unit) {
        TextureRegion bodyRegion = getBody3xTexture(unit).getTexture(getCurrentZoomQuality());
        GraphicsYio.drawByCircle(batchMovable, bodyRegion, unit.bodyPosition);
    }


    private Storage3xTexture getMimic3xTexture(Unit unit) {
        // Every mimic type other than bomb and bone falls to the default case and uses the mineral
        // sprite chosen by viewIndex.
        switch (unit.mimicComponent.type) {
            default:
                return mineralTextures[unit.mimicComponent.viewIndex];
            case bomb:
                return rocket3xTexture;
            case bone:
                return bone3xTexture;
        }
    }


    /**
     * Chooses the body sprite in order of priority: a mimic disguise wins, then a spider with a
     * fake faction, then the weapon look. A spider with a fake faction appears as an unarmed unit
     * of that fake faction until it should be rendered as a spider, when it shows its own
     * faction's spy sprite.
     */
    private Storage3xTexture getBody3xTexture(Unit unit) {
        if (unit.mimicComponent.enabled) {
            return getMimic3xTexture(unit);
        }

        if (unit.spiderComponent.enabled && unit.spiderComponent.fakeFaction != null) {
            if (unit.spiderComponent.shouldBeRenderedAsSpider()) {
                return mapSpy.get(unit.faction);
            } else {
                return mapNone.get(unit.spiderComponent.fakeFaction);
            }
        }

        // Weapon types not listed here get the unarmed sprite of the unit's own faction.
        switch (unit.weaponComponent.weaponType) {
            default:
                return mapNone.get(unit.faction);
            case cigarette:
                return mapCigarette.get(unit.faction);
            case bazooka:
                return mapBazooka.get(unit.faction);
            case laser:
                return mapLaser.get(unit.faction);
        }
    }


    private void renderLeg(Unit unit, Leg leg) {
        GraphicsYio.drawLine(batchMovable, getBlackPixel(), unit.viewPosition.center, leg.viewPosition, unit.legsComponent.thickness);
    }


    private void renderWayPoints() {
        if (!DebugFlags.showWayPoints) return;
        for (Unit unit : unitsManager.units) {
            tempList.clear();
            tempList.add(unit.position.center);
            PointYio wp = unit.walkingComponent.currentWayPoint;
            // A current way point with x equal to 0 is left out of the path.
            if (wp != null && wp.x != 0) tempList.add(wp);
            tempList.addAll(unit.walkingComponent.wayPoints);

            // The path is drawn as size - 1 segments; a unit with only its center in the list
            // draws nothing.
            for (int i = 0; i < tempList.size() - 1; i++) {
                PointYio a = tempList.get(i);
                PointYio b = tempList.get(i + 1);
                showSegment(a, b);
            }
        }
    }


    /**
     * Each segment draws dots at both ends, so inner points of a path are drawn twice.
     */
    private void showSegment(PointYio a, PointYio b) {
        tempCircle.setRadius(2 * GraphicsYio.borderThickness);
        tempCircle.center.setBy(a);
        GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), tempCircle);

        tempCircle.center.setBy(b);
        GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), tempCircle);

        GraphicsYio.drawLine(batchMovable, getBlackPixel(), a, b, 2 * GraphicsYio.borderThickness);
    }
}
