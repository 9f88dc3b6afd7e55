package com.zallefen.fastin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zallefen.fastin.GApp;

/**
 * description：提示
 */
public class ToastShowImg {

    public static void showText(Context context, String msg) {
        showText(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * duration is passed to the toast; values other than Toast.LENGTH_LONG show it short. An empty
     * server msg shows nothing.
     */
    public static void showText(Context context, String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Context ctx = context != null ? context.getApplicationContext() : GApp.getAppContext();
        Toast.makeText(ctx, msg, duration).show();
    }
}
