package com.zallefen.fastin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zallefen.fastin.GApp;
import com.zallefen.fastin.bean.UserInfoBean;
import com.zallefen.fastin.event.HomeUserEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * description：SharedPreferences 存取，登录用户以 json 保存在 user_json
 */
public class SpUtil {

    private static final String SP_NAME = "fastin";

    /**
     * getActivity() can be null in late callbacks, so a null context falls back to the app.
     */
    private static SharedPreferences getSp(Context context) {
        Context ctx = context != null ? context.getApplicationContext() : GApp.getAppContext();
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    /**
     * "" when the key was never written: the value goes straight into request headers.
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    /**
     * A null user removes the stored one.
     */
    public static void saveUser(Context context, UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            getSp(context).edit().remove(ConstantVersion3.USER_JSON).apply();
        } else {
            putString(context, ConstantVersion3.USER_JSON, new Gson().toJson(userInfoBean));
        }
    }

    /**
     * null when no user is stored.
     */
    public static UserInfoBean getUser(Context context) {
        String json = getString(context, ConstantVersion3.USER_JSON);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, UserInfoBean.class);
    }

    /**
     * Tells HomeActivity (sticky, it may not be registered yet) to re-read the stored user.
     */
    public static void reFreshUser(Context context, int roleId) {
        EventBus.getDefault().postSticky(new HomeUserEvent(roleId));
    }

    /**
     * Logs out after a 401: removes the user and the token, and resets the role, so the next
     * start and HomeActivity's tabs see nobody logged in.
     */
    public static void clearveUser(Context context) {
        getSp(context).edit().remove(ConstantVersion3.USER_JSON).remove(ConstantVersion3.USER_TOKEN)
                .putInt(ConstantVersion3.USER_ROLE_ID, 0).apply();
        GlobalVariable.TOKEN_VALID = false;
        reFreshUser(context, 0);
    }
}
