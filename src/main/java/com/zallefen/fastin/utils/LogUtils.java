/*
 * Passes info messages straight to Log.i under the given tag.
 */
package com.zallefen.fastin.utils;

import android.util.Log;

/**
 * description：日志
 */
public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
