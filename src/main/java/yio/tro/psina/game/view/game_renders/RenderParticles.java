package yio.tro.psina.game.view.game_renders;

public class RenderParticles extends GameRender {


    protected void loadTextures() {
    }

    public void render() {
    }

    protected void disposeTextures() {
    }
}
