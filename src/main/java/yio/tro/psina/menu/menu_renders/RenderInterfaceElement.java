package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import yio.tro.psina.menu.MenuViewYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

public abstract class RenderInterfaceElement {

    public float alpha;

    public SpriteBatch batch;

    public TextureRegion blackPixel;

    public MenuViewYio menuViewYio;

    public ShapeRenderer shapeRenderer;


    public abstract void loadTextures();

    public abstract void render(InterfaceElement arg0);

    public void drawRoundRectShape(RectangleYio arg0, float arg1) {
    }

    public TextureRegion getTextureFromAtlas(String arg0) {
        return null;
    }

    public void prepareShapeRenderer() {
    }

    public void renderWhiteText(RenderableTextYio arg0, TextureRegion arg1, float arg2) {
    }
}
