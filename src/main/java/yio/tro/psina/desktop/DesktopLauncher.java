/*
 * Starts the desktop build with LWJGL3 in a 1280x720 window. When the first argument is "steam",
 * it marks the platform as steam and switches to fullscreen if fullscreen.txt says true or cannot
 * be read.
 */
package yio.tro.psina.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import yio.tro.psina.PlatformType;
import yio.tro.psina.YioGdxGame;

public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("yio.tro.psina");
        config.setWindowedMode(1280, 720);
        // Masking draws through the stencil buffer.
        config.setBackBufferConfig(8, 8, 8, 8, 16, 8, 0);
        YioGdxGame.platformType = PlatformType.pc;
        if (args.length > 0 && args[0].equals("steam")) {
            YioGdxGame.platformType = PlatformType.steam;
            // SteamSpecificsManager writes this file for the next start.
            if (readFullscreenFile()) {
                config.setFullscreenMode(Lwjgl3ApplicationConfiguration.getDisplayMode());
            }
        }
        new Lwjgl3Application(new YioGdxGame(), config);
    }


    private static boolean readFullscreenFile() {
        try {
            // Text other than "true", ignoring case and surrounding whitespace, reads as false.
            return Boolean.parseBoolean(new String(Files.readAllBytes(Paths.get("fullscreen.txt"))).trim());
        } catch (IOException e) {
            // No file yet: the default of SettingsManager's full_screen.
            return true;
        }
    }
}
