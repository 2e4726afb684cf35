/*
 * Draws a mouse cursor image at the menu controller's hover position, only when the platform type
 * is steam. The image is a circle sized from the screen height and offset so its tip sits on the
 * hover point.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.PlatformType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;

public class RenderCursor extends RenderInterfaceElement{

    private TextureRegion cursorTexture;
    private TextureRegion redPixel;
    CircleYio tempCircle = new CircleYio();


    @Override
    public void loadTextures() {
        cursorTexture = GraphicsYio.loadTextureRegion("menu/cursor.png", true);
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        // On every other platform nothing is drawn.
        if (YioGdxGame.platformType != PlatformType.steam) return;
        GraphicsYio.setBatchAlpha(batch, 1);
        // With a screen height of 1000 the radius is 25, so the centre moves 13.75 right and 16.25
        // down.
        tempCircle.radius = GraphicsYio.height * 0.025f;
        tempCircle.center.setBy(getHoverPosition());
        // shift so that the tip of the cursor image matches the hover point
        tempCircle.center.x += tempCircle.radius * 0.55;
        tempCircle.center.y -= tempCircle.radius * 0.65;
        GraphicsYio.drawByCircle(batch, cursorTexture, tempCircle);
    }


    /**
     * Marks the exact hover point with a red circle twice the border thickness in radius, for
     * comparing it with the cursor tip.
     */
    private void renderDebug() {
        tempCircle.radius = GraphicsYio.borderThickness * 2;
        tempCircle.center.setBy(getHoverPosition());
        GraphicsYio.drawByCircle(batch, redPixel, tempCircle);
    }


    private PointYio getHoverPosition() {
        return menuViewYio.yioGdxGame.menuControllerYio.hoverPosition;
    }

}
