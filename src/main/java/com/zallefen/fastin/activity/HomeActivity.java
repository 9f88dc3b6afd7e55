/*
 * Runs the app's main screen: a bottom bar of six tabs that switches between six fragments, plus
 * push-message setup. onCreate first checks the saved token and user, and the role id decides
 * which of tabs three, four and five are shown. It then builds the fragment list, whose order
 * fixes every page index, and hands it to FragmentTabAdapter; the adapter's tab-change callback
 * recolors the bar. Clicks and the goTo methods move between pages through curentPage and
 * lastPage. A sticky HomeUserEvent calls updateView when the role changes. MobPush receiver
 * registration, registration-id storage and push-intent parsing run alongside.
 */
package com.zallefen.fastin.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.mob.pushsdk.MobPushUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.UserInfoBean;
import com.zallefen.fastin.event.HomeUserEvent;
import com.zallefen.fastin.fragment.AccountCenterFragment;
import com.zallefen.fastin.fragment.FragmentTabAdapter;
import com.zallefen.fastin.fragment.HomeFragment;
import com.zallefen.fastin.fragment.PersonalCenterFragment;
import com.zallefen.fastin.fragment.ProjectProgressFragment;
import com.zallefen.fastin.fragment.ProjectPublishFragment;
import com.zallefen.fastin.fragment.RecruitmentCenterFragment;
import com.zallefen.fastin.utils.GlobalVariable;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class HomeActivity extends BaseActivity {


    @BindView(R.id.iv_tab_one)
    ImageView ivTabOne;
    @BindView(R.id.tv_tab_one)
    TextView tvTabOne;
    @BindView(R.id.iv_tab_two)
    ImageView ivTabTwo;
    @BindView(R.id.tv_tab_two)
    TextView tvTabTwo;
    @BindView(R.id.iv_tab_four)
    ImageView ivTabFour;
    @BindView(R.id.tv_tab_four)
    TextView tvTabFour;
    @BindView(R.id.iv_tab_three)
    ImageView ivTabThree;
    @BindView(R.id.tv_tab_three)
    TextView tvTabThree;
    @BindView(R.id.iv_tab_five)
    ImageView ivTabFive;
    @BindView(R.id.tv_tab_five)
    TextView tvTabFive;
    @BindView(R.id.ll_tab_five)
    LinearLayout llTabFive;
    @BindView(R.id.iv_tab_six)
    ImageView ivTabSix;
    @BindView(R.id.tv_tab_six)
    TextView tvTabSix;
    @BindView(R.id.ll_tab_three)
    LinearLayout ll_tab_three;
    @BindView(R.id.ll_tab_four)
    LinearLayout ll_tab_four;

    /**
     * Kept as fields so later code can call setHidden on them. The HomeFragment instance is only
     * held inside the fragments list.
     */
    RecruitmentCenterFragment recruitmentCenterFragment;
    ProjectPublishFragment publishFragment;
    ProjectProgressFragment progressFragment;
    AccountCenterFragment accountCenterFragment;
    PersonalCenterFragment personalCenterFragment;
    FragmentTabAdapter tabAdapter;
    /**
     * The position in this list is the page index used by curentPage, lastPage and
     * setCurrentFragment: 0 home, 1 recruitment, 2 progress, 3 account, 4 publish, 5 personal.
     */
    private ArrayList<Fragment> fragments;

    /**
     * curentPage is the index of the page now shown. lastPage is the page shown before the latest
     * switch, and goToBackFragment returns to it.
     */
    int curentPage = 0;
    int lastPage = 0;
    UserInfoBean userInfoBean;

    /**
     * Role id of the user loaded last, or 0 with no user. refreshData compares incoming events
     * against it.
     */
    int roleId = 0;

    /**
     * Set only when mobSdk runs in the app's main process, and removed and cleared in onDestroy.
     */
    private MobPushReceiver pushReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);    // 设置沉浸式
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

        //获取登录信息
        String userToken = SpUtil.getString(this, "user_token", "");
        // A non-empty saved token is all that marks the session as logged in here. The user record
        // is read separately and may still be missing.
        if (!TextUtils.isEmpty(userToken)) {
            GlobalVariable.TOKEN_VALID = true;
            userInfoBean = SpUtil.getUser(this);
            if (userInfoBean != null) {
                roleId = userInfoBean.getRoleId();
                // Example: role 3 shows the progress and account tabs and hides publish; role 4 or
                // higher shows only publish; roles below 3 show none of the three. Tabs one, two
                // and six are never hidden.
                if (userInfoBean.getRoleId() == 3) {
                    ll_tab_three.setVisibility(View.VISIBLE);
                    ll_tab_four.setVisibility(View.VISIBLE);
                    llTabFive.setVisibility(View.GONE);
                } else if (userInfoBean.getRoleId() > 3) {
                    ll_tab_three.setVisibility(View.GONE);
                    ll_tab_four.setVisibility(View.GONE);
                    llTabFive.setVisibility(View.VISIBLE);
                } else {
                    ll_tab_three.setVisibility(View.GONE);
                    ll_tab_four.setVisibility(View.GONE);
                    llTabFive.setVisibility(View.GONE);
                }
            } else {
                ll_tab_three.setVisibility(View.GONE);
                ll_tab_four.setVisibility(View.GONE);
                llTabFive.setVisibility(View.GONE);
            }
        } else {
            GlobalVariable.TOKEN_VALID = false;
            ll_tab_three.setVisibility(View.GONE);
            ll_tab_four.setVisibility(View.GONE);
            llTabFive.setVisibility(View.GONE);
        }

        SystemUtils.getuserINfo();
        //注册碎片
        recruitmentCenterFragment = new RecruitmentCenterFragment();
        publishFragment = new ProjectPublishFragment();
        progressFragment = new ProjectProgressFragment();
        accountCenterFragment = new AccountCenterFragment();
        personalCenterFragment = new PersonalCenterFragment();
        // The add order below must match the tab indexes that onClicked and initListener use.
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());//首页
        fragments.add(recruitmentCenterFragment);
        fragments.add(progressFragment);
        fragments.add(accountCenterFragment);
        fragments.add(publishFragment);
        fragments.add(personalCenterFragment);
        // The adapter places the selected fragment in fl_layout.
        tabAdapter = new FragmentTabAdapter(this, fragments, R.id.fl_layout);
        // Must come after the adapter is built, because initListener calls tabAdapter directly.
        initListener();
        // EventBus throws if the same subscriber registers twice, so registration is guarded. This
        // call also delivers any HomeUserEvent already posted as sticky.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reports the privacy-policy grant to MobSDK as accepted before the MobPush calls below.
        MobSDK.submitPolicyGrantResult(true, null);
        mobSdk();
        MobPush.setShowBadge(true);

        // The id arrives through a callback, not as a return value. It is saved under user_rid for
        // other code to read from SpUtil.
        MobPush.getRegistrationId(new MobPushCallback<String>() {
            @Override
            public void onCallback(String rid) {
                Log.e("json", Thread.currentThread().getId()+" RegistrationId:" + rid);
                SpUtil.putString(HomeActivity.this, "user_rid", rid);
            }
        });
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MobPush.setNotifyIcon(R.mipmap.ic_icon);
        } else {
            MobPush.setNotifyIcon(R.mipmap.ic_icon);
        }
        //对intent获取值
        dealPushResponse(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //保存新的Intent值
        setIntent(intent);
        dealPushResponse(intent);
    }

    private void dealPushResponse(Intent intent) {
        if (null == intent) {
            return;
        }
        // The parsed push payload is only logged; no page is changed.
        JSONArray jsonArray = MobPushUtils.parseMainPluginPushIntent(intent);
        Log.e("json", "parseMainPluginPushIntent:" + jsonArray);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
        if (pushReceiver != null) {
            MobPush.removePushReceiver(pushReceiver);
            pushReceiver = null;
        }
    }

    /**
     * Sticky, so an event posted before registration is still delivered. Runs on the main thread
     * because updateView changes views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshData(HomeUserEvent event) {
        // Example: cached roleId 3 and event role 5 leads to updateView, which hides progress and
        // account. Equal ids do nothing.
        if (roleId != event.getRoleId()) {
            //身份变更
            updateView();
        }
    }

    /**
     * Reloads the user and resets tab visibility the same way as onCreate. In some branches it
     * also hides fragments and moves off pages that are no longer reachable.
     */
    public void updateView() {
        if (GlobalVariable.TOKEN_VALID) {
            userInfoBean = SpUtil.getUser(this);
            if (userInfoBean != null) {
                roleId = userInfoBean.getRoleId();
                if (userInfoBean.getRoleId() > 3) {
                    progressFragment.setHidden(true);
                    accountCenterFragment.setHidden(true);
                    ll_tab_three.setVisibility(View.GONE);
                    ll_tab_four.setVisibility(View.GONE);
                    llTabFive.setVisibility(View.VISIBLE);
                    // Pages 2 and 3 belong to the tabs just hidden. If one is open, both indexes
                    // go back to 0 so neither the current page nor a later goToBackFragment lands
                    // on a hidden tab.
                    if (curentPage == 2 || curentPage == 3) {
                        lastPage = 0;
                        curentPage = 0;
                        tabAdapter.setCurrentFragment(0);
                    }
                } else if (userInfoBean.getRoleId() == 3) {
                    ll_tab_three.setVisibility(View.VISIBLE);
                    ll_tab_four.setVisibility(View.VISIBLE);
                    llTabFive.setVisibility(View.GONE);
                } else {
                    ll_tab_three.setVisibility(View.GONE);
                    ll_tab_four.setVisibility(View.GONE);
                    llTabFive.setVisibility(View.GONE);
                }
            } else {
                progressFragment.setHidden(true);
                accountCenterFragment.setHidden(true);
                roleId = 0;
                ll_tab_three.setVisibility(View.GONE);
                ll_tab_four.setVisibility(View.GONE);
                llTabFive.setVisibility(View.GONE);
            }


        } else {
            // Logged out: always returns to home and clears lastPage, whatever page was open.
            roleId = 0;
            progressFragment.setHidden(true);
            accountCenterFragment.setHidden(true);
            ll_tab_three.setVisibility(View.GONE);
            ll_tab_four.setVisibility(View.GONE);
            llTabFive.setVisibility(View.GONE);
            lastPage = 0;
            curentPage = 0;
            tabAdapter.setCurrentFragment(0);
        }
    }

    @OnClick({R.id.ll_tab_five, R.id.ll_tab_one, R.id.ll_tab_two, R.id.ll_tab_six, R.id.ll_tab_three, R.id.ll_tab_four})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_tab_one://首页
                if (curentPage == 0) {
                    return;
                }
                lastPage = curentPage;
                curentPage = 0;
                tabAdapter.setCurrentFragment(0);
                break;
            case R.id.ll_tab_two:
                if (curentPage == 1) {
                    return;
                }
                lastPage = curentPage;
                curentPage = 1;
                // Unhides the fragment before the adapter shows it.
                recruitmentCenterFragment.setHidden(false);
                tabAdapter.setCurrentFragment(1);
                break;
            case R.id.ll_tab_three:
                if (curentPage == 2) {
                    return;
                }
                lastPage = curentPage;
                curentPage = 2;
                progressFragment.setHidden(false);
                tabAdapter.setCurrentFragment(2);
                break;
            case R.id.ll_tab_four:
                if (curentPage == 3) {
                    return;
                }
                lastPage = curentPage;
                curentPage = 3;
                accountCenterFragment.setHidden(false);
                tabAdapter.setCurrentFragment(3);
                break;
            case R.id.ll_tab_five:
                //检查有没有登录
                if (!GlobalVariable.TOKEN_VALID) {
                    Intent intent_login = new Intent(this, LoginActivity.class);
                    startActivity(intent_login);
                    return;
                }


                if (curentPage == 4) {
                    return;
                }
                lastPage = curentPage;
                curentPage = 4;
                tabAdapter.setCurrentFragment(4);
                break;
            case R.id.ll_tab_six:
                //检查有没有登录
                if (!GlobalVariable.TOKEN_VALID) {
                    Intent intent_login = new Intent(this, LoginActivity.class);
                    startActivity(intent_login);
                    return;
                }

                if (curentPage == 5) {
                    return;
                }
                lastPage = curentPage;
                curentPage = 5;
                personalCenterFragment.setHidden(false);
                tabAdapter.setCurrentFragment(5);
                break;
        }
    }

    /**
     * lastPage is not updated, so a second call stays put. Example: on page 1, goToTwoFragment(4)
     * sets last=1, current=4; goToBackFragment then shows page 1, and last stays 1.
     */
    public void goToBackFragment() {
        if (tabAdapter != null) {
            curentPage = lastPage;
            tabAdapter.setCurrentFragment(lastPage);
        }
    }

    /**
     * Unlike onClicked, this does not check whether param is already current, does not call
     * setHidden, and does not check the login state.
     */
    public void goToTwoFragment(int param) {
        if (tabAdapter != null) {
            lastPage = curentPage;
            curentPage = param;
            tabAdapter.setCurrentFragment(param);
        }
    }

    /**
     * Switches pages exactly like the one-argument overload; projectid and issend play no part.
     */
    public void goToTwoFragment(int param, int projectid, boolean issend) {
        if (tabAdapter != null) {
            lastPage = curentPage;
            curentPage = param;
            tabAdapter.setCurrentFragment(param);
        }
    }

    /**
     * Opens the publish page, index 4, without the login check that onClicked applies to that tab.
     */
    public void goToRealeaseFragment(boolean issend) {
        if (tabAdapter != null) {
            lastPage = curentPage;
            curentPage = 4;
            tabAdapter.setCurrentFragment(4);
        }
    }

    protected void initListener() {
        // On every switch, all six labels and icons are reset to the normal color and image, then
        // only the tab at index is highlighted. This avoids tracking which tab was highlighted
        // before.
        tabAdapter.setOnTabChangeListener(new FragmentTabAdapter.OnTabChangeListener() {
            @Override
            public void OnTabChanged(int index) {
                tvTabOne.setTextColor(getResources().getColor(R.color.color_bdbdbd));
                tvTabTwo.setTextColor(getResources().getColor(R.color.color_bdbdbd));
                tvTabThree.setTextColor(getResources().getColor(R.color.color_bdbdbd));
                tvTabFive.setTextColor(getResources().getColor(R.color.color_bdbdbd));
                tvTabFour.setTextColor(getResources().getColor(R.color.color_bdbdbd));
                tvTabSix.setTextColor(getResources().getColor(R.color.color_bdbdbd));
                ivTabOne.setImageResource(R.mipmap.ic_tab_home_normal);
                ivTabTwo.setImageResource(R.mipmap.ic_tab_recruitment_normal);
                ivTabFour.setImageResource(R.mipmap.ic_tab_acount_normal);
                ivTabThree.setImageResource(R.mipmap.ic_tab_progress_normal);
                ivTabFive.setImageResource(R.mipmap.ic_publish_normal);
                ivTabSix.setImageResource(R.mipmap.ic_tab_person_normal);
                switch (index) {
                    case 0://首页
                        tvTabOne.setTextColor(getResources().getColor(R.color.color_42d0e5));
                        ivTabOne.setImageResource(R.mipmap.ic_tab_home_selected);
                        break;
                    case 1:
                        tvTabTwo.setTextColor(getResources().getColor(R.color.color_42d0e5));
                        ivTabTwo.setImageResource(R.mipmap.ic_tab_recruitment_select);
                        break;
                    case 2:
                        tvTabThree.setTextColor(getResources().getColor(R.color.color_42d0e5));
                        ivTabThree.setImageResource(R.mipmap.ic_tab_progress_select);
                        break;
                    case 3:
                        tvTabFour.setTextColor(getResources().getColor(R.color.color_42d0e5));
                        ivTabFour.setImageResource(R.mipmap.ic_tab_acount_select);
                        break;

                    case 4:
                        tvTabFive.setTextColor(getResources().getColor(R.color.color_42d0e5));
                        ivTabFive.setImageResource(R.mipmap.ic_publish_select);
                        break;

                    case 5:
                        tvTabSix.setTextColor(getResources().getColor(R.color.color_42d0e5));
                        ivTabSix.setImageResource(R.mipmap.ic_tab_person_select);
                        break;
                }
            }
        });
    }

    /**************
     * SDK接入核心代码
     ***************/
    public void mobSdk() {

        // May be null when the process cannot be found. equals(null) is false, so no receiver is
        // registered in that case.
        String curProcessName = getProcessName(this);

        // The receiver is added only in the process named after the package. Other processes of
        // the app skip it.
        if (getPackageName().equals(curProcessName)) {
            pushReceiver = new MobPushReceiver() {
                @Override
                public void onCustomMessageReceive(Context context, MobPushCustomMessage customMessage) {
                    //处理自定义消息的回调
                    Log.e("json", "MobPush onCustomMessageReceive:" + customMessage.toString());
                }

                @Override
                public void onNotifyMessageReceive(Context context, MobPushNotifyMessage message) {
                    //处理通知消息的回调
                    Log.e("json", "MobPush onNotifyMessageReceive:" + message.toString());
                }

                @Override
                public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message) {
                    //此回调返回通知消息内容
                    Log.e("json", "MobPush onNotifyMessageOpenedReceive:" + message.toString());
                }

                @Override
                public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {
                    //标签增删改成功与失败的回调
                    Log.e("json", "MobPush onTagsCallback:" + operation + "  " + errorCode);
                }

                @Override
                public void onAliasCallback(Context context, String alias, int operation, int errorCode) {
                    //别名增删改成功与失败的回调
                    Log.e("json", "MobPush onAliasCallback:" + alias + "  " + operation + "  " + errorCode);
                }
            };
            MobPush.addPushReceiver(pushReceiver);
        }
    }


    /**
     * Finds the entry among the running app processes whose pid matches this process. Returns null
     * when the list is null or nothing matches.
     */
    private String getProcessName(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
            if (proInfo.pid == android.os.Process.myPid()) {
                if (proInfo.processName != null) {
                    return proInfo.processName;
                }
            }
        }
        return null;
    }

}
