/*
 * A lazily created singleton that holds one looping music track. load() must run first: every
 * playback method returns early while music is null, and a failed load leaves it null.
 * initialize() discards the instance, so the next getInstance() builds a fresh one.
 * onMusicStatusChanged keeps playback in step with the music setting.
 */
package yio.tro.psina;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class MusicManager {

    private static MusicManager instance;
    public Music music;


    public static void initialize() {
        instance = null;
    }

    public static MusicManager getInstance() {
        if (instance == null) {
            instance = new MusicManager();
        }

        return instance;
    }


    public void onMusicStatusChanged() {
        if (music == null) return;
        if(SettingsManager.getInstance().music){
            // These isPlaying checks avoid restarting a track that is already playing, or stopping
            // one that is already stopped.
            if (music.isPlaying()) return;
            play();
        } else {
            if (!music.isPlaying()) return;
            stop();
        }
    }


    public void play() {
        if (music == null) return;
        music.play();
        music.setLooping(true);
    }


    public void stop() {
        if (music == null) return;
        music.stop();
    }


    public void load() {
        try {
            music = Gdx.audio.newMusic(Gdx.files.internal("sound/music.mp3"));
        } catch (Exception e) {
            System.out.println("MusicManager.load: can't load music");
        }
    }
}
