package com.zallefen.fastin;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.dou361.dialogui.DialogUIUtils;

/**
 * description：Application，保存全局 Context
 */
public class GApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: RetrofitHelper reads it on OkHttp threads for every request.
        context = getApplicationContext();
        Utils.init(this);
        DialogUIUtils.init(this);
    }

    public static Context getAppContext() {
        return context;
    }
}
