package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import java.util.ArrayList;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;

public abstract class ModalSceneYio extends SceneYio {

    public ButtonYio defaultPanel;

    public LanguagesManager languagesManager;

    public InterfaceElement previousElement;


    public ArrayList<String> convertStringToArray(String arg0) {
        return null;
    }

    public void createCloseButton() {
    }

    public void createDarken() {
    }

    public void createDefaultPanel(double arg0) {
    }

    public void forceElementsToTop() {
    }

    public BackgroundYio getBackgroundValue() {
        return null;
    }

    public float getBottomBezelOffset() {
        return 0;
    }

    public double getCenterY() {
        return 0;
    }

    protected Reaction getCloseReaction() {
        return null;
    }

    protected double getPanelWidth() {
        return 0;
    }

    public TextureRegion getSelectionTexture() {
        return null;
    }

    public TextureRegion getTextureFromAtlas(String arg0) {
        return null;
    }
}
