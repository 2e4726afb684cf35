/*
 * Shows one month of daily levels as a seven-column grid of day circles under a title and a
 * week-day header, and turns clicks and horizontal swipes into actions. setMonth rebuilds the day
 * buttons from CalendarManager and resets switchFactor to zero, so after every month change the
 * circles grow again from nothing. The touch handlers only record a pending month switch or a
 * pending day button. checkToPerformAction carries out whichever one was recorded. onMove rebuilds
 * the title, header and grid rectangles from viewPosition every frame and then places each day
 * button in its cell.
 */
package yio.tro.psina.menu.elements.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import yio.tro.psina.Fonts;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.calendar.CalendarManager;
import yio.tro.psina.stuff.calendar.CveMonth;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * Month view of the daily levels. Arrows or a horizontal swipe change the month (not past the
 * current one); a click on a day up to today launches that day's level.
 */
public class CalendarViewElement extends InterfaceElement<CalendarViewElement> {

    /**
     * Index i labels header column i, the same column numbering that day buttons take from
     * month.getDayOfWeek.
     */
    private static final String[] WEEK_DAY_KEYS = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};

    public CveMonth month;
    public ArrayList<CveDayButton> dayButtons;
    public RenderableTextYio title;
    public ArrayList<RenderableTextYio> weekDayTitles;
    public CircleYio previousArrow;
    public CircleYio nextArrow;
    /**
     * Set in setMonth, and true only when day 1 of the following month is available. It gates the
     * next arrow and, through switchMonth, leftward swipes.
     */
    public boolean nextArrowVisible;
    /**
     * Reset to 0 by every setMonth. onMove multiplies the day circle radius by its value, capped
     * at 1.
     */
    public FactorYio switchFactor;
    public RectangleYio titleArea;
    public RectangleYio headerArea;
    public RectangleYio gridArea;
    private PointYio touchDownPoint;
    private boolean touchedCurrently;
    /**
     * Month step recorded by touchUp: -1 for previous, +1 for next, 0 for none.
     * checkToPerformAction consumes it.
     */
    private int pendingSwitch;
    /**
     * Available day clicked in touchUp. checkToPerformAction launches it and clears it.
     */
    private CveDayButton pendingButton;


    public CalendarViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        month = null;
        dayButtons = new ArrayList<>();
        title = new RenderableTextYio();
        title.setFont(Fonts.buttonFont);
        weekDayTitles = new ArrayList<>();
        previousArrow = new CircleYio();
        previousArrow.setAngle(Math.PI);
        nextArrow = new CircleYio();
        nextArrow.setAngle(0);
        nextArrowVisible = false;
        switchFactor = new FactorYio();
        titleArea = new RectangleYio();
        headerArea = new RectangleYio();
        gridArea = new RectangleYio();
        touchDownPoint = new PointYio();
        touchedCurrently = false;
        pendingSwitch = 0;
        pendingButton = null;
        initWeekDayTitles();
    }


    /**
     * Called only from the constructor, so the labels keep the strings read at creation.
     */
    private void initWeekDayTitles() {
        for (String key : WEEK_DAY_KEYS) {
            RenderableTextYio renderableTextYio = new RenderableTextYio();
            renderableTextYio.setFont(Fonts.miniFont);
            renderableTextYio.setString(LanguagesManager.getInstance().getString(key));
            renderableTextYio.updateMetrics();
            weekDayTitles.add(renderableTextYio);
        }
    }


    public void setMonth(CveMonth month) {
        this.month = month;
        CalendarManager calendarManager = CalendarManager.getInstance();
        GregorianCalendar now = new GregorianCalendar();
        // Compares month.month as 1-based against Calendar's 0-based MONTH, hence the +1.
        boolean currentMonth = month.year == now.get(Calendar.YEAR) && month.month == now.get(Calendar.MONTH) + 1;
        dayButtons.clear();
        for (int day = 1; day <= month.daysCount; day++) {
            CveDayButton dayButton = new CveDayButton(day);
            dayButton.column = month.getDayOfWeek(day);
            // Day d sits at index firstDayOfWeek + d - 1 of a row-major grid seven cells wide.
            // Example: firstDayOfWeek 3 and day 5 give 7 / 7, which is row 1.
            dayButton.row = (month.firstDayOfWeek + day - 1) / 7;
            dayButton.available = calendarManager.isDayAvailable(month.year, month.month, day);
            dayButton.completed = calendarManager.isDayCompleted(month.year, month.month, day);
            dayButton.today = currentMonth && day == now.get(Calendar.DAY_OF_MONTH);
            dayButtons.add(dayButton);
        }
        // month + 1 is passed unchanged, so December passes 13.
        CveMonth nextMonth = calendarManager.getMonth(month.year, month.month + 1);
        // The next month counts as reachable once its first day is available.
        nextArrowVisible = calendarManager.isDayAvailable(nextMonth.year, nextMonth.month, 1);
        title.setString(LanguagesManager.getInstance().getString(month.nameKey) + " " + month.year);
        title.updateMetrics();
        // Starting from 0 makes the circles grow anew on each month change and on each onAppear.
        switchFactor.setValue(0);
        switchFactor.appear(MovementType.approach, 2.5);
    }


    private void switchMonth(int direction) {
        // Only forward moves are checked here. Backward switches always go through.
        if (direction > 0 && !nextArrowVisible) return;
        setMonth(CalendarManager.getInstance().getMonth(month.year, month.month + direction));
    }


    public CveDayButton getButtonTouchedBy(PointYio touchPoint) {
        for (CveDayButton dayButton : dayButtons) {
            // The hit area is 1.2 times the drawn radius, so touches just outside a circle still
            // count. The first match in day order wins.
            if (dayButton.position.center.distanceTo(touchPoint) < 1.2f * dayButton.position.radius) return dayButton;
        }
        return null;
    }


    @Override
    public void onMove() {
        switchFactor.move();
        updateAreas();
        updateTitles();
        // At full size the circle's diameter is 84% of the smaller cell side (0.42 times two), and
        // switchFactor scales it while capped at 1. Example: a 700 by 480 grid gives 100 by 80
        // cells, so the full radius is 0.42 × 80 = 33.6.
        float radius = 0.42f * Math.min(gridArea.width / 7, gridArea.height / 6) * Math.min(1, switchFactor.getValue());
        for (CveDayButton dayButton : dayButtons) {
            dayButton.move(gridArea, radius);
        }
    }


    /**
     * Splits viewPosition by height: the top 14% for the title, the next 7% for the header, a 2%
     * margin at the bottom, and the rest for the grid.
     */
    private void updateAreas() {
        float titleHeight = 0.14f * viewPosition.height;
        float headerHeight = 0.07f * viewPosition.height;
        titleArea.set(viewPosition.x, viewPosition.y + viewPosition.height - titleHeight, viewPosition.width, titleHeight);
        headerArea.set(viewPosition.x, titleArea.y - headerHeight, viewPosition.width, headerHeight);
        float offset = 0.02f * viewPosition.height;
        gridArea.set(viewPosition.x, viewPosition.y + offset, viewPosition.width, headerArea.y - viewPosition.y - offset);
        // Arrows sit at 10% and 90% of the title width, centered vertically, with a radius of 30%
        // of the title height.
        float arrowRadius = 0.3f * titleHeight;
        float arrowY = titleArea.y + titleHeight / 2;
        previousArrow.center.set(titleArea.x + 0.1f * titleArea.width, arrowY);
        previousArrow.radius = arrowRadius;
        nextArrow.center.set(titleArea.x + 0.9f * titleArea.width, arrowY);
        nextArrow.radius = arrowRadius;
    }


    private void updateTitles() {
        title.centerHorizontal(titleArea);
        title.centerVertical(titleArea);
        title.updateBounds();
        float columnWidth = headerArea.width / 7;
        for (int i = 0; i < weekDayTitles.size(); i++) {
            RenderableTextYio renderableTextYio = weekDayTitles.get(i);
            // Centers each label within its seventh of the header width.
            renderableTextYio.position.x = headerArea.x + (i + 0.5f) * columnWidth - renderableTextYio.width / 2;
            renderableTextYio.centerVertical(headerArea);
            renderableTextYio.updateBounds();
        }
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        pendingSwitch = 0;
        pendingButton = null;
        // The first appearance opens the current month. Later appearances rebuild the kept month,
        // so availability, completion and today are read again.
        if (month == null) {
            setMonth(CalendarManager.getInstance().getCurrentMonth());
        } else {
            setMonth(month);
        }
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCalendarViewElement;
    }


    @Override
    public boolean checkToPerformAction() {
        // A switch is handled before a day launch. touchUp records at most one of them per
        // release.
        if (pendingSwitch != 0) {
            switchMonth(pendingSwitch);
            pendingSwitch = 0;
            return true;
        }
        if (pendingButton != null) {
            CveDayButton dayButton = pendingButton;
            pendingButton = null;
            // Uses the month shown at click time. pendingButton was cleared above, so a second
            // call does nothing.
            CalendarManager.getInstance().launchLevel(menuControllerYio.yioGdxGame, month.year, month.month, dayButton.day);
            return true;
        }
        return false;
    }


    @Override
    public boolean touchDown() {
        // A touch that starts outside the element is ignored until the next touchDown.
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        touchDownPoint.setBy(currentTouch);
        return true;
    }


    @Override
    public boolean touchDrag() {
        return touchedCurrently;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        float dx = currentTouch.x - touchDownPoint.x;
        float dy = currentTouch.y - touchDownPoint.y;
        // A swipe needs horizontal travel over 20% of the width and more than twice the vertical
        // travel. Example: width 500, dx -120 and dy 30 qualify as a left swipe.
        if (Math.abs(dx) > 0.2f * viewPosition.width && Math.abs(dx) > 2 * Math.abs(dy)) {
            // Dragging left (dx < 0) asks for the next month. switchMonth later refuses it if the
            // next arrow is hidden.
            pendingSwitch = dx < 0 ? 1 : -1;
            return true;
        }
        // A release that is neither a swipe nor a click is consumed but does nothing.
        if (!isClicked()) return true;
        if (isArrowTouched(previousArrow)) {
            pendingSwitch = -1;
            return true;
        }
        // A hidden next arrow ignores clicks, so they fall through to the day buttons.
        if (nextArrowVisible && isArrowTouched(nextArrow)) {
            pendingSwitch = 1;
            return true;
        }
        CveDayButton dayButton = getButtonTouchedBy(currentTouch);
        // Days that are not available ignore the click.
        if (dayButton != null && dayButton.available) {
            pendingButton = dayButton;
        }
        return true;
    }


    private boolean isArrowTouched(CircleYio arrow) {
        // An arrow accepts touches within twice its radius.
        return arrow.center.distanceTo(currentTouch) < 2 * arrow.radius;
    }


    @Override
    protected CalendarViewElement getThis() {
        return this;
    }
}
