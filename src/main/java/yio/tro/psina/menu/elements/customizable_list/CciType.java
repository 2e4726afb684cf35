package yio.tro.psina.menu.elements.customizable_list;

public enum CciType {

    completed,

    unknown,

    unlocked,

}
