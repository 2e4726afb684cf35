package yio.tro.psina.menu.elements;

/**
 * Asked each time an element's scene is created: the element appears only if get() is true.
 */
public abstract class ConditionYio {


    /**
     * Asked again every time, so the result can differ between showings of the same scene.
     */
    public abstract boolean get();
}
