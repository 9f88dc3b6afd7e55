/*
 * Shows a two-tab account screen. One tab is a paged list of work-record projects, filtered by
 * all, personal or team. The other tab shows income statistics for one chosen project over a
 * chosen date range. onCreateView binds the views, sets a default range ending today and attaches
 * both list adapters. Each visible resume reloads the project picker through getOrderProject and
 * then either the record list or the statistics, depending on isRecord. The shared fields page,
 * projectDataTotal and listReProjectData control load-more, while projectData, startDate and
 * endDate feed every statistics request. Every request shows and dismisses the single
 * processDialog, and the two popups and the calendar dialog are built once and reused.
 */
package com.zallefen.fastin.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ToastUtils;
import com.dou361.dialogui.DialogUIUtils;
import com.example.zhouwei.library.CustomPopWindow;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.activity.project.RecordWorkPersonalStatisActivity;
import com.zallefen.fastin.activity.project.RecordWorkTeamActivity;
import com.zallefen.fastin.activity.project.RecordWorkTeamStatisActivity;
import com.zallefen.fastin.activity.project.RecordWorkpointsActivity;
import com.zallefen.fastin.adapter.AnnualPaymentsListHomeAdapterV3;
import com.zallefen.fastin.adapter.ProjectProgressAdapter;
import com.zallefen.fastin.adapter.RecordWorkListHomeAdapterV3;
import com.zallefen.fastin.bean.PersonalStatisticsModel;
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.bean.RecruitmentProjectModel;
import com.zallefen.fastin.bean.StatisticsAllModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.DateUtils;
import com.zallefen.fastin.utils.DisplayUtil;
import com.zallefen.fastin.utils.GlobalVariable;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.SystemUtils;
import com.zallefen.fastin.utils.ToastShowImg;
import com.zallefen.fastin.view.ReCalendarSelectedListener;
import com.zallefen.fastin.view.ReCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AccountCenterFragment extends Fragment {

    @BindView(R.id.tv_project_select)
    TextView tvDateAll;

    @BindView(R.id.tv_all)
    TextView tvAll;

    @BindView(R.id.layout_personal)
    RelativeLayout layoutPersonal;

    @BindView(R.id.layout_team)
    RelativeLayout layoutTeam;

    @BindView(R.id.tv_type_select)
    TextView tvProjectSelect;

    @BindView(R.id.layout_topbar)
    LinearLayout layoutTopbar;
    @BindView(R.id.layout_top_h)
    RelativeLayout layoutTopH;

    @BindView(R.id.line_annual_payments)
    View lineAnnualPayments;

    @BindView(R.id.tv_annual_payments)
    TextView tvAnnualPayments;

    @BindView(R.id.line_record_btn)
    View lineRecordBtn;

    @BindView(R.id.tv_record_btn)
    TextView tvRecordBtn;

    @BindView(R.id.layout_year)
    LinearLayout layoutYear;
    @BindView(R.id.layout_year2)
    RelativeLayout layoutYear2;
    @BindView(R.id.tv_incomme)
    TextView tvMoneyAll2;
    @BindView(R.id.tv_month)
    TextView tvDateAll2;


    @BindView(R.id.layout_record)
    RelativeLayout layoutRecord;

    /**
     * Adapter for rlvAcount. It is built over listReProjectData, and every later setNewData call
     * passes that same list instance back to it.
     */
    RecordWorkListHomeAdapterV3 recordWorkListHomeAdapterV3;
    AnnualPaymentsListHomeAdapterV3 annualPaymentsListHomeAdapterV3;
    @BindView(R.id.rlv_list)
    RecyclerView rlvList;
    @BindView(R.id.rlv_acount)
    RecyclerView rlvAcount;
    @BindView(R.id.layout_2)
    LinearLayout layout_2;

    /**
     * True while the work-record tab is active and false on the income tab. It decides what
     * onResume loads and whether a load-more gesture sends a request.
     */
    boolean isRecord = true;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.tv_money)
    TextView tvMoneyAll;
    /**
     * Project whose statistics are shown. It stays null until getOrderProject picks the first
     * project or the user picks one in the project popup, and while null the statistics request
     * sends id 0.
     */
    ProjectsDeatilBean.ProjectDeatilModel projectData;
    /**
     * Rows accumulated across pages of the record list. A first load or header refresh clears it,
     * and each load-more appends to it.
     */
    List<ProjectsDeatilBean.ProjectDeatilModel> listReProjectData;
    /**
     * Rows for the income list. They are replaced on each statistics response and cleared before a
     * new date range is requested.
     */
    List<PersonalStatisticsModel> statisticsModels;
    /**
     * Choices for the project popup, filled by getOrderProject. While it is empty the picker shows
     * a toast instead of opening.
     */
    List<ProjectsDeatilBean.ProjectDeatilModel> projectListData;
    private CustomPopWindow customPopWindow2Project;
    RecyclerView rlvProjectList;
    ProjectProgressAdapter projectAdapter;

    private CustomPopWindow customPopWindowDis;
    private TextView tvCustomDialog, tvStartDateDialog, tvEndDateDialog;
    private TextView tvDateConfirm;

    private RelativeLayout layoutCustom;
    private View ivCustomDialog;
    private LinearLayout layoutSelect;
    /**
     * Page number for the next or last record request. The load-more listener raises it, and a
     * failed or empty load-more lowers it again, never below 1.
     */
    private int page = 0;
    public MaterialDialog processDialog;
    /**
     * Total row count reported by the server. When the list size reaches it, load-more is turned
     * off.
     */
    private int projectDataTotal = 0;
    /**
     * Page size. It is 20 for every request; see getProjectsData.
     */
    private int limit = 20;
    /**
     * Content of the calendar dialog, inflated on first use. Its null check tells getCalendarView
     * whether the dialog still has to be built.
     */
    View rootView;
    ReCalendarView calenderView;
    Dialog dialog;

    /**
     * Range sent to the statistics request as yyyy-MM-dd strings. It starts as the week range from
     * DateUtils up to today.
     */
    String startDate, endDate;

    /**
     * Record filter sent as isTeam: 0 after tv_all, 1 after layout_personal and 2 after
     * layout_team. It starts at 0, so all projects are shown first.
     */
    private int type = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_acountl, container, false);
        // Binding must come first, because every bound field used below is null until ButterKnife
        // fills it.
        ButterKnife.bind(this, view);
        QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
        StatusBarUtil.setPaddingSmart(getContext(), view.findViewById(R.id.layout_topbar));
        listReProjectData = new ArrayList<>();
        projectListData = new ArrayList<>();
        // The default range matches the label set below. The start comes from DateUtils and the
        // end is today's date in the same format the server receives.
        startDate = DateUtils.getDayOneWeekRange();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        endDate = df.format(new Date());// new Date()为获取当前系统时间
        tvDateAll.setText("近七天");

        // Pull-to-refresh is off, so only the load-more gesture triggers requests from this
        // layout.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reFreshData();

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Load-more only pages the record list. The income tab has no paging, and
                // toUpdateView also turns load-more off there.
                if (isRecord) {
                    Log.e("json", projectDataTotal + "----" + listReProjectData.size());
                    page++;
                    getProjectsData(false, false);
                }

            }
        });
        // The loading dialog must exist before any request runs, because each request shows it
        // when it is non-null.
        setProcessDialog();

        recordWorkListHomeAdapterV3 = new RecordWorkListHomeAdapterV3(R.layout.item_acount_projiect, listReProjectData);
        recordWorkListHomeAdapterV3.setListItemListener(new RecordWorkListHomeAdapterV3.ListItemListener() {
            @Override
            public void goToDetailByDate(ProjectsDeatilBean.ProjectDeatilModel item, ProjectsDeatilBean.DateRecordWorkBean date, int hour) {
                // The date and hour passed by the adapter are not forwarded; the detail screen
                // receives only the project.
                Intent teamIntent = new Intent(getActivity(), RecordWorkpointsActivity.class);
                teamIntent.putExtra("project", item);
                startActivity(teamIntent);
            }

            @Override
            public void goToRecordById(ProjectsDeatilBean.ProjectDeatilModel model, boolean isPersonal) {
                // Personal rows open the personal statistics screen and team rows open the team
                // statistics screen, each with the project as the only extra.
                if (isPersonal) {
                    Intent teamIntent = new Intent(getActivity(), RecordWorkPersonalStatisActivity.class);
                    teamIntent.putExtra("project", model);
                    startActivity(teamIntent);
                } else {
                    Intent teamIntent = new Intent(getActivity(), RecordWorkTeamStatisActivity.class);
                    teamIntent.putExtra("project", model);
                    startActivity(teamIntent);
                }


            }

            @Override
            public void goToDetailById(ProjectsDeatilBean.ProjectDeatilModel item, boolean isPersonal) {
                if (isPersonal) {
                    Intent teamIntent = new Intent(getActivity(), RecordWorkpointsActivity.class);
                    teamIntent.putExtra("project", item);
                    startActivity(teamIntent);
                } else {
                    // Team rows open the team screen with isTeam 1 and type 0 in addition to the
                    // project.
                    Intent teamIntent = new Intent(getActivity(), RecordWorkTeamActivity.class);
                    teamIntent.putExtra("project", item);
                    teamIntent.putExtra("isTeam", 1);
                    teamIntent.putExtra("type", 0);
                    startActivity(teamIntent);
                }
            }
        });

        // Each adapter gets its own inflated empty view, because one view instance cannot be the
        // child of two lists.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_layout, null);
        TextView msgView = emptyView.findViewById(R.id.msg_tv);
        if (msgView != null) {
            msgView.setText("暂无相关数据~");
        }

        recordWorkListHomeAdapterV3.setEmptyView(emptyView);
        rlvAcount.setAdapter(recordWorkListHomeAdapterV3);
        rlvAcount.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Nested scrolling is turned off for the list, so it does not take part in nested scroll
        // handling with the surrounding layout.
        rlvAcount.setNestedScrollingEnabled(false);

        // This list object is created once and handed to the income adapter. Later code clears and
        // refills it rather than replacing it.
        statisticsModels = new ArrayList<>();
        annualPaymentsListHomeAdapterV3 = new AnnualPaymentsListHomeAdapterV3(R.layout.item_annual_payments_detail, statisticsModels);
        View emptyView2 = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_layout, null);
        TextView msgView2 = emptyView2.findViewById(R.id.msg_tv);
        if (msgView2 != null) {
            msgView2.setText("暂无相关数据~");
        }
        annualPaymentsListHomeAdapterV3.setEmptyView(emptyView2);
        rlvList.setAdapter(annualPaymentsListHomeAdapterV3);
        rlvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        rlvList.setNestedScrollingEnabled(false);
        return view;
    }

    /**
     * Set from onHiddenChanged or by the host through setHidden. While it is true, onResume loads
     * nothing, so a hidden tab makes no requests.
     */
    boolean isHidden = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;


    }

    /**
     * Lets the host mark the fragment hidden or shown directly, because onHiddenChanged only runs
     * when a transaction hides or shows it.
     */
    public void setHidden(boolean hidden) {
        isHidden = hidden;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every visible resume reloads. The project list is cleared and refetched, and the record
        // reload below uses first-load mode so the number of rows already shown is requested
        // again.
        if (!isHidden) {
            getOrderProject(true, true);

            if (isRecord) {
                getProjectsData(true, true);
            } else {
                getPersonalRecord();
            }
        }

    }

    /**
     * Reloads page 1 with limit rows and replaces the list. It only acts on the record tab, and it
     * is the handler of the refresh listener set in onCreateView.
     */
    public void reFreshData() {
        if (isRecord) {
            getProjectsData(true, false);
        }
    }

    /**
     * Each filter button returns early if its filter is already active, so tapping it again sends
     * no request. The two tab buttons only switch views and load no data.
     */
    @OnClick({R.id.layout_personal, R.id.tv_all, R.id.layout_team, R.id.layout_record_btn, R.id.layout_annual_payments, R.id.layout_project_select, R.id.layout_type_select, R.id.layout_year_select, 2131296672})
    public void onViewClicked(View view) {
        Log.e("Tag", isRecord + "");
        switch (view.getId()) {
            case R.id.tv_all:
                if (type == 0) {
                    return;
                }
                type = 0;
                tvAll.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_42d0e5_2));
                layoutPersonal.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_bdbdbd_2));
                layoutTeam.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_bdbdbd_2));

                // The all-projects filter reloads in first-load mode. It asks for the current row
                // count plus limit and recomputes page from the result.
                getProjectsData(true, true);
                break;
            case R.id.layout_annual_payments:
                if (!isRecord) {
                    return;
                }
                isRecord = false;

                toUpdateView(isRecord);
                break;
            case R.id.layout_record_btn:
                if (isRecord) {
                    return;
                }
                isRecord = true;
                toUpdateView(isRecord);
                break;
            case R.id.layout_personal:
                if (type == 1) {
                    return;
                }
                type = 1;
                layoutPersonal.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_42d0e5_2));

                tvAll.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_bdbdbd_2));
                layoutTeam.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_bdbdbd_2));

                // The personal and team filters reload page 1 with limit rows and reset page to 1
                // on success.
                getProjectsData(true, false);
                break;
            case R.id.layout_team:
                if (type == 2) {
                    return;
                }
                type = 2;

                layoutTeam.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_42d0e5_2));

                tvAll.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_bdbdbd_2));
                layoutPersonal.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_bdbdbd_2));

                getProjectsData(true, false);
                break;
            case R.id.layout_type_select:
                // The project picker opens only once getOrderProject has returned at least one
                // project; otherwise a toast is shown.
                if (projectListData != null && projectListData.size() > 0) {

                    popwShow2ProjectList(view);
                } else {
                    ToastUtils.showShort("暂无项目可选");
                }

                break;
            // Both date buttons need a chosen project. This one opens the date popup with the
            // custom range panel, and layout_project_select opens it with the preset list.
            case R.id.layout_year_select:
                if (projectData == null) {
                    ToastUtils.showShort("暂无项目可选");
                } else {
                    popwShow2DateList(view, true);
                }

                break;

            case R.id.layout_project_select:
                if (projectData == null) {
                    ToastUtils.showShort("暂无项目可选");
                } else {
                    popwShow2DateList(view, false);
                }
                break;


        }
    }

    //更新页面显示
    public void toUpdateView(boolean updateRecord) {
        // The record branch decides load-more from the current list. For example, 20 rows with a
        // total of 20 turns it off, while 0 rows with a total of 0 leaves it on because of the
        // size check.
        if (updateRecord) {
            tvRecordBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_42d0e5));
            tvAnnualPayments.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_bdbdbd));
            lineRecordBtn.setVisibility(View.VISIBLE);
            lineAnnualPayments.setVisibility(View.INVISIBLE);
            layoutRecord.setVisibility(View.VISIBLE);
            layoutYear.setVisibility(View.GONE);
            layoutYear2.setVisibility(View.GONE);
            rlvAcount.setVisibility(View.VISIBLE);

            if (listReProjectData.size() > 0 && listReProjectData.size() == projectDataTotal) {
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                smartRefreshLayout.setEnableLoadMore(true);
            }
        } else {

            tvAnnualPayments.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_42d0e5));
            tvRecordBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_bdbdbd));
            lineRecordBtn.setVisibility(View.INVISIBLE);
            layoutRecord.setVisibility(View.GONE);
            rlvAcount.setVisibility(View.GONE);
            layoutYear.setVisibility(View.VISIBLE);
            layoutYear2.setVisibility(View.VISIBLE);
            lineAnnualPayments.setVisibility(View.VISIBLE);
            // The income list loads in one request and has no paging, so load-more is always off
            // on this tab.
            smartRefreshLayout.setEnableLoadMore(false);
        }


    }

    //获取项目列表信息，分页获取
    public void getProjectsData(boolean isHeaderRefresh, boolean isFirst) {
        HashMap<String, Object> map = new HashMap<>();
        // In first-load mode, page 1 is requested at the current size plus limit. For example, 0
        // rows asks for 20 and 45 rows asks for 65, so one reply covers everything shown plus one
        // more page.
        if (isFirst) {
            map.put("currentPage", 1);

            map.put("pageSize", listReProjectData.size() + limit);
        } else {
            if (isHeaderRefresh) {
                map.put("currentPage", 1);
            } else {
                // For load-more, page has already been raised by the listener before this call.
                map.put("currentPage", page);
            }
            // Load-more and header-refresh requests use the same page size as a first load, so
            // page numbers line up with the rows already shown.
            map.put("pageSize", limit);

        }
        // The record filter goes out under the key isTeam.
        map.put("isTeam", type);
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        // onSuccess does nothing; each outcome is handled in onResponse, onError or onFailed.
        HttpMoths.getIntance().startServerRequest("/api/bookkeeping/recordWorkList", map).subscribe(new BaseServer() {
            @Override
            public void onSuccess(String myBean) {

            }

            @Override
            public void onError() {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                // The refresh and load-more spinners are always finished. For load-more, page is
                // rolled back so the next swipe retries the same page; for example, a failed page
                // 3 returns page to 2, and page 1 stays at 1.
                if (isHeaderRefresh) {
                    smartRefreshLayout.finishRefresh();
                }
                smartRefreshLayout.finishLoadMore();
                if (!isHeaderRefresh) {
                    if (page > 1) {
                        page--;
                    }
                }


            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (!isHeaderRefresh) {
                    if (page > 1) {
                        page--;
                    }
                }
                if (isHeaderRefresh) {
                    smartRefreshLayout.finishRefresh();
                }
                smartRefreshLayout.finishLoadMore();

            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (isHeaderRefresh) {
                    smartRefreshLayout.finishRefresh();
                }
                smartRefreshLayout.finishLoadMore();
                if (code == 200) {
                    DataReturnModel data = JSON.parseObject(response, new TypeReference<DataReturnModel<RecruitmentProjectModel>>() {
                    });
                    RecruitmentProjectModel listModel = (RecruitmentProjectModel) data.getData();
                    if (listModel != null) {
                        // Header refresh and first-load requests replace the rows rather than
                        // appending, and they reset page before the new rows are added.
                        if (isHeaderRefresh) {
                            page = 1;
                            listReProjectData.clear();
                        }
                        List<ProjectsDeatilBean.ProjectDeatilModel> beanList = listModel.getData();


                        // A load-more that returns no rows lowers page again, so the next swipe
                        // asks for the same page.
                        if (beanList != null && beanList.size() > 0) {
                            listReProjectData.addAll(beanList);
                        } else {
                            if (!isHeaderRefresh) {
                                if (page > 1) {
                                    page--;
                                }
                            }

                        }
                        projectDataTotal = listModel.getTotal();
                        // After a first load, page counts the full pages shown, so later load-more
                        // requests continue in steps of limit.
                        if (isFirst) {
                            // Integer division of the row count by limit: 65 rows gives 3, 45 rows
                            // gives 2, and 0 rows gives 1 through the max.
                            page = Math.max(1, listReProjectData.size() / limit);
                        }


                        // The adapter is given the same list object it already holds.
                        recordWorkListHomeAdapterV3.setNewData(listReProjectData);


                    } else {
                        if (!isHeaderRefresh) {
                            if (page > 1) {
                                page--;
                            }
                        }

                    }

                } else {
                    if (!isHeaderRefresh) {
                        if (page > 1) {
                            page--;
                        }
                    }

                    // A 401 clears the stored user and opens the login screen. Other non-200 codes
                    // only roll back page.
                    if (code == 401) {
                        SpUtil.clearveUser(getActivity());
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }


                // Load-more is re-evaluated after every response using the same rule as
                // toUpdateView. This is skipped on onError and onFailed, which leave it as it was.
                if (listReProjectData.size() > 0 && listReProjectData.size() == projectDataTotal) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and its reference cleared. Callbacks that arrive later read null
        // from getProcessDialog and skip the dialog.
        if (getProcessDialog() != null) {
            if (getProcessDialog().isShowing()) {
                getProcessDialog().dismiss();
            }
            setProcessDialog(null);
        }
    }

    //初始化进度圈
    protected void setProcessDialog() {
        // Builds the loading dialog shared by all requests. It cannot be cancelled by touch or
        // back, and its window background is made fully transparent so only the custom view is
        // visible.
        processDialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.dialog_loading, false).canceledOnTouchOutside(false)
                .build();
        processDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        processDialog.setCancelable(false);

        processDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The first back press is consumed. Key repeats and other keys return false and go
                // to the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
    }

    public void setProcessDialog(MaterialDialog processDialog) {
        this.processDialog = processDialog;
    }

    /**
     * Every request reads the dialog through this getter, which returns null after onDestroy.
     */
    public MaterialDialog getProcessDialog() {
        return processDialog;
    }

    /**
     * Fetches the project picker list: type 2, isTeam 0, page 1, with up to 99 projects in one
     * request. It also picks the first project for statistics when none is chosen yet.
     */
    public void getOrderProject(boolean isRefresh, boolean isFirst) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 2);
        map.put("isTeam", 0);
        map.put("currentPage", 1);
        map.put("pageSize", 99);
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/recruitment/myOrderReceiving", map).subscribe(new BaseServer() {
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
                ToastShowImg.showText(getActivity(), msg);

            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (code == 200) {
                    DataReturnModel data = JSON.parseObject(response, new TypeReference<DataReturnModel<RecruitmentProjectModel>>() {
                    });
                    RecruitmentProjectModel listModel = (RecruitmentProjectModel) data.getData();
                    if (listModel != null) {


                        // Clearing before appending keeps repeated resumes from duplicating picker
                        // entries.
                        if (isRefresh) {
                            projectListData.clear();
                        }
                        List<ProjectsDeatilBean.ProjectDeatilModel> beanList = listModel.getData();
                        if (beanList != null && beanList.size() > 0) {
                            projectListData.addAll(beanList);

                        }

                        // The first project is chosen only when none has been chosen, which keeps
                        // a selection made by the user. Only that first pick triggers a statistics
                        // request from here.
                        if (projectData == null) {
                            if (projectListData != null && projectListData.size() > 0) {
                                projectData = projectListData.get(0);
                                tvProjectSelect.setText(projectData.getName());
                                getPersonalRecord();

                            }
                        }


                    }
                } else {
                    ToastShowImg.showText(getActivity(), msg);
                }
            }
        });
    }

    /**
     * Builds the project popup on first use. It is anchored to the tapped view and sized to its
     * width.
     */
    public void popwShow2ProjectList(View view) {
        if (customPopWindow2Project == null) {

            // Height is the screen height minus the three bar heights and 14, 16 and 62 dp. For
            // example, a 2000 px screen with 300 px of bars at density 3 gives 2000 - 300 - 276 =
            // 1424 px. It is measured only when the popup is first created.
            int point_select_height = QMUIDisplayHelper.getScreenHeight(getActivity()) - (layout_2.getHeight() + layoutTopH.getHeight() + layoutTopbar.getHeight() + DisplayUtil.dp2px(getActivity(), 14f) + DisplayUtil.dp2px(getActivity(), 16f) + DisplayUtil.dp2px(getActivity(), 62f));
            //处理popWindow 显示内容
            View contentViewFilter = LayoutInflater.from(getActivity()).inflate(R.layout.layout_project_progress_list, null);
            //创建并显示popWindow

            rlvProjectList = contentViewFilter.findViewById(R.id.rlv_list_two);
            View view_filter = contentViewFilter.findViewById(R.id.view_filter);
            // The adapter reads projectListData directly and receives the current selection when
            // it is created.
            projectAdapter = new ProjectProgressAdapter(R.layout.item_home_string2, projectListData, projectData);
            rlvProjectList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rlvProjectList.setAdapter(projectAdapter);

            customPopWindow2Project = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(contentViewFilter)
                    .size(view.getWidth(), point_select_height)//设置显示的大小
                    .setTouchable(true)
                    .enableOutsideTouchableDissmiss(true)
                    .setOutsideTouchable(true)
                    .setFocusable(true)
                    .create();

            view_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the filter area closes the popup.
                    customPopWindow2Project.dissmiss();
                }
            });
        }

        // The popup is refreshed and shown only when it is not already open. The adapter then gets
        // the latest list and selection, and the item listener is set again on each open.
        if (customPopWindow2Project != null && !customPopWindow2Project.getPopupWindow().isShowing()) {
            if (projectData != null) {
                projectAdapter.setNewData(projectListData, projectData);
            }

            projectAdapter.setOnItemClick(new ProjectProgressAdapter.OnItemClick() {
                @Override
                public void onClick(ProjectsDeatilBean.ProjectDeatilModel item) {
                    customPopWindow2Project.dissmiss();
                    // Choosing a project changes the selection and its label, then reloads
                    // statistics for the current date range.
                    projectData = item;
                    tvProjectSelect.setText(projectData.getName());
                    getPersonalRecord();
                }
            });


            customPopWindow2Project.showAsDropDown(view, 0, 0);
        }

    }

    //获取个人项目信息
    public void getPersonalRecord() {
        // Requests statistics for projectData over startDate to endDate. A missing project is sent
        // as id 0, and the dialog is shown here and dismissed in every callback.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", projectData != null ? projectData.getId() : 0);
        map.put("endDate", endDate);
        map.put("startDate", startDate);
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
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
                Toast.makeText(getActivity(), "请求失败，请重试！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (code == 200) {

                    DataReturnModel data = JSON.parseObject(response, new TypeReference<DataReturnModel<StatisticsAllModel>>() {
                    });
                    StatisticsAllModel statisticsAllModel = (StatisticsAllModel) data.getData();
                    // A null payload leaves the previous rows and totals untouched. Otherwise the
                    // rows are replaced, and an empty row list shows the no-income text instead of
                    // a total.
                    if (statisticsAllModel != null) {
                        statisticsModels.clear();
                        if (statisticsAllModel.getData() != null && statisticsAllModel.getData().size() > 0) {
                            statisticsModels.addAll(statisticsAllModel.getData());
                        }

                        if (statisticsModels != null && statisticsModels.size() > 0) {
                            // The same formatted total is shown twice: with a ¥ prefix in
                            // tvMoneyAll and without a prefix in tvMoneyAll2.
                            tvMoneyAll.setText("¥ " + SystemUtils.getPrice(statisticsAllModel.getTotal()));
                            tvMoneyAll2.setText(SystemUtils.getPrice(statisticsAllModel.getTotal()));
                        } else {
                            tvMoneyAll2.setText("暂无收入");
                            tvMoneyAll.setText("暂无收入");
                        }


                        // The adapter receives the rows together with the current project name.
                        reFreshDataIncome();
                    }


                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }
                } else if (code == 401) {
                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }
                    // A 401 marks the token invalid in GlobalVariable, clears the stored user,
                    // shows the message and opens the login screen.
                    GlobalVariable.TOKEN_VALID = false;
                    SpUtil.clearveUser(getActivity());
                    Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }
                    Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //时间选择时间提示
    public void popwShow2DateList(View view, boolean isYear) {
        // Builds the date popup on first use. Each preset sets both range labels from its own
        // text, recomputes startDate and endDate, and reloads statistics. The custom entry and its
        // icon are hidden when the popup is built.
        if (customPopWindowDis == null) {

            //处理popWindow 显示内容
            View contentViewFilter = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_date_type, null);
            TextView tvCurrent = contentViewFilter.findViewById(R.id.tv_current);
            TextView tvOneWeek = contentViewFilter.findViewById(R.id.tv_one_week);
            TextView tvOneMonth = contentViewFilter.findViewById(R.id.tv_one_month);
            TextView tvThreeMonth = contentViewFilter.findViewById(R.id.tv_three_month);
            tvCustomDialog = contentViewFilter.findViewById(R.id.tv_custom);
            ivCustomDialog = contentViewFilter.findViewById(R.id.iv_custom2);
            tvDateConfirm = contentViewFilter.findViewById(R.id.tv_date_confirm);
            tvStartDateDialog = contentViewFilter.findViewById(R.id.tv_start_date);
            layoutCustom = contentViewFilter.findViewById(R.id.layout_custom);
            tvEndDateDialog = contentViewFilter.findViewById(R.id.tv_end_date);
            layoutSelect = contentViewFilter.findViewById(R.id.layout_select);
            TextView tvDateCancel = contentViewFilter.findViewById(R.id.tv_date_cancel);

            // The custom entry and icon are hidden, so the custom panel is reached only through
            // the isYear mode of this method.
            tvCustomDialog.setVisibility(View.GONE);
            ivCustomDialog.setVisibility(View.GONE);
            tvCurrent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customPopWindowDis.dissmiss();
                    tvDateAll.setText(tvCurrent.getText().toString().trim());
                    tvDateAll2.setText(tvCurrent.getText().toString().trim());
                    getCurrentDay();
                }
            });

            tvOneWeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customPopWindowDis.dissmiss();
                    tvDateAll.setText(tvOneWeek.getText().toString().trim());
                    tvDateAll2.setText(tvOneWeek.getText().toString().trim());
                    getDaySeven();

                }
            });

            tvOneMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customPopWindowDis.dissmiss();
                    tvDateAll.setText(tvOneMonth.getText().toString().trim());
                    tvDateAll2.setText(tvOneMonth.getText().toString().trim());
                    getMonth(-1);
                }
            });

            tvThreeMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customPopWindowDis.dissmiss();
                    tvDateAll.setText(tvThreeMonth.getText().toString().trim());
                    tvDateAll2.setText(tvThreeMonth.getText().toString().trim());
                    getMonth(-3);

                }
            });

            tvDateCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customPopWindowDis.dissmiss();
                }
            });

            // Uses the same height formula as the project popup, but spans the full width instead
            // of the anchor's width.
            int point_select_height = QMUIDisplayHelper.getScreenHeight(getActivity()) - (layout_2.getHeight() + layoutTopH.getHeight() + layoutTopbar.getHeight() + DisplayUtil.dp2px(getActivity(), 14f) + DisplayUtil.dp2px(getActivity(), 16f) + DisplayUtil.dp2px(getActivity(), 62f));
            customPopWindowDis = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(contentViewFilter)
                    .size(WindowManager.LayoutParams.MATCH_PARENT, point_select_height)//设置显示的大小
                    .setTouchable(true)
                    .enableOutsideTouchableDissmiss(true)
                    .setOutsideTouchable(true)
                    .setFocusable(true)
                    .create();

        }

        if (customPopWindowDis != null && !customPopWindowDis.getPopupWindow().isShowing()) {
            // isYear shows the custom start and end panel; otherwise the preset list is shown.
            if (isYear) {
                layoutSelect.setVisibility(View.GONE);
                layoutCustom.setVisibility(View.VISIBLE);
            } else {
                layoutSelect.setVisibility(View.VISIBLE);
                layoutCustom.setVisibility(View.GONE);
            }
            // Earlier custom picks are cleared on each open, so confirming requires two new picks.
            tvStartDateDialog.setText("");
            tvEndDateDialog.setText("");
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
                    // Confirm does nothing but show a toast until both dates are set. The calendar
                    // always fills both fields together.
                    if (tvStartDateDialog.getText().toString().trim().isEmpty() || tvEndDateDialog.getText().toString().trim().isEmpty()) {
                        ToastUtils.showShort("请选择开始和结束日期");
                        return;
                    }
                    customPopWindowDis.dissmiss();
                    endDate = tvEndDateDialog.getText().toString().trim();
                    startDate = tvStartDateDialog.getText().toString().trim();
                    tvDateAll.setText(startDate + "\n" + endDate);
                    tvDateAll2.setText(startDate + "\n" + endDate);
                    // The shown totals and rows are reset before the request, so the previous
                    // range's figures are not shown while it is running.
                    tvMoneyAll2.setText("暂无收入");
                    tvMoneyAll.setText("暂无收入");
                    statisticsModels.clear();
                    reFreshDataIncome();
                    getPersonalRecord();

                }
            });

            // Both date fields open the same calendar, which sets the start and end together.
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


            customPopWindowDis.showAsDropDown(view, 0, 0);
        }
    }


    /**
     * Builds the calendar dialog and its listener on the first call. Later calls act only while
     * the dialog is closed: they reset the calendar with setCurrentData, attach the listener again
     * and show the dialog.
     */
    private void getCalendarView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_dialog, null);
            calenderView = rootView.findViewById(R.id.calendar);


            calenderView.setCalendarSelectedListener(new ReCalendarSelectedListener() {
                @Override
                public void onCancelClicked() {
                    dialog.dismiss();

                }

                @Override
                public void onConfirmClicked(Date start, Date end) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // The picked dates are put in order: if the end falls before the start, the
                    // two are swapped, so the start field never holds the later date.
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
            dialog = DialogUIUtils.showCustomAlert(getActivity(), rootView, Gravity.CENTER, true, false).show();
        } else {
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
     * Sets the week range from DateUtils up to today, clears the shown statistics, then requests
     * new ones.
     */
    public void getDaySeven() {
        startDate = DateUtils.getDayOneWeekRange();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        endDate = df.format(new Date());// new Date()为获取当前系统时间

        statisticsModels.clear();
        tvMoneyAll2.setText("暂无收入");
        tvMoneyAll.setText("暂无收入");
        reFreshDataIncome();
        getPersonalRecord();
    }

    public void getCurrentDay() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        // Start and end are both today, so the request covers a single day.
        endDate = startDate = df.format(new Date());
        tvMoneyAll2.setText("暂无收入");
        tvMoneyAll.setText("暂无收入");
        statisticsModels.clear();
        reFreshDataIncome();
        getPersonalRecord();
    }


    /**
     * time is a month offset passed to DateUtils.getMonthRange. The presets call it with -1 for
     * one month and -3 for three months, and the range ends today.
     */
    public void getMonth(int time) {
        startDate = DateUtils.getMonthRange(time);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        endDate = df.format(new Date());// new Date()为获取当前系统时间
        tvMoneyAll2.setText("暂无收入");
        tvMoneyAll.setText("暂无收入");
        statisticsModels.clear();
        reFreshDataIncome();
        getPersonalRecord();
    }

    //统计每日金额
    public void reFreshDataIncome() {
        // Pushes the current rows to the income adapter with the project name, or an empty name
        // when no project is chosen.
        annualPaymentsListHomeAdapterV3.setNewData(statisticsModels, projectData != null ? projectData.getName() : "");
    }


}
