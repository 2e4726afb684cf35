/*
 * Draws a button or panel and turns taps and long taps into deferred reactions. Text set by
 * applyText or applyManyTextLines is wrapped and placed by updateTextLayout, which shrinks
 * textScale until the lines fit; onPositionChanged redoes this only when the size changes. onMove
 * copies viewPosition into the shapes used for drawing. When textureNeedsUpdate is set and the
 * batch is idle, it also renders the laid-out lines into a frame buffer texture. touchDown,
 * touchUp and the long-tap detector only raise the readyToApply flags; the reactions run later,
 * when checkToPerformAction is called.
 */
package yio.tro.psina.menu.elements.button;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.TextFitParser;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.FrameBufferYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.LongTapDetector;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.VisualTextContainer;

/**
 * Rectangular button or panel. Its text is laid out in a VisualTextContainer (coordinates relative
 * to the button, enlarged by 1 / textScale when the text needs more room) and prerendered into
 * internalTextTexture, which RenderButton draws upside down over the button.
 */
public class ButtonYio extends InterfaceElement<ButtonYio> {

    /**
     * Shared by all buttons as scratch space; both are used only inside renderInternalTexture, to
     * save the batch projection and to set the one for the frame buffer.
     */
    private static final Matrix4 savedMatrix = new Matrix4();
    private static final Matrix4 cacheMatrix = new Matrix4();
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
    public RenderableTextYio title;
    public float touchOffset;
    public float viewCornerRadius;
    /**
     * Scale of the last layout, from about 0.238 up to 1; the text container is the button size
     * divided by it.
     */
    float textScale;
    Reaction reaction;
    Reaction longTapReaction;
    TextureRegion customTexture;
    BitmapFont font;
    ArrayList<String> textLines;
    boolean touchable;
    boolean hidden;
    boolean secret;
    boolean ignoreResumePause;
    boolean touchedCurrently;
    /**
     * Set when a long tap is detected during the current touch; it stops the release from also
     * counting as a click.
     */
    boolean longTapped;
    /**
     * Pending actions, set by touch handling and cleared by checkToPerformAction just before the
     * reaction runs.
     */
    boolean readyToApply;
    boolean readyToApplyLongTap;
    /**
     * Set whenever the layout is rebuilt or the app resumes; cleared only once the texture is
     * rendered or dropped.
     */
    boolean textureNeedsUpdate;
    LongTapDetector longTapDetector;
    /**
     * Reused between renders as long as the rounded texture size stays the same.
     */
    FrameBuffer frameBuffer;


    public ButtonYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        accent = new BtnAccent(this);
        background = BackgroundYio.white;
        convex = true;
        shadowEnabled = true;
        silent = false;
        cornerRadius = GraphicsYio.defCornerRadius;
        viewCornerRadius = cornerRadius;
        rectangularSelectionEnabled = false;
        internalRenderPosition = new RectangleYio();
        roundShapePosition = new RectangleYio();
        selectionPosition = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
        textContainers = new ArrayList<>();
        touchOffset = 0;
        font = Fonts.buttonFont;
        touchable = true;
        initLongTapDetector();
    }


    private void initLongTapDetector() {
        longTapDetector = new LongTapDetector() {
            @Override
            public void onLongTapDetected() {
                ButtonYio.this.onLongTapDetected();
            }
        };
    }


    private void onLongTapDetected() {
        // A long tap counts only while the finger is still on the button and a long reaction
        // exists.
        if (!touchedCurrently) return;
        if (longTapReaction == null) return;
        longTapped = true;
        readyToApplyLongTap = true;
    }


    /**
     * The key is looked up in the languages file, then split into lines at '#'.
     */
    public ButtonYio applyText(String key) {
        String string = LanguagesManager.getInstance().getString(key);
        applyManyTextLines(Yio.createArrayListFromString(string));
        return this;
    }


    /**
     * Lines are wrapped to the button's width.
     */
    public void applyManyTextLines(ArrayList<String> lines) {
        // Copied, so later changes to the caller's list do not alter the stored text.
        textLines = new ArrayList<>(lines);
        updateTextLayout();
    }


    private void updateTextLayout() {
        textContainers.clear();
        // The flag is set before the early returns, so empty text or a zero size makes the next
        // onMove drop the old texture.
        textureNeedsUpdate = true;
        if (textLines == null || textLines.size() == 0) return;
        if (position.width <= 0 || position.height <= 0) return;

        VisualTextContainer container = new VisualTextContainer();
        // a label that does not fit is laid out in a box larger than the button by 1 / textScale,
        // and its texture is drawn shrunk into the button
        textScale = 1;
        // Each failed fit multiplies textScale by 0.95. After 27 failures it is about 0.2503,
        // still above 0.25, so one more try runs at about 0.238. That last layout is kept even if
        // it still does not fit.
        while (!layLines(container) && textScale > 0.25f) {
            textScale *= 0.95f;
        }
        textContainers.add(container);
    }


    private boolean layLines(VisualTextContainer container) {
        RectangleYio cPos = container.position;
        // Example: a 200 by 50 button at textScale 0.5 gets a 400 by 100 box, so the text appears
        // at half size once the texture is drawn into the button.
        cPos.set(0, 0, position.width / textScale, position.height / textScale);
        // The side margin is 4.5% of the box width: 18 in a 400-wide box, which leaves 364 for
        // wrapping.
        float hOffset = 0.045f * cPos.width;
        ArrayList<String> lines = TextFitParser.getInstance().parseText(
                textLines,
                font,
                cPos.width - 2 * hOffset,
                false
        );
        // Lines from a previous attempt are discarded before each try.
        container.textList.clear();
        for (String line : lines) {
            RenderableTextYio renderableTextYio = new RenderableTextYio();
            renderableTextYio.setFont(font);
            renderableTextYio.setString(line);
            renderableTextYio.updateMetrics();
            container.textList.add(renderableTextYio);
        }
        placeLines(container, hOffset);
        for (RenderableTextYio text : container.textList) {
            // A layout fails if any line is still wider than the space between the margins, as an
            // unbreakable word can be. It also fails if a line's bounds, lowered by the font
            // descent, reach below the box bottom at y = 0.
            if (text.width > cPos.width - 2 * hOffset || text.bounds.y + font.getDescent() < 0) return false;
        }
        return true;
    }


    private void placeLines(VisualTextContainer container, float hOffset) {
        ArrayList<RenderableTextYio> textList = container.textList;
        RectangleYio cPos = container.position;
        float lineHeight = font.getLineHeight();
        // a single line, or the lines of a button too low for two lines, are centered;
        // a taller button is a panel whose lines go from the top left corner
        boolean centered = textList.size() == 1 || position.height < 2 * lineHeight;
        // Top-aligned text starts 2% of the frame height below the box top; y is the top of each
        // line and steps down by one line height.
        float y = cPos.y + cPos.height - 0.02f * getFrame().height;
        if (centered) {
            y = cPos.y + cPos.height / 2 + ((textList.size() - 1) * lineHeight + textList.get(0).height) / 2;
        }
        for (RenderableTextYio text : textList) {
            // Centered text is centered line by line; top-aligned lines all start at the left
            // margin.
            text.position.x = centered ? cPos.x + cPos.width / 2 - text.width / 2 : cPos.x + hOffset;
            text.position.y = y;
            text.updateBounds();
            y -= lineHeight;
        }
    }


    @Override
    public void onPositionChanged() {
        if (textLines == null) return;
        // The comparison uses the current textScale, so the layout is kept while the box still
        // equals the button size divided by it.
        if (textContainers.size() > 0 && textContainers.get(0).position.width == position.width / textScale
                && textContainers.get(0).position.height == position.height / textScale) return;
        updateTextLayout();
    }


    @Override
    public void onMove() {
        // The selection engine is not advanced while the finger is down, so the highlight stays
        // until release.
        if (!touchedCurrently) {
            selectionEngineYio.move();
        }
        longTapDetector.move();
        accent.move();
        updateViewCornerRadius();
        roundShapePosition.setBy(viewPosition);
        internalRenderPosition.setBy(viewPosition);
        selectionPosition.setBy(viewPosition);
        checkToUpdateInternalTexture();
    }


    private void updateViewCornerRadius() {
        // Example: cornerRadius 15 on a 40 by 20 view gives 10, half the shorter side, so opposite
        // corners never overlap; a negative result becomes 0.
        viewCornerRadius = Math.min(cornerRadius, Math.min(viewPosition.width, viewPosition.height) / 2);
        viewCornerRadius = Math.max(0, viewCornerRadius);
    }


    private void checkToUpdateInternalTexture() {
        if (!textureNeedsUpdate) return;
        if (textContainers.size() == 0) {
            internalTextTexture = null;
            textureNeedsUpdate = false;
            return;
        }
        // Rendering waits for a batch that is not between begin and end, because the frame buffer
        // pass needs its own begin and end. The flag stays set, so the next onMove tries again.
        if (menuControllerYio == null || menuControllerYio.yioGdxGame == null) return;
        SpriteBatch batch = menuControllerYio.yioGdxGame.batch;
        if (batch == null || batch.isDrawing()) return;
        renderInternalTexture(batch);
        textureNeedsUpdate = false;
    }


    private void renderInternalTexture(SpriteBatch batch) {
        // The texture size is the enlarged container size rounded up, at least 1 by 1; a 400 by
        // 100 box gives a 400 by 100 texture.
        int w = Math.max(1, (int) Math.ceil(textContainers.get(0).position.width));
        int h = Math.max(1, (int) Math.ceil(textContainers.get(0).position.height));
        // A new frame buffer is made only when the size changes, and the old one is disposed
        // first.
        if (frameBuffer == null || frameBuffer.getWidth() != w || frameBuffer.getHeight() != h) {
            if (frameBuffer != null) frameBuffer.dispose();
            frameBuffer = FrameBufferYio.getInstance(Pixmap.Format.RGBA8888, w, h, false);
        }
        // The shared batch's projection and blend functions are saved here and restored
        // afterwards, so later drawing with the batch is unaffected.
        savedMatrix.set(batch.getProjectionMatrix());
        frameBuffer.begin();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // This projection maps the container's own coordinates, with the origin at its bottom
        // left, one to one onto the buffer pixels.
        cacheMatrix.setToOrtho2D(0, 0, w, h);
        batch.setProjectionMatrix(cacheMatrix);
        int srcFunc = batch.getBlendSrcFunc();
        int dstFunc = batch.getBlendDstFunc();
        int srcFuncAlpha = batch.getBlendSrcFuncAlpha();
        int dstFuncAlpha = batch.getBlendDstFuncAlpha();
        // alpha adds up, so the edges of glyphs do not get thinner in the texture
        batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.begin();
        // Text goes into the texture at full opacity, whatever alpha the batch and font had
        // before.
        GraphicsYio.setBatchAlpha(batch, 1);
        GraphicsYio.setFontAlpha(font, 1);
        for (VisualTextContainer container : textContainers) {
            for (RenderableTextYio text : container.textList) {
                GraphicsYio.renderText(batch, text);
            }
        }
        batch.end();
        frameBuffer.end();
        batch.setBlendFunctionSeparate(srcFunc, dstFunc, srcFuncAlpha, dstFuncAlpha);
        batch.setProjectionMatrix(savedMatrix);
        // The region covers the whole buffer and depends on frameBuffer, which is disposed at the
        // next size change.
        internalTextTexture = new TextureRegion(frameBuffer.getColorBufferTexture(), 0, 0, w, h);
    }


    /**
     * Textures made in a frame buffer are lost with the graphics context, so after the app resumes
     * the text is prerendered again. Buttons that ignore resume/pause have nothing to rebuild.
     */
    public void onAppResume() {
        if (ignoreResumePause) return;
        textureNeedsUpdate = true;
    }


    @Override
    public void onAppear() {
        // Touch state and pending actions are cleared, so nothing from an earlier showing fires
        // after the button reappears.
        touchedCurrently = false;
        longTapped = false;
        readyToApply = false;
        readyToApplyLongTap = false;
        selectionEngineYio.reset();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        // Setting a title switches drawing to the titled panel renderer.
        if (title != null) return MenuRenders.renderTitledPanel;
        return MenuRenders.renderButton;
    }


    @Override
    public boolean checkToPerformAction() {
        // A pending long tap wins over a click and runs first; each flag is cleared before its
        // reaction runs, so each reaction fires once.
        if (readyToApplyLongTap) {
            readyToApplyLongTap = false;
            longTapReaction.perform(menuControllerYio);
            return true;
        }
        if (readyToApply) {
            readyToApply = false;
            // Returns false when no reaction is set, and the flag stays cleared.
            if (reaction == null) return false;
            reaction.perform(menuControllerYio);
            return true;
        }
        return false;
    }


    @Override
    public boolean isTouchedBy(PointYio touchPoint) {
        // touchOffset widens the hit area beyond the drawn button on every side.
        return viewPosition.isPointInside(touchPoint, touchOffset);
    }


    @Override
    public boolean touchDown() {
        if (!touchable) return false;
        // A touch that starts outside leaves touchedCurrently false, so the following drag and
        // release are not claimed.
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        longTapped = false;
        if (isReactive()) {
            // Only buttons with a reaction or a long reaction show a selection highlight.
            selectionEngineYio.applySelection();
        }
        longTapDetector.onTouchDown(currentTouch);
        return true;
    }


    private boolean isReactive() {
        return reaction != null || longTapReaction != null;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        longTapDetector.onTouchDrag(currentTouch);
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        longTapDetector.onTouchUp(currentTouch);
        touchedCurrently = false;
        // A click needs no long tap during this touch, isClicked to accept it, and the finger
        // still over the button, including touchOffset, on release.
        if (!longTapped && isClicked() && isTouchedBy(currentTouch)) {
            onClick();
        }
        return true;
    }


    private void onClick() {
        if (reaction == null) return;
        // The sound plays at release, while the reaction itself waits for checkToPerformAction.
        if (!silent) {
            SoundManager.playSound(SoundType.button);
        }
        readyToApply = true;
    }


    @Override
    public ButtonYio clone(InterfaceElement source) {
        super.clone(source);
        // From another ButtonYio it also takes the styling fields, touch offset, flags, accent
        // colour and font; setFont rewraps any existing text in that font.
        if (source instanceof ButtonYio) {
            ButtonYio src = (ButtonYio) source;
            background = src.background;
            convex = src.convex;
            shadowEnabled = src.shadowEnabled;
            cornerRadius = src.cornerRadius;
            touchOffset = src.touchOffset;
            selectionTexture = src.selectionTexture;
            rectangularSelectionEnabled = src.rectangularSelectionEnabled;
            silent = src.silent;
            touchable = src.touchable;
            ignoreResumePause = src.ignoreResumePause;
            accent.setColor(src.accent.color);
            setFont(src.font);
        }
        return this;
    }


    public TextureRegion getCustomTexture() {
        return customTexture;
    }


    public float getShadowAlpha() {
        return getAlpha();
    }


    public boolean hasCustomTexture() {
        return customTexture != null;
    }


    /**
     * A plain button drawn on a panel of the same colour gets a border, or it would not be seen.
     */
    public boolean isBorderEnabled() {
        if (hasCustomTexture()) return false;
        if (!(parent instanceof ButtonYio)) return false;
        ButtonYio parentButton = (ButtonYio) parent;
        if (parentButton.hasCustomTexture()) return false;
        // The backgrounds are compared by reference, so only the very same BackgroundYio value
        // counts as matching.
        return parentButton.background == background;
    }


    public boolean isHidden() {
        return hidden;
    }


    public boolean isSecret() {
        return secret;
    }


    public boolean isSelected() {
        return selectionEngineYio.isSelected();
    }


    @Override
    public boolean isTouchable() {
        return touchable;
    }


    public ButtonYio setBackground(BackgroundYio background) {
        this.background = background;
        return this;
    }


    public ButtonYio setConvex(boolean convex) {
        this.convex = convex;
        return this;
    }


    public ButtonYio setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }


    public ButtonYio setCustomTexture(TextureRegion customTexture) {
        this.customTexture = customTexture;
        return this;
    }


    public ButtonYio setIgnoreResumePause(boolean ignoreResumePause) {
        this.ignoreResumePause = ignoreResumePause;
        return this;
    }


    public ButtonYio setKey(String key) {
        this.key = key;
        return this;
    }


    public ButtonYio setLongTapReaction(Reaction longTapReaction) {
        this.longTapReaction = longTapReaction;
        return this;
    }


    public ButtonYio setReaction(Reaction reaction) {
        this.reaction = reaction;
        // The accent colour is copied here, so it applies whether setAccentColor came before or
        // after. setAccentColor on its own reaches the accent only once the button is reactive.
        accent.setColor(elementAccentColor);
        return this;
    }


    public ButtonYio setSelectionTexture(TextureRegion selectionTexture) {
        this.selectionTexture = selectionTexture;
        return this;
    }


    public ButtonYio setShadow(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
        return this;
    }


    public ButtonYio setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }


    /**
     * The offset is a fraction of the screen width added to every side of the touch area.
     */
    public ButtonYio setTouchOffset(double touchOffset) {
        // Example: 0.02 on a 720-wide frame adds 14.4 on each side.
        this.touchOffset = (float) (touchOffset * getFrame().width);
        return this;
    }


    public ButtonYio setTouchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }


    /**
     * A secret button is an invisible, silent touch area that gets no hover highlight.
     */
    public ButtonYio setSecret(boolean secret) {
        this.secret = secret;
        if (secret) {
            // Setting secret back to false does not clear hidden or silent.
            hidden = true;
            silent = true;
        }
        return this;
    }


    @Override
    public ButtonYio setFont(BitmapFont font) {
        super.setFont(font);
        this.font = font;
        // The text is rewrapped because line widths depend on the font.
        if (textLines != null) updateTextLayout();
        return this;
    }


    @Override
    public ButtonYio setTitle(String key) {
        super.setTitle(key);
        title = new RenderableTextYio();
        // The title always uses the game font, whatever font the button uses.
        title.setFont(Fonts.gameFont);
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        return this;
    }


    /**
     * A button that reacts to taps shows the colour in circles at its ends; a panel shows it
     * behind its title.
     */
    @Override
    public ButtonYio setAccentColor(ColorYio accentColor) {
        super.setAccentColor(accentColor);
        if (isReactive()) accent.setColor(accentColor);
        return this;
    }


    public ColorYio getAccentColor() {
        return elementAccentColor;
    }


    @Override
    protected ButtonYio getThis() {
        return this;
    }
}
