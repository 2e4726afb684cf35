package yio.tro.psina.stuff.calendar;

public class CveMonth {

    public String nameKey;

}
