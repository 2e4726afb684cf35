package yio.tro.psina.android;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import javax.microedition.khronos.opengles.GL10;

import yio.tro.psina.GdxTestSupport;
import yio.tro.psina.PlatformType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.menu.scenes.Scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void launcherReadsSettingsAndStartsTheGameToItsMainMenu() throws Exception {
        // commit() writes synchronously, so the setting is stored before the activity's setup
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putBoolean("full_screen", false).commit();

        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

        // useImmersiveMode is a private field of AndroidApplication; false is expected because
        // full_screen was stored as false.
        Field immersive = AndroidApplication.class.getDeclaredField("useImmersiveMode");
        immersive.setAccessible(true);
        assertFalse(immersive.getBoolean(launcher));
        assertEquals(PlatformType.android, YioGdxGame.platformType);

        // The device would drive the renderer; here the test does, with GL stand-ins.
        AndroidGraphics graphics = (AndroidGraphics) launcher.getGraphics();
        GL10 gl10 = mock(GL10.class);
        // onSurfaceCreated reads the GL version string from gl10, so the mock returns one that
        // names OpenGL ES 2.0.
        when(gl10.glGetString(anyInt())).thenReturn("OpenGL ES 2.0");
        graphics.onSurfaceCreated(gl10, null);
        GL20 gl20 = GdxTestSupport.createGl();
        when(gl20.glGetString(anyInt())).thenReturn("");
        graphics.setGL20(gl20);
        Gdx.gl = Gdx.gl20 = graphics.getGL20();
        // A portrait surface, 720 wide and 1280 tall.
        graphics.onSurfaceChanged(gl10, 720, 1280);
        for (int i = 0; i < 30; i++) graphics.onDrawFrame(gl10);

        assertTrue(Scenes.mainMenu.isCurrentlyVisible());
        launcher.onBackPressed();
        assertFalse(launcher.isFinishing());
    }
}
