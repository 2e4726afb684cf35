package yio.tro.psina;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Clipboard;

import java.nio.IntBuffer;
import java.util.ArrayList;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.SliderElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.VisualTextContainer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

/**
 * Drives the headless game as a user does: frames, taps on menu elements (found by their text),
 * taps on the field and keys. Screen is 1280x720.
 */
public class GameTestHelperTmenu {

    public static final int W = 1280, H = 720;
    public final YioGdxGame game;


    private GameTestHelperTmenu(YioGdxGame game) {
        this.game = game;
    }


    public static GameTestHelperTmenu start() throws Exception {
        YioGdxGame game = new YioGdxGame();
        GdxTestSupport.start(game, W, H);
        Gdx.gl = Gdx.gl20 = createQuickGl();
        GameTestHelperTmenu helper = new GameTestHelperTmenu(game);
        helper.frames(30);
        return helper;
    }


    /**
     * The same GL stand-in as GdxTestSupport's, but one that records no calls: frames run several
     * times faster.
     */
    private static GL20 createQuickGl() {
        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
        doAnswer(invocation -> {
            if ((int) invocation.getArgument(1) == GL20.GL_COMPILE_STATUS) ((IntBuffer) invocation.getArgument(2)).put(0, 1);
            return null;
        }).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(invocation -> {
            if ((int) invocation.getArgument(1) == GL20.GL_LINK_STATUS) ((IntBuffer) invocation.getArgument(2)).put(0, 1);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        return gl;
    }


    /**
     * From the main menu: play, skirmish, the smallest level size, start.
     */
    public void startSmallSkirmish() {
        clickButton("play");
        clickButton("skirmish");
        frames(20);
        SliderElement sizeSlider = findElement(SliderElement.class);
        tap(sizeSlider.line.x, sizeSlider.line.y + sizeSlider.line.height / 2);
        clickButton("start");
        waitForLoading();
    }


    public void frames(int n) {
        for (int i = 0; i < n; i++) game.render();
    }


    public GameController gc() {
        return game.gameController;
    }


    public ObjectsLayer layer() {
        return game.gameController.objectsLayer;
    }


    /**
     * Topmost shown button whose text is the given language key's value.
     */
    public ButtonYio findButton(String key) {
        String text = LanguagesManager.getInstance().getString(key);
        ArrayList<InterfaceElement> elements = game.menuControllerYio.getInterfaceElements();
        for (int i = elements.size() - 1; i >= 0; i--) {
            InterfaceElement element = elements.get(i);
            if (!(element instanceof ButtonYio) || !element.getFactor().isInAppearState()) continue;
            for (VisualTextContainer container : ((ButtonYio) element).textContainers) {
                for (RenderableTextYio line : container.textList) {
                    if (line.string != null && text.trim().equals(line.string.trim())) return (ButtonYio) element;
                }
            }
        }
        return null;
    }


    public <T extends InterfaceElement> T findElement(Class<T> type) {
        ArrayList<InterfaceElement> elements = game.menuControllerYio.getInterfaceElements();
        for (int i = elements.size() - 1; i >= 0; i--) {
            InterfaceElement element = elements.get(i);
            if (type.isInstance(element) && element.getFactor().isInAppearState()) return type.cast(element);
        }
        return null;
    }


    /**
     * Waits until the element has appeared, taps its center, then runs the frames in which the
     * menu performs the click.
     */
    public void click(InterfaceElement element) {
        assertNotNull(element);
        for (int i = 0; i < 300 && element.getFactor().getValue() < 1; i++) game.render();
        RectangleYio pos = element.getViewPosition();
        tap(pos.x + pos.width / 2, pos.y + pos.height / 2);
    }


    public void click(AbstractCustomListItem item) {
        CustomizableListYio list = item.customizableListYio;
        for (int i = 0; i < 300 && list.getFactor().getValue() < 1; i++) game.render();
        frames(5);
        tap((float) (item.viewPosition.x + item.viewPosition.width / 2), (float) (item.viewPosition.y + item.viewPosition.height / 2));
    }


    public void clickButton(String key) {
        ButtonYio button = findButton(key);
        for (int i = 0; i < 100 && (button == null || button.getFactor().getValue() < 1); i++) {
            game.render();
            button = findButton(key);
        }
        assertNotNull("no button '" + key + "'", button);
        click(button);
    }


    /**
     * A tap at a point of the ui (y up).
     */
    public void tap(float x, float y) {
        game.touchDown((int) x, H - (int) y, 0, 0);
        game.touchUp((int) x, H - (int) y, 0, 0);
        frames(5);
    }


    /**
     * A tap at a point of the level, converted to the screen by the current camera.
     */
    public void tapLevel(PointYio point) {
        PointYio screen = levelToScreen(point);
        tap(screen.x, screen.y);
    }


    /**
     * The ui point (y up) where the current camera shows the point of the level.
     */
    public PointYio levelToScreen(PointYio point) {
        OrthographicCamera cam = gc().cameraController.orthoCam;
        PointYio screen = new PointYio();
        screen.x = (point.x - cam.position.x) / cam.zoom + W / 2f;
        screen.y = (point.y - cam.position.y) / cam.zoom + H / 2f;
        return screen;
    }


    public void key(int keycode) {
        frames(10);
        game.keyDown(keycode);
        game.keyUp(keycode);
        frames(5);
    }


    /**
     * Waits for a loading started by a loading scene to finish; the level has not moved yet.
     */
    public void waitForLoading() {
        frames(3);
        for (int i = 0; i < 600 && (game.loadingManager.working || game.gamePaused); i++) game.render();
        assertTrue("level not loaded", !game.loadingManager.working && !game.gamePaused);
    }


    /**
     * The headless backend has no clipboard: one that keeps its contents in memory.
     */
    public Clipboard installClipboard() {
        Clipboard clipboard = new Clipboard() {
            String contents;


            @Override
            public boolean hasContents() {
                return contents != null;
            }


            @Override
            public String getContents() {
                return contents;
            }


            @Override
            public void setContents(String content) {
                contents = content;
            }
        };
        Application app = mock(Application.class, delegatesTo(Gdx.app));
        doReturn(clipboard).when(app).getClipboard();
        Gdx.app = app;
        return clipboard;
    }
}
