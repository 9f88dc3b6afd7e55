/*
 * Shows a selectable list of workers for one insurance action and submits the chosen ones. The
 * intent's type picks the action: 1 enrolls, and any other value, 2 by default, takes the
 * surrender branch. The type and an optional id shape the list query, which runs on every resume
 * and on each search. Row taps, the select-all toggle and the bulk button all edit the shared
 * selectData map and the select flag on each bean in listProjectsData, and updateView then redraws
 * both. Confirming opens a dialog, built once, that lists the selection; its confirm button posts
 * the selected ids with the type and closes the screen on success.
 */
package com.zallefen.fastin.activity.personal;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zallefen.fastin.R;
import com.zallefen.fastin.adapter.InsuranceDialogWorkersListAdapterV3;
import com.zallefen.fastin.adapter.InsuranceProjectWorkersListAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.InsuranceUserInfoBean;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.SystemUtils;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InsuranceWorkersListActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.tv_surrender)
    TextView tvSurrender;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.rlv_list)
    RecyclerView rlvList;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Main list adapter; it is handed listProjectsData itself, so every path below changes that
     * list in place and then calls setNewData with it.
     */
    InsuranceProjectWorkersListAdapterV3 adapterV3;
    //列表
    List<InsuranceUserInfoBean> listProjectsData;
    //全选状态
    boolean isSelectAll = false;
    boolean isShow = false;
    //dialog
    RecyclerView rlvListDialog;
    /**
     * Adapter for the confirmation dialog's list, backed by seleList and created together with the
     * dialog on its first showing.
     */
    InsuranceDialogWorkersListAdapterV3 dialogWorkersListAdapterV3;
    //选中的用户
    HashMap<Integer, InsuranceUserInfoBean> selectData;
    TextView tvConfirmDialog;
    boolean isResume;
    /**
     * Snapshot of selectData's values that the dialog displays; refilled each time the dialog is
     * shown.
     */
    ArrayList<InsuranceUserInfoBean> seleList;
    //提交
    MaterialDialog materialDialog;
    //1参保2退保
    int type = 2;
    /**
     * Defaults to -1 when the intent has no id, and then it is left out of the list query.
     */
    int id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_workers_list);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this); // 沉浸式状态栏
        //状态栏字体颜色 白色和黑色
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        //padding  paddingTop
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        // Only wires the views; the first list load comes from onResume, which runs after
        // onCreate.
        initView();
    }

    public void initView() {
        type = getIntent().getIntExtra("type", 2);
        id=getIntent().getIntExtra("id", -1);
        listProjectsData = new ArrayList<>();
        selectData = new HashMap<>();
        // Pull-to-refresh and load-more are both off, so the list is fetched only on resume, on
        // the search key or on the search icon.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        if (type == 1) {
            tvSurrender.setText("批量参保");
            tvConfirm.setText("确认参保");
            tvTitle.setText("添加新的参险人");
        } else {
            tvTitle.setText("保险名单");
            tvSurrender.setText("批量退保");
            tvConfirm.setText("确认退保");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapterV3 = new InsuranceProjectWorkersListAdapterV3(R.layout.item_insurance_project_workers_list, listProjectsData,true);
        // Only goToDetail is handled, and it toggles the tapped row's selection; goToLoad does
        // nothing here.
        adapterV3.setListener(new InsuranceProjectWorkersListAdapterV3.ListItemListener() {
            @Override
            public void goToLoad(InsuranceUserInfoBean item, boolean isUpload) {
            }

            @Override
            public void goToDetail(InsuranceUserInfoBean item) {
                updateSelect(item);
            }

        });
        // Shown by the adapter when listProjectsData is empty, for example when a search matches
        // no one.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
        TextView msgView = emptyView.findViewById(R.id.msg_tv);
        if (msgView != null) {
            msgView.setText("暂无相关数据~");
        }
        adapterV3.setEmptyView(emptyView);
        rlvList.setLayoutManager(linearLayoutManager);
        rlvList.setAdapter(adapterV3);
        // The keyboard's search action hides the keyboard and reloads with the current text; any
        // other action returns false so the default handling still runs.
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        SystemUtils.hideSoftKey(InsuranceWorkersListActivity.this, edSearch);
                        getOrderProject();
                        return true;

                }
                return false;
            }
        });


    }

    public void initData() {
        getOrderProject();
    }

    /**
     * Finds the row whose id matches the item and flips it using the item's own select flag: a
     * selected row is cleared and dropped from selectData, and an unselected one is added. The
     * select-all flag is then recomputed; for example, with 3 rows, ticking all three one by one
     * makes the map size 3 = 3 and sets it, and unticking one clears it again. If two rows share
     * an id, the map stays smaller than the list, so the flag stays false.
     */
    public void updateSelect(InsuranceUserInfoBean item) {
        for (int i = 0; i < listProjectsData.size(); i++) {
            /**
             * 更新是否选择
             */
            if (item.getId() == listProjectsData.get(i).getId()) {
                if (item.isSelect()) {
                    listProjectsData.get(i).setSelect(false);
                    selectData.remove(listProjectsData.get(i).getId());
                } else {
                    selectData.put(listProjectsData.get(i).getId(), listProjectsData.get(i));
                    listProjectsData.get(i).setSelect(true);
                }
                break;
            }
        }
        // The size > 0 check keeps an empty list from counting as all selected.
        if (selectData.size() > 0 && selectData.size() == listProjectsData.size()) {
            isSelectAll = true;
        } else {
            isSelectAll = false;
        }
        updateView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isResume is set here; this class never reads it back.
        isResume = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground; the reload clears any selection made before
        // leaving.
        initData();
    }


    @OnClick({R.id.iv_search, R.id.iv_back, R.id.layout_select_all, R.id.tv_confirm, R.id.tv_surrender})
    public void onViewClicked(View view) {
        // Runs before the switch, so every listed click closes the keyboard first.
        SystemUtils.hideSoftKey(InsuranceWorkersListActivity.this, edSearch);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                SystemUtils.hideSoftKey(InsuranceWorkersListActivity.this, edSearch);
                getOrderProject();
                break;
            //全选
            case R.id.layout_select_all:
                // Without rows there is nothing to select, so the toggle is refused and the icon
                // stays as it was.
                if (listProjectsData.size() == 0) {
                    ToastUtils.showShort("暂无可选数据");
                    return;
                }
                if (isSelectAll) {
                    isSelectAll = false;
                } else {
                    isSelectAll = true;
                }
                selectAllData();
                break;
            case R.id.tv_confirm:
                // Nothing is submitted and no dialog opens while the selection is empty.
                if (selectData.size() == 0) {
                    ToastUtils.showShort("请选择退保人员");
                    return;
                }
                showTips();
                break;
            case R.id.tv_surrender:
                // The bulk button only selects everything; pressing it again while all rows are
                // selected does nothing, and unselecting is left to the select-all toggle and row
                // taps.
                if (isSelectAll) {
                    return;
                }
                isSelectAll = true;
                selectAllData();
                adapterV3.setNewData(listProjectsData, true);
                break;
        }


    }

    /**
     * Rebuilds selectData from scratch with the current isSelectAll: when it is true, every row is
     * flagged and put in the map; when it is false, every flag is cleared and the map stays empty.
     */
    public void selectAllData() {
        selectData.clear();
        for (int i = 0; i < listProjectsData.size(); i++) {
            if (isSelectAll) {
                listProjectsData.get(i).setSelect(true);
                selectData.put(listProjectsData.get(i).getId(), listProjectsData.get(i));
            } else {
                listProjectsData.get(i).setSelect(false);
            }
        }
        updateView();
    }

    /**
     * 更新列表
     */
    public void updateView() {
        // The icon tracks isSelectAll, so callers must set that flag before calling this method.
        if (isSelectAll) {
            ivSelectAll.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_auth_select_bg));
        } else {
            ivSelectAll.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_auth_normal_bg));
        }
        adapterV3.setNewData(listProjectsData, true);
    }

    public void getOrderProject() {
        HashMap<String, Object> map = new HashMap<>();
        // Only a positive id is sent; the default of -1 and a zero id both leave the query
        // unscoped.
        if(id>0){
            map.put("id",id);
        }
        // The trimmed search text is sent on every call, even when the box is blank.
        map.put("username", edSearch.getText().toString().trim());
        // Enrolling asks with isInsurance 0 and surrendering with 1, so the list holds only
        // workers that the chosen action applies to.
        if (type == 1) {
            map.put("isInsurance", 0);
        } else {
            map.put("isInsurance", 1);
        }
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/recruitment/apply/list",map).subscribe(new BaseServer() {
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
                ToastShowImg.showText(InsuranceWorkersListActivity.this, msg);

            }

            // Results arrive here with a status code; on 200 the old rows, selection and
            // select-all flag are all reset before the new rows are added, so ids that are no
            // longer listed can't stay selected.
            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (code != 200) {
                    ToastShowImg.showText(InsuranceWorkersListActivity.this, msg);
                } else {
                    DataReturnModel returnModel = JSON.parseObject(response, new TypeReference<DataReturnModel<List<InsuranceUserInfoBean>>>() {
                    });
                    listProjectsData.clear();
                    selectData.clear();
                    isSelectAll = false;
                    // A null data field or an empty list leaves listProjectsData empty, and
                    // updateView then shows the empty view.
                    if (returnModel.getData() != null) {
                        List<InsuranceUserInfoBean> beanList = (List<InsuranceUserInfoBean>) returnModel.getData();
                        if (beanList != null && beanList.size() > 0) {
                            listProjectsData.addAll(beanList);
                        }
                    }
                    // Called on both the empty and the filled path, so the select-all icon returns
                    // to its unselected state after every successful load.
                    updateView();
                }

            }
        });
    }


    /**
     * 人员确认弹框
     */
    public void showTips() {
        // The first call builds the dialog and its views once; later calls skip straight to
        // refreshing its contents.
        if (materialDialog == null) {
            seleList=new ArrayList<>();
            seleList.addAll(selectData.values());
            materialDialog = new MaterialDialog.Builder(this)
                    .canceledOnTouchOutside(false)
                    .customView(R.layout.dialog_insurance_list_user, false)
                    .build();
            materialDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView tvCancel = materialDialog.getView().findViewById(R.id.tv_cancel);
            tvConfirmDialog = materialDialog.getView().findViewById(R.id.tv_confirm);
            if (type == 1) {
                tvConfirmDialog.setText("确认参保");
            } else {
                tvConfirmDialog.setText("确认退保");
            }

            rlvListDialog = materialDialog.getView().findViewById(R.id.rlv_list);
            dialogWorkersListAdapterV3 = new InsuranceDialogWorkersListAdapterV3(R.layout.item_dialog_insurance_project_workers_list, seleList);
            rlvListDialog.setAdapter(dialogWorkersListAdapterV3);
            rlvListDialog.setLayoutManager(new LinearLayoutManager(this));
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                }
            });
        }
        // Refreshes seleList from the current selection each time the dialog opens, so a dialog
        // reused after a reload shows the new choice, not the one from the first build.
        if (materialDialog != null && !materialDialog.isShowing()) {
            seleList.clear();
            seleList.addAll(selectData.values());
            dialogWorkersListAdapterV3.setNewData(seleList);
            // Confirming dismisses the dialog first, then submits; the request reads selectData at
            // that moment.
            tvConfirmDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                    insuranceAddOrDel();
                }
            });
            materialDialog.show();

        }

    }

    /**
     * 提交参保或退保
     */
    public void insuranceAddOrDel() {
        HashMap<String, Object> map = new HashMap<>();
        // Sends the selected ids under ids and the action under type (1 or 2), matching the same
        // type that filtered the list.
        map.put("ids", selectData.keySet());
        map.put("type", type);
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequestBody("/api/recruitment/insurance/do", map).subscribe(new BaseServer() {
            @Override
            public void onSuccess(String myBean) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
            }

            @Override
            public void onError() {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                ToastShowImg.showText(InsuranceWorkersListActivity.this, "提交失败!");
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                ToastShowImg.showText(InsuranceWorkersListActivity.this, msg);
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                // A 200 response shows a success toast and closes the screen; any other code shows
                // the server message and keeps the screen open with its selection.
                if (code != 200) {
                    ToastShowImg.showText(InsuranceWorkersListActivity.this, msg);
                } else {
                    ToastShowImg.showText(InsuranceWorkersListActivity.this, "提交成功!");
                    finish();
                }
            }
        });
    }


}
