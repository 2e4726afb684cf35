/*
 * Shows the human faction's alive-unit count against the unit limit, with a three-part bar under
 * it for armed units, units queued in converters, and the rest. A repeat with period 45 recomputes
 * the text and the bar shares, while each onMove lays out the title, the padded bounds, the bar
 * strip and the three zones, in that order. A tap inside the padded bounds plays a sound and sets
 * a flag, and checkToPerformAction later turns that flag into opening the population scene.
 */
package yio.tro.psina.menu.elements.gameplay;

import yio.tro.psina.Fonts;
import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.RepeatYio;

public class LimitViewElement extends InterfaceElement<LimitViewElement> {

    public RenderableTextYio title;
    public RectangleYio incBounds;
    /**
     * Padding around the title, 1.5% of UI width.
     */
    float offset;
    public RectangleYio diagramPosition;
    /**
     * Bar height, three border thicknesses; incBounds is extended downward by the same amount to
     * make room for it.
     */
    private final float dHeight;
    boolean touchedCurrently;
    /**
     * Set on a click in touchUp and consumed by checkToPerformAction, so the scene opens outside
     * the touch handler.
     */
    boolean readyToShowPopulationScene;
    RepeatYio<LimitViewElement> repeatUpdate;
    public RectangleYio zoneArmy;
    public RectangleYio zoneQueues;
    public RectangleYio zoneOther;
    /**
     * Gap between adjacent non-empty zones of the bar.
     */
    private final float iOffset;
    private float armyValue;
    private float queuesValue;


    public LimitViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        incBounds = new RectangleYio();
        offset = Yio.uiFrame.width * 0.015f;
        diagramPosition = new RectangleYio();
        dHeight = 3 * GraphicsYio.borderThickness;
        iOffset = 2 * GraphicsYio.borderThickness;

        zoneArmy = new RectangleYio();
        zoneQueues = new RectangleYio();
        zoneOther = new RectangleYio();

        armyValue = 0;
        queuesValue = 0;

        initRepeats();
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<LimitViewElement>(this, 45) {
            @Override
            public void performAction() {
                parent.updateString();
                parent.updateDiagramValues();
            }
        };
    }


    @Override
    public void onMove() {
        repeatUpdate.move();
        updateTitlePosition();
        updateIncBounds();
        updateDiagramPosition();
        updateZones();
    }


    void updateDiagramValues() {
        int totalUnits = 0;
        int armyUnits = 0;
        int queueUnitsAll = 0;

        // total units and army size
        for (Unit unit : getObjectsLayer().factionsWorker.getHumanUnits()) {
            // Units with an enabled spider or mimic component are left out of both the total and
            // the army count.
            if (unit.spiderComponent.enabled) continue;
            if (unit.mimicComponent.enabled) continue;
            totalUnits++;
            if (unit.hasWeapon()) armyUnits++;
        }

        // units in all queues
        for (Building building : getObjectsLayer().factionsWorker.getHumanBuildings()) {
            if (!building.isConverter()) continue;
            BbConverter bbConverter = (BbConverter) building.behavior;
            queueUnitsAll += bbConverter.queue.size();
        }

        // With no counted units the previous shares are kept, which also avoids dividing by zero.
        if (totalUnits == 0) return;

        armyValue = armyUnits / (float) totalUnits;
        // Queued units are measured against the unit count, so this share can exceed 1 when the
        // queues are longer than the army.
        queuesValue = queueUnitsAll / (float) totalUnits;

        ensureOtherZonePresence();
    }


    private void ensureOtherZonePresence() {
        double otherValue = 1 - (armyValue + queuesValue);
        // Keeps at least a 5% sliver for the "other" zone by taking the shortfall from army and
        // queues in proportion to their size.
        if (otherValue > 0.05) return;
        double amountToGive = 0.05 - otherValue;
        // Example: army 0.7 and queues 0.3 leave other at 0, so 0.05 is taken: army loses 0.035 to
        // 0.665 and queues loses 0.015 to 0.285. When both are 0, other is 1, so the early return
        // prevents a division by zero here.
        double armyShare = armyValue / (armyValue + queuesValue) * amountToGive;
        double queuesShare = queuesValue / (armyValue + queuesValue) * amountToGive;
        armyValue -= armyShare;
        queuesValue -= queuesShare;
    }


    private void updateZones() {
        zoneArmy.setBy(diagramPosition);
        zoneArmy.width *= armyValue;

        // Inner width with room set aside for two gaps; the queues and other zones are sized from
        // it.
        float iWidth = diagramPosition.width - 2*iOffset;

        zoneQueues.x = zoneArmy.x + zoneArmy.width;
        zoneQueues.y = zoneArmy.y;
        zoneQueues.width = iWidth * queuesValue;
        zoneQueues.height = zoneArmy.height;

        zoneOther.x = zoneQueues.x + zoneQueues.width;
        zoneOther.y = zoneQueues.y;
        // The other zone takes whatever inner width the first two leave.
        zoneOther.width = iWidth - zoneArmy.width - zoneQueues.width;
        zoneOther.height = zoneQueues.height;

        applyInternalOffsets();
    }


    private void applyInternalOffsets() {
        // Each gap is inserted only after a non-empty zone; when the preceding zone is empty its
        // gap width is added to the next zone instead. With both shares at 0, the other zone ends
        // up with two added offsets.
        if (armyValue > 0 || queuesValue > 0) {
            zoneOther.x += iOffset;
        } else {
            zoneOther.width += iOffset;
        }

        if (armyValue > 0) {
            zoneQueues.x += iOffset;
        } else {
            zoneQueues.width += iOffset;
        }

        if (queuesValue > 0) {
            zoneOther.x += iOffset;
        } else {
            zoneOther.width += iOffset;
        }
    }


    private void updateDiagramPosition() {
        diagramPosition.x = incBounds.x;
        diagramPosition.width = incBounds.width;
        diagramPosition.height = dHeight;
        // The bar sits along the bottom edge of incBounds, in the strip added by updateIncBounds.
        diagramPosition.y = incBounds.y;
    }


    void updateString() {
        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        String line = "";
        line += getObjectsLayer().unitsManager.countAliveUnits(humanFaction);
        line += "/" + getObjectsLayer().unitsManager.limit;
        // Skipping an unchanged string avoids measuring the text again on every repeat, e.g. when
        // the line is still "12/50".
        if (line.equals(title.string)) return;
        title.setString(line);
        title.updateMetrics();
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(offset);
        incBounds.increase(dHeight, Direction.down);
    }


    private void updateTitlePosition() {
        // Anchors the text at the top-left of the view, inset by offset on both axes.
        title.position.x = viewPosition.x + offset;
        title.position.y = viewPosition.y + viewPosition.height - offset;
        title.updateBounds();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        readyToShowPopulationScene = false;
        updateString();
    }


    @Override
    public boolean checkToPerformAction() {
        if (readyToShowPopulationScene) {
            readyToShowPopulationScene = false;
            Scenes.population.create();
            return true;
        }
        return false;
    }


    @Override
    public boolean touchDown() {
        // Hit test on the padded bounds with an extra tolerance of 4% of UI height; a miss returns
        // false so other elements can take the touch.
        touchedCurrently = incBounds.isPointInside(currentTouch, Yio.uiFrame.height * 0.04f);
        if (!touchedCurrently) return false;
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;

        if (isClicked()) {
            // The population scene is not created here; the flag hands that to
            // checkToPerformAction.
            readyToShowPopulationScene = true;
            SoundManager.playSound(SoundType.button);
        }

        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderLimitViewElement;
    }


    @Override
    protected LimitViewElement getThis() {
        return this;
    }
}
