/*
 * Shows a personal-center screen with the signed-in user's avatar, name, masked phone, role label
 * and authentication status, plus three grids of module tiles whose contents and visibility depend
 * on the user's role id. onCreateView binds the views, links the collapsing app bar to toolbar
 * visibility, and builds three adapters whose tile taps are gated on role and resume status. When
 * the fragment is not hidden and the global token flag is set, onResume fetches user info from the
 * server. A 200 response stores the user locally and calls updateView, which redraws the header
 * and picks tile lists per role. The userInfoBean field is read by every click handler, and
 * showAuthNameDialog lazily builds one reusable prompt dialog.
 */
package com.zallefen.fastin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.GApp;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.activity.personal.IdChoiceActivity;
import com.zallefen.fastin.activity.personal.PersonalDetailActivity;
import com.zallefen.fastin.activity.personal.PersonalIdentityAuthThreeActivity;
import com.zallefen.fastin.activity.personal.PersonalIdentityAuthTwoActivity;
import com.zallefen.fastin.activity.personal.PersonalInfoListActivity;
import com.zallefen.fastin.activity.personal.PersonalNoticeActivity;
import com.zallefen.fastin.activity.personal.PersonalProjectListActivity;
import com.zallefen.fastin.adapter.PersonalModuleListAdapterV3;
import com.zallefen.fastin.bean.PersonalModuleBean;
import com.zallefen.fastin.bean.UserInfoBean;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.AppBarStateChangeListener;
import com.zallefen.fastin.utils.AppDataTypeJumpUtils;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.GlobalVariable;
import com.zallefen.fastin.utils.PersonalModuleUtils;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.SystemUtils;

import java.util.HashMap;

public class PersonalCenterFragment extends Fragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.iv_info_red)
    ImageView ivInfoRed;
    @BindView(R.id.iv_info_red2)
    ImageView ivInfoRed2;
    @BindView(R.id.layout_ratingBar)
    LinearLayout layoutRatingBar;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_ids)
    TextView tvIds;
    @BindView(R.id.layout_modify_name)
    RelativeLayout layoutModifyName;
    @BindView(R.id.layout_project_list)
    RelativeLayout layoutProjectList;
    @BindView(R.id.layout_auth_name)
    TextView layoutAuthName;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.layout_about_order)
    LinearLayout layoutAboutOrder;
    @BindView(R.id.rlv_about_order)
    RecyclerView rlvAboutOrder;
    @BindView(R.id.layout_about_other)
    LinearLayout layoutAboutOther;
    @BindView(R.id.rlv_about_other)
    RecyclerView rlvAboutOther;
    @BindView(R.id.rlv_project_list)
    RecyclerView rlvProjectList;
    @BindView(R.id.main_appbar)
    AppBarLayout appBarLayout;

    /**
     * Starts as the locally stored user and is replaced on each successful server response. It may
     * be null, and then every gated tap shows the auth prompt instead of navigating.
     */
    UserInfoBean userInfoBean;
    /**
     * The order and project adapters start with null data; updateView fills them according to the
     * role id, and roles that never fill them keep those grids hidden.
     */
    PersonalModuleListAdapterV3 myOrderAdapter;
    PersonalModuleListAdapterV3 otherAdapter;
    PersonalModuleListAdapterV3 projectAdapter;
    /**
     * Built on the first showAuthNameDialog call and reused afterwards. updateView dismisses it
     * for roles 2 to 6, because users with those roles pass the gating checks.
     */
    MaterialDialog materialDialog;
    /**
     * Text view inside the reusable dialog; its text is replaced each time the dialog is shown, so
     * one dialog can carry different messages.
     */
    TextView tvContentDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        //此处必须要 写在设置前面
        ButterKnife.bind(this, view);
        // Sets light status bar mode on the host activity, then applies StatusBarUtil padding to
        // both the top layout and the toolbar.
        QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
        StatusBarUtil.setPaddingSmart(getContext(), view.findViewById(R.id.top_layout));
        StatusBarUtil.setPaddingSmart(getContext(), view.findViewById(R.id.toolbar));

        // Only the EXPANDED and COLLAPSED states change the toolbar. Any other state reported by
        // the listener leaves its visibility as last set, so the toolbar shows only once the bar
        // is fully collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    toolbar.setVisibility(View.INVISIBLE);

                } else if (state == State.COLLAPSED) {
                    toolbar.setVisibility(View.VISIBLE);
                    //折叠状态

                }
            }
        });
        // The rating row starts hidden; updateView shows it only for role 3.
        layoutRatingBar.setVisibility(View.GONE);
        // Cached copy from local storage, so the gating below works before the network fetch
        // finishes; it is null if nothing was saved.
        userInfoBean = SpUtil.getUser(getActivity());
        myOrderAdapter = new PersonalModuleListAdapterV3(R.layout.item_personal_module, null);
        // The gate runs in this order: a null user gets the prompt; role id 2 or above jumps to
        // the tile's target; a lower role with resume status 0 gets the under-review toast; any
        // other status gets the prompt. Example: role 1 with status 2 gets the prompt, and role 1
        // with status 0 gets the toast.
        myOrderAdapter.setListener(new PersonalModuleListAdapterV3.ListItemListener() {
            @Override
            public void goToDetail(PersonalModuleBean item) {
                if (userInfoBean == null) {
                    showAuthNameDialog("进行实名认证后，即可使用此功能");
                    return;
                }
                if (userInfoBean.getRoleId() >= 2) {
                    AppDataTypeJumpUtils.handleHomeDataJump(getContext(), item, userInfoBean);
                } else {
                    if (userInfoBean.getResumeStatus() != 0) {
                        showAuthNameDialog("进行实名认证后，即可使用此功能");
                    } else {
                        Toast.makeText(getActivity(), "实名认证审核中，通过后即可使用此功能", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        projectAdapter = new PersonalModuleListAdapterV3(R.layout.item_personal_module, null);
        // Applies the same gating rule as the order grid, so both grids must be changed together
        // to keep them consistent.
        projectAdapter.setListener(new PersonalModuleListAdapterV3.ListItemListener() {
            @Override
            public void goToDetail(PersonalModuleBean item) {
                if (userInfoBean == null) {
                    showAuthNameDialog("进行实名认证后，即可使用此功能");
                    return;
                }
                if (userInfoBean.getRoleId() >= 2) {
                    AppDataTypeJumpUtils.handleHomeDataJump(getContext(), item, userInfoBean);
                } else {
                    if (userInfoBean.getResumeStatus() != 0) {
                        showAuthNameDialog("进行实名认证后，即可使用此功能");
                    } else {
                        Toast.makeText(getActivity(), "实名认证审核中，通过后即可使用此功能", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Seeded with the default list so this grid has tiles even before any user info arrives.
        otherAdapter = new PersonalModuleListAdapterV3(R.layout.item_personal_module, PersonalModuleUtils.getOtherModuleByFastIn(getContext()));
        otherAdapter.setListener(new PersonalModuleListAdapterV3.ListItemListener() {
            @Override
            public void goToDetail(PersonalModuleBean item) {
                // Tile types 10 and 11 skip all gating and jump even when the user is null. For
                // other types, a null user or a role below 2 is blocked: the toast appears only
                // for a non-null user with resume status 0, and every other blocked case gets the
                // prompt.
                if (item.getType() == 10 || item.getType() == 11) {
                    AppDataTypeJumpUtils.handleHomeDataJump(getContext(), item, userInfoBean);
                } else {
                    if (userInfoBean == null || userInfoBean.getRoleId() < 2) {
                        if (userInfoBean != null && userInfoBean.getResumeStatus() == 0) {
                            Toast.makeText(getActivity(), "实名认证审核中，通过后即可使用此功能", Toast.LENGTH_SHORT).show();
                        } else {
                            showAuthNameDialog("进行实名认证后，即可使用此功能");
                        }
                    } else {
                        AppDataTypeJumpUtils.handleHomeDataJump(getContext(), item, userInfoBean);
                    }
                }

            }
        });

        rlvAboutOrder.setAdapter(myOrderAdapter);
        rlvProjectList.setAdapter(projectAdapter);
        rlvAboutOther.setAdapter(otherAdapter);
        // Turns off the overscroll glow on all three grids; each grid then gets a four-column
        // layout.
        rlvProjectList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        rlvAboutOrder.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        rlvAboutOther.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        rlvAboutOrder.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rlvAboutOther.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rlvProjectList.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        return view;
    }

    /**
     * Any tap while the global token flag is false opens login and returns before the switch, so
     * no case below runs for a signed-out user.
     */
    @OnClick({R.id.iv_logo, R.id.layout_auth_name, R.id.layout_info, R.id.layout_ratingBar, R.id.tv_modify, R.id.tv_project_under_construction_all})
    public void onViewClicked(View view) {
        if (!GlobalVariable.TOKEN_VALID) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_logo:
                if (!GlobalVariable.TOKEN_VALID) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_auth_name:
                if (!GlobalVariable.TOKEN_VALID) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // The target activity is chosen from the label text that updateView wrote. Every
                // role-1 label contains the marker characters and opens the Two activity. The
                // role-2 platform labels do not contain them and open the Three activity. Changing
                // those label strings changes this routing.
                if (!layoutAuthName.getText().toString().trim().contains("实名")) {
                    Intent intent = new Intent(getActivity(), PersonalIdentityAuthThreeActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), PersonalIdentityAuthTwoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_info:
                // The notice list opens for any signed-in user, without checking role or resume
                // status.
                startActivity(new Intent(getActivity(), PersonalNoticeActivity.class));
                break;
            case R.id.layout_ratingBar:
                // Uses the same null, role and resume-status gate as the tile grids before opening
                // the info list.
                if (userInfoBean == null) {
                    showAuthNameDialog("进行实名认证后，即可使用此功能");
                    return;
                }
                if (userInfoBean.getRoleId() >= 2) {
                    startActivity(new Intent(getActivity(), PersonalInfoListActivity.class));
                } else {
                    if (userInfoBean.getResumeStatus() != 0) {
                        showAuthNameDialog("进行实名认证后，即可使用此功能");
                    } else {
                        Toast.makeText(getActivity(), "实名认证审核中，通过后即可使用此功能", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_modify:
                // A non-null user with any role id other than 1 opens the detail screen. A null
                // user or role 1 goes to the Two auth activity instead of seeing the prompt.
                if (userInfoBean != null && userInfoBean.getRoleId() != 1) {
                    startActivity(new Intent(getActivity(), PersonalDetailActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), PersonalIdentityAuthTwoActivity.class);
                    startActivity(intent);
                }


                break;
            case R.id.tv_project_under_construction_all:
                // Same gate as the tile grids. Allowed users open the project list with tab_index
                // 0.
                if (userInfoBean == null) {
                    showAuthNameDialog("进行实名认证后，即可使用此功能");
                    return;
                }
                if (userInfoBean.getRoleId() >= 2) {
                    Intent orderIntent = new Intent(getActivity(), PersonalProjectListActivity.class);
                    orderIntent.putExtra("tab_index", 0);
                    startActivity(orderIntent);
                } else {
                    if (userInfoBean.getResumeStatus() != 0) {
                        showAuthNameDialog("进行实名认证后，即可使用此功能");
                    } else {
                        Toast.makeText(getActivity(), "实名认证审核中，通过后即可使用此功能", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Records whether the fragment is hidden, either from setHidden called by the host or from
     * onHiddenChanged. It defaults to false and is read only in onResume.
     */
    boolean isHidden = false;

    /**
     * Lets the host record the hidden state directly, since onHiddenChanged fires only on a show
     * or hide transition.
     */
    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The refresh runs only when the fragment is visible and the token flag is set.
        // onHiddenChanged(false) does not fetch by itself, so a fragment shown without a resume
        // keeps its current header.
        if (!isHidden && GlobalVariable.TOKEN_VALID) {
            initUserInfo();
        }
    }

    /**
     * Returns early when detached. The work is posted to the UI thread because this is called from
     * the network callback.
     */
    public void updateView() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getActivity is checked again because the fragment can detach between posting and
                // running. With a null user nothing is redrawn.
                if (null != userInfoBean && getActivity() != null) {
                    // Loads the avatar with a circle crop and falls back to the default mipmap
                    // when loading fails.
                    Glide.with(getActivity())
                            .load(userInfoBean.getHeadimg())
                            .error(R.mipmap.ic_personal_normal_logo_bg)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .diskCacheStrategy(DiskCacheStrategy.ALL) // cache both original & resized image
                            .into(ivLogo);

                    // An isRed value of 1 shows both badges; any other value hides them with
                    // INVISIBLE, which keeps their layout space.
                    if (userInfoBean.getIsRed() == 1) {

                        ivInfoRed.setVisibility(View.VISIBLE);
                        ivInfoRed2.setVisibility(View.VISIBLE);
                    } else {
                        ivInfoRed.setVisibility(View.INVISIBLE);
                        ivInfoRed2.setVisibility(View.INVISIBLE);
                    }
                    // The rating is set for every role, but the row is hidden here and shown again
                    // only in the role-3 branch.
                    ratingBar.setRating(userInfoBean.getStar());
                    layoutRatingBar.setVisibility(View.GONE);
                    // Role 1 hides the id label and the modify row. The auth label follows resume
                    // status: 0 and 1 disable tapping, while 2 and any other value keep it
                    // tappable so the user can resubmit. Only the "other" grid stays visible,
                    // reset to its default list.
                    if (userInfoBean.getRoleId() == 1) {
                        tvIds.setVisibility(View.INVISIBLE);
                        layoutModifyName.setVisibility(View.INVISIBLE);
                        if (0 == userInfoBean.getResumeStatus()) {
                            // 实名认证待审核
                            layoutAuthName.setText("实名认证审核中");
                            layoutAuthName.setEnabled(false);
                            layoutAuthName.setClickable(false);
                        } else if (1 == userInfoBean.getResumeStatus()) {
                            // 实名认证已通过
                            layoutAuthName.setText("实名认证已通过");
                            layoutAuthName.setEnabled(false);
                            layoutAuthName.setClickable(false);
                        } else if (2 == userInfoBean.getResumeStatus()) {
                            // 实名认证被拒绝
                            layoutAuthName.setText("实名认证被拒绝，请重新认证");
                            layoutAuthName.setEnabled(true);
                            layoutAuthName.setClickable(true);
                        } else {
                            // 请完善实名认证
                            layoutAuthName.setText("请完善实名认证");
                            layoutAuthName.setEnabled(true);
                            layoutAuthName.setClickable(true);
                        }
                        layoutAuthName.setVisibility(View.VISIBLE);

                        layoutProjectList.setVisibility(View.GONE);
                        layoutAboutOrder.setVisibility(View.GONE);

                        otherAdapter.setNewData(PersonalModuleUtils.getOtherModuleByFastIn(getContext()));
                        layoutAboutOther.setVisibility(View.VISIBLE);

                    } else if (userInfoBean.getRoleId() == 2) {
                        // Role 2 labels the account as 工人, and its auth label follows
                        // workerPlatformProof rather than resume status. A value of 0 disables the
                        // label while under review; any other value keeps it tappable. Only the
                        // order grid is shown.
                        tvIds.setVisibility(View.INVISIBLE);
                        if (null != materialDialog)
                            materialDialog.dismiss();

                        tvIds.setText("工人");
                        tvIds.setVisibility(View.VISIBLE);
                        myOrderAdapter.setNewData(PersonalModuleUtils.getOtherModuleByOrder(getContext()));
                        // Here the label text contains no 实名 marker, so a tap on it routes to the
                        // Three activity in onViewClicked.
                        if (0 == userInfoBean.getWorkerPlatformProof()) {
                            layoutAuthName.setText("平台认证审核中");
                            layoutAuthName.setEnabled(false);
                            layoutAuthName.setClickable(false);
                            layoutAuthName.setVisibility(View.VISIBLE);
                        } else {
                            layoutAuthName.setText("请完善平台认证");
                            layoutAuthName.setVisibility(View.VISIBLE);
                            layoutAuthName.setEnabled(true);
                            layoutAuthName.setClickable(true);
                        }
                        layoutModifyName.setVisibility(View.VISIBLE);
                        layoutProjectList.setVisibility(View.GONE);
                        layoutAboutOrder.setVisibility(View.VISIBLE);
                        layoutAboutOther.setVisibility(View.GONE);
                    } else if (userInfoBean.getRoleId() == 3) {
                        if (null != materialDialog)
                            materialDialog.dismiss();
                        // Role 3 fills all three grids, shows the rating row and hides the auth
                        // label. It is the only branch that makes the rating visible.
                        tvOrder.setText("关于接单");

                        tvIds.setText("安的快");
                        tvIds.setVisibility(View.VISIBLE);

                        myOrderAdapter.setNewData(PersonalModuleUtils.getWorkersModuleByOrder(getContext()));
                        projectAdapter.setNewData(PersonalModuleUtils.getProjectModuleByOrder(getContext()));
                        otherAdapter.setNewData(PersonalModuleUtils.getOtherModuleByFastIn(getContext()));

                        layoutAuthName.setVisibility(View.GONE);
                        layoutModifyName.setVisibility(View.VISIBLE);
                        layoutRatingBar.setVisibility(View.VISIBLE);
                        layoutProjectList.setVisibility(View.VISIBLE);

                        layoutAboutOrder.setVisibility(View.VISIBLE);
                        layoutAboutOther.setVisibility(View.VISIBLE);
                    } else if (userInfoBean.getRoleId() == 4) {
                        if (null != materialDialog)
                            materialDialog.dismiss();
                        tvIds.setText("甲方");
                        tvOrder.setText("关于我的");

                        tvIds.setVisibility(View.VISIBLE);

                        myOrderAdapter.setNewData(PersonalModuleUtils.getWorkersModuleByOrderA(getContext()));
                        projectAdapter.setNewData(PersonalModuleUtils.getProjectModuleByProjectA(getContext()));
                        otherAdapter.setNewData(PersonalModuleUtils.getOtherModuleByFastInA(getContext()));

                        layoutAuthName.setVisibility(View.GONE);
                        layoutModifyName.setVisibility(View.VISIBLE);
                        layoutProjectList.setVisibility(View.VISIBLE);
                        layoutAboutOrder.setVisibility(View.VISIBLE);
                        layoutAboutOther.setVisibility(View.VISIBLE);
                    } else if (userInfoBean.getRoleId() == 5) {
                        if (null != materialDialog)
                            materialDialog.dismiss();
                        tvIds.setText("城市合伙人");
                        tvOrder.setText("关于我的");
                        tvIds.setVisibility(View.VISIBLE);

                        myOrderAdapter.setNewData(PersonalModuleUtils.getWorkersModuleByOrderPartner(getContext()));
                        projectAdapter.setNewData(PersonalModuleUtils.getProjectModuleByProjectPartner(getContext()));
                        otherAdapter.setNewData(PersonalModuleUtils.getOtherModuleByFastInA(getContext()));

                        layoutAuthName.setVisibility(View.GONE);
                        layoutModifyName.setVisibility(View.VISIBLE);
                        layoutProjectList.setVisibility(View.VISIBLE);
                        layoutAboutOrder.setVisibility(View.VISIBLE);
                        layoutAboutOther.setVisibility(View.VISIBLE);
                    } else if (userInfoBean.getRoleId() == 6) {
                        if (null != materialDialog)
                            materialDialog.dismiss();
                        tvIds.setText("平台");
                        tvOrder.setText("关于我的");
                        tvIds.setVisibility(View.VISIBLE);

                        myOrderAdapter.setNewData(PersonalModuleUtils.getWorkersModuleByOrderPartner(getContext()));
                        projectAdapter.setNewData(PersonalModuleUtils.getProjectModuleByProjectPartner(getContext()));
                        otherAdapter.setNewData(PersonalModuleUtils.getOtherModuleByFastInA(getContext()));

                        layoutAuthName.setVisibility(View.GONE);
                        layoutModifyName.setVisibility(View.INVISIBLE);
                        layoutProjectList.setVisibility(View.VISIBLE);
                        layoutAboutOrder.setVisibility(View.VISIBLE);
                        layoutAboutOther.setVisibility(View.VISIBLE);
                    }
                    // These two steps run for every role. TextUtils.isEmpty treats null as empty,
                    // so a missing username shows the 游客 fallback.
                    if (!TextUtils.isEmpty(userInfoBean.getUsername())) {
                        tvName.setText(userInfoBean.getUsername());
                    } else {
                        tvName.setText("游客");

                    }
                    // The phone is masked through SystemUtils.hiddenMobileNum; an empty or null
                    // phone shows only the prefix.
                    if (!TextUtils.isEmpty(userInfoBean.getPhone())) {
                        tvPhone.setText("手机号：" + SystemUtils.hiddenMobileNum(userInfoBean.getPhone()));
                    } else {
                        tvPhone.setText("手机号：");
                    }
                }


            }
        });


    }

    /**
     * Sends the request with an empty parameter map. Only onResponse has logic, so the empty
     * onSuccess, onError and onFailed callbacks leave the screen unchanged.
     */
    private void initUserInfo() {
        HashMap<String, Object> params = new HashMap<>();
        HttpMoths.getIntance().startServerRequest("/api/user/userInfo", params)
                .subscribe(new BaseServer() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onFailed(String msg) {

                    }

                    @Override
                    public void onResponse(String msg, int code, String msg1) {
                        if (code == 200) {
                            // A non-null model always writes its data to storage through saveUser,
                            // even when that data is null, because the save comes before the null
                            // check.
                            DataReturnModel<UserInfoBean> remote_info = JSON.parseObject(msg, new TypeReference<DataReturnModel<UserInfoBean>>() {
                            });
                            if (null != remote_info) {
                                userInfoBean = remote_info.data;
                                SpUtil.saveUser(getActivity(), userInfoBean);
                                // Only a non-null user marks the token valid, refreshes the stored
                                // role, writes each field under its key and then redraws.
                                // Redrawing last means the screen shows what was just stored.
                                if (userInfoBean != null) {
                                    SpUtil.reFreshUser(getActivity(), userInfoBean.getRoleId());
                                    GlobalVariable.TOKEN_VALID = true;
                                    SpUtil.putString(getActivity(), "user_name", userInfoBean.getUsername());
                                    SpUtil.putString(getActivity(), "user_tel", userInfoBean.getPhone());
                                    SpUtil.putString(getActivity(), "user_logo", userInfoBean.getHeadimg());
                                    SpUtil.putString(getActivity(), "user_id", userInfoBean.getId());
                                    SpUtil.putInt(getActivity(), "user_role_id", userInfoBean.getRoleId());
                                    SpUtil.putInt(GApp.getAppContext(), "user_resume_status", userInfoBean.getResumeStatus());
                                    updateView();
                                } else {
                                    // Null data clears the token flag without a toast, so later
                                    // resumes skip the fetch until the flag is set again
                                    // elsewhere.
                                    GlobalVariable.TOKEN_VALID = false;
                                }
                            } else {
                                // Concatenating with an empty string always passes a String, so a
                                // null message shows as the text "null".
                                GlobalVariable.TOKEN_VALID = false;
                                Toast.makeText(getActivity(), msg1 + "", Toast.LENGTH_LONG).show();
                            }
                        } else if (code == 401) {
                            // On a 401 the stored user is cleared and login opens. This branch
                            // does not change the global token flag.
                            Toast.makeText(getActivity(), msg1 + "", Toast.LENGTH_LONG).show();
                            SpUtil.clearveUser(getActivity());
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), msg1 + "", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * On the first call, builds a dialog from dialog_tips with a transparent window background
     * that cannot be dismissed by an outside touch, looks up its views and attaches the button
     * listeners. Later calls reuse that dialog.
     */
    public void showAuthNameDialog(String content) {
        if (null == materialDialog) {
            materialDialog = new MaterialDialog.Builder(getActivity())
                    .canceledOnTouchOutside(false)
                    .customView(R.layout.dialog_tips, false).build();
            materialDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            TextView tvTitle = materialDialog.getView().findViewById(R.id.tvTitle);
            tvContentDialog = materialDialog.getView().findViewById(R.id.tv_content);
            TextView tvCancel = materialDialog.getView().findViewById(R.id.tv_cancel);
            TextView tvConfirm = materialDialog.getView().findViewById(R.id.tv_confirm);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    materialDialog.dismiss();
                }
            });
            // Confirm dismisses the dialog first and then routes. An invalid token opens login,
            // role 2 opens the Three auth activity, and a null user or any other role opens
            // IdChoiceActivity.
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    materialDialog.dismiss();
                    if (!GlobalVariable.TOKEN_VALID) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (userInfoBean != null && userInfoBean.getRoleId() == 2) {
                            Intent intent = new Intent(getActivity(), PersonalIdentityAuthThreeActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), IdChoiceActivity.class);
                            startActivity(intent);
                        }
                    }

                }
            });
        }

        // The text is replaced only while the dialog is not showing, so a second call during
        // display keeps the first message.
        if (null != materialDialog && !materialDialog.isShowing()) {
            tvContentDialog.setText(content);
            materialDialog.show();
        }


    }
}
