/*
 * Keeps the list of bulbs and derives every cell's lightingValue from them. Each change to the
 * list recomputes all values: every cell goes dark, then a ray cast from each bulb's cell center
 * brightens the transparent cells it reaches. Bulbs are saved as comma-ended "x y radius" entries,
 * or "-" when there are none, and decode rebuilds the list from that text.
 */
package yio.tro.psina.game.general.lighting;

import java.util.ArrayList;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.RayCaster;
import yio.tro.psina.stuff.PointYio;

public class LightingManager implements Encodeable{

    public ArrayList<Bulb> bulbs;
    ObjectsLayer objectsLayer;
    RayCaster rayLightUp;
    public LightingRandomizer randomizer;


    public LightingManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        bulbs = new ArrayList<>();
        randomizer = new LightingRandomizer(this);
        initRays();
    }


    private void initRays() {
        rayLightUp = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell currentCell, Cell referenceCell) {
                return currentCell.isTransparent();
            }

            @Override
            public void onCellReached(Cell currentCell) {
                // Hole cells receive no light.
                if (currentCell.isHole()) return;

                // Light falls off linearly: value = 1.1 - d/radius, clamped to [0,1]; e.g. d =
                // 0.5·radius gives 0.6, anything within 0.1·radius is fully lit and anything
                // beyond 1.1·radius stays dark.
                double rDelta = launchPoint.distanceTo(currentCell.position.center);
                double rTemp = rDelta / radius;
                float value = (float) (1.1 - rTemp);
                value = Math.max(0, Math.min(1, value));
                // Taking the max lets overlapping bulbs keep the brightest value instead of adding
                // up.
                currentCell.lightingValue = Math.max(value, currentCell.lightingValue);
            }
        };
    }


    public void updateLightingValues() {
        resetLightingValues();
        for (Bulb bulb : bulbs) {
            rayLightUp.apply(bulb.cell.position.center, bulb.radius);
        }
    }


    private void resetLightingValues() {
        for (Cell cell : objectsLayer.cellField.cells) {
            cell.lightingValue = 0; // total darkness
        }
    }


    public void addBulb(Cell cell) {
        // The default reach is twice the cell's radius.
        addBulb(cell, cell.position.radius * 2);
    }


    public void addBulb(Cell cell, float radius) {
        Bulb bulb = new Bulb();
        bulb.setCell(cell);
        bulb.setRadius(radius);
        bulbs.add(bulb);
        updateLightingValues();
    }


    public void removeBulb(Bulb bulb) {
        bulbs.remove(bulb);
        updateLightingValues();
    }


    public Bulb getBulb(Cell cell) {
        for (Bulb bulb : bulbs) {
            if (bulb.cell == cell) return bulb;
        }

        return null;
    }


    public void clear() {
        bulbs.clear();
        resetLightingValues();
    }


    public Bulb getClosestBulb(PointYio point) {
        if (bulbs.size() == 0) return null;
        Bulb closestBulb = null;
        float minDistance = 0;
        for (Bulb bulb : bulbs) {
            float distance = point.distanceTo(bulb.cell.position.center);
            // The null check makes the first bulb the starting candidate, so minDistance starting
            // at 0 is never compared against.
            if (closestBulb == null || distance < minDistance) {
                closestBulb = bulb;
                minDistance = distance;
            }
        }
        return closestBulb;
    }


    public void decode(String source) {
        bulbs.clear();
        // The "-" written for an empty list, and any text under five characters, leaves no bulbs.
        if (source.length() < 5) return;
        String[] category = source.split(",");
        for (String blocks : category) {
            if (blocks.length() < 5) continue;
            String[] params = blocks.split(" ");

            // Fields are cell x, cell y and radius, in the order Bulb.encode writes them.
            int cellX = Integer.valueOf(params[0]);
            int cellY = Integer.valueOf(params[1]);
            float radius = Float.valueOf(params[2]);

            Cell cell = objectsLayer.cellField.getCellSafely(cellX, cellY);

            // addBulb uses the default radius and relights the field on every call; the saved
            // radius is then set on the bulb found by cell, and the field is lit once more with
            // the saved radii after the loop.
            addBulb(cell);
            Bulb bulb = getBulb(cell);
            bulb.radius = radius;
        }

        updateLightingValues();
    }


    @Override
    public String encode() {
        if (bulbs.size() == 0) return "-";

        StringBuilder builder = new StringBuilder();
        for (Bulb bulb : bulbs) {
            builder.append(bulb.encode());
            // Each entry ends with a comma, the last one too; decode splits the text on commas.
            builder.append(",");
        }

        return builder.toString();
    }
}
