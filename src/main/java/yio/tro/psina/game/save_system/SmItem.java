package yio.tro.psina.game.save_system;

public class SmItem {

    public String levelCode;

}
