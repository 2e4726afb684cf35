package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import yio.tro.psina.menu.MenuViewYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * Draws one kind of element. Created once in MenuRenders; before each render() MenuViewYio sets
 * alpha (the element's alpha) and batch (already begun).
 */
public abstract class RenderInterfaceElement {

    public MenuViewYio menuViewYio;
    public SpriteBatch batch;
    public ShapeRenderer shapeRenderer;
    public float alpha;
    public TextureRegion blackPixel;


    public abstract void loadTextures();


    public abstract void render(InterfaceElement element);


    /**
     * loadTextures runs last, so subclasses can already use menuViewYio, batch and blackPixel
     * there.
     */
    void initialize(MenuViewYio menuViewYio) {
        this.menuViewYio = menuViewYio;
        batch = menuViewYio.yioGdxGame.batch;
        shapeRenderer = menuViewYio.shapeRenderer;
        // The alpha stays 1 until the first value is set before a render.
        alpha = 1;
        blackPixel = GraphicsYio.loadTextureRegion("pixels/black.png", false);
        loadTextures();
    }


    /**
     * Name as in the gameplay atlas folder, with or without ".png".
     */
    public TextureRegion getTextureFromAtlas(String name) {
        // Strips the suffix, so "icon.png" and "icon" find the same atlas entry.
        if (name.endsWith(".png")) {
            name = name.substring(0, name.length() - 4);
        }
        return menuViewYio.gameplayAtlas.getTexture(name);
    }


    /**
     * Begins the shape renderer (filled) in the batch's coordinates. The caller ends it.
     */
    public void prepareShapeRenderer() {
        // Sharing the batch's projection puts shapes in the same coordinates as batch draws.
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
    }


    /**
     * Filled rounded rectangle with the shape renderer (used for masks).
     */
    public void drawRoundRectShape(RectangleYio rectangle, float cornerRadius) {
        // The radius is clamped to half the shorter side. For example, 100x30 with radius 20 gives
        // 15; a negative radius gives 0.
        float r = Math.max(0, Math.min(cornerRadius, Math.min(rectangle.width, rectangle.height) / 2));
        float x = rectangle.x;
        float y = rectangle.y;
        float w = rectangle.width;
        float h = rectangle.height;
        // With no radius, a single rect covers the whole shape.
        if (r == 0) {
            shapeRenderer.rect(x, y, w, h);
            return;
        }
        // A full-height centre column, two side columns between the corners, and four circles for
        // the corners. The overlaps are harmless in a filled mask.
        shapeRenderer.rect(x + r, y, w - 2 * r, h);
        shapeRenderer.rect(x, y + r, r, h - 2 * r);
        shapeRenderer.rect(x + w - r, y + r, r, h - 2 * r);
        shapeRenderer.circle(x + r, y + r, r);
        shapeRenderer.circle(x + w - r, y + r, r);
        shapeRenderer.circle(x + r, y + h - r, r);
        shapeRenderer.circle(x + w - r, y + h - r, r);
    }


    public void renderWhiteText(RenderableTextYio text, TextureRegion pixel, float alpha) {
        // The font is switched back to black afterwards, because other text is drawn black with
        // it.
        text.font.setColor(Color.WHITE);
        GraphicsYio.renderTextOptimized(batch, pixel, text, alpha);
        text.font.setColor(Color.BLACK);
    }
}
