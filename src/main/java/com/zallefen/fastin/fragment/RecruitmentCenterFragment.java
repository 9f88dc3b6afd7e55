/*
 * Shows two paged, filterable lists, worker resumes and recruitment projects, under a tab switch,
 * and sends taps on list items into login, verification or disclaimer dialogs before opening
 * detail screens. Startup runs as a chain of requests: the area list, then the work-type list,
 * then page 1 of resumes, so the chosen city and work type are known when resumes are fetched.
 * Filters (twoAreaData, twoWorkerTypeData), the search box text and the page counters page/page2
 * are fields shared by every request builder; refresh resets a counter to 1, load-more increments
 * it first and failure paths step it back. One loading dialog is shown before each of the four
 * requests, and onDestroy drops it, so every use checks it for null. An AMap client can take a
 * location fix whose city is stored and later matched against the area list, and a sticky
 * RecruitmentEvent reloads the project list while keeping the number of rows already loaded.
 */
package com.zallefen.fastin.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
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
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.blankj.utilcode.util.ToastUtils;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zallefen.fastin.GApp;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.LookProjectDetailActivity;
import com.zallefen.fastin.activity.LookWorkersDetailActivity;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.activity.login.WebviewActivity;
import com.zallefen.fastin.activity.personal.PaltformModifyActivity;
import com.zallefen.fastin.activity.personal.PersonalIdentityAuthTwoActivity;
import com.zallefen.fastin.adapter.AreaAdapter;
import com.zallefen.fastin.adapter.LookProjectListAdapterV3;
import com.zallefen.fastin.adapter.ResumeListAdapterV3;
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.bean.RecruitmentListModel;
import com.zallefen.fastin.bean.RecruitmentProjectModel;
import com.zallefen.fastin.bean.ResumeListModel;
import com.zallefen.fastin.bean.WorkerTypeModel;
import com.zallefen.fastin.event.RecruitmentEvent;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.AppBarStateChangeListener;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.DialogUtils;
import com.zallefen.fastin.utils.DisplayUtil;
import com.zallefen.fastin.utils.GlobalVariable;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.SystemUtils;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements LocationSource and AMapLocationListener so the AMap client created in getLocation or
 * activate delivers fixes to onLocationChanged on this fragment.
 */
public class RecruitmentCenterFragment extends Fragment implements LocationSource, AMapLocationListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.main_appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.layout_look_workers)
    RelativeLayout layoutLookWorkers;
    @BindView(R.id.layout_look_project)
    RelativeLayout layoutLookProject;
    @BindView(R.id.tv_look_workers)
    TextView tvLookWorkers;
    @BindView(R.id.line_look_workers)
    View lineLookWorkers;
    @BindView(R.id.tv_look_project)
    TextView tvLookProject;
    @BindView(R.id.line_look_project)
    View lineLookProject;
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.rlv_look_workers)
    RecyclerView rlvLookWorkers;
    @BindView(R.id.rlv_look_project)
    RecyclerView rlvLookProject;
    @BindView(R.id.collapsing)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.layout_address)
    LinearLayout layoutAddress2;
    @BindView(R.id.tv_address)
    TextView tvAddress2;
    @BindView(R.id.tv_address2)
    TextView tvAddress;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_type_work)
    TextView tvTypeWork;
    @BindView(R.id.tv_type_work2)
    TextView tvTypeWork2;
    @BindView(R.id.layout_look_worker_tag)
    LinearLayout layoutLookWorkerTag;
    @BindView(R.id.ed_search)
    EditText edSearch;

    /**
     * Shared by getLocation, activate and deactivate; deactivate stops and destroys it and sets it
     * to null, so a later activate builds a fresh client.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption aMapLocationClientOption = null;
    /**
     * Listener passed in by activate and cleared by deactivate.
     */
    LocationSource.OnLocationChangedListener mListener;

    /**
     * Lists inside the two popups; assigned only when each popup is built for the first time.
     */
    RecyclerView rlvAreaList;
    RecyclerView rlvAreaTwoList;
    RecyclerView rlvWorkerTypeList;
    RecyclerView rlvWorkerTypeTwoList;
    /**
     * Built lazily on the first popwShow2AreaList call and reused afterwards, so the adapters it
     * holds persist between shows.
     */
    private CustomPopWindow customPopWindowArea;
    private CustomPopWindow customPopWindowWorkerType;

    /**
     * Same list instance the workers adapter was built with, so clear and addAll here change the
     * adapter's data; its size is compared with workersDataTotal to decide whether load-more stays
     * enabled.
     */
    List<RecruitmentListModel> listWorkerData;
    List<ProjectsDeatilBean.ProjectDeatilModel> listProjectsData;
    ResumeListAdapterV3 workersListAdapterV3;
    LookProjectListAdapterV3 lookProjectListAdapterV3;
    /**
     * Active tab, true for workers; read by toUpdateView, reFreshData and load-more, and forced
     * true in onResume when roleId is above 3.
     */
    boolean isWorkers = true;
    /**
     * Server-reported total from the last successful list response; a list size equal to it turns
     * load-more off.
     */
    int workersDataTotal = 0;
    int projectDataTotal = 0;
    /**
     * Loaded from SpUtil in onResume; resumeStatus keeps -1 when nothing is stored, and gotoDetail
     * treats 0 as verification under review.
     */
    int roleId = 0;
    int resumeStatus = -1;

    /**
     * Written by the app bar listener: true when fully expanded, false when collapsed.
     */
    boolean isExpanded = true;

    /**
     * Adapters of the two-level popups: the "one" adapters show the first level, the "two"
     * adapters show the children of the highlighted first-level entry.
     */
    AreaAdapter oneAreaAdapter;
    AreaAdapter twoAreaAdapter;
    AreaAdapter oneWorkerTypeAdapter;
    AreaAdapter twoWorkerTypeAdapter;

    /**
     * Committed area selection; twoAreaData's id is sent as cityId, or 0 when it is null.
     * oneAreaDataTemp holds a first-level entry tapped in the popup but not yet confirmed by
     * picking a child.
     */
    WorkerTypeModel oneAreaData;
    WorkerTypeModel twoAreaData;
    WorkerTypeModel oneAreaDataTemp;

    /**
     * Committed work-type selection, handled the same way as the area fields; twoWorkerTypeData's
     * id is sent as workType, 0 when none is chosen.
     */
    WorkerTypeModel oneWorkerTypeData;
    WorkerTypeModel twoWorkerTypeData;
    WorkerTypeModel oneWorkerTypeDataTemp;

    /**
     * Trees from the server, each entry's getChild giving the second level; null or empty until
     * their requests succeed, and the filter buttons then refetch instead of opening a popup.
     */
    List<WorkerTypeModel> areaListData;
    List<WorkerTypeModel> oneTypeListData;
    /**
     * True until onCreateView has started the startup chain; while true, setTypeByHome only
     * records the tab, which initView's toUpdateView then uses.
     */
    public boolean isFirstToTwo = true;
    /**
     * Last loaded resume page; 0 means nothing loaded yet, which makes toUpdateView fetch page 1.
     * Load-more increments it before the request and failure paths decrement it while it is at
     * least 1.
     */
    private int page = 0;
    private int limit = 20;

    /**
     * Project-list counterpart of page/limit; its failure paths only step back while page2 is
     * above 1, so page 1 stays counted.
     */
    private int page2 = 0;
    private int limit2 = 20;

    /**
     * Disclaimer dialog built once by showTips; the radio group, radio button and text views below
     * are its children, cached when it is built.
     */
    MaterialDialog materialDialog;
    MaterialDialog materialDialogTip;
    RadioGroup radioGroupDialog; // 协议选择框外城
    RadioButton radioBtnDialog; // 协议选择框
    TextView tvContentDialog;
    TextView tvConfirmDialog;
    /**
     * Tracks whether the disclaimer radio button is checked so that a second tap can uncheck it,
     * because a RadioButton does not uncheck itself when tapped again.
     */
    boolean isChecked = false;

    /**
     * Set by onHiddenChanged or setHidden; onResume skips all reloading while it is true.
     */
    boolean isHidden = false;

    /**
     * Loading dialog shown before each of the four requests and dismissed in their onError,
     * onFailed and onResponse callbacks; onDestroy sets it to null, hence the null checks.
     */
    public MaterialDialog processDialog; //进度条

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recruitment, container, false);
        // Binding must come first because every step below touches bound views; setProcessDialog
        // must also run before getAreaListData, which shows the dialog.
        ButterKnife.bind(this, view);
        QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
        StatusBarUtil.setPaddingSmart(getContext(), view.findViewById(R.id.top_layout));
        setProcessDialog();
        // When the app bar is fully expanded, the tag row under the tabs appears only on the
        // project tab and the toolbar is hidden; when collapsed, the toolbar appears, and the
        // popups are anchored below it.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    isExpanded = true;
                    if (!isWorkers) {
                        layoutLookWorkerTag.setVisibility(View.VISIBLE);
                    } else {
                        layoutLookWorkerTag.setVisibility(View.GONE);
                    }
                    toolbar.setVisibility(View.INVISIBLE);
                } else if (state == State.COLLAPSED) {
                    isExpanded = false;
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        });

        // initView already requests resume page 1 through toUpdateView, because page is still 0;
        // the area and work-type chain started below requests page 1 again once filters are set.
        initView();
        // EventBus throws if the same subscriber registers twice, so the check guards repeated
        // view creation; registering also delivers any sticky RecruitmentEvent at once to
        // refreshData.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Starts the startup chain: areas, then work types, then resume page 1 (isOnclick false
        // makes each step call the next).
        getAreaListData(false);
        // From here on, setTypeByHome switches tabs and reloads immediately.
        isFirstToTwo = false;
        return view;
    }

    /**
     * On API 23 and above, fetches a location only when both fine and coarse permissions are
     * granted. Otherwise it requests both with request code 5, unless the stored
     * "location_refused" flag is true, in which case it only shows a toast. Below API 23 the
     * permissions are granted at install time, so it goes straight to getLocation. The permission
     * result goes to the host activity, because the activity is passed to requestPermissions.
     */
    public void location() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                //说明已经获取到该权限，直接进行后续操作
                getLocation();
            } else {
                //说明没有获得该权限，向用户申请
                boolean isDenied = SpUtil.getBoolean(getActivity(),
                        "location_refused", false);
                //两个都需要申请，这里只是使用了一个字段，所以就申请同意，不同意就不同意了，这样做不是很严谨
                if (!isDenied) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION}, 5);
                } else {
                    ToastUtils.showShort("您拒绝了地理位置授权，无法获取当前位置展示，您可手动修改权限!");
                }
            }
        } else {
            getLocation();
        }
    }

    /**
     * 定位
     **/
    public void getLocation() {
        // A new client is made on each call and configured for a single high-accuracy fix with
        // address and with caching off, so the result reflects the current position; the fix
        // arrives in onLocationChanged.
        mLocationClient = new AMapLocationClient(getContext());
        mLocationClient.setLocationListener(this);
        aMapLocationClientOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //是否返回地址信息
        aMapLocationClientOption.setNeedAddress(true);
        aMapLocationClientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //是否单次定位，
        aMapLocationClientOption.setOnceLocation(true);
        //关闭缓存机制
        aMapLocationClientOption.setLocationCacheEnable(false);
        //给Client设置参数
        mLocationClient.setLocationOption(aMapLocationClientOption);
        //开启定位
        mLocationClient.startLocation();
    }

    private double addressLatitude;
    private double addressLongitude;
    private String aoiName;
    private String address;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                addressLatitude = amapLocation.getLatitude();//获取纬度
                addressLongitude = amapLocation.getLongitude();//获取经度
                aoiName = amapLocation.getAoiName();
                address = amapLocation.getAddress();//地址
                Log.e("json 定位", amapLocation.getCity());
                SpUtil.putString(getActivity(), "searchAddressName",
                        aoiName);
                SpUtil.putString(getActivity(), "city",
                        amapLocation.getCity());
                SpUtil.putString(GApp.getAppContext(), "latitude",
                        addressLatitude + "");
                SpUtil.putString(GApp.getAppContext(), "longitude",
                        addressLongitude + "");
                SpUtil.putString(GApp.getAppContext(), "addressName",
                        aoiName);
            } else {
                Log.e("errorlocation", amapLocation.getErrorCode() + amapLocation.getErrorInfo());
            }
        }

    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity());
            aMapLocationClientOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationClient.setLocationOption(aMapLocationClientOption);
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    public void initView() {
        // These list instances are handed to the adapters below and later mutated in place by the
        // request callbacks; toUpdateView also reads them, so they must exist before it runs.
        listWorkerData = new ArrayList<>();
        listProjectsData = new ArrayList<>();
        toUpdateView(isWorkers);
        // The keyboard's search action hides the keyboard and reloads page 1 of the active tab
        // with the box text as key; returning true consumes the action, other actions pass
        // through.
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否是搜索键
                    SystemUtils.hideSoftKey(getActivity(), edSearch);
                    reFreshData();
                    return true;
                }
                return false;
            }
        });
        // 下拉刷新上拉加载
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down reloads page 1 of whichever tab is active.
                reFreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Increments the active tab's page before the request; the request callbacks step
                // it back if the page comes back empty or fails.
                if (isWorkers) {
                    page++;
                    getResumeListData(false);
                } else {
                    page2++;
                    getProjectsData(false, false);
                }
            }
        });

        workersListAdapterV3 = new ResumeListAdapterV3(R.layout.item_home_recruitem_worker, listWorkerData);
        // Item taps while logged out show a dialog whose confirm button opens login; logged-in
        // users get the worker detail screen with the item id and the whole item.
        workersListAdapterV3.setListener(new ResumeListAdapterV3.ListItemListener() {
            @Override
            public void goToModify(RecruitmentListModel item) {
                if (!GlobalVariable.TOKEN_VALID) {
                    DialogUtils.dialogShowNormal(getActivity(), "进行登录后，即可使用此功能",
                            "温馨提示", "前往登录", 0,
                            new DialogUtils.ListItemListener() {
                                @Override
                                public void goToConfirm(int postion, boolean isCancel) {
                                    if (!isCancel) {
                                        Intent Intent1 = new Intent(getActivity(),
                                                LoginActivity.class);
                                        startActivity(Intent1);
                                    }
                                }
                            });
                } else {
                    Intent detailWoker = new Intent(getActivity(), LookWorkersDetailActivity.class);
                    detailWoker.putExtra("id", item.getId());
                    detailWoker.putExtra("RecruitmentListModel", item);
                    startActivity(detailWoker);
                }
            }

            @Override
            public void goToDel(RecruitmentListModel item) {
            }
        });
        // 打开的View 显示为空的内容
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_layout, null);
        TextView msgView = emptyView.findViewById(R.id.msg_tv);
        if (msgView != null) {
            msgView.setText("暂无相关数据~");
        }
        workersListAdapterV3.setEmptyView(emptyView);
        rlvLookWorkers.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlvLookWorkers.setAdapter(workersListAdapterV3);
        // Nested scrolling is turned off so this list does not take part in nested scrolling with
        // its parent layout.
        rlvLookWorkers.setNestedScrollingEnabled(false);

        lookProjectListAdapterV3 = new LookProjectListAdapterV3(
                R.layout.item_home_recruitem_project, listProjectsData);
        // Both the detail tap and the apply tap go through gotoDetail, so both get the same login,
        // role and disclaimer checks.
        lookProjectListAdapterV3.setListener(new LookProjectListAdapterV3.LookProjectListItemListener() {
            @Override
            public void goToDetail(ProjectsDeatilBean.ProjectDeatilModel item) {
                gotoDetail(item);
            }

            @Override
            public void goToApplyJob(ProjectsDeatilBean.ProjectDeatilModel item) {

                gotoDetail(item);

            }
        });
        // 打开的View 显示为空的内容
        View emptyView2 = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_layout, null);
        TextView msgView2 = emptyView2.findViewById(R.id.msg_tv);
        if (msgView2 != null) {
            msgView2.setText("暂无相关数据~");
        }
        lookProjectListAdapterV3.setEmptyView(emptyView2);
        rlvLookProject.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlvLookProject.setAdapter(lookProjectListAdapterV3);
        rlvLookProject.setNestedScrollingEnabled(false);
    }

    /**
     * Chooses the action for a tapped project. Logged out leads to a login dialog. For type 2
     * projects the stored role id (default 0) decides: up to 1, a dialog that either reports
     * pending verification (resumeStatus 0, no action) or leads to identity verification; 2, a
     * dialog leading to PaltformModifyActivity with type 0; 3 or more, the detail screen opens
     * with id and type. Any other type goes to the disclaimer dialog in showTips instead. Example:
     * role 3 and type 2 open the detail directly; role 3 and type 1 show the disclaimer first.
     */
    public void gotoDetail(ProjectsDeatilBean.ProjectDeatilModel item) {
        if (!GlobalVariable.TOKEN_VALID) {
            DialogUtils.dialogShowNormal(getActivity(), "进行登录后，即可使用此功能",
                    "温馨提示", "前往登录", 0,
                    new DialogUtils.ListItemListener() {
                        @Override
                        public void goToConfirm(int postion, boolean isCancel) {
                            if (!isCancel) {
                                Intent Intent1 = new Intent(getActivity(),
                                        LoginActivity.class);
                                startActivity(Intent1);
                            }
                        }
                    });
        } else {
            if (item.getType() == 2) {
                if (SpUtil.getInt(getActivity(), "user_role_id", 0) <= 1) {
                    if (resumeStatus == 0) {
                        DialogUtils.dialogShowNormal(getActivity(), "实名认证审核中，通过后即可使用此功能",
                                "温馨提示", "好的", 0,
                                new DialogUtils.ListItemListener() {
                                    @Override
                                    public void goToConfirm(int postion, boolean isCancel) {

                                    }
                                });
                    } else {
                        DialogUtils.dialogShowNormal(getActivity(), "进行实名认证后，即可使用此功能",
                                "温馨提示", "前往认证", 0,
                                new DialogUtils.ListItemListener() {
                                    @Override
                                    public void goToConfirm(int postion, boolean isCancel) {
                                        if (!isCancel) {
                                            Intent Intent1 = new Intent(getActivity(),
                                                    PersonalIdentityAuthTwoActivity.class);
                                            startActivity(Intent1);
                                        }
                                    }
                                });
                    }
                } else if (SpUtil.getInt(getActivity(), "user_role_id", 0) <= 2) {
                    DialogUtils.dialogShowNormal(getActivity(),
                            "您当前非云匠工人，进行工种认证后，即可使用此功能",
                            "温馨提示", "前往认证", 0,
                            new DialogUtils.ListItemListener() {
                                @Override
                                public void goToConfirm(int postion, boolean isCancel) {
                                    if (!isCancel) {
                                        Intent intent = new Intent(getActivity(),
                                                PaltformModifyActivity.class);
                                        intent.putExtra("type", 0);
                                        startActivity(intent);
                                    }
                                }
                            });
                } else {
                    Intent detailIntent = new Intent(getActivity(),
                            LookProjectDetailActivity.class);
                    detailIntent.putExtra("id", item.getId());
                    detailIntent.putExtra("type", item.getType());
                    startActivity(detailIntent);
                }
            } else {
                showTips("此项目非云匠项目，详细请阅读免责声明", item);
            }
        }
    }

    @OnClick({R.id.layout_worker_type, R.id.layout_address, R.id.layout_calculate,
            R.id.layout_construction, R.id.layout_management, R.id.layout_worker_type2,
            R.id.layout_address2, R.id.layout_look_workers, R.id.layout_look_project,
            R.id.tv_look_workers, R.id.tv_look_project, R.id.iv_search
    })
    public void onViewClicked(View view) {
        // The filter buttons collapse the app bar first, because the popup height is computed from
        // the toolbar and top bar and it drops below the toolbar. If the filter data is not loaded
        // yet, they show a toast and refetch it, and the user taps again. The three category
        // buttons all call setTypeByHome(0, false), switching to the project tab.
        switch (view.getId()) {
            case R.id.layout_worker_type:// 搜索工种 适合首页
            case R.id.layout_worker_type2:// 搜索工种 适合首页
                appBarLayout.setExpanded(false);
                if (oneTypeListData != null && oneTypeListData.size() > 0) {
                    popwShow2WorkerTypeList(toolbar);
                } else {
                    ToastUtils.showShort("暂无可选工种");
                    getWorkerTypeListData();
                }
                break;
            case R.id.layout_address:// 搜索地区
            case R.id.layout_address2:// 搜索地区 适合首页
                appBarLayout .setExpanded(false);
                if (areaListData != null && areaListData.size() > 0) {
                    popwShow2AreaList(toolbar);
                } else {
                    ToastUtils.showShort("暂无可选地区");
                    getAreaListData(true);
                }
                break;
            case R.id.layout_calculate:// 搜索 计价师
                setTypeByHome(0, false);
                break;
            case R.id.layout_construction:// 搜索 施工
                setTypeByHome(0, false);
                break;
            case R.id.layout_management:// 搜索 管理
                setTypeByHome(0, false);
                break;
            case R.id.layout_look_workers:// 切换tag
            case R.id.tv_look_workers:
                // Tapping the tab that is already active returns early, so no duplicate reload is
                // sent.
                if (isWorkers) {
                    return;
                }
                isWorkers = true;
                toUpdateView(true);
                break;
            case R.id.layout_look_project:// 切换tag
            case R.id.tv_look_project:
                if (!isWorkers) {
                    return;
                }
                isWorkers = false;
                toUpdateView(false);
                break;
            case R.id.iv_search:// 搜索
                SystemUtils.hideSoftKey(getActivity(),edSearch);
                reFreshData();
                break;
        }
    }

    /**
     * 切换布局
     *
     * @param isWorkers
     */
    public void toUpdateView(boolean isWorkers) {
        if (isWorkers) {
            tvLookWorkers.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvLookProject.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            lineLookProject.setVisibility(View.INVISIBLE);
            lineLookWorkers.setVisibility(View.VISIBLE);
            layoutLookWorkerTag.setVisibility(View.GONE);
            rlvLookWorkers.setVisibility(View.VISIBLE);
            rlvLookProject.setVisibility(View.GONE);
            if (listWorkerData != null && workersDataTotal != listWorkerData.size()) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            if (page <= 0) {
                getResumeListData(true);
            }
        } else {
            tvLookProject.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvLookWorkers.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            lineLookProject.setVisibility(View.VISIBLE);
            lineLookWorkers.setVisibility(View.INVISIBLE);
            layoutLookWorkerTag.setVisibility(View.VISIBLE);
            rlvLookWorkers.setVisibility(View.GONE);
            rlvLookProject.setVisibility(View.VISIBLE);
            if (projectDataTotal != listProjectsData.size()) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            if (page2 <= 0) {
                getProjectsData(true,false);
            }
        }

    }

    /**
     * 获取地区数据
     */
    public void getAreaListData(boolean isOnclick) {
        HashMap<String, Object> map = new HashMap<>();
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/city/findCity", map).subscribe(new BaseServer() {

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
            }

            @Override
            public void onResponse(String response, int errCode, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (errCode != 200) {
                    if (isOnclick) {
                        ToastShowImg.showText(getActivity(), msg);
                    } else {
                        getWorkerTypeListData();
                    }
                } else {
                    // The response is parsed into DataReturnModel with a TypeReference so that
                    // fastjson builds WorkerTypeModel objects inside the list rather than plain
                    // maps.
                    DataReturnModel data = JSON.parseObject(response,
                            new TypeReference<DataReturnModel<List<WorkerTypeModel>>>() {
                            });
                    areaListData = (List<WorkerTypeModel>) data.data;
                    // Runs before the chain continues so that twoAreaData, and thus cityId, is set
                    // when resumes are requested.
                    updateSelectArea();
                    if (!isOnclick) {
                        getWorkerTypeListData();
                    }
                    if (null != getProcessDialog()) {
                        getProcessDialog().dismiss();
                    }
                }
            }
        });
    }

    /**
     * With a city saved by onLocationChanged, the scan walks each area's children and picks the
     * first child whose name is contained in that city string, setting both levels; for example a
     * saved city "Xyz City" matches a child named "Xyz". This path expects every first-level entry
     * to have a non-null child list. With no saved city, the first area and its first child are
     * used. Labels change only when a second-level entry has been selected.
     */
    public void updateSelectArea() {
        String city = SpUtil.getString(getActivity(), "city", "");
        if (areaListData != null && areaListData.size() > 0) {
            if (!TextUtils.isEmpty(city)) {
                for (int i = 0; i < areaListData.size(); i++) {
                    for (int j = 0; j < areaListData.get(i).getChild().size(); j++) {
                        if (city.contains(areaListData.get(i).getChild().get(j).getName())) {
                            oneAreaData = areaListData.get(i);
                            twoAreaData = oneAreaData.getChild().get(j);
                            break;
                        }
                    }
                    if (null != twoAreaData) {
                        break;
                    }
                }
            } else {
                oneAreaData = areaListData.get(0);
                if (null != oneAreaData.getChild() && oneAreaData.getChild().size() > 0) {
                    twoAreaData = oneAreaData.getChild().get(0);
                }
            }
        }
        if (null != twoAreaData) {
            tvAddress.setText(twoAreaData.getName());
            tvAddress2.setText(twoAreaData.getName());
        }
    }

    /**
     * 获取工种信息
     */
    public void getWorkerTypeListData() {
        HashMap<String, Object> map = new HashMap<>();
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/workType/findWorkType", map).subscribe(new BaseServer() {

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
            }

            @Override
            public void onResponse(String response, int errCode, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (errCode != 200) {
                    getResumeListData(true);
                } else {
                    DataReturnModel data = JSON.parseObject(response,
                            new TypeReference<DataReturnModel<List<WorkerTypeModel>>>() {
                            });
                    oneTypeListData = (List<WorkerTypeModel>) data.getData();

                    getResumeListData(true);

                }
            }
        });
    }

    /**
     * 获取简历列表
     */
    public void getResumeListData(boolean isRefresh) {
        HashMap<String, Object> map = new HashMap<>();
        if (isRefresh) {
            map.put("currentPage", 1);
        } else {
            map.put("currentPage", page);
        }
        map.put("pageSize", limit);
        map.put("workType", (twoWorkerTypeData != null ? twoWorkerTypeData.getId() : 0));
        map.put("cityId", (twoAreaData != null ? twoAreaData.getId() : 0));
        map.put("key", edSearch.getText().toString().trim());
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/generalResume/findGeneralResumeList", map).subscribe(new BaseServer() {

            @Override
            public void onSuccess(String myBean) {
            }

            @Override
            public void onError() {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (isRefresh) {
                    // Refresh and load-more indicators are both finished on every outcome, so
                    // neither spinner is left running.
                    smartRefreshLayout.finishRefresh();
                }
                if (!isRefresh && page >= 1) {
                    page = page - 1;
                }
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (isRefresh) {
                    smartRefreshLayout.finishRefresh();
                }
                if (!isRefresh && page >= 1) {
                    page = page - 1;
                }
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onResponse(String response, int errCode, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (isRefresh) {
                    smartRefreshLayout.finishRefresh();
                }
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                smartRefreshLayout.finishLoadMore();
                if (errCode == 200) {
                    DataReturnModel data = JSON.parseObject(response,
                            new TypeReference<DataReturnModel<ResumeListModel>>() {
                            });
                    ResumeListModel listModel = (ResumeListModel) data.getData();
                    if (null != listModel) {

                        if (isRefresh) {
                            page = 1;
                            listWorkerData.clear();
                        }

                        List<RecruitmentListModel> resumeBeanList = listModel.getData();

                        if (null != resumeBeanList && resumeBeanList.size() > 0) {
                            listWorkerData.addAll(resumeBeanList);
                        } else {
                            if (!isRefresh && page >= 1) {
                                page = page - 1;
                            }
                        }
                        // The total is stored before the comparison below so that toUpdateView and
                        // the final check use the same value.
                        workersDataTotal = listModel.getTotal();

                        if (listWorkerData.size() == listModel.getTotal()) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            smartRefreshLayout.setEnableLoadMore(true);
                        }
                        // setNewData is called with the same list the adapter already holds; it
                        // notifies the adapter of the in-place changes.
                        workersListAdapterV3.setNewData(listWorkerData);
                    } else {
                        if (!isRefresh && page >= 1) {
                            page = page - 1;
                        }
                    }
                } else {
                    if (!isRefresh && page >= 1) {
                        page = page - 1;
                    }
                }
                // Uses the stored total, so even after an error the load-more state matches the
                // last known total and the current list size.
                if (listWorkerData.size() == workersDataTotal) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }
            }
        });
    }

    /**
     * 首页选择切换
     *
     * @param type
     * @param workers 是否为工人
     */
    public void setTypeByHome(int type, boolean workers) {
        isWorkers = workers;
        if (!isFirstToTwo) {
            toUpdateView(workers);
            reFreshData();
        }
    }

    /**
     * 获取项目信息
     */
    public void getProjectsData(boolean isRefresh, boolean isResume) {
        HashMap<String, Object> map = new HashMap<>();
        if (isResume) {
            map.put("currentPage", 1);
            map.put("pageSize", listProjectsData.size() + limit2);
        } else {
            if (isRefresh) {
                map.put("currentPage", 1);
            } else {
                map.put("currentPage", page2);
            }
            map.put("pageSize", limit2);
        }
        map.put("cityId", (twoAreaData != null ? twoAreaData.getId() : 0));
        map.put("key", edSearch.getText().toString().trim());
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/recruitment/findRecruitmentList", map).subscribe(new BaseServer() {

            @Override
            public void onSuccess(String myBean) {
            }

            @Override
            public void onError() {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (isRefresh) {
                    smartRefreshLayout.finishRefresh();
                }

                smartRefreshLayout.finishLoadMore();
                // Failure only steps page2 back while it is above 1, so a failed load-more from
                // page 2 returns to 1 and page 1 is never undone.
                if (!isRefresh && page2 > 1) {
                    page2 = page2 - 1;
                }

            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (!isRefresh && page2 > 1) {
                    page2 = page2 - 1;
                }
                if (isRefresh) {
                    smartRefreshLayout.finishRefresh();
                }
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onResponse(String response, int errCode, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (isRefresh) {
                    smartRefreshLayout.finishRefresh();
                }
                smartRefreshLayout.finishLoadMore();
                if (errCode == 200) {
                    DataReturnModel data = JSON.parseObject(response, new TypeReference<DataReturnModel<RecruitmentProjectModel>>() {
                    });
                    RecruitmentProjectModel listModel = (RecruitmentProjectModel) data.getData();
                    if (null != listModel) {

                        // isResume calls also pass isRefresh true, so they too reset page2 and
                        // clear the list before the full reload is appended.
                        if (isRefresh) {
                            page2 = 1;
                            listProjectsData.clear();
                        }

                        List<ProjectsDeatilBean.ProjectDeatilModel> beanList = listModel.getData();
                        if (null != beanList && beanList.size() > 0) {
                            listProjectsData.addAll(beanList);
                        } else {
                            if (!isRefresh && page2 > 1) {
                                page2 = page2 - 1;
                            }

                        }
                        // After a resume reload, page2 counts the full pages now loaded, so the
                        // next load more continues after them with pageSize limit2.
                        if (isResume) {
                            page2 = listProjectsData.size() / limit2;
                        }
                        projectDataTotal = listModel.getTotal();
                        lookProjectListAdapterV3.setNewData(listProjectsData);

                    } else {
                        if (!isRefresh && page2 > 1) {
                            page2 = page2 - 1;
                        }
                    }
                } else {
                    if (!isRefresh && page2 > 1) {
                        page2 = page2 - 1;
                    }
                    ToastUtils.showShort(msg);
                }
                // Load-more is disabled only when the list is non-empty and equals the total; an
                // empty list with total 0 keeps it enabled. Example: 60 of 60 turns it off; 0 of 0
                // leaves it on.
                if (listProjectsData.size() > 0 && listProjectsData.size() == projectDataTotal) {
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
        EventBus.getDefault().unregister(this);
        if (getProcessDialog() != null) {
            if (getProcessDialog().isShowing()) {
                getProcessDialog().dismiss();
            }
            setProcessDialog(null);
        }
    }

    /**
     * Sticky and delivered on the main thread, so an event posted before this fragment registered
     * still arrives once it registers. A true flag reloads projects in resume mode, keeping the
     * number of rows already loaded. The event is not removed here, so EventBus keeps it for later
     * registrations.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshData(RecruitmentEvent event) {
        if (null != event && event.isFlag()) {
            getProjectsData(true, true);
        }
    }

    /**
     * Builds the transparent, non-cancelable loading dialog; the key listener consumes the first
     * back press (repeat count 0), so back does not close it while a request runs.
     */
    protected void setProcessDialog() {
        // 自定义Dialog弹窗显示
        processDialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.dialog_loading, false)
                .canceledOnTouchOutside(false)
                .build();
        // 设置Dialog背景透明
        processDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        //设置对话框不可取消
        processDialog.setCancelable(false);
        processDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(
                    DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * onDestroy calls this with null to drop the dialog.
     */
    public void setProcessDialog(MaterialDialog processDialog) {
        this.processDialog = processDialog;
    }

    public MaterialDialog getProcessDialog() {
        return processDialog;
    }


    /**
     * 地址联动列表
     */
    public void popwShow2AreaList(View view) {
        if (customPopWindowArea == null) {
            int scrollHd = QMUIDisplayHelper.getScreenHeight(getActivity()) -
                    (topLayout.getHeight() + toolbar.getHeight() + DisplayUtil.dp2px(getActivity(), 62));
            View contentViewFilter = LayoutInflater.from(getActivity()).inflate(R.layout.layout_area_community, null);
            rlvAreaList = contentViewFilter.findViewById(R.id.rlv_list);
            rlvAreaTwoList = contentViewFilter.findViewById(R.id.rlv_list_two);
            View view_filter = contentViewFilter.findViewById(R.id.view_filter);
            TextView tvReset = contentViewFilter.findViewById(R.id.tv_reset);
            // The reset button is hidden here, so an area can be changed but not cleared.
            tvReset.setVisibility(View.GONE);

            oneAreaAdapter = new AreaAdapter(R.layout.item_home_string, areaListData, true,
                    null, (oneAreaData != null ? oneAreaData.getId() : -1));
            if (areaListData != null && areaListData.size() > 0) {
                twoAreaAdapter = new AreaAdapter(R.layout.item_home_string,
                        (oneAreaData == null ? areaListData.get(0) : oneAreaData).getChild(),
                        false,
                        (oneAreaData != null ? oneAreaData : null),
                        (twoAreaData != null ? twoAreaData.getId() : -1));
            } else {
                twoAreaAdapter = new AreaAdapter(R.layout.item_home_string, null, false,
                        (oneAreaData != null ? oneAreaData : null),
                        (twoAreaData != null ? twoAreaData.getId() : -1));
            }
            rlvAreaList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rlvAreaTwoList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rlvAreaList.setAdapter(oneAreaAdapter);
            rlvAreaTwoList.setAdapter(twoAreaAdapter);
            customPopWindowArea = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(contentViewFilter)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, scrollHd)//显示大小
                    .setTouchable(true)//是否可以触摸 默认true
                    .enableOutsideTouchableDissmiss(true)
                    .setOutsideTouchable(true)
                    .setFocusable(true)
                    .create();
            //处理popWindow 显示内容
            view_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customPopWindowArea.dissmiss();
                }
            });
        }
        // Showing again while visible is skipped. Each show re-syncs both adapters to the
        // committed selection, which drops an uncommitted preview, and re-attaches the click
        // listeners.
        if (customPopWindowArea != null && !customPopWindowArea.getPopupWindow().isShowing()) {
            if (oneAreaData != null) {
                oneAreaAdapter.setNewData(oneAreaData.getId());
                twoAreaAdapter.setNewData(oneAreaData.getChild(),
                        oneAreaData,
                        (twoAreaData != null ? twoAreaData.getId() : -1));
            }
            oneAreaAdapter.setOnItemClick(new AreaAdapter.OnItemClick() {
                @Override
                public void onClick(boolean isOneLevel, WorkerTypeModel oneAreaData, WorkerTypeModel workerTypeData) {
                    if (isOneLevel) {
                        oneAreaDataTemp = workerTypeData;
                        oneAreaAdapter.setNewData(workerTypeData.getId());
                        twoAreaAdapter.setNewData(oneAreaDataTemp.getChild(),
                                oneAreaDataTemp,
                                (twoAreaData != null ? twoAreaData.getId() : -1));
                    }
                }
            });
            twoAreaAdapter.setOnItemClick(new AreaAdapter.OnItemClick() {
                @Override
                public void onClick(boolean isOneLevel, WorkerTypeModel oneAreaData, WorkerTypeModel workerTypeData) {
                    if (!isOneLevel) {
                        customPopWindowArea.dissmiss();
                        RecruitmentCenterFragment.this.oneAreaData = oneAreaData;
                        RecruitmentCenterFragment.this.twoAreaData = workerTypeData;
                        tvAddress.setText(RecruitmentCenterFragment.this.twoAreaData.getName());
                        tvAddress2.setText(RecruitmentCenterFragment.this.twoAreaData.getName());
                        reFreshData();
                    }
                }
            });
            customPopWindowArea.showAsDropDown(view, 0, 0);
        }
    }

    /**
     * 工种列表
     */
    public void popwShow2WorkerTypeList(View view) {
        if (customPopWindowWorkerType == null) {
            int scrollHd = QMUIDisplayHelper.getScreenHeight(getActivity()) -
                    (topLayout.getHeight() + toolbar.getHeight() + DisplayUtil.dp2px(getActivity(), 62));
            View contentViewFilter = LayoutInflater.from(getActivity()).inflate(R.layout.layout_area_community, null);
            rlvWorkerTypeList = contentViewFilter.findViewById(R.id.rlv_list);
            rlvWorkerTypeTwoList = contentViewFilter.findViewById(R.id.rlv_list_two);
            View view_filter = contentViewFilter.findViewById(R.id.view_filter);
            TextView tvReset = contentViewFilter.findViewById(R.id.tv_reset);
            tvReset.setVisibility(View.VISIBLE);
            if (oneTypeListData != null && oneTypeListData.size() > 0) {
                oneWorkerTypeData = oneTypeListData.get(0);
                twoWorkerTypeAdapter = new AreaAdapter(R.layout.item_home_string,
                        oneTypeListData.get(0).getChild(),
                        false,
                        oneWorkerTypeData,
                        -1);
            } else {
                twoWorkerTypeAdapter = new AreaAdapter(R.layout.item_home_string, null,
                        false,
                        null,
                        -1);
            }
            oneWorkerTypeAdapter = new AreaAdapter(R.layout.item_home_string, oneTypeListData, true,
                    null, -1);
            rlvWorkerTypeList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rlvWorkerTypeTwoList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rlvWorkerTypeList.setAdapter(oneWorkerTypeAdapter);
            rlvWorkerTypeTwoList.setAdapter(twoWorkerTypeAdapter);
            customPopWindowWorkerType = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(contentViewFilter)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, scrollHd)//显示大小
                    .setTouchable(true)//是否可以触摸 默认true
                    .enableOutsideTouchableDissmiss(true)
                    .setOutsideTouchable(true)
                    .setFocusable(true)
                    .create();
            //处理popWindow 显示内容
            tvReset.setOnClickListener(new View.OnClickListener() {
                // Reset clears both work-type levels, so the next request sends workType 0,
                // restores the placeholder labels and reloads.
                @Override
                public void onClick(View v) {
                    customPopWindowWorkerType.dissmiss();
                    RecruitmentCenterFragment.this.oneWorkerTypeData = null;
                    RecruitmentCenterFragment.this.twoWorkerTypeData = null;
                    tvTypeWork2.setText("请选择工种");
                    tvTypeWork.setText("请选择工种");
                    reFreshData();
                }
            });

            view_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customPopWindowWorkerType.dissmiss();
                }
            });
        }
        if (customPopWindowWorkerType != null && !customPopWindowWorkerType.getPopupWindow().isShowing()) {
            if (oneWorkerTypeData != null) {
                oneWorkerTypeAdapter.setNewData(oneWorkerTypeData.getId());
                twoWorkerTypeAdapter.setNewData(oneWorkerTypeData.getChild(),
                        oneWorkerTypeData,
                        (twoWorkerTypeData != null ? twoWorkerTypeData.getId() : -1));
            }
            oneWorkerTypeAdapter.setOnItemClick(new AreaAdapter.OnItemClick() {
                @Override
                public void onClick(boolean isOneLevel, WorkerTypeModel oneAreaData, WorkerTypeModel workerTypeData) {
                    if (isOneLevel) {
                        oneWorkerTypeDataTemp = workerTypeData;
                        oneWorkerTypeAdapter.setNewData(workerTypeData.getId());
                        twoWorkerTypeAdapter.setNewData(oneWorkerTypeDataTemp.getChild(), oneWorkerTypeDataTemp,
                                (twoWorkerTypeData != null ? twoWorkerTypeData.getId() : -1));
                    }
                }
            });
            twoWorkerTypeAdapter.setOnItemClick(new AreaAdapter.OnItemClick() {
                @Override
                public void onClick(boolean isOneLevel, WorkerTypeModel oneAreaData, WorkerTypeModel workerTypeData) {
                    if (!isOneLevel) {
                        customPopWindowWorkerType.dissmiss();
                        RecruitmentCenterFragment.this.oneWorkerTypeData = oneAreaData;
                        oneWorkerTypeAdapter.setNewData(workerTypeData.getId());
                        twoWorkerTypeData = workerTypeData;
                        twoWorkerTypeAdapter.setNewData(oneWorkerTypeData.getChild(),
                                oneWorkerTypeData,
                                (twoWorkerTypeData != null ? twoWorkerTypeData.getId() : -1));
                        tvTypeWork2.setText(RecruitmentCenterFragment.this.twoWorkerTypeData.getName());
                        tvTypeWork.setText(RecruitmentCenterFragment.this.twoWorkerTypeData.getName());
                        reFreshData();
                    }
                }
            });
            customPopWindowWorkerType.showAsDropDown(view, 0, 0);
        }
    }

    /**
     * 刷新数据
     */
    public void reFreshData() {
        if (isWorkers) {
            getResumeListData(true);
        } else {
            getProjectsData(true,false);
        }
    }

    /**
     * Builds the disclaimer dialog once, then on each show clears the check, rebinds the text and
     * points the confirm button at the given project. When the text contains the disclaimer
     * phrase, a clickable span opens WebviewActivity with type 2 and the disclaimer page address.
     * Confirm opens the project detail with the id only, and only after the box is checked;
     * otherwise it shows a toast. The cancel button just dismisses.
     */
    public void showTips(String content, ProjectsDeatilBean.ProjectDeatilModel bean) {
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(getActivity())
                    .canceledOnTouchOutside(false)
                    .customView(R.layout.dialog_mzsm_tips, false)
                    .build();

            materialDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView view = materialDialog.getView().findViewById(R.id.tvTitle);
            radioBtnDialog = materialDialog.getView().findViewById(R.id.radioBtn);
            radioGroupDialog = materialDialog.getView().findViewById(R.id.radioGroup);
            tvContentDialog = materialDialog.getView().findViewById(R.id.tv_content);
            TextView tvCancelDialog = materialDialog.getView().findViewById(R.id.tv_cancel);
            tvConfirmDialog = materialDialog.getView().findViewById(R.id.tv_confirm);
            tvCancelDialog.setText("拒绝");
            tvConfirmDialog.setText("同意并继续");
            tvCancelDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                }
            });
        }
        if (materialDialog != null) {
            if (!materialDialog.isShowing()) {
                isChecked = false;
                radioGroupDialog.clearCheck();
                // The listener is re-attached on each show; on a tap, the tracked flag being true
                // means the button was already checked, so the group is cleared to uncheck it.
                radioBtnDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isChecked) {
                            isChecked = false;
                            radioGroupDialog.clearCheck();
                        } else {
                            if (radioBtnDialog.isChecked()) {
                                isChecked = true;
                            }
                        }
                    }
                });
                if (!TextUtils.isEmpty(content) && content.contains("免责声明")) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    ssb.append(content);
                    // The span starts at the first occurrence of the phrase's leading character
                    // and covers 4 characters, the phrase's length.
                    int start = content.indexOf("免");
                    ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getActivity().getResources().getColor(R.color.color_00c750));
                            ds.setUnderlineText(false);
                        }

                        public void onClick(View widget) {
                            Intent intent = new Intent(getContext(), WebviewActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("url", "http://api.recruit-host.example/api/mianze.html");
                            startActivity(intent);
                        }
                    }, start, start + 4, 0);
                    // LinkMovementMethod is what lets the ClickableSpan receive taps inside the
                    // TextView.
                    tvContentDialog.setMovementMethod(LinkMovementMethod.getInstance());
                    tvContentDialog.setText(ssb, TextView.BufferType.SPANNABLE);
                } else {
                    if (!TextUtils.isEmpty(content)) {
                        tvContentDialog.setText(content);
                    }
                }

                tvConfirmDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (radioBtnDialog.isChecked()) {
                            materialDialog.dismiss();
                            Intent detailIntent = new Intent(getActivity(),
                                    LookProjectDetailActivity.class);
                            detailIntent.putExtra("id", bean.getId());
                            startActivity(detailIntent);
                        } else {
                            ToastUtils.showShort("请仔细阅读并勾选免责声明!");
                        }
                    }
                });
                materialDialog.show();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("hidd", hidden + "");
        isHidden = hidden;
    }

    /**
     * Lets the host set the hidden flag directly, for cases where onHiddenChanged is not called.
     */
    public void setHidden(boolean hidden) {
        this.isHidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("hidd", isHidden + " onResume");
        if (!isHidden) {
            roleId = SpUtil.getInt(getActivity(),
                    "user_role_id", 0);
            resumeStatus = SpUtil.getInt(getActivity(),
                    "user_resume_status", -1);
            if (roleId > 3) {// 如果为雇主或企业 则不显示项目入驻
                layoutLookWorkers.setVisibility(View.VISIBLE);
                layoutLookProject.setVisibility(View.GONE);
                if (!isWorkers) {
                    isWorkers = true;
                }
                toUpdateView(isWorkers);
                reFreshData();
            } else {
                layoutLookWorkers.setVisibility(View.VISIBLE);
                layoutLookProject.setVisibility(View.VISIBLE);
                reFreshData();
                toUpdateView(isWorkers);
            }
        }
    }
}
