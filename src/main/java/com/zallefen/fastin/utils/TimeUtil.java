package com.zallefen.fastin.utils;

import java.util.Locale;

/**
 * description：时间
 */
public class TimeUtil {

    /**
     * Current time in milliseconds, sent as the timestamp header.
     */
    public static String getTimeStame() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Seconds to "HH:mm:ss".
     */
    public static String timeConversion(int time) {
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }
}
