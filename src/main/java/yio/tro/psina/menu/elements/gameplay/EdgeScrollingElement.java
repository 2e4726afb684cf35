/*
 * Turns mouse hover at the screen edges into active directions. Each move, four strips along the
 * edges, each 1% of the screen height thick, are checked against the menu controller's hover
 * position. Each strip that contains it activates the matching direction in steamSpecificsManager.
 * All directions are cleared first on each move, unless an arrow or WASD key is held, so hover
 * does not cancel directions set by the keys.
 */
package yio.tro.psina.menu.elements.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class EdgeScrollingElement extends InterfaceElement<EdgeScrollingElement> {

    /**
     * Strip i triggers Direction.values()[i], so the strip order (top, right, bottom, left) has to
     * follow the enum's order.
     */
    public RectangleYio[] areas;
    int[] navigationKeys;
    float offset;


    public EdgeScrollingElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        offset = 0.01f * GraphicsYio.height;
        initAreas();
        initNavigationKeys();
    }


    private void initNavigationKeys() {
        navigationKeys = new int[]{Input.Keys.UP, Input.Keys.RIGHT, Input.Keys.DOWN,
                Input.Keys.LEFT, Input.Keys.W, Input.Keys.D, Input.Keys.S, Input.Keys.A};
    }


    private void initAreas() {
        areas = new RectangleYio[4];
        for (int i = 0; i < areas.length; i++) {
            areas[i] = new RectangleYio();
        }
        // The strips overlap at the corners, so hovering a corner activates two directions at
        // once.
        areas[0].set(0, GraphicsYio.height - offset, GraphicsYio.width, offset);
        areas[1].set(GraphicsYio.width - offset, 0, offset, GraphicsYio.height);
        areas[2].set(0, 0, GraphicsYio.width, offset);
        areas[3].set(0, 0, offset, GraphicsYio.height);
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onMove() {
        // Deactivating before activating keeps a direction on only while its strip is hovered
        // during this move.
        deactivateAllDirections();
        activateHoveredDirections();
    }


    private void activateHoveredDirections() {
        PointYio hoverPosition = menuControllerYio.hoverPosition;
        for (int i = 0; i < areas.length; i++) {
            if (areas[i].isPointInside(hoverPosition)) {
                applyReaction(Direction.values()[i]);
            }
        }
    }


    private void deactivateAllDirections() {
        // While any navigation key is held, nothing is deactivated, although hover can still
        // activate more directions.
        if (isNavigationalKeyPressed()) return;
        for (Direction direction : Direction.values()) {
            getGameController().steamSpecificsManager.deactivate(direction);
        }
    }


    private boolean isNavigationalKeyPressed() {
        for (int i = 0; i < navigationKeys.length; i++) {
            if (Gdx.input.isKeyPressed(navigationKeys[i])) {
                return true;
            }
        }
        return false;
    }


    private void applyReaction(Direction direction) {
        getGameController().steamSpecificsManager.activate(direction);
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderEdgeScrollingElement;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    protected EdgeScrollingElement getThis() {
        return this;
    }


    @Override
    public boolean isHoverIgnored() {
        return true;
    }


    @Override
    public boolean touchUp() {
        return false;
    }
}
