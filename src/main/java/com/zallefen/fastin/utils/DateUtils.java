package com.zallefen.fastin.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * description：统计时间范围的开始日期（yyyy-MM-dd）
 */
public class DateUtils {

    /**
     * 近七天：the day six days before today, so the range holds seven days with today.
     */
    public static String getDayOneWeekRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        return format(calendar);
    }

    /**
     * Today shifted by the given number of months (-1: 近一月, -3: 近三月).
     */
    public static String getMonthRange(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, month);
        return format(calendar);
    }

    private static String format(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
