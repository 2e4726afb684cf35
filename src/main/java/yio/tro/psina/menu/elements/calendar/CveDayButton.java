package yio.tro.psina.menu.elements.calendar;

import yio.tro.psina.stuff.CircleYio;

public class CveDayButton {

    public CircleYio position;

}
