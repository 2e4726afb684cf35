package yio.tro.psina.menu.elements;

/**
 * How an element moves while appearing and being destroyed (see InterfaceElement.updateViewPosition):
 * up / down / left / right slide in from that screen edge, center grows from the element's own
 * center, def grows out of the screen center, nektarin rises a little, none only fades.
 */
public enum AnimationYio {

    center,

    def,

    down,

    left,

    nektarin,

    none,

    right,

    up,

}
