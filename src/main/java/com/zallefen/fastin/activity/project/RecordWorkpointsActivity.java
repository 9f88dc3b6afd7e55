/*
 * Shows one project's work records for a single day and lets the user open the add or edit screen
 * for that day. The project comes from the "project" intent extra, and its date list feeds a
 * horizontal date strip. Picking a date stores the date and its index, resets the screen through
 * btnView, and calls getPersonalRecord. That method posts the project id and date to the personal
 * statistics endpoint and fills the record list and totals from the reply. onResume refetches the
 * current day unless isResueme was cleared, which happens only when an image preview is opened.
 * The statistics buttons and the confirm button navigate onward.
 */
package com.zallefen.fastin.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.adapter.PicListAdapter;
import com.zallefen.fastin.adapter.RecordDateAdapterV3;
import com.zallefen.fastin.adapter.RecordWorkListHomeAdapterV3;
import com.zallefen.fastin.adapter.RecordWorkListPersonalAdapter;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.PersonalStatisticsModel;
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.bean.StatisticsAllModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.GlobalVariable;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordWorkpointsActivity extends BaseActivity {


    @BindView(R.id.rlv_list)
    RecyclerView rlvListDate;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_income_num)
    TextView tvIncomeNum;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_record_workpoints_num)
    TextView tvWorkpointsNum;
    @BindView(R.id.tv_record_workpoints)
    TextView tvWorkpoints;
    @BindView(R.id.rlv_item)
    RecyclerView rlvRecord;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    RecordWorkListPersonalAdapter recordWorkListPersonalAdapter;
    /**
     * The day currently selected. initView sets it to the third entry of the date list, and later
     * a tap on the date strip replaces it; it is sent to the server and forwarded to the add
     * screen.
     */
    ProjectsDeatilBean.DateRecordWorkBean dateRecordWorkBean;
    ProjectsDeatilBean.ProjectDeatilModel projectDeatilModel;
    /**
     * Starts as the adapter's list but is replaced by the list from each successful response;
     * btnView and updateView always read whatever list the field holds at that moment.
     */
    List<PersonalStatisticsModel> statisticsModels;
    RecordDateAdapterV3 dateAdapterV3;

    /**
     * Index into the project's date list of the selected day, used after a non-empty response to
     * mark that entry as recorded.
     */
    int postionDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_work_home);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);// 设置状态栏透明
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));

        // Placeholder title; initView replaces it with the project name when the project extra is
        // present.
        tvTitle.setText("项目名称");
        initView();
    }

    /**
     * Gate for the reload in onResume. Opening an image preview sets it false so that coming back
     * does not refetch; every other action sets it true again.
     */
    boolean isResueme = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isResueme) {
            // onResume also runs after onCreate, so the first fetch happens here. It also reloads
            // after returning from the add screen, so saved changes show up.
            initData();
        }
    }

    public void initView() {
        statisticsModels = new ArrayList<>();
        // The project may be absent, in which case the date adapter is built with a null list.
        projectDeatilModel = (ProjectsDeatilBean.ProjectDeatilModel) getIntent().getSerializableExtra("project");


        dateAdapterV3 = new RecordDateAdapterV3(this, projectDeatilModel == null ? null : projectDeatilModel.getDatelist(), projectDeatilModel);

        dateAdapterV3.setItemListener(new RecordWorkListHomeAdapterV3.ListItemListener() {
            @Override
            public void goToDetailByDate(ProjectsDeatilBean.ProjectDeatilModel item, ProjectsDeatilBean.DateRecordWorkBean item1, int postion) {
                isResueme = true;
                RecordWorkpointsActivity.this.dateRecordWorkBean = item1;
                postionDate = postion;
                btnView();
                getPersonalRecord();
            }

            @Override
            public void goToRecordById(ProjectsDeatilBean.ProjectDeatilModel item, boolean isStatistics) {

            }

            @Override
            public void goToDetailById(ProjectsDeatilBean.ProjectDeatilModel item, boolean isStatistics) {

            }
        });
        rlvListDate.setAdapter(dateAdapterV3);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Dates scroll sideways as a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvListDate.setLayoutManager(linearLayoutManager);

        // The adapter starts on the same list object the activity holds, so clearing that list in
        // btnView also clears what the adapter shows.
        recordWorkListPersonalAdapter = new RecordWorkListPersonalAdapter(R.layout.item_record_work_acount, statisticsModels, true, false);
        recordWorkListPersonalAdapter.setPicOnItem(new PicListAdapter.OnItemClick() {
            @Override
            public void onClick(String item) {
                // Empty image paths are ignored; otherwise the tapped image opens in the preview
                // viewer.
                if (!TextUtils.isEmpty(item)) {
                    isResueme = false;
                    ImagePreview
                            .getInstance()
                            // 上下文，必须是activity
                            .setContext(RecordWorkpointsActivity.this)
                            // 设置从第几张开始看；
                            .setIndex(0)
                            // 图片的路径：网路地址、uri、or本地路径；
                            .setImage(item)
                            .start();
                }
            }
        });
        recordWorkListPersonalAdapter.setOnItemClick(new RecordWorkListPersonalAdapter.OnItemClick() {
            @Override
            public void onClick(PersonalStatisticsModel personalStatisticsModel) {
                isResueme = true;
                Intent teamIntent = new Intent(RecordWorkpointsActivity.this, RecordWorkpointsAddActivity.class);
                teamIntent.putExtra("project", projectDeatilModel);
                teamIntent.putExtra("date", dateRecordWorkBean);
                teamIntent.putExtra("personalStatisticsModel", personalStatisticsModel);
                // The add screen gets type 2 for a locked project (isLocking == 1) and type 1
                // otherwise.
                if (projectDeatilModel.getIsLocking() == 1) {
                    teamIntent.putExtra("type", 2);
                } else {
                    teamIntent.putExtra("type", 1);
                }
                startActivity(teamIntent);
            }
        });
        rlvRecord.setAdapter(recordWorkListPersonalAdapter);
        rlvRecord.setLayoutManager(new LinearLayoutManager(this));

        if (projectDeatilModel != null) {
            tvTitle.setText(projectDeatilModel.getName());
            // Default selection is index 2 of the date list, so the list needs at least three
            // entries or get throws.
            postionDate = 2;
            dateRecordWorkBean = projectDeatilModel.getDatelist().get(2);
            btnView();
        }
    }


    /**
     * Resets the header to the selected date, shows "暂无" placeholders and empties the list until
     * the response arrives. The confirm button is hidden for a locked project. Otherwise it reads
     * "修改记工" if the day is recorded, reads "记工" if it is not recorded but reRecord is 1, and is
     * hidden in every other case.
     */
    public void btnView() {
        tvDate.setText(dateRecordWorkBean.getDate());
        tvIncome.setText("暂无");
        tvWorkpoints.setText("暂无");
        // Clears the list object currently held, which after a response is the server's list, and
        // not a fresh copy.
        statisticsModels.clear();
        recordWorkListPersonalAdapter.setNewData(statisticsModels);
        if (projectDeatilModel.getIsLocking() == 1) {
            tvConfirm.setVisibility(View.INVISIBLE);
        } else {
            if (dateRecordWorkBean.getIsRecord() == 1) {
                tvConfirm.setText("修改记工");
                tvConfirm.setVisibility(View.VISIBLE);
            } else {
                if (dateRecordWorkBean.getReRecord() == 1) {
                    tvConfirm.setText("记工");
                    tvConfirm.setVisibility(View.VISIBLE);
                } else {
                    tvConfirm.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void initData() {
        getPersonalRecord();
    }

    /**
     * Shared handler for these ids and for the click bindings wired by the binding class.
     */
    @OnClick({R.id.iv_back, R.id.tv_confirm, R.id.tv_statistical, R.id.tv_statistical2})
    public void onCLickView(View v) {
        isResueme = true;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Both statistics buttons open the same personal statistics screen, and only when a
            // project is present.
            case R.id.tv_statistical:
            case R.id.tv_statistical2:
                if (projectDeatilModel != null) {
                    Intent workIntent = new Intent(RecordWorkpointsActivity.this, RecordWorkPersonalStatisActivity.class);
                    workIntent.putExtra("project", projectDeatilModel);
                    startActivity(workIntent);
                }

                break;
            case R.id.tv_confirm:
                // With records for a recorded day, confirm edits the first record. With no record
                // but reRecord 1, it opens a blank add screen that gets no record and no type
                // extra. In every other case nothing happens.
                if (statisticsModels != null && statisticsModels.size() > 0 && dateRecordWorkBean != null && dateRecordWorkBean.getIsRecord() == 1) {
                    Intent teamIntent = new Intent(RecordWorkpointsActivity.this, RecordWorkpointsAddActivity.class);
                    teamIntent.putExtra("project", projectDeatilModel);
                    teamIntent.putExtra("date", dateRecordWorkBean);
                    teamIntent.putExtra("personalStatisticsModel", statisticsModels.get(0));
                    if (projectDeatilModel.getIsLocking() == 1) {
                        teamIntent.putExtra("type", 2);
                    } else {
                        teamIntent.putExtra("type", 1);
                    }
                    startActivity(teamIntent);
                } else {
                    if (dateRecordWorkBean != null && dateRecordWorkBean.getIsRecord() == 0 && dateRecordWorkBean.getReRecord() == 1) {
                        Intent teamIntent = new Intent(RecordWorkpointsActivity.this, RecordWorkpointsAddActivity.class);
                        teamIntent.putExtra("project", projectDeatilModel);
                        teamIntent.putExtra("date", dateRecordWorkBean);
                        startActivity(teamIntent);
                    }

                }

                break;
        }
    }

    public void getPersonalRecord() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", projectDeatilModel.getId());
        // Start and end are the same date, so the query covers only one day; an empty string is
        // sent when no date is selected.
        map.put("endDate", dateRecordWorkBean != null ? dateRecordWorkBean.getDate() : "");
        map.put("startDate", dateRecordWorkBean != null ? dateRecordWorkBean.getDate() : "");

        // The dialog is shown before the request, and every callback branch dismisses it.
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance()
                .startServerRequest("/api/bookkeeping/personalStatistics", map).subscribe(new BaseServer() {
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
                Toast.makeText(RecordWorkpointsActivity.this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                Toast.makeText(RecordWorkpointsActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String json, int code, String msg) {
                if (code == 200) {
                    // The TypeReference keeps the generic argument, so the data field comes back
                    // as StatisticsAllModel and not a plain map.
                    DataReturnModel model = JSON.parseObject(json, new TypeReference<DataReturnModel<StatisticsAllModel>>() {
                    });
                    StatisticsAllModel statisticsAllModel = (StatisticsAllModel) model.getData();
                    if (statisticsAllModel != null) {
                        statisticsModels = statisticsAllModel.getData();
                        // A non-empty reply means the day has records. Both the selected bean and
                        // the list entry at postionDate are marked recorded, the strip is
                        // refreshed, and the edit button is shown unless the project is locked.
                        if (statisticsModels.size() > 0) {
                            dateRecordWorkBean.setIsRecord(1);
                            projectDeatilModel.getDatelist().get(postionDate).setIsRecord(1);
                            dateAdapterV3.setNewData(projectDeatilModel.getDatelist());
                            if (projectDeatilModel.getIsLocking() != 1) {
                                tvConfirm.setText("修改记工");
                                tvConfirm.setVisibility(View.VISIBLE);
                            }
                        }
                        // The adapter and updateView are given the new list even when it is empty,
                        // so an empty reply leaves the list empty and the "暂无" placeholders in
                        // place.
                        recordWorkListPersonalAdapter.setNewData(statisticsModels);
                        updateView();
                    }

                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }

                } else if (code == 401) {
                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }
                    // Code 401 marks the token invalid, clears the stored user and opens the login
                    // screen; this activity stays on the back stack.
                    GlobalVariable.TOKEN_VALID = false;
                    SpUtil.clearveUser(RecordWorkpointsActivity.this);
                    Toast.makeText(RecordWorkpointsActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(RecordWorkpointsActivity.this, LoginActivity.class));
                } else {
                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }
                    Toast.makeText(RecordWorkpointsActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Posts to the UI thread and shows totals from only the first record. Income is shown as its
     * allprice wrapped in "收入：…元", and workpoints as its quantity formatted by
     * SystemUtils.getPrice. An empty or null list leaves the placeholders unchanged.
     */
    public void updateView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (statisticsModels != null && statisticsModels.size() > 0) {
                    tvIncome.setText("收入：" + statisticsModels.get(0).getAllprice() + "元");
                    tvWorkpoints.setText(SystemUtils.getPrice("" + statisticsModels.get(0).getQuantity()));
                }
            }
        });
    }
}
