package yio.tro.psina.menu.elements;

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
