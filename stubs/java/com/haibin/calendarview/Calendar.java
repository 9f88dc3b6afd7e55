// Stands in for Calendar of haibin CalendarView (com.haibin.calendarview): one day of the month grid,
// with its Chinese lunar text and solar term, with only the members this app calls.
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;
import android.os.Build;

import java.util.GregorianCalendar;

/**
 * A Gregorian day as shown in a month page. The lunar date comes from ICU's Chinese calendar; the
 * solar term is found from the sun's apparent longitude (China time, UTC+8).
 */
public class Calendar {

    private static final String[] TERMS = {"春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪",
            "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰"};
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月",
            "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final int year;
    private final int month;
    private final int day;
    private final long timeInMillis;
    private final boolean currentDay;
    private final boolean currentMonth;
    private final String lunar;
    private final String solarTerm;

    /** The day {@code date} (local midnight) on the page of {@code shownMonth} (1-based). */
    Calendar(GregorianCalendar date, int shownMonth, int todayKey) {
        year = date.get(java.util.Calendar.YEAR);
        month = date.get(java.util.Calendar.MONTH) + 1;
        day = date.get(java.util.Calendar.DAY_OF_MONTH);
        timeInMillis = date.getTimeInMillis();
        currentDay = key() == todayKey;
        currentMonth = month == shownMonth;
        solarTerm = solarTerm(year, month, day);
        lunar = solarTerm.isEmpty() ? lunarText(timeInMillis) : solarTerm;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** Local midnight that starts this day. */
    public long getTimeInMillis() {
        return timeInMillis;
    }

    /** The lunar text of the cell: the solar term if one falls on this day, the lunar month's name on its first day, otherwise the lunar day. */
    public String getLunar() {
        return lunar;
    }

    /** The solar term falling on this day, or "". */
    public String getSolarTerm() {
        return solarTerm;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    /** Whether the day belongs to the month the page shows. */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /** yyyymmdd, for ordering days. */
    int key() {
        return year * 10000 + month * 100 + day;
    }

    static int key(GregorianCalendar date) {
        return date.get(java.util.Calendar.YEAR) * 10000 + (date.get(java.util.Calendar.MONTH) + 1) * 100
                + date.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Before Android 7.0 there is no ICU Chinese calendar, and the lunar day is left blank. */
    private static String lunarText(long midnight) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return "";
        }
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.setTimeInMillis(midnight + 12 * 3600 * 1000L);
        int lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1) {
            boolean leap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
            return (leap ? "闰" : "") + MONTHS[chinese.get(ChineseCalendar.MONTH)];
        }
        if (lunarDay <= 10) {
            return "初" + DIGITS[lunarDay - 1];
        }
        if (lunarDay < 20) {
            return "十" + DIGITS[lunarDay - 11];
        }
        if (lunarDay == 20 || lunarDay == 30) {
            return DIGITS[lunarDay / 10 - 1] + "十";
        }
        return "廿" + DIGITS[lunarDay - 21];
    }

    /** A term falls on the day when the sun's longitude crosses a multiple of 15° between its two midnights (UTC+8). */
    private static String solarTerm(int year, int month, int day) {
        GregorianCalendar china = new GregorianCalendar(java.util.TimeZone.getTimeZone("GMT+8"));
        china.clear();
        china.set(year, month - 1, day);
        long start = china.getTimeInMillis();
        int before = (int) Math.floor(sunLongitude(start) / 15);
        int after = (int) Math.floor(sunLongitude(start + 86400000L) / 15);
        return before == after ? "" : TERMS[after % 24];
    }

    /** Apparent ecliptic longitude of the sun in degrees [0, 360), low-precision solar theory. */
    private static double sunLongitude(long millis) {
        double t = (millis / 86400000.0 + 2440587.5 - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        return ((lambda % 360) + 360) % 360;
    }
}
