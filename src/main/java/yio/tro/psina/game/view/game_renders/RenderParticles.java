/*
 * Loads one smooth texture per particle type into a map, then each frame walks the particle list
 * of the objects layer and draws every visible particle as a circle on the movable batch. The
 * batch tint is set per particle and put back to neutral after the loop.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.general.particles.PaType;
import yio.tro.psina.game.general.particles.Particle;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * Draws the visible particles, each with its own alpha and brightness.
 */
public class RenderParticles extends GameRender {

    /**
     * Filled in loadTextures with an entry for every PaType value, so render can look up any
     * particle's type.
     */
    HashMap<PaType, TextureRegion> mapTextures;


    @Override
    protected void loadTextures() {
        mapTextures = new HashMap<>();
        for (PaType paType : PaType.values()) {
            // The file name is built from the enum constant's name, e.g. a constant X gives
            // "pa_X.png".
            mapTextures.put(paType, loadSmoothTexture("pa_" + paType + ".png"));
        }
    }


    @Override
    public void render() {
        for (Particle particle : getObjectsLayer().particlesManager.particles) {
            if (!particle.isCurrentlyVisible()) continue;
            GraphicsYio.setBatchBrightness(batchMovable, particle.getBrightness(), particle.getAlpha());
            GraphicsYio.drawByCircle(batchMovable, mapTextures.get(particle.type), particle.position);
        }
        // Puts the tint back so later draws on the shared movable batch are not darkened or faded
        // by the last particle's values.
        GraphicsYio.setBatchBrightness(batchMovable, 1, 1);
    }


    @Override
    protected void disposeTextures() {

    }
}
