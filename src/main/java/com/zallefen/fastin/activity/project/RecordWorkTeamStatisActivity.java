/*
 * Shows a project's team work-record statistics for a date range, either for all members or for
 * one member. onCreate binds the views, and initView sets a default range from DateUtils up to
 * today, builds the member name list and wires the record adapter; onResume then calls getRecord
 * every time the screen comes back. Two lazily built popups change the query: the date popup
 * offers today, a week, one or three months, or a custom range picked through a reusable calendar
 * dialog, and the member popup picks one member or all of them. Each choice writes startDate,
 * endDate or uid, zeroes the totals, clears the list and requests again. getRecord posts the
 * project id, the dates and uid to the team statistics endpoint, and onResponse either fills the
 * totals and list or, on 401, clears the stored user and opens the login screen.
 */
package com.zallefen.fastin.activity.project;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ToastUtils;
import com.dou361.dialogui.DialogUIUtils;
import com.example.zhouwei.library.CustomPopWindow;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.adapter.RecordDateAdapterV3;
import com.zallefen.fastin.adapter.StringListAdapterV3;
import com.zallefen.fastin.adapter.TeamStatisticalRecordListAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.bean.StatisticsTeamAllModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.DateUtils;
import com.zallefen.fastin.utils.GlobalVariable;
import com.zallefen.fastin.utils.ScreenshotUtil;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.view.ReCalendarSelectedListener;
import com.zallefen.fastin.view.ReCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the current query in startDate, endDate and uid; every range or member handler writes
 * these before calling getRecord, so later onResume reloads repeat the latest choice.
 */
public class RecordWorkTeamStatisActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_select_date)
    TextView tvSelectDate;
    @BindView(R.id.iv_custom_date)
    ImageView ivCustomDate;
    @BindView(R.id.tv_custom_date)
    TextView tvCustomDate;
    @BindView(R.id.tv_record_workpoints)
    TextView tvWorkpoints;
    @BindView(R.id.tv_record_workpoints_num)
    TextView tvWorkpointsNum;
    @BindView(R.id.tv_date_all)
    TextView tvDateAll;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rlv_item)
    RecyclerView rlvRecord;
    /**
     * Views inside the date popup, assigned only when popwShow2DateList first inflates it; the
     * calendar callbacks write the chosen days into tvStartDateDialog and tvEndDateDialog, which
     * the confirm button then reads.
     */
    private TextView tvCustomDialog, tvDateConfirm, tvStartDateDialog, tvEndDateDialog;
    private RelativeLayout layoutCustom;
    private LinearLayout layoutSelect;
    /**
     * Each popup is built on first use and reused afterwards; the null check in each show method
     * is the marker for the first use.
     */
    private CustomPopWindow customPopWindowDis, customPopWindowUser;
    StringListAdapterV3 disAdapter;
    RecyclerView rlvDisList;
    RecordDateAdapterV3 dateAdapterV3;
    /**
     * An empty string asks for all members; otherwise it holds the id of the member picked in the
     * member popup.
     */
    String uid = "";
    /**
     * Both dates are yyyy-MM-dd strings and are sent to the server exactly as shown in tvDateAll.
     */
    String startDate, endDate;
    /**
     * Index 0 is "全部" and index i (i ≥ 1) maps to userlist index i - 1, which the member popup
     * relies on; the list stays empty when the project has no members.
     */
    private List<String> list;  //查询人员列表
    TeamStatisticalRecordListAdapterV3 teamStatisticalRecordListAdapterV3;
    /**
     * The same list instance is handed to the adapter and to reFreshData, so handlers clear and
     * refill it in place instead of replacing it.
     */
    List<StatisticsTeamAllModel.StatisticsTeamAllBean> statisticsTeam;
    ProjectsDeatilBean.ProjectDeatilModel projectDeatilModel;
    /**
     * rootView, calenderView and dialog are created together on the first calendar opening;
     * rootView being null is what marks that first opening.
     */
    ReCalendarView calenderView;
    View rootView;
    Dialog dialog;
    /**
     * -1 means no member row is highlighted yet; after a pick it holds the chosen position in
     * list, so reopening the popup highlights the same row.
     */
    int selectUse = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_team_statistical);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        tvTitle.setText("统计对账");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    public void initView() {
        // Default range runs from the DateUtils week start to today, matching the "one week"
        // preset in the date popup.
        startDate = DateUtils.getDayOneWeekRange();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        endDate = df.format(new Date());
        tvDateAll.setText(startDate + "  -  " + endDate);
        statisticsTeam = new ArrayList<>();
        list = new ArrayList<>();
        // The project arrives as the Serializable extra "project"; when it is absent, the name and
        // the member list stay empty.
        projectDeatilModel = (ProjectsDeatilBean.ProjectDeatilModel) getIntent().getSerializableExtra("project");
        if (projectDeatilModel != null) {
            tvName.setText(projectDeatilModel.getName());
            // "全部" is added only when there is at least one member, which keeps the index-0 rule
            // of list intact.
            if (projectDeatilModel.getUserlist() != null && projectDeatilModel.getUserlist().size() > 0) {
                list.add("全部");
                for (int i = 0; i < projectDeatilModel.getUserlist().size(); i++) {
                    list.add(projectDeatilModel.getUserlist().get(i).getUsername());
                }
            }
        }
        // The adapter receives statisticsTeam itself, so later in-place changes to that list are
        // what the adapter displays.
        teamStatisticalRecordListAdapterV3 = new TeamStatisticalRecordListAdapterV3(this, statisticsTeam);
        rlvRecord.setAdapter(teamStatisticalRecordListAdapterV3);
        rlvRecord.setLayoutManager(new LinearLayoutManager(this));
    }

    public void initData() {
        getRecord();
    }

    /**
     * One handler serves the back button, the date menu, the member menu and the screenshot
     * button.
     */
    @OnClick({R.id.iv_back, R.id.tv_select_date, R.id.tv_user, R.id.tv_shot})
    public void onCLickView(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_select_date:
                popwShow2DateList(view);
                break;
            case R.id.tv_shot:
                // The progress dialog is shown and dismissed around a direct call on the main
                // thread; the text that ScreenshotUtil returns is shown as the toast.
                if(getProcessDialog() != null){
                    getProcessDialog().show();
                }
                String msg = ScreenshotUtil.saveScreenshortFromActivity(this);
                if(getProcessDialog() != null){
                    getProcessDialog().dismiss();
                }
                ToastUtils.showShort(msg);
                break;
            case R.id.tv_user:
                // The member popup opens only when the project has members, so an empty list is
                // never shown.
                if (projectDeatilModel.getUserlist() != null && projectDeatilModel.getUserlist().size() > 0) {
                    popwShow2DisList(view, selectUse, list);
                }
                break;
        }
    }

    public void getRecord() {
        // The request body carries the project id, both dates and uid; an empty uid asks for
        // totals over all members.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", projectDeatilModel.getId());
        map.put("endDate", endDate);
        map.put("startDate", startDate);
        map.put("uid", uid);
        if(getProcessDialog() != null){
            getProcessDialog().show();
        }
        // Results are handled in onResponse: onSuccess here only dismisses the dialog, and onError
        // and onFailed show a toast.
        HttpMoths.getIntance().startServerRequest("/api/bookkeeping/teamStatistics", map)
                .subscribe(new BaseServer() {
                    @Override
                    public void onSuccess(String myBean) {
                        if(getProcessDialog() != null){
                            getProcessDialog().dismiss();
                        }
                    }

                    @Override
                    public void onError() {
                        if(getProcessDialog() != null){
                            getProcessDialog().dismiss();
                        }
                        Toast.makeText(RecordWorkTeamStatisActivity.this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(String msg) {
                        if(getProcessDialog() != null){
                            getProcessDialog().dismiss();
                        }
                        Toast.makeText(RecordWorkTeamStatisActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String result, int statusCode, String response) {
                        // A 200 response is parsed with a TypeReference subclass so that fastjson
                        // keeps the generic type DataReturnModel<StatisticsTeamAllModel> at
                        // runtime.
                        if (statusCode == 200) {
                            DataReturnModel<StatisticsTeamAllModel> returnModel = JSON.parseObject(result, new TypeReference<DataReturnModel<StatisticsTeamAllModel>>() {
                            });
                            StatisticsTeamAllModel statisticsAllModel = returnModel.getData();
                            // When data is null, the zeroed totals and the empty list set by the
                            // caller stay on screen.
                            if (statisticsAllModel != null) {
                                tvWorkpoints.setText(statisticsAllModel.getSum());
                                // The record count is shown with the "笔" suffix, so a size of 12
                                // shows as "12笔".
                                tvWorkpointsNum.setText(statisticsAllModel.getSize() + "笔");
                                // The list is refilled in place so the adapter keeps working with
                                // the same instance.
                                statisticsTeam.clear();
                                statisticsTeam.addAll(statisticsAllModel.getList());
                                reFreshData();
                            }
                            if(getProcessDialog() != null){
                                getProcessDialog().dismiss();
                            }
                        } else if (statusCode == 401) {
                            if(getProcessDialog() != null){
                                getProcessDialog().dismiss();
                            }
                            GlobalVariable.TOKEN_VALID = false;
                            SpUtil.clearveUser(RecordWorkTeamStatisActivity.this);
                            Toast.makeText(RecordWorkTeamStatisActivity.this, "" + response, Toast.LENGTH_LONG).show();
                            startActivity(new Intent(RecordWorkTeamStatisActivity.this, LoginActivity.class));
                        } else {
                            if(getProcessDialog() != null){
                                getProcessDialog().dismiss();
                            }
                            Toast.makeText(RecordWorkTeamStatisActivity.this, "" + response, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * 获取时间选取框
     */
    private void getCalendarView() {
        // The first call inflates the calendar layout, attaches the listener and shows the dialog
        // in one step, keeping it in dialog for later calls.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.calendar_dialog, null);
            calenderView = rootView.findViewById(R.id.calendar);
            calenderView.setCalendarSelectedListener(new ReCalendarSelectedListener() {
                @Override
                public void onCancelClicked() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirmClicked(Date start, Date end) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // If the first pick is later than the second, the two are swapped, so picking
                    // day 20 and then day 5 fills start with day 5 and end with day 20; the fields
                    // therefore always hold start ≤ end.
                    if (start.getTime() > end.getTime()) {
                        tvStartDateDialog.setText(simpleDateFormat.format(end));
                        tvEndDateDialog.setText(simpleDateFormat.format(start));
                    } else {
                        tvStartDateDialog.setText(simpleDateFormat.format(start));
                        tvEndDateDialog.setText(simpleDateFormat.format(end));
                    }
                    dialog.dismiss();
                }
            });
            dialog = DialogUIUtils.showCustomAlert(this, rootView, Gravity.CENTER, true, false).show();
        } else {
            // Later calls act only when the dialog is hidden: they call setCurrentData on the
            // calendar, attach a listener with the same ordering logic again, and show the same
            // dialog.
            if (!dialog.isShowing()) {
                calenderView.setCurrentData();
                calenderView.setCalendarSelectedListener(new ReCalendarSelectedListener() {
                    @Override
                    public void onCancelClicked() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirmClicked(Date start, Date end) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        if (start.getTime() > end.getTime()) {
                            tvStartDateDialog.setText(simpleDateFormat.format(end));
                            tvEndDateDialog.setText(simpleDateFormat.format(start));
                        } else {
                            tvStartDateDialog.setText(simpleDateFormat.format(start));
                            tvEndDateDialog.setText(simpleDateFormat.format(end));
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * 获取近七天的信息
     */
    public void getDaySeven() {
        // Resets the visible state before requesting, so old figures are not left on screen while
        // the new range loads or when the response carries no data.
        startDate = DateUtils.getDayOneWeekRange();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        endDate = df.format(new Date());
        tvDateAll.setText(startDate + "  -  " + endDate);
        statisticsTeam.clear();
        tvWorkpoints.setText("0");
        tvWorkpointsNum.setText("0笔");
        reFreshData();
        getRecord();
    }

    /**
     * 获取今日
     */
    public void getCurrentDay() {
        // Start and end are both today, which gives a one-day range.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        startDate = df.format(new Date());
        endDate = startDate;
        tvDateAll.setText(startDate + "  -  " + endDate);
        statisticsTeam.clear();
        tvWorkpoints.setText("0");
        tvWorkpointsNum.setText("0笔");
        reFreshData();
        getRecord();
    }

    /**
     * 获取近几个月的信息
     *
     * @param month 月份偏移量
     */
    public void getMonth(int month) {
        // The offset goes straight to DateUtils.getMonthRange for the start date; the popup passes
        // -1 for one month and -3 for three months, and the end date is always today.
        startDate = DateUtils.getMonthRange(month);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        endDate = df.format(new Date());
        tvDateAll.setText(startDate + "  -  " + endDate);
        statisticsTeam.clear();
        tvWorkpoints.setText("0");
        tvWorkpointsNum.setText("0笔");
        reFreshData();
        getRecord();
    }

    public void reFreshData() {
        // The same list instance is passed again so the adapter redraws its current contents.
        teamStatisticalRecordListAdapterV3.setNewData(statisticsTeam);
    }

    public void popwShow2DateList(View view) {
        // The popup views are looked up once; each preset handler hides the custom-range icon,
        // closes the popup, copies the option's text into tvSelectDate and then runs its range
        // method.
        if (customPopWindowDis == null) {
            View contentViewFilter = LayoutInflater.from(this).inflate(R.layout.dialog_select_date_type, null);
            TextView tvCurrent = contentViewFilter.findViewById(R.id.tv_current);
            TextView tvOneWeek = contentViewFilter.findViewById(R.id.tv_one_week);
            TextView tvOneMonth = contentViewFilter.findViewById(R.id.tv_one_month);
            TextView tvThreeMonth = contentViewFilter.findViewById(R.id.tv_three_month);
            tvCustomDialog = contentViewFilter.findViewById(R.id.tv_custom);
            tvDateConfirm = contentViewFilter.findViewById(R.id.tv_date_confirm);
            tvStartDateDialog = contentViewFilter.findViewById(R.id.tv_start_date);
            layoutCustom = contentViewFilter.findViewById(R.id.layout_custom);
            tvEndDateDialog = contentViewFilter.findViewById(R.id.tv_end_date);
            layoutSelect = contentViewFilter.findViewById(R.id.layout_select);
            TextView tvDateCancel = contentViewFilter.findViewById(R.id.tv_date_cancel);
            tvCurrent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivCustomDate.setVisibility(View.INVISIBLE);
                    customPopWindowDis.dissmiss();
                    tvSelectDate.setText(tvCurrent.getText().toString().trim());
                    getCurrentDay();
                }
            });
            tvOneWeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivCustomDate.setVisibility(View.INVISIBLE);
                    customPopWindowDis.dissmiss();
                    tvSelectDate.setText(tvOneWeek.getText().toString().trim());
                    getDaySeven();
                }
            });
            tvOneMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customPopWindowDis.dissmiss();
                    ivCustomDate.setVisibility(View.INVISIBLE);
                    tvSelectDate.setText(tvOneMonth.getText().toString().trim());
                    // -1 selects the one-month range here, and the next handler uses -3 for three
                    // months.
                    getMonth(-1);
                }
            });
            tvThreeMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customPopWindowDis.dissmiss();
                    ivCustomDate.setVisibility(View.INVISIBLE);
                    tvSelectDate.setText(tvThreeMonth.getText().toString().trim());
                    getMonth(-3);
                }
            });
            tvDateCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customPopWindowDis.dissmiss();
                }
            });
            customPopWindowDis = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentViewFilter)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                    .setTouchable(true)
                    .enableOutsideTouchableDissmiss(true)//false时外部可响应事件
                    .setOutsideTouchable(true).setFocusable(true)//点击外部消失
                    .create();
        }
        if (customPopWindowDis != null) {
            // Each opening resets the popup to the preset list and clears the custom dates, so an
            // abandoned custom pick is not carried into the next opening.
            if (!customPopWindowDis.getPopupWindow().isShowing()) {
                layoutSelect.setVisibility(View.VISIBLE);
                layoutCustom.setVisibility(View.GONE);
                tvStartDateDialog.setText("");
                tvEndDateDialog.setText("");
                // These listeners are attached again on each opening, replacing the previous ones
                // on the same views.
                tvCustomDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layoutCustom.setVisibility(View.VISIBLE);
                        layoutSelect.setVisibility(View.GONE);
                    }
                });
                tvDateConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm needs both dates, and those fields are filled only by the
                        // calendar callbacks, which already put them in order.
                        if (tvStartDateDialog.getText().toString().trim().isEmpty()
                                || tvEndDateDialog.getText().toString().trim().isEmpty()) {
                            Toast.makeText(RecordWorkTeamStatisActivity.this, "请选择日期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        customPopWindowDis.dissmiss();
                        endDate = tvEndDateDialog.getText().toString().trim();
                        startDate = tvStartDateDialog.getText().toString().trim();
                        // The custom-range icon is shown only for a confirmed custom range; every
                        // preset hides it again.
                        ivCustomDate.setVisibility(View.VISIBLE);
                        tvDateAll.setText(startDate + "  -  " + endDate);
                        statisticsTeam.clear();
                        tvWorkpoints.setText("0");
                        tvWorkpointsNum.setText("0笔");
                        reFreshData();
                        getRecord();
                    }
                });
                tvStartDateDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCalendarView();
                    }
                });
                tvEndDateDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCalendarView();
                    }
                });
                // The popup is anchored just below the tapped date view with no offset.
                customPopWindowDis.showAsDropDown(view, 0, 0);
            }
        }
    }

    /**
     * 自定义pw显示
     *
     * @param view PopWindow放置在某个view的位置
     */
    public void popwShow2DisList(View view, int select, List<String> list) {
        // The adapter is built once with the list passed on the first call; later openings refresh
        // it through setNewData.
        if (customPopWindowUser == null) {
            View contentViewFilter = LayoutInflater.from(this).inflate(R.layout.dialog_string_list, null);
            rlvDisList = contentViewFilter.findViewById(R.id.rlv_list);
            View view_filter = contentViewFilter.findViewById(R.id.view_filter);
            view_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customPopWindowUser.dissmiss();
                }
            });
            disAdapter = new StringListAdapterV3(this, list);
            rlvDisList.setLayoutManager(new LinearLayoutManager(this));
            rlvDisList.setAdapter(disAdapter);
            customPopWindowUser = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentViewFilter)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                    .setTouchable(true)
                    .enableOutsideTouchableDissmiss(true)//false时外部可响应事件
                    .setOutsideTouchable(true).setFocusable(true)//点击外部消失
                    .create();
        }
        if (customPopWindowUser != null) {
            if (!customPopWindowUser.getPopupWindow().isShowing()) {
                // Highlights the row chosen last time, or none while selectUse is still -1.
                disAdapter.setNewData(selectUse, list);
                disAdapter.setOnItemClick(new StringListAdapterV3.OnItemClick() {
                    @Override
                    public void onClick(int position, String item) {
                        disAdapter.setNewData(position, list);
                        selectUse = position;
                        // Position 0 clears uid for all members; any other position maps to
                        // userlist index position - 1, so position 2 picks the second member and
                        // shows that member's name.
                        if (position == 0) {
                            uid = "";
                            tvUser.setText("全部");
                        } else {
                            uid = projectDeatilModel.getUserlist().get(position - 1).getId();
                            tvUser.setText(projectDeatilModel.getUserlist().get(position - 1).getUsername());
                        }
                        // The totals are zeroed and the list emptied before the new request, so
                        // the previous member's figures do not stay visible.
                        statisticsTeam.clear();
                        tvWorkpoints.setText("0");
                        tvWorkpointsNum.setText("0笔");
                        statisticsTeam.clear();
                        reFreshData();
                        // Goes through initData to getRecord with the new uid and the unchanged
                        // date range.
                        initData();
                        customPopWindowUser.dissmiss();
                    }
                });
                // A new empty dismiss listener is set on each opening, replacing the previous one.
                customPopWindowUser.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                customPopWindowUser.showAsDropDown(view, 0, 0);
            }
        }
    }
}
