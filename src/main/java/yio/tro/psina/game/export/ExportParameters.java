package yio.tro.psina.game.export;

import yio.tro.psina.game.general.CameraController;
import yio.tro.psina.game.general.ObjectsLayer;

public class ExportParameters {

    public CameraController cameraController;

    public ObjectsLayer objectsLayer;


    public void setCameraController(CameraController arg0) {
    }

    public void setObjectsLayer(ObjectsLayer arg0) {
    }
}
