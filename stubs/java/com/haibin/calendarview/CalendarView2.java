// Stands in for CalendarView2 of the project's fork of haibin CalendarView (com.haibin.calendarview):
// a month calendar for picking a date range, one month at a time.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.GregorianCalendar;

/**
 * A week-day bar over one month page. The page is an instance of the class named by the layout
 * attribute {@code month_view} (a {@link RangeMonthView} subclass with a (Context) constructor),
 * e.g. {@code month_view="com.example.MyMonthView"}. The first tap on a day in range starts a new
 * range, a tap on a later (or the same) day ends it; a tap before the start starts over.
 */
public class CalendarView2 extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final RangeMonthView monthView;
    private final int todayKey;
    private int minKey = 19000101;
    private int maxKey = 20991231;
    private int shownYear;
    private int shownMonth;
    private int startKey;
    private int endKey;
    private CalendarView.OnMonthChangeListener monthChangeListener;
    private CalendarView.OnCalendarRangeSelectListener rangeSelectListener;

    public CalendarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String monthViewClass = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) {
                monthViewClass = attrs.getAttributeValue(i);
            }
        }
        if (monthViewClass == null) {
            throw new IllegalStateException("CalendarView2 needs the month_view attribute");
        }
        try {
            monthView = (RangeMonthView) Class.forName(monthViewClass)
                    .getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create month view " + monthViewClass, e);
        }
        LinearLayout weekBar = new LinearLayout(context);
        for (String name : WEEK) {
            TextView label = new TextView(context);
            label.setText(name);
            label.setTextSize(12);
            label.setTextColor(Color.GRAY);
            label.setGravity(Gravity.CENTER);
            weekBar.addView(label, new LayoutParams(0, (int) (40 * getResources().getDisplayMetrics().density), 1));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        todayKey = Calendar.key(new GregorianCalendar());
        monthView.attach(this);
        show(getCurYear(), getCurMonth());
    }

    public int getCurYear() {
        return todayKey / 10000;
    }

    public int getCurMonth() {
        return todayKey / 100 % 100;
    }

    public int getCurDay() {
        return todayKey % 100;
    }

    /** Only days from min to max (inclusive, months 1-based) can be picked, and only their months shown. */
    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        minKey = minYear * 10000 + minYearMonth * 100 + minYearDay;
        maxKey = maxYear * 10000 + maxYearMonth * 100 + maxYearDay;
        monthView.invalidate();
    }

    public void setOnMonthChangeListener(CalendarView.OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarRangeSelectListener(CalendarView.OnCalendarRangeSelectListener listener) {
        rangeSelectListener = listener;
    }

    public void scrollToCurrent(boolean smoothScroll) {
        show(getCurYear(), getCurMonth());
    }

    public void scrollToNext(boolean smoothScroll) {
        int year = shownMonth == 12 ? shownYear + 1 : shownYear;
        int month = shownMonth % 12 + 1;
        if (year * 100 + month <= maxKey / 100) {
            show(year, month);
        }
    }

    public void scrollToPre(boolean smoothScroll) {
        int year = shownMonth == 1 ? shownYear - 1 : shownYear;
        int month = shownMonth == 1 ? 12 : shownMonth - 1;
        if (year * 100 + month >= minKey / 100) {
            show(year, month);
        }
    }

    private void show(int year, int month) {
        if (year == shownYear && month == shownMonth) {
            return;
        }
        boolean first = shownYear == 0;
        shownYear = year;
        shownMonth = month;
        monthView.setMonth(year, month, todayKey);
        if (!first && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    void onDayClick(Calendar calendar) {
        int key = calendar.key();
        if (key < minKey || key > maxKey) {
            if (rangeSelectListener != null) {
                rangeSelectListener.onCalendarSelectOutOfRange(calendar);
            }
            return;
        }
        boolean isEnd = startKey != 0 && endKey == 0 && key >= startKey;
        if (isEnd) {
            endKey = key;
        } else {
            startKey = key;
            endKey = 0;
        }
        if (!calendar.isCurrentMonth()) {
            show(calendar.getYear(), calendar.getMonth());
        }
        monthView.invalidate();
        if (rangeSelectListener != null) {
            rangeSelectListener.onCalendarRangeSelect(calendar, isEnd);
        }
    }

    /** Whether the day yyyymmdd lies in the picked range (only the start while no end is picked). */
    boolean isSelected(int key) {
        return startKey != 0 && (endKey == 0 ? key == startKey : key >= startKey && key <= endKey);
    }

    /** The day yyyymmdd moved by the given number of days. */
    static int shift(int key, int days) {
        GregorianCalendar date = new GregorianCalendar(key / 10000, key / 100 % 100 - 1, key % 100);
        date.add(java.util.Calendar.DAY_OF_MONTH, days);
        return Calendar.key(date);
    }
}
