/*
 * Runs game code on libGDX's headless backend. start() creates a HeadlessApplication whose
 * create() callback runs on the backend's thread: it installs the mocked GL20 from createGl() and
 * a MockGraphics with the given size, then calls the game's create(). Meanwhile the test thread
 * waits on a latch and rethrows anything create() threw. The application is kept in a static field
 * so stop() can exit it and clear the Gdx globals; tests call stop() between starts.
 */
package yio.tro.psina;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

import java.nio.IntBuffer;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

/**
 * Runs game code on libGDX's headless backend with a GL20 stand-in whose shader, program and
 * frame buffer checks answer success, so textures, batches, fonts and frame buffers construct.
 */
public class GdxTestSupport {

    /**
     * Only one application is held: a second start() overwrites it, so stop() must run before the
     * next start.
     */
    private static HeadlessApplication application;


    public static GL20 createGl() {
        // stubOnly keeps Mockito from recording invocations, so the many GL calls made each frame
        // do not pile up in memory; unstubbed methods return 0, false or null.
        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        // Nonzero handles, because libGDX's ShaderProgram treats 0 from glCreateShader or
        // glCreateProgram as a failure.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
        doAnswer(invocation -> {
            // Argument 1 is the queried parameter and argument 2 the output buffer; writing 1 into
            // slot 0 for GL_COMPILE_STATUS makes shaders look compiled, and other queries leave
            // the buffer as it was.
            if ((int) invocation.getArgument(1) == GL20.GL_COMPILE_STATUS) ((IntBuffer) invocation.getArgument(2)).put(0, 1);
            return null;
        }).when(gl).glGetShaderiv(anyInt(), anyInt(), org.mockito.ArgumentMatchers.any());
        doAnswer(invocation -> {
            // The same trick for GL_LINK_STATUS, so programs look linked.
            if ((int) invocation.getArgument(1) == GL20.GL_LINK_STATUS) ((IntBuffer) invocation.getArgument(2)).put(0, 1);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), org.mockito.ArgumentMatchers.any());
        return gl;
    }


    /**
     * Starts a headless application and runs the listener's create() on its thread with a screen
     * of the given size; the listener's frames are then driven by the test itself.
     */
    public static void start(ApplicationListener listener, int width, int height) throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        Throwable[] thrown = new Throwable[1];
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A new random preferences directory for each start, so no test reads settings saved by
        // another.
        config.preferencesDirectory = ".psina-test-prefs/" + UUID.randomUUID();
        application = new HeadlessApplication(new ApplicationAdapter() {
            @Override
            public void create() {
                try {
                    // Set before the game's create(), which builds textures, shaders and batches
                    // against Gdx.gl.
                    Gdx.gl = Gdx.gl20 = createGl();
                    // The size getters are overridden so that layout code and back-buffer users
                    // both see width by height.
                    Gdx.graphics = new MockGraphics() {
                        @Override
                        public int getWidth() {
                            return width;
                        }


                        @Override
                        public int getHeight() {
                            return height;
                        }


                        @Override
                        public int getBackBufferWidth() {
                            return width;
                        }


                        @Override
                        public int getBackBufferHeight() {
                            return height;
                        }
                    };
                    listener.create();
                } catch (Throwable t) {
                    thrown[0] = t;
                }
                latch.countDown();
            }
        }, config);
        // The adapter's render() is empty, so the backend's own loop never draws the game; after
        // this point the test calls render() itself.
        if (!latch.await(60, TimeUnit.SECONDS)) throw new AssertionError("create() did not finish");
        // Exceptions, unchecked ones included, are rethrown as they are; other throwables are
        // wrapped in AssertionError, because start() declares only Exception.
        if (thrown[0] instanceof Exception) throw (Exception) thrown[0];
        if (thrown[0] != null) throw new AssertionError(thrown[0]);
    }


    public static void stop() {
        // exit() ends the backend's loop; the globals are then cleared so that the next test does
        // not see the previous GL, graphics or input.
        if (application != null) application.exit();
        application = null;
        Gdx.app = null;
        Gdx.graphics = null;
        Gdx.gl = null;
        Gdx.gl20 = null;
        Gdx.files = null;
        Gdx.input = null;
        Gdx.audio = null;
        Gdx.net = null;
    }
}
