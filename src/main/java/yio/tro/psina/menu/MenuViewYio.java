package yio.tro.psina.menu;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.stuff.AtlasLoader;

public class MenuViewYio {

    public YioGdxGame yioGdxGame;

    public AtlasLoader gameplayAtlas;

    public ShapeRenderer shapeRenderer;

}
