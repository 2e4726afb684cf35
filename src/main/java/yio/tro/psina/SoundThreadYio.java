package yio.tro.psina;

import com.badlogic.gdx.audio.Sound;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Plays sounds off the render thread. playSound only queues; this thread plays them through
 * SoundManager.playSoundDirectly. A full queue drops new sounds rather than block a frame.
 */
public class SoundThreadYio extends Thread {

    public volatile boolean readyToPlaySound;
    private final ArrayBlockingQueue<Sound> queue;


    public SoundThreadYio() {
        super("SoundThreadYio");
        // Capacity 16: while 16 sounds are waiting, offer drops any new one.
        queue = new ArrayBlockingQueue<>(16);
        readyToPlaySound = false;
        // A daemon thread does not keep the process alive after the game exits.
        setDaemon(true);
    }


    @Override
    public void run() {
        while (true) {
            try {
                // True only while the thread waits for the next sound.
                readyToPlaySound = true;
                Sound sound = queue.take();
                readyToPlaySound = false;
                SoundManager.playSoundDirectly(sound);
            } catch (InterruptedException e) {
                // Interrupting the thread is the only way the loop ends.
                return;
            } catch (Exception e) {
                // a failed sound must not stop the thread
            }
        }
    }


    public void playSound(Sound sound) {
        queue.offer(sound);
    }
}
