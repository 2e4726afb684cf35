package yio.tro.psina.game.export;

import yio.tro.psina.game.general.CameraController;
import yio.tro.psina.game.general.ObjectsLayer;

/**
 * What ExportManager reads. Without a camera controller the code gets no camera section.
 */
public class ExportParameters {

    public CameraController cameraController;
    public ObjectsLayer objectsLayer;


    /**
     * Nothing is set by default; callers set only what the export should include.
     */
    public ExportParameters() {
        cameraController = null;
        objectsLayer = null;
    }


    public void setCameraController(CameraController cameraController) {
        this.cameraController = cameraController;
    }


    public void setObjectsLayer(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
    }
}
