/*
 * Contract for objects that take touch down, drag and up events at a point.
 */
package yio.tro.psina.stuff;

public interface TouchableYio {

    boolean onTouchDown(PointYio touchPoint);
    boolean onTouchDrag(PointYio touchPoint);
    boolean onTouchUp(PointYio touchPoint);
}
