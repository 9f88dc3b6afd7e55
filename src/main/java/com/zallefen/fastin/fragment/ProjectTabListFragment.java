/*
 * Shows one status tab's project list with pull-to-refresh and load-more, fetched from the project
 * list endpoint and drawn through PersonalProjectListAdapterV3. onCreateView reads the status
 * argument, builds the loading dialog, adapter and refresh listeners, then calls autoRefresh,
 * which leads to the first getOrderProject(true). Refresh, load-more and the reload on resume all
 * share page, listData and projectDataTotal. Each response callback dismisses the dialog, closes
 * whichever refresh indicator is running, and moves page back when a load-more fails or brings
 * nothing. Tapping an item opens a detail or evaluation screen.
 */
package com.zallefen.fastin.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.personal.ProgramInsuranceDetailActivity;
import com.zallefen.fastin.activity.project.ProjectDetailActivity;
import com.zallefen.fastin.activity.project.ProjectEvaluateActivity;
import com.zallefen.fastin.adapter.PersonalProjectListAdapterV3;
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.bean.RecruitmentProjectModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProjectTabListFragment extends Fragment {

    public static final String PROJECT_BEAN = "project_status";
    /**
     * status is sent to the server as "type"; limit is the page size; page is the last page held
     * in listData; projectDataTotal is the server's total, used to switch load-more off.
     */
    int status, limit = 10, page = 1, projectDataTotal = 0;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.order_list)
    RecyclerView recyclerView;
    PersonalProjectListAdapterV3 listAdapterV3;
    List<ProjectsDeatilBean.ProjectDeatilModel> listData;
    RecruitmentProjectModel listModel;
    /**
     * Set in onPause so that returning from a screen opened here reloads the list in onResume.
     */
    boolean isRefresh = false;
    public MaterialDialog processDialog;

    /**
     * The tab status goes into the arguments bundle under PROJECT_BEAN and is read back in
     * onCreateView; a fragment built without arguments keeps status 0.
     */
    public static ProjectTabListFragment newInstance(int orderTabBean) {
        ProjectTabListFragment orderFragment = new ProjectTabListFragment();
        Bundle args = new Bundle();
        args.putInt(PROJECT_BEAN, orderTabBean);
        orderFragment.setArguments(args);
        return orderFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_personal_project_list, container,
                false);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            status = this.getArguments().getInt(PROJECT_BEAN);
        }

        setProcessDialog();

        listData = new ArrayList<>();
        // The adapter is given the same listData instance the fragment later clears and fills, and
        // setNewData passes that instance again after each load.
        listAdapterV3 = new PersonalProjectListAdapterV3(status, R.layout.item_personal_project, listData);
        listAdapterV3.setListener(new PersonalProjectListAdapterV3.ListItemListener() {
            @Override
            public void goToDetail(ProjectsDeatilBean.ProjectDeatilModel item, boolean insurance) {
                // The insurance flag chooses the screen; for the insurance screen a stored role id
                // of 4 adds type=1, and a missing role id reads as 0, so no extra is added.
                if (insurance) {
                    Intent intent = new Intent(getActivity(), ProgramInsuranceDetailActivity.class);
                    intent.putExtra("ProjectDeatilModel", item);
                    int roleId = SpUtil.getInt(getActivity(), "user_role_id", 0);
                    if (roleId == 4) {
                        intent.putExtra("type", 1);
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                    intent.putExtra("ProjectDeatilModel", item);
                    startActivity(intent);
                }

            }

            @Override
            public void goToEvaluate(ProjectsDeatilBean.ProjectDeatilModel item) {
                Intent intent = new Intent(getActivity(), ProjectEvaluateActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("name", item.getName());
                startActivity(intent);
            }
        });
        // The adapter shows this view whenever listData is empty, including before the first
        // response arrives.
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_layout, null);
        TextView msgView = view1.findViewById(R.id.msg_tv);
        if (msgView != null) {
            msgView.setText("暂无相关数据~");
        }

        listAdapterV3.setEmptyView(view1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(listAdapterV3);


        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getOrderProject(true);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // getOrderProject advances the page itself
                getOrderProject(false);
            }
        });

        smartRefreshLayout.setEnableLoadMore(true);
        // autoRefresh fires the OnRefreshListener above, so this is what performs the first load;
        // there is no separate initial request.
        smartRefreshLayout.autoRefresh();


        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause marks the list for reload, so changes made on a detail or evaluation screen
        // show up on return.
        isRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the flag is still false, so no request is sent alongside the one
        // started by autoRefresh.
        if (isRefresh) {
            isRefresh = false;
            getOrderProject(true);
        }
    }


    /**
     * With isRefresh true the request starts again from page 1 and its result replaces listData;
     * with false it fetches the next page and its result is appended. The parameter shadows the
     * field of the same name.
     */
    public void getOrderProject(final boolean isRefresh) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 0);
        if (isRefresh) {
            // A refresh asks for everything already shown in one request, rounded up to the next
            // multiple of limit: 23 items with limit 10 ask for (2+1)*10 = 30, 20 items also ask
            // for 30, and an empty list asks for 10.
            map.put("pageSize", (listData.size() / limit + 1) * limit);
            map.put("currentPage", 1);
        } else {
            // page is advanced before the request is sent; every failure path below moves it back,
            // so a retry asks for the same page.
            map.put("currentPage", ++page);
            map.put("pageSize", limit);
        }
        map.put("type", status);

        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }

        // Results arrive through onError, onFailed and onResponse; onSuccess does nothing.
        HttpMoths.getIntance().startServerRequest("/api/projectList/findProjectList", map).subscribe(new BaseServer() {
            @Override
            public void onSuccess(String myBean) {

            }

            @Override
            public void onError() {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                // Only a load-more advanced page, so only a load-more moves it back, and never
                // below 1.
                if (!isRefresh && page > 1) {
                    page--;
                }
                // The state check closes only the indicator that is running; a refresh from
                // onResume shows no indicator, so neither is closed.
                if (smartRefreshLayout.getState() == RefreshState.Loading) {
                    smartRefreshLayout.finishLoadMore();
                } else if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                    smartRefreshLayout.finishRefresh();
                }
                ToastShowImg.showText(getActivity(), "获取失败");
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (!isRefresh && page > 1) {
                    page--;
                }
                if (smartRefreshLayout.getState() == RefreshState.Loading) {
                    smartRefreshLayout.finishLoadMore();
                } else if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                    smartRefreshLayout.finishRefresh();
                }
                ToastShowImg.showText(getActivity(), msg);
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (smartRefreshLayout.getState() == RefreshState.Loading) {
                    smartRefreshLayout.finishLoadMore();
                } else if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                    smartRefreshLayout.finishRefresh();
                }
                // Any code other than 200 counts as a failure: page is moved back and the server's
                // message is shown.
                if (code != 200) {
                    if (!isRefresh && page > 1) {
                        page--;
                    }
                    ToastShowImg.showText(getActivity(), msg);
                } else if (code == 200) {
                    // The generic wrapper is parsed and its data is cast to
                    // RecruitmentProjectModel, whose own data field holds the list rows.
                    DataReturnModel data = JSON.parseObject(response, new TypeReference<DataReturnModel<RecruitmentProjectModel>>() {
                    });
                    listModel = (RecruitmentProjectModel) data.getData();
                    if (listModel != null) {
                        if (isRefresh) {
                            // A successful refresh replaces the list; paging then continues after
                            // the last page it covered.
                            listData.clear();
                        }
                        List<ProjectsDeatilBean.ProjectDeatilModel> beanList = listModel.getData();
                        if (beanList != null && beanList.size() > 0) {
                            listData.addAll(beanList);
                        } else {
                            // An empty page on load-more moves page back, so the next pull asks
                            // for that page again rather than skipping past it.
                            if (!isRefresh && page > 1) {
                                page--;
                            }
                        }
                        if (isRefresh) {
                            // Integer ceiling of size / limit, at least 1: 23 items give 3, 30
                            // give 3 and 0 give 1, so the next load-more asks for page 4, 4 or 2.
                            page = Math.max(1, (listData.size() + limit - 1) / limit);
                        }
                        // The total is replaced on every successful response and is compared with
                        // the list size below.
                        projectDataTotal = listModel.getTotal();
                        listAdapterV3.setNewData(listData);
                    } else {
                        if (!isRefresh && page > 1) {
                            page--;
                        }
                    }

                }

                // Runs after every response, including non-200 codes. Load-more turns off only
                // when the list holds exactly the total; an empty list keeps it on.
                if (listData.size() > 0 && listData.size() == projectDataTotal) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }
            }
        });
    }

    /**
     * Builds the dialog only if none exists, so repeated calls reuse one instance; onDestroy
     * clears it through the setter.
     */
    protected void setProcessDialog() {

        if (processDialog == null) {
            processDialog = new MaterialDialog.Builder(getActivity())
                    // 自定义布局文件
                    .customView(R.layout.dialog_loading, false)
                    .canceledOnTouchOutside(false)
                    .build();

            processDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    0));// 通过设置一个空背景，来去掉缺省的边框背景。
            processDialog.setCancelable(false); // 禁止取消对话框
            // Returning true for the first back-key event consumes it, so back does not close the
            // dialog while a request is running.
            processDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });
        }

    }

    /**
     * The dialog is dismissed if showing and then dropped; getOrderProject and its callbacks check
     * for null before show and dismiss, so a late response skips the dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getProcessDialog() != null) {
            if (getProcessDialog().isShowing()) {
                getProcessDialog().dismiss();
            }
            setProcessDialog(null);
        }

    }


    /**
     * Replaces the dialog reference as given; onDestroy passes null here.
     */
    public void setProcessDialog(MaterialDialog processDialog) {
        this.processDialog = processDialog;
    }

    public MaterialDialog getProcessDialog() {
        return processDialog;
    }


}
