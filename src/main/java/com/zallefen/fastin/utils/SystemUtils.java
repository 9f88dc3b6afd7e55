/*
 * Static helpers for the app's screens: closing the soft keyboard, formatting prices and masked
 * phone numbers, starting a direct call, setting a view's height, deleting a local file and
 * reading the OS and app versions. The only shared state is in the profile refresh. getuserINfo
 * reads GlobalVariable.TOKEN_VALID, and both refresh entry points send a request. When the answer
 * has code 200 and holds data, it is written through SpUtil as the whole user bean plus one key
 * per field. That answer arrives later through the BaseServer callbacks, so the stored user
 * changes after these methods have returned.
 */
package com.zallefen.fastin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zallefen.fastin.GApp;
import com.zallefen.fastin.bean.UserInfoBean;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;

/**
 * description：系统相关工具
 */
public class SystemUtils {

    public static void hideSoftKey(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing service or a null view does nothing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows a number without trailing zeros: "5.50" gives "5.5", "150.0" gives "150". Text that is
     * not a number is returned as it is; null or empty gives "0".
     */
    public static String getPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "0";
        }
        try {
            // trim lets " 5.50 " parse. toPlainString is needed because stripTrailingZeros turns
            // "150.0" into 1.5E+2, whose plain form is "150".
            return new BigDecimal(price.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * 直接拨打电话 (callers check CALL_PHONE first).
     */
    public static void doPone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK or Android throws; an Activity keeps the call in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * limit true: height dp; false: wrap content. Returns the same params.
     */
    public static ViewGroup.LayoutParams setLayoutHight(Context context, boolean limit, int dp, ViewGroup.LayoutParams params) {
        // The passed params are changed in place and the same object is returned; with limit false
        // the dp value is not used.
        params.height = limit ? DisplayUtil.dp2px(context, dp) : ViewGroup.LayoutParams.WRAP_CONTENT;
        return params;
    }

    /**
     * Deletes the file when the path names a local file; upload urls and names are left alone.
     */
    public static void delFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // isFile is false for missing paths, directories and remote urls, so only an existing
        // local file is deleted.
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * 138****1234. Numbers shorter than 7 characters are returned as they are.
     */
    public static String hiddenMobileNum(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // Keeps the first three and last four characters: "12345678901" gives "123****8901". A
        // 7-character "1234567" gives "123****4567", where no character is hidden.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package without a versionName gives null here, which is turned into "".
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * HomeActivity start: refreshes the stored user when logged in.
     */
    public static void getuserINfo() {
        // Without a valid token nothing is requested; getuserINfo2 skips this check.
        if (GlobalVariable.TOKEN_VALID) {
            refreshUserInfo();
        }
    }

    /**
     * After the identity is submitted: refreshes the stored user.
     */
    public static void getuserINfo2() {
        refreshUserInfo();
    }

    /**
     * Loads the profile and stores it like HomeFragment does, then tells HomeActivity the role.
     */
    private static void refreshUserInfo() {
        // Posts an empty parameter map; nothing below runs until the server answers.
        HttpMoths.getIntance().startServerRequest("/api/user/userInfo", new HashMap<String, Object>()).subscribe(new BaseServer() {
            @Override
            public void onResponse(String response, int code, String msg) {
                // Any code other than 200, and any empty data, leaves the stored user unchanged.
                if (code != 200) {
                    return;
                }
                // The anonymous TypeReference keeps the generic argument, so data is parsed as
                // UserInfoBean rather than a plain JSON map.
                DataReturnModel<UserInfoBean> data = JSON.parseObject(response, new TypeReference<DataReturnModel<UserInfoBean>>() {
                });
                if (data == null || data.data == null) {
                    return;
                }
                Context context = GApp.getAppContext();
                UserInfoBean userInfoBean = data.data;
                // Besides the whole bean, each field is also written under its own key;
                // reFreshUser comes last, with the role id.
                SpUtil.saveUser(context, userInfoBean);
                SpUtil.putString(context, "user_name", userInfoBean.getUsername());
                SpUtil.putString(context, "user_tel", userInfoBean.getPhone());
                SpUtil.putString(context, "user_logo", userInfoBean.getHeadimg());
                SpUtil.putString(context, "user_id", userInfoBean.getId());
                SpUtil.putInt(context, "user_role_id", userInfoBean.getRoleId());
                SpUtil.putInt(context, "user_resume_status", userInfoBean.getResumeStatus());
                SpUtil.reFreshUser(context, userInfoBean.getRoleId());
            }

            // onSuccess, onFailed and onError do nothing here, so a failed refresh keeps what was
            // stored before.
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailed(String error) {
            }

            @Override
            public void onError() {
            }
        });
    }
}
