/*
 * Builds the home screen: a collapsing app bar whose toolbar is hidden when fully expanded and
 * shown when fully collapsed, a four-column grid of module entries, a banner carousel and a list
 * of company introductions. onCreateView binds the views and creates the blocking loading dialog
 * before starting the banner and introduction requests, which show that dialog and then fill their
 * adapters from the responses. onResume rebuilds the module grid when the role id stored in SpUtil
 * differs from the one last shown. While GlobalVariable.TOKEN_VALID is set, onResume also fetches
 * the user profile, stores its fields in SpUtil and updates the unread marker. Taps on modules and
 * on the notice entry send a user without a valid token to LoginActivity; other navigation goes
 * through the host HomeActivity.
 */
package com.zallefen.fastin.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zallefen.fastin.GApp;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.HomeActivity;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.activity.personal.PersonalNoticeActivity;
import com.zallefen.fastin.adapter.ComProfileListAdapterV3;
import com.zallefen.fastin.adapter.PersonalModuleListAdapterV3;
import com.zallefen.fastin.bean.CompanyProfileModle;
import com.zallefen.fastin.bean.HomeBannerInfoBean;
import com.zallefen.fastin.bean.PersonalModuleBean;
import com.zallefen.fastin.bean.UserInfoBean;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.AppBarStateChangeListener;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.GlobalVariable;
import com.zallefen.fastin.utils.PersonalModuleUtils;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment {
    @BindView(R.id.main_appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.rlv_list)
    RecyclerView rlvList;
    @BindView(R.id.rlv_item)
    RecyclerView rlvTtem;
    @BindView(R.id.activity_banner)
    Banner activityBanner;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.iv_info_red)
    ImageView ivInfoRed;
    /**
     * Last profile parsed by initUserInfo; stays null until a 200 response carries data.
     */
    UserInfoBean userInfoBean;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    /**
     * Not yet assigned when adapterV3 is built in onCreateView; the list gets its rows through
     * setNewData once initCompanyInfo receives a 200 response.
     */
    List<CompanyProfileModle> listData;
    PersonalModuleListAdapterV3 myOrderAdapter;
    ComProfileListAdapterV3 adapterV3;
    List<HomeBannerInfoBean> listBannerData;
    /**
     * Mirrors the last value passed to onHiddenChanged.
     */
    boolean isHidden = false;
    /**
     * Modal loading dialog used by both startup requests; built in onCreateView and cleared in
     * onDestroy, which is why every use checks it for null first.
     */
    public MaterialDialog processDialog;
    /**
     * Role id the module grid was last built for; it starts at 0, the same role the grid is first
     * built with, so onResume rebuilds only after a different role is stored.
     */
    int roleId = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        StatusBarUtil.setPaddingSmart(getContext(), view.findViewById(R.id.top_layout));
        StatusBarUtil.setPaddingSmart(getContext(), view.findViewById(R.id.toolbar));
        // Must run before initbannerInfo and initCompanyInfo below; otherwise getProcessDialog
        // returns null and neither request shows a loading indicator.
        setProcessDialog();
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    toolbar.setVisibility(View.INVISIBLE);

                } else if (state == State.COLLAPSED) {
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        });

        // Writes a fixed city under the "city" key each time the view is created, overwriting any
        // earlier value.
        SpUtil.putString(getActivity(), "city", "淮安市");
        adapterV3 = new ComProfileListAdapterV3(R.layout.item_home_introduction, listData);
        rlvList.setAdapter(adapterV3);
        rlvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The grid starts with the modules for role 0 in the order set by getWorkersHomeByOrder.
        myOrderAdapter = new PersonalModuleListAdapterV3(R.layout.item_home, PersonalModuleUtils.getWorkersHomeByOrder(getActivity(), 0));
        myOrderAdapter.setListener(new PersonalModuleListAdapterV3.ListItemListener() {
            @Override
            public void goToDetail(PersonalModuleBean model) {
                // Every module tap needs a valid token; without one the user is sent to login and
                // no navigation happens.
                if (!GlobalVariable.TOKEN_VALID) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // The cast assumes the host is HomeActivity. Type 5 opens the release fragment
                // with true, type 6 with false, and every other type calls goToTwoFragment(1, 0,
                // false).
                HomeActivity activity = (HomeActivity) getActivity();
                if (model.getType() == 5) {
                    activity.goToRealeaseFragment(true);
                } else if (model.getType() == 6) {
                    activity.goToRealeaseFragment(false);
                } else {
                    activity.goToTwoFragment(1, 0, false);
                }
            }
        });
        rlvTtem.setAdapter(myOrderAdapter);
        // Four columns, so eight modules fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        rlvTtem.setLayoutManager(gridLayoutManager);
        initbannerInfo();

        initCompanyInfo();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Compares the stored role with the one the grid shows. For example, if login has stored
        // role 2 while roleId is 0, the grid is rebuilt for role 2 and roleId becomes 2. The null
        // check on the adapter skips this step when the grid has not been built.
        if (roleId != SpUtil.getInt(getActivity(), "user_role_id", 0) && myOrderAdapter != null) {
            roleId = SpUtil.getInt(getActivity(), "user_role_id", 0);
            myOrderAdapter.setNewData(PersonalModuleUtils.getWorkersHomeByOrder(getActivity(), roleId));
        }
        // The profile is refreshed on every resume while the token is considered valid; the
        // response handler can clear that flag.
        if (GlobalVariable.TOKEN_VALID) {
            initUserInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
    }

    private void initUserInfo() {
        Map<String, Object> requestParams = new HashMap<>();
        HttpMoths.getIntance().startServerRequest("/api/user/userInfo", requestParams).subscribe(new BaseServer() {
            @Override
            public void onResponse(String response, int tag, String msg) {
                // The response can arrive after the fragment has left its activity; it is dropped
                // then, because every step below needs getActivity().
                if (getActivity() == null) {
                    return;
                }
                if (tag == 200) {
                    DataReturnModel<UserInfoBean> data = JSON.parseObject(response, new TypeReference<DataReturnModel<UserInfoBean>>() {
                    });
                    // A null parse result counts as an invalid session: TOKEN_VALID is cleared and
                    // the server message is shown.
                    if (data != null) {
                        userInfoBean = data.data;
                        SpUtil.saveUser(getActivity(), userInfoBean);
                        // A parsed wrapper without data also clears TOKEN_VALID, so later resumes
                        // skip this request until the flag is set true again.
                        if (userInfoBean != null) {
                            SpUtil.reFreshUser(getActivity(), userInfoBean.getRoleId());
                            GlobalVariable.TOKEN_VALID = true;
                            SpUtil.putString(getActivity(), "user_name", userInfoBean.getUsername());
                            SpUtil.putString(getActivity(), "user_tel", userInfoBean.getPhone());
                            SpUtil.putString(getActivity(), "user_logo", userInfoBean.getHeadimg());
                            SpUtil.putString(getActivity(), "user_id", userInfoBean.getId());
                            // onResume compares this stored value with roleId. That comparison has
                            // already run for the current resume, so a role change shows in the
                            // grid on the next resume.
                            SpUtil.putInt(getActivity(), "user_role_id", userInfoBean.getRoleId());
                            SpUtil.putInt(GApp.getAppContext(), "user_resume_status", userInfoBean.getResumeStatus());
                            // Only an isRed of exactly 1 shows the marker; any other value hides
                            // it but keeps its space in the layout (INVISIBLE).
                            if (userInfoBean.getIsRed() == 1) {
                                ivInfoRed.setVisibility(View.VISIBLE);
                            } else {
                                ivInfoRed.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            GlobalVariable.TOKEN_VALID = false;
                        }
                    } else {
                        GlobalVariable.TOKEN_VALID = false;
                        Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
                    }
                } else if (tag == 401) {
                    Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
                    SpUtil.clearveUser(getActivity());
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
                }
            }

            // Transport failures and errors are ignored; the marker and the stored profile keep
            // their previous values.
            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onSuccess(String myBean) {

            }
        });
    }

    @OnClick({R.id.ed_search,  R.id.ed_search2, R.id.layout_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ed_search:
            // Both search fields lead to the same goToTwoFragment(1) call on the host activity.
            case R.id.ed_search2:
                ((HomeActivity) getActivity()).goToTwoFragment(1);
                break;
            case R.id.layout_info:
                // The notice screen needs a valid token; without one the user goes to login
                // instead.
                if (!GlobalVariable.TOKEN_VALID) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                startActivity(new Intent(getActivity(), PersonalNoticeActivity.class));
                break;
        }
    }


    /**
     * Loads the banner slides. The loading dialog is shown before the request and dismissed on
     * every outcome, whether a response with any tag, a failure or an error.
     */
    public void initbannerInfo() {
        if (null != getProcessDialog()) {
            getProcessDialog().show();
        }
        Map<String, Object> requestParams = new HashMap<>();
        HttpMoths.getIntance().startServerRequest("/api/slide/findSlide", requestParams).subscribe(new BaseServer() {
            @Override
            public void onResponse(String response, int tag, String msg) {
                if (null != getProcessDialog()) {
                    getProcessDialog().dismiss();
                }
                if (tag == 200) {
                    DataReturnModel<List<HomeBannerInfoBean>> data = JSON.parseObject(response, new TypeReference<DataReturnModel<List<HomeBannerInfoBean>>>() {
                    });
                    if (data != null) {
                        listBannerData = data.data;
                        // A missing or empty list leaves the banner without a new adapter, so it
                        // keeps whatever it showed before.
                        if (listBannerData != null && listBannerData.size() > 0) {
                            activityBanner.setAdapter(new ImageAdapter(listBannerData));
                        }
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (null != getProcessDialog()) {
                    getProcessDialog().dismiss();
                }

            }

            @Override
            public void onError() {
                if (null != getProcessDialog()) {
                    getProcessDialog().dismiss();
                }
            }

            @Override
            public void onSuccess(String myBean) {

            }
        });
    }

    /**
     * Loads the introductions into adapterV3, using the same show and dismiss pattern for the
     * loading dialog as initbannerInfo.
     */
    public void initCompanyInfo() {
        if (null != getProcessDialog()) {
            getProcessDialog().show();
        }
        Map<String, Object> requestParams = new HashMap<>();
        HttpMoths.getIntance().startServerRequest("/api/briefIntroduction/findBriefIntroduction", requestParams).subscribe(new BaseServer() {
            @Override
            public void onResponse(String response, int tag, String msg) {
                if (null != getProcessDialog()) {
                    getProcessDialog().dismiss();
                }
                if (tag == 200) {
                    DataReturnModel<List<CompanyProfileModle>> listModle = JSON.parseObject(response, new TypeReference<DataReturnModel<List<CompanyProfileModle>>>() {
                    });
                    // Rows are replaced only after a parsed 200 response; other tags, failures and
                    // errors leave the current rows in place.
                    if (listModle != null) {
                        listData = listModle.data;
                        adapterV3.setNewData(listData);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (null != getProcessDialog()) {
                    getProcessDialog().dismiss();
                }
            }

            @Override
            public void onError() {
                if (null != getProcessDialog()) {
                    getProcessDialog().dismiss();
                }
            }

            @Override
            public void onSuccess(String myBean) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog if it is still showing and clears the field; request callbacks that
        // arrive later see null and skip their show or dismiss.
        if (null != getProcessDialog()) {
            if (getProcessDialog().isShowing())
                getProcessDialog().dismiss();
            setProcessDialog(null);
        }
    }

    /**
     * Needs a non-null getActivity(), which is why it is called from onCreateView. The dialog uses
     * a transparent window background, cannot be cancelled or closed by touching outside, and its
     * key listener also consumes back key events with repeat count 0, so only code can close it.
     */
    protected void setProcessDialog() {
        processDialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.dialog_loading, false)
                .canceledOnTouchOutside(false)
                .build();
        Window window = processDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        processDialog.setCancelable(false);
        processDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public void setProcessDialog(MaterialDialog processDialog) {
        this.processDialog = processDialog;
    }

    public MaterialDialog getProcessDialog() {
        return processDialog;
    }

    /**
     * Each banner page is a plain ImageView filled by Glide from its item's image and scaled with
     * centre crop.
     */
    public class ImageAdapter extends BannerAdapter<HomeBannerInfoBean, ImageAdapter.ViewHolder> {

        public ImageAdapter(List<HomeBannerInfoBean> mDatas) {
            super(mDatas);
        }

        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            //注意，必须设置为match_parent，这个是viewpager2强制要求的
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new ViewHolder(imageView);
        }

        @Override
        public void onBindView(ViewHolder holder, HomeBannerInfoBean data, int position, int size) {
            // Glide is tied to the hosting activity, so image loads follow that activity's
            // lifecycle.
            Glide.with(getActivity()).load(data.getImg()).into(holder.imageView);

        }

        /**
         * Holds the page's ImageView so onBindView can load into it without a lookup.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;


            public ViewHolder(@NonNull ImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }
    }

}
