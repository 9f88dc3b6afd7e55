/*
 * Searches for one worker by the phone number in the search box and asks the server to add that
 * worker to the team whose id came with the launching intent. A search clears the list, posts the
 * phone to /api/team/searchWorkmates and shows the single returned user, marked as selected.
 * Tapping that user may first raise a warning when the role id is 2 or less. It then opens a
 * reused dialog that shows the first character of the username and one empty box for each
 * remaining character. Only a typed name that matches the whole username calls addTeamUserData,
 * which posts the team id and user id; on success it resets the list and the search box.
 */
package com.zallefen.fastin.activity.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zallefen.fastin.adapter.TeamUserSelectListAdapter;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.TeamListModel;
import com.zallefen.fastin.bean.UserInfoBean;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.DialogUtils;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.SystemUtils;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTeamAddActivity extends BaseActivity {
    @BindView(R.id.tv_select_num)
    TextView tvNum;
    @BindView(R.id.rlv_list)
    RecyclerView rlvList;
    /**
     * Built lazily on the first showTips call and reused afterwards. tvConfirmDialog, tvName1,
     * layoutEdit and editTexts belong to this dialog and stay null until it exists.
     */
    MaterialDialog materialDialog;
    TextView tvConfirmDialog;
    TextView tvName1;
    LinearLayout layoutEdit;
    /**
     * One box for each username character after the first, in character order, rebuilt each time
     * the dialog opens.
     */
    List<EditText> editTexts;

    TeamUserSelectListAdapter adapterV3;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    /**
     * Backs the adapter and holds at most one user, because each search clears it before adding
     * the single returned object.
     */
    List<UserInfoBean> listData;

    /**
     * Used only to decide whether the keyboard search action fires; the request reads edSearch
     * again itself.
     */
    String keyWord = "";

    boolean isSelectAll = false;
    TeamListModel teamListModel;
    Map<String, UserInfoBean> userMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_myteam_add);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        initView();
        initData();
    }

    /**
     * Team id from the "id" intent extra, 0 when absent. It is sent with every add request.
     */
    int id;

    public void initView() {
        id = getIntent().getIntExtra("id", 0);
        tvTitle.setText("请搜索添加工友");
        listData = new ArrayList<>();
        adapterV3 = new TeamUserSelectListAdapter(R.layout.item_team_add, listData);
        adapterV3.setOnItemClick(new TeamUserSelectListAdapter.OnItemClick() {
            @Override
            public void onClick(UserInfoBean item) {
                // Users with role id 2 or less first get a confirmation dialog, and showTips runs
                // only if it was not cancelled. All other users go straight to showTips.
                if (item.getRoleId() <= 2) {
                    DialogUtils.dialogShowNormal(MyTeamAddActivity.this, "您添加的队友不是安的快成员， 加入后团队所有成员将无法进行记账", "消息提示", "确认添加", 0, new DialogUtils.ListItemListener() {
                        @Override
                        public void goToConfirm(int postion, boolean isCancel) {
                            if (!isCancel) {
                                showTips(item);
                            }
                        }
                    });
                } else {
                    showTips(item);
                }
            }
        });
        rlvList.setAdapter(adapterV3);
        rlvList.setLayoutManager(new LinearLayoutManager(this));
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the keyboard's search action and returns true to consume it. Any
                // other action returns false and keeps its default handling. A blank trimmed entry
                // is consumed without a request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SystemUtils.hideSoftKey(MyTeamAddActivity.this, edSearch);
                    keyWord = edSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyWord)) {
                        SystemUtils.hideSoftKey(MyTeamAddActivity.this, edSearch);
                        getMyTeamUserData();
                    }
                    return true;
                }
                return false;
            }
        });
    }


    public void initData() {
    }

    /**
     * Back finishes the activity. The search icon runs a search without the blank check that the
     * keyboard path applies, so the current trimmed text is sent even when empty.
     */
    @OnClick({2131296674, 2131296737, 2131296855, 2131297343})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                SystemUtils.hideSoftKey(MyTeamAddActivity.this, edSearch);
                getMyTeamUserData();
                break;
        }
    }

    public void showTips(UserInfoBean userInfoBean) {
        // The cancel button only dismisses the dialog; the dialog itself is kept for later calls.
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(this)
                    .canceledOnTouchOutside(false)
                    .customView(R.layout.dialog_team_add, false).build();
            // Clears the window background so only the custom layout is drawn.
            materialDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            layoutEdit = materialDialog.getView().findViewById(R.id.layout_edit);
            TextView tvCancelDialog = materialDialog.getView().findViewById(R.id.tv_cancel);
            tvConfirmDialog = materialDialog.getView().findViewById(R.id.tv_confirm);
            tvName1 = materialDialog.getView().findViewById(R.id.tv_name1);
            tvCancelDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                }
            });
            editTexts = new ArrayList<>();
        }

        // Skips the rebuild while the dialog is already showing, so a second tap on the user does
        // nothing until it closes.
        if (materialDialog != null && !materialDialog.isShowing()) {
            // Both the list and the container are emptied first. Otherwise boxes from a previous
            // user would remain and be joined into the typed name.
            editTexts.clear();
            layoutEdit.removeAllViews();
            if (!TextUtils.isEmpty(userInfoBean.getUsername())) {
                // Example: for username "ABC", tvName1 shows "A" and count is 2, so two boxes are
                // added, expecting "B" and "C".
                tvName1.setText(userInfoBean.getUsername().substring(0, 1));
                int count = userInfoBean.getUsername().length() - 1;
                for (int i = 0; i < count; i++) {
                    View item = LayoutInflater.from(this).inflate(R.layout.item_edit_name, null);
                    EditText editText = item.findViewById(R.id.ed_dialog_name);
                    editTexts.add(editText);
                    layoutEdit.addView(item);
                }
            } else {
                // With no username there are no boxes, so confirm always stops at the empty-name
                // check.
                tvName1.setText("");
            }
            // The listener is replaced on every opening so it captures the current userInfoBean,
            // not the one from an earlier opening.
            tvConfirmDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String showName = "";
                    // Joins the trimmed box texts in order. Boxes "B" and "C" give "BC", and the
                    // prefix turns it into "ABC" to compare with the username. Because only the
                    // joined text counts, "BC" in the first box with the second left empty also
                    // matches.
                    for (int i = 0; i < editTexts.size(); i++) {
                        showName = showName + editTexts.get(i).getText().toString().trim();
                    }
                    if (TextUtils.isEmpty(showName)) {
                        ToastUtils.showShort("请输入工友完整姓名");
                        return;
                    }
                    showName = tvName1.getText().toString().trim() + showName;
                    if (!showName.equals(userInfoBean.getUsername())) {
                        ToastUtils.showShort("请输入正确的工友姓名");
                        return;
                    }
                    addTeamUserData(userInfoBean.getId());
                }
            });
            materialDialog.show();
        }
    }


    public void getMyTeamUserData() {
        // Clears the old result before the request, so it disappears even if the request fails.
        listData.clear();
        adapterV3.setNewData(listData);
        if (getProcessDialog() != null)
            getProcessDialog().show();
        HashMap<String, Object> map = new HashMap<>();
        // The trimmed search text is sent under the "phone" key.
        map.put("phone", edSearch.getText().toString().trim());
        HttpMoths.getIntance().startServerRequest("/api/team/searchWorkmates", map).subscribe(new BaseServer() {
            @Override
            public void onSuccess(String myBean) {
            }

            @Override
            public void onError() {
                if (getProcessDialog() != null)
                    getProcessDialog().dismiss();
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null)
                    getProcessDialog().dismiss();
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null)
                    getProcessDialog().dismiss();
                // Any code other than 200 shows the server's message and leaves the list empty.
                if (code != 200) {
                    ToastShowImg.showText(MyTeamAddActivity.this, msg);
                } else {
                    // The body wraps a single UserInfoBean. Null data leaves the list empty, with
                    // no message shown.
                    DataReturnModel<UserInfoBean> dataReturn = JSON.parseObject(response, new TypeReference<DataReturnModel<UserInfoBean>>() {
                    });
                    if (dataReturn.data != null) {
                        listData.add(dataReturn.data);
                        // The only entry is marked as selected.
                        listData.get(0).setSelect(true);
                        adapterV3.setNewData(listData);
                    }
                    if (getProcessDialog() != null)
                        getProcessDialog().dismiss();
                }
            }
        });
    }


    public void addTeamUserData(String uid) {
        if (getProcessDialog() != null)
            getProcessDialog().show();
        HashMap<String, Object> map = new HashMap<>();
        // Team id from the intent, or 0 if the extra was missing.
        map.put("id", id);
        map.put("userId", uid);
        HttpMoths.getIntance().startServerRequest("/api/team/teamAddWorkmates", map).subscribe(new BaseServer() {
            @Override
            public void onSuccess(String myBean) {
            }

            @Override
            public void onError() {
                if (getProcessDialog() != null)
                    getProcessDialog().dismiss();
                // onError shows a fixed retry message, while onFailed shows the server's message.
                ToastShowImg.showText(MyTeamAddActivity.this, "添加失败，请稍后再试！");
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null)
                    getProcessDialog().dismiss();
                ToastShowImg.showText(MyTeamAddActivity.this, msg);
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null)
                    getProcessDialog().dismiss();
                if (code != 200) {
                    ToastShowImg.showText(MyTeamAddActivity.this, msg);
                } else {
                    // On success the dialog closes and both the result and the search box are
                    // cleared, so the next search starts fresh. The message says the worker still
                    // has to accept.
                    if (materialDialog != null)
                        materialDialog.dismiss();
                    listData.clear();
                    adapterV3.setNewData(listData);
                    edSearch.setText("");
                    ToastShowImg.showText(MyTeamAddActivity.this, "添加成功，等待工友同意！", 0);
                }
            }
        });
    }

}
