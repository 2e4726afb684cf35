/*
 * Handles Steam-only desktop extras. On the Steam platform it writes the current full-screen
 * setting to a local file. It also moves the camera while direction keys are held: activate and
 * deactivate set one flag per direction, move shifts the camera for each active flag, and pausing
 * clears them all.
 */
package yio.tro.psina.game.general;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import yio.tro.psina.PlatformType;
import yio.tro.psina.SettingsManager;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;

public class SteamSpecificsManager {

    GameController gameController;
    boolean[] directions;


    public SteamSpecificsManager(GameController gameController) {
        this.gameController = gameController;
        // One flag per Direction, indexed by the enum's ordinal.
        directions = new boolean[Direction.values().length];
        Arrays.fill(directions, false);
        // The file is written once at construction, so it reflects the setting at game start as
        // well as after any later calls.
        updateFullscreenFile();
    }


    public void updateFullscreenFile() {
        if (YioGdxGame.platformType != PlatformType.steam) return;

        BufferedWriter bufferedWriter = createFile();
        if (bufferedWriter == null) return;

        try {
            // The file holds only the setting's string form, replacing any previous content
            // because the writer opens the file without appending.
            bufferedWriter.write("" + SettingsManager.getInstance().fullScreenMode);
            bufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private BufferedWriter createFile() {
        // A relative path, so the file lands in the process's working directory.
        File file = new File("fullscreen.txt");
        BufferedWriter br;
        try {
            br = new BufferedWriter(new FileWriter(file, false));
        } catch (IOException ie) {
            ie.printStackTrace();
            return null;
        }
        return br;
    }


    void move() {
        checkToMoveCamera();
    }


    private void checkToMoveCamera() {
        for (int i = 0; i < directions.length; i++) {
            // Each held direction moves the camera on its own, so two held directions combine into
            // a diagonal move.
            if (!directions[i]) continue;
            CameraController cameraController = gameController.cameraController;
            float currentZoomLevel = cameraController.viewZoomLevel;
            // The step grows with the square root of the zoom level but never drops below 5% of
            // the UI width. For example, width 1000 gives 50 at zoom 1 or less, and 100 at zoom 4.
            double delta = Yio.uiFrame.width * 0.05f * Math.max(1, Math.sqrt(currentZoomLevel));
            cameraController.position.relocateRadial((float) delta, DirectionWorker.getAngle(Direction.values()[i]));
            // The camera is clamped after every single move, so it cannot leave the allowed area
            // even part-way through a diagonal.
            cameraController.applyBoundsToPosition();
        }
    }


    public void activate(Direction direction) {
        directions[direction.ordinal()] = true;
    }


    public void deactivate(Direction direction) {
        directions[direction.ordinal()] = false;
    }


    public void onAppPaused() {
        // Clearing the flags on pause stops the camera from drifting after resume if a key release
        // was missed.
        Arrays.fill(directions, false);
    }
}
