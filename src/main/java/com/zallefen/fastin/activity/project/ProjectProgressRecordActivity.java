/*
 * Lists every progress record of one project, which the caller picks through the id and name
 * intent extras. onCreate builds the list around an empty listData and then calls
 * getProjectAllRecord. That method sends the id and, on a 200 reply, hands the parsed list to the
 * adapter.
 */
package com.zallefen.fastin.activity.project;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.adapter.ProgressRecordListAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.ProjectProgressRecordModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProjectProgressRecordActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rlv_list)
    RecyclerView rlvList;
    @BindView(R.id.tv_project_select)
    TextView tvProjectSelect;

    ProgressRecordListAdapterV3 adapterV3;

    /**
     * Defaults to 0 when the intent has no id extra, and that 0 is still sent to the server.
     */
    int id;
    String name;

    List<ProjectProgressRecordModel> listData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_prgress_record);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        tvTitle.setText("所有记录");

        // initView must run first, because the request callback writes into adapterV3, which
        // initView creates.
        initView();
        initData();
    }

    public void initView() {
        id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        // A missing or empty name keeps the layout's default text in the project selector.
        if (!TextUtils.isEmpty(name)) {
            tvProjectSelect.setText(name);
        }
        listData = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ProjectProgressRecordActivity.this);
        // The adapter starts with an empty list, so the screen shows no rows until the request
        // returns.
        adapterV3 = new ProgressRecordListAdapterV3(this, listData);
        rlvList.setLayoutManager(linearLayoutManager);
        rlvList.setAdapter(adapterV3);
    }

    public void initData() {
        getProjectAllRecord();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    public void getProjectAllRecord() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The server takes only the project id; there is no paging, so all records come back in
        // one call.
        paramsMap.put("id", id);
        if (ProjectProgressRecordActivity.this.getProcessDialog() != null) {
            ProjectProgressRecordActivity.this.getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/projectDebriefing/allRecord", paramsMap).subscribe(new BaseServer() {
            // The dialog is left open here and closed by onResponse, onError or onFailed.
            @Override
            public void onSuccess(String myBean) {
            }

            // A request error only closes the dialog and shows no message, leaving the list as it
            // was.
            @Override
            public void onError() {
                if (ProjectProgressRecordActivity.this.getProcessDialog() != null) {
                    ProjectProgressRecordActivity.this.getProcessDialog().dismiss();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (ProjectProgressRecordActivity.this.getProcessDialog() != null) {
                    ProjectProgressRecordActivity.this.getProcessDialog().dismiss();
                }
                ToastShowImg.showText(ProjectProgressRecordActivity.this, msg);
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                // The dialog is closed before the code is checked, so it closes for every response
                // code.
                if (ProjectProgressRecordActivity.this.getProcessDialog() != null) {
                    ProjectProgressRecordActivity.this.getProcessDialog().dismiss();
                }
                if (code == 200) {
                    DataReturnModel dataModel = JSON.parseObject(response, new TypeReference<DataReturnModel<List<ProjectProgressRecordModel>>>() {
                    });

                    // The parsed list replaces listData and is passed to the adapter with
                    // setNewData.
                    listData = (List<ProjectProgressRecordModel>) dataModel.getData();
                    adapterV3.setNewData(listData);
                } else {
                    ToastShowImg.showText(ProjectProgressRecordActivity.this, msg);
                }
            }
        });
    }
}
