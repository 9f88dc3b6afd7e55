/*
 * Converts dp to pixels.
 */
package com.zallefen.fastin.utils;

import android.content.Context;

/**
 * description：尺寸转换
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // 10 dp at density 2.75: 27.5 + 0.5 truncates to 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
