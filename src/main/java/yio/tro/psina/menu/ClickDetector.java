package yio.tro.psina.menu;

import yio.tro.psina.stuff.PointYio;

public class ClickDetector {


    public boolean isClicked() {
        return false;
    }

    public void onTouchDown(PointYio arg0) {
    }

    public void onTouchDrag(PointYio arg0) {
    }

    public void onTouchUp(PointYio arg0) {
    }
}
