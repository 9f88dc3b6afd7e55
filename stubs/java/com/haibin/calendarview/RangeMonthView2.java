// Stands in for RangeMonthView2 of the project's fork of haibin CalendarView (com.haibin.calendarview):
// the range month page used with CalendarView2. It draws through the same hooks as RangeMonthView.
package com.haibin.calendarview;

import android.content.Context;

/**
 * Range month page for {@link CalendarView2}; see {@link RangeMonthView} for the drawing hooks.
 */
public abstract class RangeMonthView2 extends RangeMonthView {

    public RangeMonthView2(Context context) {
        super(context);
    }
}
