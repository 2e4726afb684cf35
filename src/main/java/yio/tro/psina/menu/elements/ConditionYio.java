package yio.tro.psina.menu.elements;

public abstract class ConditionYio {


    public abstract boolean get();
}
