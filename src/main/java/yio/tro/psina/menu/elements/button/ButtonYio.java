package yio.tro.psina.menu.elements.button;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import java.util.ArrayList;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.VisualTextContainer;

public class ButtonYio extends InterfaceElement<ButtonYio> {

    public BtnAccent accent;

    public BackgroundYio background;

    public boolean convex;

    public float cornerRadius;

    public RectangleYio internalRenderPosition;

    public TextureRegion internalTextTexture;

    public boolean rectangularSelectionEnabled;

    public RectangleYio roundShapePosition;

    public SelectionEngineYio selectionEngineYio;

    public RectangleYio selectionPosition;

    public TextureRegion selectionTexture;

    public boolean shadowEnabled;

    public boolean silent;

    public ArrayList<VisualTextContainer> textContainers;

    public float touchOffset;

    public float viewCornerRadius;


    public ButtonYio(MenuControllerYio arg0) {
        super(arg0);
    }

    public ButtonYio alignRight(double arg0) {
        return this;
    }

    public ButtonYio alignRight(InterfaceElement arg0, double arg1) {
        return this;
    }

    public void applyManyTextLines(ArrayList<String> arg0) {
    }

    public ButtonYio applyText(String arg0) {
        return this;
    }

    public TextureRegion getCustomTexture() {
        return null;
    }

    public float getShadowAlpha() {
        return 0;
    }

    public boolean hasCustomTexture() {
        return false;
    }

    public boolean isBorderEnabled() {
        return false;
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isSecret() {
        return false;
    }

    public boolean isSelected() {
        return false;
    }

    public ButtonYio setBackground(BackgroundYio arg0) {
        return this;
    }

    public ButtonYio setConvex(boolean arg0) {
        return this;
    }

    public ButtonYio setCornerRadius(float arg0) {
        return this;
    }

    public ButtonYio setCustomTexture(TextureRegion arg0) {
        return this;
    }

    public ButtonYio setIgnoreResumePause(boolean arg0) {
        return this;
    }

    public ButtonYio setKey(String arg0) {
        return this;
    }

    public ButtonYio setLongTapReaction(Reaction arg0) {
        return this;
    }

    public ButtonYio setReaction(Reaction arg0) {
        return this;
    }

    public ButtonYio setSelectionTexture(TextureRegion arg0) {
        return this;
    }

    public ButtonYio setShadow(boolean arg0) {
        return this;
    }

    public ButtonYio setSilent(boolean arg0) {
        return this;
    }

    public ButtonYio setTouchOffset(double arg0) {
        return this;
    }

    public ButtonYio setTouchable(boolean arg0) {
        return this;
    }

    public void onMove() {
    }

    public void onAppear() {
    }

    public void onDestroy() {
    }

    public RenderInterfaceElement getRenderSystem() {
        return null;
    }

    public boolean checkToPerformAction() {
        return false;
    }

    public boolean touchDown() {
        return false;
    }

    public boolean touchDrag() {
        return false;
    }

    public boolean touchUp() {
        return false;
    }

    protected ButtonYio getThis() {
        return this;
    }
}
