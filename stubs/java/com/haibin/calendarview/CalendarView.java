// Stands in for CalendarView of haibin CalendarView (com.haibin.calendarview). This app only uses its
// listener interfaces (with CalendarView2), so only those are here.
package com.haibin.calendarview;

/**
 * Holder of the listener interfaces the calendar views call.
 */
public final class CalendarView {

    private CalendarView() {
    }

    /** Called when the shown month changes; month is 1-based. */
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /** Range selection callbacks. */
    public interface OnCalendarRangeSelectListener {

        /** A day outside the range set by setRange was tapped. */
        void onCalendarSelectOutOfRange(Calendar calendar);

        /** The picked range would be shorter or longer than allowed (no such limits are set here, so never called). */
        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        /** A range end was picked: the start (isEnd false) or the end (isEnd true). */
        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }
}
