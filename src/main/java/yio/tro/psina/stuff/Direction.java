package yio.tro.psina.stuff;

public enum Direction {

    down,

    left,

    right,

    up,

}
