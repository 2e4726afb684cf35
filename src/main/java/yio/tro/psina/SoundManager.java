/*
 * Loads one Sound per SoundType and passes play requests to a SoundThreadYio worker, counting
 * plays per type when the debug flag is set. loadSounds must run before playSound or
 * isReadyToPlaySound, since both use the maps and the thread it creates.
 */
package yio.tro.psina;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.stuff.XmlDiagnostics;

public class SoundManager {

    private static HashMap<SoundType, Sound> mapSounds;
    public static HashMap<SoundType, Integer> mapStatistics;
    public static SoundThreadYio soundThreadYio;


    public static void loadSounds() {
        startThread();
        mapSounds = new HashMap<>();
        for (SoundType soundType : SoundType.values()) {
            // The constant's name is the file name, so shot1 becomes sound/shot1.ogg; a failed
            // load stores null for that type.
            mapSounds.put(soundType, loadSound("" + soundType));
        }
        mapStatistics = new HashMap<>();
        clearStatistics();
    }


    private static void startThread() {
        soundThreadYio = new SoundThreadYio();
        soundThreadYio.start();
        // 1 equals Thread.MIN_PRIORITY, which puts the worker below threads of normal priority.
        soundThreadYio.setPriority(1);
    }


    private static Sound loadSound(String filename) {
        try {
            return Gdx.audio.newSound(Gdx.files.internal("sound/" + filename + getExtension()));
        } catch (Exception e) {
            // sound loading failed
        }
        return null;
    }


    private static String getExtension() {
        // Ogg is used unless the platform is iOS or XmlDiagnostics reports 5 as activated; either
        // case switches to mp3.
        if (YioGdxGame.platformType != PlatformType.ios && !XmlDiagnostics.getInstance().isActivated(5)) {
            return ".ogg";
        }
        return ".mp3";
    }


    public static void playSound(SoundType soundType) {
        if (DebugFlags.soundStatistics) mapStatistics.put(soundType, mapStatistics.get(soundType) + 1);
        Sound sound = mapSounds.get(soundType);
        // Types whose file failed to load are skipped without any message.
        if (sound == null) {
            return;
        }
        playSound(sound);
    }


    public static boolean isReadyToPlaySound() {
        return soundThreadYio.readyToPlaySound;
    }


    private static void playSound(Sound sound) {
        soundThreadYio.playSound(sound);
    }


    public static void onEndCreation() {
        clearStatistics();
    }


    private static void clearStatistics() {
        for (SoundType type : SoundType.values()) {
            mapStatistics.put(type, 0);
        }
    }


    protected static void playSoundDirectly(Sound sound) {
        // These checks run at play time, so changing soundEnabled takes effect without reloading
        // any sounds.
        if (!SettingsManager.getInstance().soundEnabled) return;
        if (DebugFlags.testingModeEnabled) return;
        sound.play();
    }
}
