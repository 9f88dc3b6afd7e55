/*
 * Shows one person's workload and income statistics for a single project over a date range,
 * fetched from the server and listed in a RecyclerView. onCreate binds the views, and initView
 * sets the default range (DateUtils.getDayOneWeekRange() up to today) and the adapter. onResume
 * then calls getPersonalRecord whenever isResueme is true. The fields startDate and endDate are
 * shared state: the popup's preset buttons and its custom-date confirm button rewrite them, clear
 * the list and request again. The custom option opens a calendar dialog that fills the popup's
 * start and end text views, and the confirm button reads those views.
 */
package com.zallefen.fastin.activity.project;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ToastUtils;
import com.dou361.dialogui.DialogUIUtils;
import com.example.zhouwei.library.CustomPopWindow;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.adapter.PicListAdapter;
import com.zallefen.fastin.adapter.RecordDateAdapterV3;
import com.zallefen.fastin.adapter.RecordWorkListPersonalAdapter;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.PersonalStatisticsModel;
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.bean.StatisticsAllModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.DateUtils;
import com.zallefen.fastin.utils.GlobalVariable;
import com.zallefen.fastin.utils.ScreenshotUtil;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.SystemUtils;
import com.zallefen.fastin.view.ReCalendarSelectedListener;
import com.zallefen.fastin.view.ReCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 工时统计
 */
public class RecordWorkPersonalStatisActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    /**
     * Shows the workload total from the response, formatted by SystemUtils.getPrice. The two
     * "_num" views below both show the record count.
     */
    @BindView(R.id.tv_record_workpoints)
    TextView tvWorkpoints;

    @BindView(R.id.tv_record_workpoints_num)
    TextView tvWorkpointsNum;
    @BindView(R.id.tv_income_num)
    TextView tvIncomeNum;
    @BindView(R.id.tv_income_all)
    TextView tvIncomeAll;
    /**
     * Shows the active range as "start  -  end". Every place that changes startDate or endDate
     * rewrites it.
     */
    @BindView(R.id.tv_date_all)
    TextView tvDateAll;
    @BindView(R.id.tv_select_date)
    TextView tvSelectDate;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Visible only after a custom range is confirmed. Each preset option sets it to INVISIBLE.
     */
    @BindView(R.id.iv_custom_date)
    ImageView ivCustomDate;
    @BindView(R.id.tv_custom_date)
    TextView tvCustomDate;

    @BindView(R.id.rlv_item)
    RecyclerView rlvRecord;

    /**
     * Displays statisticsModels. reFreshData hands it the current list reference.
     */
    RecordWorkListPersonalAdapter recordWorkListPersonalAdapter;

    /**
     * Built lazily on the first popwShow2DateList call and then reused. The popup text views and
     * layouts below come from its content view and stay null until it is built.
     */
    private CustomPopWindow customPopWindowDis;
    private TextView tvDateConfirm, tvStartDateDialog, tvEndDateDialog, tvCustomDialog;
    private LinearLayout layoutSelect;
    private RelativeLayout layoutCustom;

    /**
     * Sent as the startDate and endDate request parameters. The popup options and the custom
     * confirm overwrite them before each fetch.
     */
    String startDate, endDate;
    ImageView ivPicShot;
    /**
     * Built lazily by showTips and reused on later calls.
     */
    MaterialDialog materialDialog;
    TextView tvConfirmDialog;

    /**
     * Taken from the "project" intent extra. Its id keys the statistics request, and it is
     * forwarded to the edit screen.
     */
    ProjectsDeatilBean.ProjectDeatilModel projectDeatilModel;
    /**
     * After a successful response this field points to the list returned by the server, not to the
     * list created in initView.
     */
    List<PersonalStatisticsModel> statisticsModels;

    View view;
    /**
     * 日历弹窗
     */
    View rootView;
    /**
     * The calendar dialog and its view are created together on the first getCalendarView call. A
     * null rootView means they do not exist yet.
     */
    Dialog dialog;
    ReCalendarView calenderView;
    RecordDateAdapterV3 dateAdapterV3;

    /**
     * When true, the next onResume refetches. Opening an image preview clears it; clicks on the
     * list items and on the header views set it again.
     */
    boolean isResueme=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_workpoint_statistical);
        ButterKnife.bind(this);
        // Makes the status bar translucent with dark icons, then pads top_view so the header is
        // not drawn under the status bar.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        tvTitle.setText("统计对账");
        // Runs before the first onResume, so the dates, project and adapter exist by the time the
        // first fetch reads them.
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag starts true, so the first resume after onCreate always loads data.
        if(isResueme) {
            initData();
        }
    }

    public void initView() {
        startDate = com.zallefen.fastin.utils.DateUtils.getDayOneWeekRange();
        // endDate is today formatted as yyyy-MM-dd. For example, the range runs from the
        // week-range start to today.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        endDate = df.format(date);
        tvDateAll.setText(startDate + "  -  " + endDate);

        statisticsModels = new ArrayList<>();
        projectDeatilModel = (ProjectsDeatilBean.ProjectDeatilModel) getIntent().getSerializableExtra("project");
        // The name is set only when the extra is present.
        if (projectDeatilModel != null) {
            tvName.setText(projectDeatilModel.getName());
        }

        // The adapter receives the same list instance that later clear() calls empty.
        recordWorkListPersonalAdapter = new RecordWorkListPersonalAdapter(R.layout.item_record_work_acount, statisticsModels, true, false);
        recordWorkListPersonalAdapter.setPicOnItem(new PicListAdapter.OnItemClick() {
            @Override
            public void onClick(String item) {
                if (!TextUtils.isEmpty(item)) {
                    // Cleared so that returning from the image preview does not trigger another
                    // request in onResume.
                    isResueme=false;
                    ImagePreview
                            .getInstance()
                            .setContext(RecordWorkPersonalStatisActivity.this)
                            .setIndex(0)
                            .setImage(item)
                            .start();
                }
            }
        });
        recordWorkListPersonalAdapter.setOnItemClick(new RecordWorkListPersonalAdapter.OnItemClick() {
            @Override
            public void onClick(PersonalStatisticsModel item) {
                // Set so that returning from the edit screen refetches and shows any change made
                // there.
                isResueme=true;
                Intent teamIntent = new Intent(RecordWorkPersonalStatisActivity.this, RecordWorkpointsAddActivity.class);
                teamIntent.putExtra("project", projectDeatilModel);
                teamIntent.putExtra("personalStatisticsModel", item);
                // A project with isLocking == 1 opens the edit screen with type 2; any other value
                // opens it with type 1.
                if (projectDeatilModel.getIsLocking() == 1) {
                    teamIntent.putExtra("type", 2);
                } else {
                    teamIntent.putExtra("type", 1);
                }
                startActivity(teamIntent);
            }
        });
        rlvRecord.setAdapter(recordWorkListPersonalAdapter);
        // The list is laid out vertically, one record per row.
        rlvRecord.setLayoutManager(new LinearLayoutManager(this));

    }


    public void initData() {

        getPersonalRecord();
    }

    @OnClick({R.id.tv_select_date, R.id.iv_back, R.id.tv_shot})
    public void onCLickView(View view) {
        // Set before the switch, so returning from anything these clicks start will refetch.
        isResueme=true;
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;

            case R.id.tv_select_date:
                popwShow2DateList(view);
                break;
            case R.id.tv_shot:
                // The progress dialog wraps the screenshot call. The message returned by
                // ScreenshotUtil is then shown as a toast.
                if (getProcessDialog() != null) {
                    getProcessDialog().show();
                }
            String msg=    ScreenshotUtil.saveScreenshortFromActivity(this);
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                ToastUtils.showShort(msg);
                break;

            default:
                break;
        }
    }

    public void shotPIc() {

        // The decor view covers the whole window. Its drawing cache must be enabled before
        // getDrawingCache returns a bitmap.
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        ScreenshotUtil.saveImageToGallery(bitmap,this);
        // The cache is disabled and destroyed after saving, so the cached bitmap is not kept with
        // the view.
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取个人统计记录
     */
    public void getPersonalRecord() {
        // The request carries the project id and the current range.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", projectDeatilModel.getId());
        map.put("endDate", endDate);
        map.put("startDate", startDate);
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        // onSuccess only dismisses the progress dialog. Parsing and UI updates happen in
        // onResponse, keyed on the returned code.
        HttpMoths.getIntance().startServerRequest("/api/bookkeeping/personalStatistics", map).subscribe(new BaseServer() {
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
                // On onError a fixed retry message is shown. onFailed below shows the message
                // passed to it instead.
                Toast.makeText(RecordWorkPersonalStatisActivity.this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                Toast.makeText(RecordWorkPersonalStatisActivity.this, msg, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response, int code, String msg) {
                // On 200 the body is parsed and the summary views are filled. On 401 the session
                // is cleared. Any other code shows the server's message.
                if (code == 200) {

                    // The TypeReference keeps the generic argument, so getData yields a
                    // StatisticsAllModel rather than a generic JSON object.
                    DataReturnModel dataReturnModel = JSON.parseObject(response, new TypeReference<DataReturnModel<StatisticsAllModel>>() {
                    });
                    StatisticsAllModel returnModel = (StatisticsAllModel) dataReturnModel.getData();
                    if (returnModel != null) {
                        // The same total fills both income views, once bare and once with the
                        // income label.
                        tvIncome.setText(SystemUtils.getPrice(returnModel.getTotal()) + "元");
                        tvIncomeAll.setText("收入：" + SystemUtils.getPrice(returnModel.getTotal()) + "元");
                        tvWorkpoints.setText(SystemUtils.getPrice( returnModel.getWorkload()));
                        // A null list becomes an empty one. The field now points to a new list, so
                        // reFreshData must pass it to the adapter.
                        statisticsModels= returnModel.getData() != null ? returnModel.getData() : new ArrayList<>();
                        // The count is the number of records. For example, 3 records show "3笔" in
                        // both count views, and an empty list shows "0笔".
                        if (statisticsModels != null && statisticsModels.size() > 0) {
                            tvWorkpointsNum.setText(statisticsModels.size() + "笔");
                            tvIncomeNum.setText(statisticsModels.size() + "笔");

                        } else {
                            tvWorkpointsNum.setText( "0笔");
                            tvIncomeNum.setText( "0笔");
                        }
                        reFreshData();
                    }


                    // The dialog is dismissed even when the response has no data object.
                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }

                } else if (code == 401) {
                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }
                    // The stored user is cleared and the token flag is marked invalid before
                    // LoginActivity is opened.
                    GlobalVariable.TOKEN_VALID = false;
                    SpUtil.clearveUser(RecordWorkPersonalStatisActivity.this);
                    Toast.makeText(RecordWorkPersonalStatisActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(RecordWorkPersonalStatisActivity.this, LoginActivity.class));

                } else {
                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }
                    Toast.makeText(RecordWorkPersonalStatisActivity.this, "" + msg, Toast.LENGTH_LONG).show();

                }
            }
        });
    }


    /**
     * 获取日历控件
     */
    private void getCalendarView() {
        // The first call inflates the calendar, registers its listener, and builds and shows the
        // dialog. Later calls reuse the same dialog.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.calendar_dialog, null);
            calenderView = rootView.findViewById(R.id.calendar);
            //设置监听时候要重写父类方法  达到你想要的一些功能
            calenderView.setCalendarSelectedListener(new ReCalendarSelectedListener() {

                @Override
                public void onCancelClicked() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirmClicked(Date startDate, Date endDate) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // If the first pick is later than the second, they are swapped. For example,
                    // picking the 10th and then the 5th gives a start of the 5th and an end of the
                    // 10th.
                    if (startDate.getTime() > endDate.getTime()) {
                        tvStartDateDialog.setText(simpleDateFormat.format(endDate));
                        tvEndDateDialog.setText(simpleDateFormat.format(startDate));
                    } else {
                        tvStartDateDialog.setText(simpleDateFormat.format(startDate));
                        tvEndDateDialog.setText(simpleDateFormat.format(endDate));
                    }
                    dialog.dismiss();
                }
            });
            dialog = DialogUIUtils.showCustomAlert(this, rootView, Gravity.CENTER, true, false).show();
        } else {
            // When the dialog is already showing, nothing happens. Otherwise setCurrentData resets
            // the calendar, and the same swap-and-fill listener is set again before showing.
            if (!dialog.isShowing()) {
                calenderView.setCurrentData();
                calenderView.setCalendarSelectedListener(new ReCalendarSelectedListener() {

                    @Override
                    public void onCancelClicked() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirmClicked(Date startDate, Date endDate) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        if (startDate.getTime() > endDate.getTime()) {
                            tvStartDateDialog.setText(simpleDateFormat.format(endDate));
                            tvEndDateDialog.setText(simpleDateFormat.format(startDate));
                        } else {
                            tvStartDateDialog.setText(simpleDateFormat.format(startDate));
                            tvEndDateDialog.setText(simpleDateFormat.format(endDate));
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }

    }


    public void getDaySeven() {
        // Restores the same one-week range that initView sets.
        startDate = com.zallefen.fastin.utils.DateUtils.getDayOneWeekRange();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        endDate = df.format(date);
        tvDateAll.setText(startDate + "  -  " + endDate);
        // The list is cleared and the adapter refreshed before the request, so old rows disappear
        // while the new data loads.
        statisticsModels.clear();
        reFreshData();
        getPersonalRecord();
    }

    public void getCurrentDay() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        // A single-day range: start and end are both today.
        startDate = endDate = df.format(date);
        tvDateAll.setText(startDate + "  -  " + endDate);
        statisticsModels.clear();
        reFreshData();
        getPersonalRecord();
    }

    /**
     * Callers pass -1 for the one-month option and -3 for the three-month option. The start date
     * comes from DateUtils.getMonthRange.
     */
    public void getMonth(int month) {
        //获取起始日期
        startDate = com.zallefen.fastin.utils.DateUtils.getMonthRange(month);
        //获取今天
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        endDate = df.format(date);
        tvDateAll.setText(startDate + "  -  " + endDate);
        // Unlike the other presets, this method also zeroes the counts, totals and workload before
        // the new data arrives.
        tvWorkpointsNum.setText("0笔");
        tvIncomeNum.setText("0笔");

        tvIncome.setText("0元");
        tvIncomeAll.setText("收入：0元");
        tvWorkpoints.setText("0");
        statisticsModels.clear();
        reFreshData();
        getPersonalRecord();
    }

    /***
     * 刷新数据
     */
    public void reFreshData() {
        // Passes the current list reference. This matters because onResponse may have replaced the
        // list object.
        recordWorkListPersonalAdapter.setNewData(statisticsModels);
    }

    /**
     * 时间筛选
     *
     * @param view
     */
    public void popwShow2DateList(View view) {
        // The popup and its listeners for the presets and cancel are created once. The later steps
        // rerun on every opening.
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
                    // Each preset hides the custom-date icon, dismisses the popup, copies its own
                    // label into tvSelectDate and then loads its range.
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
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTouchable(true)
                    .enableOutsideTouchableDissmiss(true)
                    .setOutsideTouchable(true)
                    .setFocusable(true)
                    .create();
        }
        // Returns without change while the popup is already showing, so state is not reset under
        // the user.
        if (customPopWindowDis == null || customPopWindowDis.getPopupWindow().isShowing()) {
            return;
        }
        // Each opening starts on the preset panel and clears any earlier custom dates, so a custom
        // confirm needs fresh picks.
        layoutSelect.setVisibility(View.VISIBLE);
        layoutCustom.setVisibility(View.GONE);
        tvStartDateDialog.setText("");
        tvEndDateDialog.setText("");
        // Switches the popup from the preset panel to the custom-date panel.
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
                // Both dates must be filled, or a toast asks for them and the popup stays open.
                if (TextUtils.isEmpty(tvStartDateDialog.getText().toString().trim())
                        || TextUtils.isEmpty(tvEndDateDialog.getText().toString().trim())) {
                    ToastUtils.showShort("请选择日期");
                    return;
                }
                customPopWindowDis.dissmiss();
                // The dates are read from the text views, which the calendar listener has already
                // ordered and formatted as yyyy-MM-dd.
                endDate = tvEndDateDialog.getText().toString().trim();
                startDate = tvStartDateDialog.getText().toString().trim();
                ivCustomDate.setVisibility(View.VISIBLE);
                tvDateAll.setText(startDate + "  -  " + endDate);
                statisticsModels.clear();
                reFreshData();
                getPersonalRecord();
            }
        });
        // Both fields open the same calendar. Its confirm fills the start and end fields together.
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
        // Shown directly below the tapped view, with no offset.
        customPopWindowDis.showAsDropDown(view, 0, 0);
    }


    public void showTips(String content, ProjectsDeatilBean.ProjectDeatilModel projectDeatilModel) {
        // Builds the dialog once from dialog_shot_pic. Touching outside does not close it, and the
        // back icon dismisses it.
        if (materialDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .canceledOnTouchOutside(false)
                    .customView(R.layout.dialog_shot_pic, false);
            materialDialog = builder.build();
            // A transparent window background lets the custom layout's own background show.
            materialDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            ImageView ivShot = materialDialog.getView().findViewById(R.id.iv_pic);
            ImageView tvCancelDialog = materialDialog.getView().findViewById(R.id.iv_back);
            tvConfirmDialog = materialDialog.getView().findViewById(R.id.tv_shot);
            tvCancelDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                }
            });
        }


        // Returns when the dialog is already showing, so it is not shown twice.
        if (materialDialog == null || materialDialog.isShowing()) {
            return;
        }
        // Set on every call. The tv_shot button in this dialog only dismisses it.
        tvConfirmDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });

        materialDialog.show();
    }
}
