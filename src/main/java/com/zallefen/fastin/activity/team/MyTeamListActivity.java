/*
 * Fetches a list of teams from "/api/team/myTeam", filtered by a search keyword, and lets a long
 * press on a team member open a dialog that either transfers team leadership or marks the member
 * as departed. onResume reads the stored user id and reloads the list, so the list is refreshed on
 * first start and whenever the screen comes back. The keyboard search action and the search icon
 * also reload with the current keyWord. The long-press path runs through showTips and then
 * transTeameData; a 200 reply there closes the dialog and reloads the list. A 401 reply from
 * either request clears the stored user and opens LoginActivity.
 */
package com.zallefen.fastin.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.adapter.MyTeamListAdapterV3;
import com.zallefen.fastin.adapter.UserListLookAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.TeamListModel;
import com.zallefen.fastin.bean.UserInfoBean;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.SystemUtils;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyTeamListActivity extends BaseActivity {


    /**
     * Stays empty until onResume reads "user_id", so the adapter built in initView is constructed
     * with an empty id and gets the real one only through setNewData after the first 200 reply.
     */
    String uid = "";

    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.rlv_list)
    RecyclerView rlvList;

    MyTeamListAdapterV3 adapterV3;
    /**
     * Replaced by the parsed reply list on each 200 response rather than filled in place; the
     * adapter starts out holding the empty list created in initView.
     */
    List<TeamListModel> listData;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Sent as "key" with every list request; it is assigned only in the editor-action handler, so
     * the search icon sends whatever value that handler last stored.
     */
    String keyWord = "";

    /**
     * The dialog and the three views below are built once, on the first showTips call, and then
     * reused for every later long press.
     */
    MaterialDialog materialDialog;
    RadioButton transferRadio;
    RadioButton leaveRadio;
    TextView tvConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_myteam);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        initView();
    }

    /**
     * 初始化view
     */
    public void initView() {
        tvTitle.setText("我的团队");
        listData = new ArrayList<>();

        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                // Only the IME search action is consumed; returning false for any other action
                // leaves it to the editor. A blank entry still overwrites keyWord with "" but
                // sends no request, so the next icon tap fetches the unfiltered list.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    SystemUtils.hideSoftKey(MyTeamListActivity.this, edSearch);
                    keyWord = edSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyWord)) {
                        SystemUtils.hideSoftKey(MyTeamListActivity.this, edSearch);
                        getMyTeameData();
                    }
                    return true;
                }
                return false;
            }
        });

        // uid is still "" here because onResume has not run yet.
        adapterV3 = new MyTeamListAdapterV3(R.layout.item_my_team, listData, uid);
        //编辑
        adapterV3.setListener(new MyTeamListAdapterV3.ListItemListener() {
            @Override
            public void goToDetail(TeamListModel item) {
                Intent intent = new Intent(MyTeamListActivity.this, MyTeamAddActivity.class);
                intent.putExtra("id", item.getId());
                startActivity(intent);
            }
        });
        adapterV3.setItemListener(new UserListLookAdapterV3.ListItemListener() {
            @Override
            public void goToDetail(UserInfoBean item) {
            }
        });

        //移交组长和 移除团队
        adapterV3.setOnItemLongListener(new UserListLookAdapterV3.OnItemLongListener() {
            @Override
            public void OnItemLongClick(TeamListModel teamListModel, UserInfoBean item) {
                // The long press passes both the team and the member, so the dialog has the team
                // id and user id it needs for the request.
                showTips(teamListModel, item);
            }
        });

        // Inflated with no parent; the adapter shows this view in place of rows whenever the list
        // is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
        TextView msgView = emptyView.findViewById(R.id.msg_tv);
        if (msgView != null) {
            msgView.setText("暂无相关数据~");
        }
        adapterV3.setEmptyView(emptyView);

        rlvList.setAdapter(adapterV3);
        rlvList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 资源初始化
     */
    public void initData() {
        getMyTeameData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The id is re-read before each reload so that setNewData always receives the currently
        // stored user id.
        uid = SpUtil.getString(this, "user_id");
        initData();
    }

    @OnClick({R.id.iv_back, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                SystemUtils.hideSoftKey(this, edSearch);
                getMyTeameData();
                break;
        }
    }

    /**
     * Shows the progress dialog, posts the keyword and handles the whole reply in onResponse,
     * because onSuccess is empty. Every branch, as well as onError and onFailed, dismisses the
     * progress dialog.
     */
    public void getMyTeameData() {
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("key", keyWord);
        HttpMoths.getIntance()
                .startServerRequest("/api/team/myTeam", map)
                .subscribe(new BaseServer() {
                    @Override
                    public void onResponse(String data, int code, String msg) {
                        // On 401 the message is shown, the stored user is cleared and the login
                        // screen is started; this activity itself is not finished.
                        if (code == 401) {
                            if (getProcessDialog() != null) {
                                getProcessDialog().dismiss();
                            }
                            ToastShowImg.showText(MyTeamListActivity.this, msg);
                            SpUtil.clearveUser(MyTeamListActivity.this);
                            startActivity(new Intent(MyTeamListActivity.this, LoginActivity.class));
                        } else if (code == 200) {
                            // The anonymous TypeReference keeps the generic type, so fastjson
                            // builds TeamListModel elements rather than plain maps; the cast below
                            // depends on that.
                            DataReturnModel result = JSON.parseObject(data, new TypeReference<DataReturnModel<List<TeamListModel>>>() {
                            });
                            listData = (List<TeamListModel>) result.getData();
                            adapterV3.setNewData(listData, uid);
                            if (getProcessDialog() != null) {
                                getProcessDialog().dismiss();
                            }
                        } else {
                            if (getProcessDialog() != null) {
                                getProcessDialog().dismiss();
                            }
                            ToastShowImg.showText(MyTeamListActivity.this, msg);
                        }
                    }

                    @Override
                    public void onSuccess(String data) {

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
                    }
                });

    }

    /**
     * 移交组长或标记离队
     */
    public void transTeameData(int teamid, String userId, boolean isTrans) {
        // With no user id, only a toast is shown: no request is sent and the dialog stays open.
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showShort("用户不存在");
            return;
        }
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", teamid);
        map.put("userId", userId);

        // isTrans picks the endpoint (true for transferTeamLeader, false for markDeparture); both
        // requests send the same "id" and "userId".
        HttpMoths.getIntance()
                .startServerRequest(isTrans ? "/api/team/transferTeamLeader" : "/api/team/markDeparture", map)
                .subscribe(new BaseServer() {
                    @Override
                    public void onResponse(String data, int code, String msg) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        // The server message is toasted for every code before the branches below
                        // run.
                        ToastUtils.showShort(msg);
                        if (code == 401) {
                            SpUtil.clearveUser(MyTeamListActivity.this);
                            startActivity(new Intent(MyTeamListActivity.this, LoginActivity.class));
                        } else if (code == 200) {
                            // On 200 the dialog closes and the list is reloaded to show the
                            // change; on any other code the dialog stays open.
                            if (materialDialog != null) {
                                materialDialog.dismiss();
                            }
                            getMyTeameData();
                        }
                    }

                    @Override
                    public void onSuccess(String data) {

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
                    }
                });

    }

    /**
     * Builds the dialog on first use. On each call made while the dialog is not showing, it resets
     * the choice to transfer and rebinds confirm to this team and member. The rebinding is needed
     * because the listener captures teamListModel and userInfoBean; without it, confirm would act
     * on the member from an earlier long press.
     */
    public void showTips(TeamListModel teamListModel, UserInfoBean userInfoBean) {
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(this)
                    .canceledOnTouchOutside(false)
                    .customView(R.layout.dialog_team_status, false)
                    .build();
            // A transparent window background lets the custom layout's own background and shape
            // show through.
            materialDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            transferRadio = materialDialog.getView().findViewById(R.id.transfer_radio);
            leaveRadio = materialDialog.getView().findViewById(R.id.leave_radio);

            TextView tvCancelDialog = materialDialog.getView().findViewById(R.id.tv_cancel);
            tvConfirmDialog = materialDialog.getView().findViewById(R.id.tv_confirm);
            tvCancelDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                }
            });
        }

        // While the dialog is already open, a further long press changes nothing, so the bound
        // member cannot switch under the user.
        if (materialDialog != null && !materialDialog.isShowing()) {
            transferRadio.setChecked(true);
            tvConfirmDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Transfer is checked first; if neither radio is checked, confirm sends
                    // nothing.
                    if (transferRadio.isChecked()) {
                        transTeameData(teamListModel.getId(), userInfoBean.getId(), true);
                    }
                    if (leaveRadio.isChecked()) {
                        transTeameData(teamListModel.getId(), userInfoBean.getId(), false);
                    }
                }
            });
            materialDialog.show();
        }

    }
}
