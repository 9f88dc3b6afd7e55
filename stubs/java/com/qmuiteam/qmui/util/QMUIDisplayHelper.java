// Stands in for QMUIDisplayHelper of QMUI Android 2.x (com.qmuiteam.qmui.util), with only the
// member this app calls.
package com.qmuiteam.qmui.util;

import android.content.Context;

/**
 * Display measurements.
 */
public class QMUIDisplayHelper {

    /** Screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
