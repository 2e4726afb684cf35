package yio.tro.psina.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;

public abstract class AbstractRenderCustomListItem {

    public SpriteBatch batch;
    public float alpha;


    public abstract void loadTextures();


    public abstract void renderItem(AbstractCustomListItem item);
}
