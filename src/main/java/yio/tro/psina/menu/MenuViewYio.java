/*
 * Once per frame, opens the shared sprite batch and draws each element that MenuControllerYio left
 * in visibleElements through that element's render system. The batch and the element's alpha are
 * handed to the render first, and the batch color is reset afterwards. After the elements, the
 * same steps draw the hover and cursor renders at full alpha, and then the batch is closed.
 */
package yio.tro.psina.menu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.AtlasLoader;

/**
 * Draws the menu: every visible element in order, then the hover highlight and the cursor (both
 * only on steam).
 */
public class MenuViewYio {

    public YioGdxGame yioGdxGame;
    public AtlasLoader gameplayAtlas;
    public ShapeRenderer shapeRenderer;


    public MenuViewYio(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        shapeRenderer = new ShapeRenderer();
        gameplayAtlas = new AtlasLoader("menu/gameplay/", true);
        // render() reads MenuRenders.renderHover and renderCursor, so these must be created before
        // the first frame.
        MenuRenders.createAll(this);
    }


    public void render() {
        SpriteBatch batch = yioGdxGame.batch;
        batch.begin();
        for (InterfaceElement element : yioGdxGame.menuControllerYio.visibleElements) {
            RenderInterfaceElement render = element.getRenderSystem();
            // Elements without a render system are skipped and drawn as nothing.
            if (render == null) continue;
            prepare(render, batch, element.getAlpha());
            render.render(element);
            // A render may tint the batch; resetting here keeps the next element from inheriting
            // that color.
            batch.setColor(1, 1, 1, 1);
        }
        prepare(MenuRenders.renderHover, batch, 1);
        MenuRenders.renderHover.render(null);
        prepare(MenuRenders.renderCursor, batch, 1);
        MenuRenders.renderCursor.render(null);
        batch.setColor(1, 1, 1, 1);
        batch.end();
    }


    /**
     * Renders do not own a batch; each one gets the batch and alpha just before drawing.
     */
    private void prepare(RenderInterfaceElement render, SpriteBatch batch, float alpha) {
        render.batch = batch;
        render.alpha = alpha;
    }
}
