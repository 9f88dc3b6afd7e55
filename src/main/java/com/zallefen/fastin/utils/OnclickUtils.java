/*
 * Throttles clicks with two separate static timestamps; each method returns true only if enough
 * milliseconds passed since its own last stored time.
 */
package com.zallefen.fastin.utils;

/**
 * 描述：防止快速点击
 */
public class OnclickUtils {
    private static long lastClickTime;
    private static long lastClickTime2;
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static final int MIN_CLICK_DELAY_TIME2 = 800;

    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // Stored even on rejection, so taps under 1000 ms apart keep failing.
        lastClickTime = curClickTime;
        return flag;
    }

    public static boolean isFastClick2() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime2) >= MIN_CLICK_DELAY_TIME2) {
            flag = true;
            // Only accepted calls move this timestamp.
            lastClickTime2 = curClickTime;

        }
        return flag;
    }
}
