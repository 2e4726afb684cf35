package yio.tro.psina.game.view.game_renders;

public class RenderBackground extends GameRender {


    protected void loadTextures() {
    }

    public void render() {
    }

    protected void disposeTextures() {
    }
}
