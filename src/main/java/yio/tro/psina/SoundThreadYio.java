package yio.tro.psina;

import com.badlogic.gdx.audio.Sound;

public class SoundThreadYio {

    public boolean readyToPlaySound;


    public void playSound(Sound arg0) {
    }

    public void setPriority(int arg0) {
    }

    public void start() {
    }
}
