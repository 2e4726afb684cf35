package yio.tro.psina.game.general;

import com.badlogic.gdx.graphics.OrthographicCamera;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class CameraController {

    public float comfortableZoomLevel;

    public OrthographicCamera orthoCam;

    public PointYio position;

    public float viewZoomLevel;

    public RectangleYio frame;


    public CameraController(GameController arg0) {
    }

    public void applyBoundsToPosition() {
    }

    public void changeZoomLevel(double arg0) {
    }

    public void createCamera() {
    }

    public void decode(String arg0) {
    }

    public void defaultValues() {
    }

    public String encode() {
        return null;
    }

    public void flyUp(boolean arg0) {
    }

    public void focusImmediately(PointYio arg0, double arg1) {
    }

    public void focusOnPoint(PointYio arg0) {
    }

    public void focusSlowly(String arg0) {
    }

    public void forgetAboutLastTap() {
    }

    public int getCurrentZoomQuality() {
        return 0;
    }

    public double getRelativeZoomValue() {
        return 0;
    }

    public boolean isCircleInViewFrame(CircleYio arg0) {
        return false;
    }

    public boolean isMoving() {
        return false;
    }

    public boolean isPointInViewFrame(PointYio arg0, float arg1) {
        return false;
    }

    public void move() {
    }

    public void onAdvancedStuffCreated() {
    }

    public void onBasicStuffCreated() {
    }

    public void onEndCreation() {
    }

    public void onMouseWheelScrolled(int arg0) {
    }

    public void onTouchDown(PointYio arg0) {
    }

    public void onTouchDrag(PointYio arg0) {
    }

    public void onTouchUp(PointYio arg0) {
    }

    public void setBoundsEnabled(boolean arg0) {
    }

    public void setLock(boolean arg0) {
    }

    public void setTargetZoomLevel(float arg0) {
    }
}
