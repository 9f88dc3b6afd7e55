/*
 * Settings screen. On create it shows the version and the cache size, and on each resume it reads
 * whether the system allows this app's notifications. Taps clear the caches or open the system
 * notification page. Three taps need a login: emergency contacts, log out, and account
 * cancellation after a confirm dialog. Each of these first passes through toLogin, which reads the
 * app-wide GlobalVariable.TOKEN_VALID flag. Logging out and a successful cancellation both end in
 * logout(), which clears the stored user and the flag and then returns to HomeActivity.
 */
package com.zallefen.fastin.activity.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.HomeActivity;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.ConstantVersion3;
import com.zallefen.fastin.utils.DialogUtils;
import com.zallefen.fastin.utils.GlobalVariable;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.SystemUtils;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.HashMap;

/**
 * Settings: version, cache size and clearing, the notification switch (the system's setting for
 * this app), emergency contact, log out and account cancellation.
 */
public class PersonalSettingActivity extends BaseActivity {

    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_notification)
    TextView tvNotification;
    @BindView(R.id.iv_notification)
    ImageView ivNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        // The version name gets a "V" prefix, so "2.3.1" is shown as "V2.3.1".
        tvVersion.setText("V" + SystemUtils.getVersionName(this));
        showCacheSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on return from the system settings, where the user may have changed it.
        boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        tvNotification.setText(enabled ? "已开启" : "已关闭");
        ivNotification.setImageResource(enabled ? R.mipmap.ic_auth_select_bg : R.mipmap.ic_auth_normal_bg);
    }

    @OnClick({R.id.tv_cache, R.id.iv_notification, R.id.iv_back, R.id.layout_emergency, R.id.tv_confirm, R.id.layout_cancellation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cache:
                // Only the contents of the two cache dirs are deleted, not the dirs themselves.
                // The size is then measured again, so the label shows what is left rather than
                // assuming zero.
                FileUtils.deleteAllInDir(getCacheDir());
                FileUtils.deleteAllInDir(getExternalCacheDir());
                showCacheSize();
                ToastUtils.showShort("清除成功");
                break;
            case R.id.iv_notification:
                // Notifications are switched in the system's page for this app.
                Intent intent;
                // From Android O (API 26) this app's notification page can be opened directly.
                // Older versions open the app's details page instead, addressed by a "package:"
                // URI built from the package name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                }
                startActivity(intent);
                break;
            case R.id.layout_emergency:
                // Each account action returns as soon as toLogin has opened login, so nothing else
                // runs for a logged-out user.
                if (toLogin()) {
                    return;
                }
                startActivity(new Intent(this, PersonalEmergencyContactActivity.class));
                break;
            case R.id.tv_confirm:
                if (toLogin()) {
                    return;
                }
                logout();
                break;
            case R.id.layout_cancellation:
                if (toLogin()) {
                    return;
                }
                // cancelUser only runs when the dialog reports that it was not cancelled.
                DialogUtils.dialogShowNormal(this, "注销后账号将无法恢复，确定注销吗？", "提示", "确定注销", 0, new DialogUtils.ListItemListener() {
                    @Override
                    public void goToConfirm(int position, boolean isCancel) {
                        if (!isCancel) {
                            cancelUser();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Opens login when nobody is logged in and returns true.
     */
    private boolean toLogin() {
        // This flag is shared by every screen. logout() and a 401 response set it to false.
        if (!GlobalVariable.TOKEN_VALID) {
            startActivity(new Intent(this, LoginActivity.class));
            return true;
        }
        return false;
    }

    /**
     * Internal plus external cache (the external one may be null); Glide's disk cache is inside.
     */
    private void showCacheSize() {
        // The two lengths are added; Math.max keeps a negative total from being shown as a size.
        long size = FileUtils.getLength(getCacheDir()) + FileUtils.getLength(getExternalCacheDir());
        // The byte count is scaled to a fitting unit with two decimals.
        tvCache.setText(ConvertUtils.byte2FitMemorySize(Math.max(0, size), 2));
    }

    /**
     * Clears the stored user and returns to HomeActivity, which resets its tabs to the logged-out
     * set.
     */
    private void logout() {
        // Both the stored user and the in-memory flag are cleared, so every later toLogin check
        // sees a logged-out state.
        SpUtil.clearveUser(this);
        GlobalVariable.TOKEN_VALID = false;
        Intent intent = new Intent(this, HomeActivity.class);
        // If HomeActivity is already in the task, the activities above it are cleared instead of a
        // new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 注销账号
     */
    public void cancelUser() {
        // The cancel request sends no parameters.
        HashMap<String, Object> map = new HashMap<>();
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        // The outcome is handled in onResponse, since onSuccess is empty. Each callback that ends
        // the request dismisses the progress dialog, and so does onError, even though it shows
        // nothing.
        HttpMoths.getIntance().startServerRequest(ConstantVersion3.USER_CANCEL_URL, map).subscribe(new BaseServer() {
            @Override
            public void onSuccess(String myBean) {

            }

            @Override
            public void onError() {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                ToastShowImg.showText(PersonalSettingActivity.this, msg);
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                // On 200 the account is gone, so the local logout follows. On 401 the login has
                // expired: the user is cleared in the same way, but login is opened on top of this
                // screen. Any other code only shows the server's message.
                if (code == 200) {
                    ToastUtils.showShort("注销成功");
                    logout();
                } else if (code == 401) {
                    GlobalVariable.TOKEN_VALID = false;
                    SpUtil.clearveUser(PersonalSettingActivity.this);
                    ToastShowImg.showText(PersonalSettingActivity.this, msg);
                    startActivity(new Intent(PersonalSettingActivity.this, LoginActivity.class));
                } else {
                    ToastShowImg.showText(PersonalSettingActivity.this, msg);
                }
            }
        });
    }
}
