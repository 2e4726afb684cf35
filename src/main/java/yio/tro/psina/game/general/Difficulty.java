package yio.tro.psina.game.general;

public enum Difficulty {

    easy,

    expert,

    hard,

    normal,

}
