/*
 * Lists the user's order-receiving projects (request type 2, isTeam 0) in pages, with load-more
 * enabled and pull-to-refresh disabled. initView builds the adapter and triggers the first load.
 * The load-more listener advances page before each request, and getOrderProject rolls page back
 * when a request fails or returns nothing. Every return to the screen after onPause reloads all
 * shown rows in one request and recomputes page from the result. Tapping a row opens one of two
 * detail screens, chosen by the stored role id.
 */
package com.zallefen.fastin.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zallefen.fastin.R;
import com.zallefen.fastin.adapter.SignedNetListAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.bean.RecruitmentProjectModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SignedContractListActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rlv_list)
    RecyclerView rlvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signed_contract_list);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);//设置状态栏透明
        QMUIStatusBarHelper.setStatusBarLightMode(this);//设置状态栏黑色文字、图标
        StatusBarUtil.setPaddingSmart(this,findViewById(R.id.top_view));
        tvTitle.setText("合同上传");
        initView();
    }

    /**
     * Last page number loaded. It is 0 until the first response sets it to 1, and the load-more
     * listener increments it before asking for the next page.
     */
    private int page = 0;
    /**
     * Page size for every normal load. A resume reload sets page to the number of full pages it
     * fetched, so the next load-more continues after the rows already shown.
     */
    private int limit = 20;

    /**
     * Read once from shared preferences under "user_role_id", default 0; it picks the detail
     * screen for a row.
     */
    int roleId;

    SignedNetListAdapterV3 adapterV3;
    /**
     * Shared with the adapter: the same list is given to the constructor and to setNewData, so
     * refreshes clear it and append to it in place.
     */
    List<ProjectsDeatilBean.ProjectDeatilModel> listProjectsData;
    /**
     * Set in onPause and never cleared, so every onResume after the first pause triggers a reload.
     */
    boolean isResume=false;
    @Override
    protected void onPause() {
        super.onPause();
        isResume=true;
    }

    public void initView() {
        listProjectsData = new ArrayList<>();
        // Only loading more at the bottom is offered; fresh data otherwise comes from the onResume
        // reloads.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        roleId = SpUtil.getInt(this, "user_role_id", 0);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page = page + 1;
                getOrderProject(false,false);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SignedContractListActivity.this);
        adapterV3 = new SignedNetListAdapterV3(R.layout.item_signed_net_list, listProjectsData);
        adapterV3.setListener(new SignedNetListAdapterV3.ListItemListener() {
            @Override
            public void goToDetail(ProjectsDeatilBean.ProjectDeatilModel item) {
                // Role ids above 4 go to SignedpanterNetActivity; all others, including the
                // default 0, go to SignedContractNetActivity. Both receive the row's id and name.
                if (roleId > 4) {
                    Intent intent = new Intent(SignedContractListActivity.this, SignedpanterNetActivity.class);
                    intent.putExtra("id",item.getId());
                    intent.putExtra("name",item.getName());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SignedContractListActivity.this, SignedContractNetActivity.class);
                    intent.putExtra("id",item.getId());
                    intent.putExtra("name",item.getName());
                    startActivity(intent);
                }
            }
        });
        // Inflated without a parent; the adapter shows it while the list is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
        TextView main_message_tv = emptyView.findViewById(R.id.msg_tv);
        if (main_message_tv != null) {
            main_message_tv.setText("暂无相关数据~");
        }
        adapterV3.setEmptyView(emptyView);
        rlvList.setLayoutManager(linearLayoutManager);
        rlvList.setAdapter(adapterV3);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is false on the first onResume after onCreate, so initData's load is not
        // repeated.
        if(isResume){
            getOrderProject(true,true);
        }
    }

    public void initData() {
        getOrderProject(true,false);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Total row count reported by the last successful response; load-more stays enabled until the
     * list size equals it.
     */
    int projectDataTotal = 0;

    /**
     * Builds the page query and posts it. isRefresh starts over from page 1 and clears the list on
     * success. isResume asks for page 1 with pageSize equal to the rows shown plus limit, so one
     * request refetches everything shown plus one more page. Inside this method and its callbacks,
     * the parameter isResume hides the field of the same name.
     */
    public void getOrderProject(boolean isRefresh,boolean isResume) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 2);
        map.put("isTeam",0);
        if(isResume){
            map.put("currentPage",1);
            map.put("pageSize",listProjectsData.size()+limit);
        }else{
            if (isRefresh) {
                map.put("currentPage", 1);
            } else {
                map.put("currentPage", page);
            }
            map.put("pageSize", limit);
        }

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
                // A failed load-more undoes the listener's increment, so the next scroll asks for
                // the same page again; page never drops below 1 here.
                if (!isRefresh && page > 1) {
                    page -= 1;
                }
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (!isRefresh && page > 1) {
                    page -= 1;
                }
                smartRefreshLayout.finishLoadMore();
                ToastShowImg.showText(SignedContractListActivity.this, msg);
            }

            @Override
            public void onResponse(String response, int code, String msg) {

                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                // Ends the load-more animation for every response, including non-200 codes.
                smartRefreshLayout.finishLoadMore();

                if (code != 200) {
                    if (!isRefresh && page > 1) {
                        page -= 1;
                    }
                    ToastShowImg.showText(SignedContractListActivity.this, msg);
                } else {
                    DataReturnModel<RecruitmentProjectModel> data = JSON.parseObject(response, new TypeReference<DataReturnModel<RecruitmentProjectModel>>() {
                    });
                    RecruitmentProjectModel listModel = data.getData();
                    if (listModel != null) {
                        if (isRefresh) {
                            // Resume reloads also pass isRefresh true, so they clear the list and
                            // reset page before the recount below.
                            page = 1;
                            listProjectsData.clear();
                        }
                        if(isResume && listModel.getData() != null){
                            // Integer division counts only full pages. For example, 40 rows shown
                            // gives pageSize 60; if 60 rows come back, page becomes 3 and the next
                            // load-more asks for page 4, rows 61 to 80. With 15 rows the max keeps
                            // page at 1.
                            page = Math.max(1, listModel.getData().size() / limit);
                        }
                        List<ProjectsDeatilBean.ProjectDeatilModel> beanList = listModel.getData();
                        if (beanList != null && beanList.size() > 0) {
                            listProjectsData.addAll(beanList);
                        } else {
                            // An empty page means there are no further rows, so the increment is
                            // undone.
                            if (!isRefresh && page > 1) {
                                page -= 1;
                            }
                        }
                        projectDataTotal = listModel.getTotal();
                        adapterV3.setNewData(listProjectsData);
                    } else {
                        if (!isRefresh && page > 1) {
                            page -= 1;
                        }
                    }
                }
                // Load-more is turned off only when the list is non-empty and holds exactly the
                // reported total; an empty list keeps it on.
                if (listProjectsData.size() > 0 && listProjectsData.size() == projectDataTotal) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }

            }
        });
    }
}
