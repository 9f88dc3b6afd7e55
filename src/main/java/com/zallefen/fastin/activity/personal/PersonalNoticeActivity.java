/*
 * Shows a paged list of notices from /api/notice/page with both pull-to-refresh and load-more. The
 * first fetch happens in onResume rather than onCreate, so every return to the screen reloads the
 * list. Pull-to-refresh asks for page 1, and load-more bumps page2 first and then asks for that
 * page. getNoticeList shares page2, listData and projectDataTotal across all three paths: a failed
 * or empty load-more rolls page2 back, a successful refresh resets it to 1, and a resume
 * recomputes it from the rows received. After each response, load-more is switched off once the
 * rows held equal the server's total.
 */
package com.zallefen.fastin.activity.personal;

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
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zallefen.fastin.R;
import com.zallefen.fastin.adapter.PersonalInfoListAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.PersonalNoticeModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalNoticeActivity extends BaseActivity {
    @BindView(R.id.rlv_list)
    RecyclerView rlvList;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Wraps listData itself; responses add to or clear that list, and setNewData is then called
     * with it again.
     */
    PersonalInfoListAdapterV3 infoListAdapterV3;
    List<PersonalNoticeModel.NoticeBean> listData;

    /**
     * Page size for refresh and load-more requests, and the page width used to rebuild page2 after
     * a resume.
     */
    int limit2 = 10;
    /**
     * One-based number of the last page appended. Load-more increments it before the request, so
     * every failure path has to undo it.
     */
    int page2 = 1;
    /**
     * Total row count reported by the last successful response; compared with listData.size() to
     * decide whether load-more stays enabled.
     */
    int projectDataTotal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_notice);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        initView();
    }

    public void initView() {
        listData = new ArrayList<>();
        infoListAdapterV3 = new PersonalInfoListAdapterV3(R.layout.item_personal_info, listData);
        infoListAdapterV3.setListener(new PersonalInfoListAdapterV3.PersonalInfoListItemListener() {
            @Override
            public void goToDetail() {
            }
        });
        // Shown by the adapter while listData is empty.
        View emptyView = LayoutInflater.from(PersonalNoticeActivity.this).inflate(R.layout.empty_view_layout, null);
        TextView msgView = emptyView.findViewById(R.id.msg_tv);
        if (msgView != null) {
            msgView.setText("暂无相关数据~");
        }
        infoListAdapterV3.setEmptyView(emptyView);

        rlvList.setLayoutManager(new LinearLayoutManager(this));
        rlvList.setAdapter(infoListAdapterV3);

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Asks for page 1; page2 itself is reset to 1 only after a response with data
                // arrives.
                getNoticeList(true, false);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request, so getNoticeList(false, false) sends the next page.
                // For example, page2 goes from 2 to 3, and a failed call brings it back to 2.
                page2++;
                getNoticeList(false, false);
            }
        });
        smartRefreshLayout.setEnableLoadMore(true);
    }

    public void initData() {
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, always as a refresh, so the list is cleared
        // and refilled from the isResume-sized request.
        getNoticeList(true, true);
    }


    /**
     * 网络请求，获取列表
     *
     * @param isRefresh 是否从第一页重新加载
     * @param isResume  是否为页面恢复时的刷新
     */
    public void getNoticeList(final boolean isRefresh, final boolean isResume) {
        HashMap<String, Object> map = new HashMap<>();
        if (isResume) {
            map.put("currentPage", 1);
            // A resume reloads what is shown plus one more page in a single request from page 1.
            // For example, with 30 rows loaded, pageSize is 40. On the first resume, with the list
            // empty, pageSize is 10.
            map.put("pageSize", listData.size() + limit2);
        } else {
            if (isRefresh) {
                map.put("currentPage", 1);
            } else {
                // Load-more sends the page number the listener has already advanced.
                map.put("currentPage", page2);
            }
            map.put("pageSize", limit2);
        }

        // Shown for every request, including the reload on resume.
        if (getProcessDialog() != null) getProcessDialog().show();
        HttpMoths.getIntance()
                .startServerRequest("/api/notice/page", map)
                .subscribe(new BaseServer() {
                    @Override
                    public void onSuccess(String myBean) {

                    }

                    @Override
                    public void onError() {
                        if (getProcessDialog() != null) getProcessDialog().dismiss();
                        if (smartRefreshLayout.getState() == RefreshState.Loading) {
                            smartRefreshLayout.finishLoadMore();
                        } else if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                            smartRefreshLayout.finishRefresh();
                        }
                        // Only a load-more moved page2 forward, so only a load-more is rolled
                        // back; the page2 > 1 guard keeps the counter from dropping below 1.
                        if (!isRefresh && page2 > 1) {
                            page2--;
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (getProcessDialog() != null) getProcessDialog().dismiss();
                        // Same rollback as onError, applied before the animation is ended.
                        if (!isRefresh && page2 > 1) {
                            page2--;
                        }
                        if (smartRefreshLayout.getState() == RefreshState.Loading) {
                            smartRefreshLayout.finishLoadMore();
                        } else if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                            smartRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onResponse(String response, int code, String msg) {
                        if (getProcessDialog() != null) getProcessDialog().dismiss();
                        if (smartRefreshLayout.getState() == RefreshState.Loading) {
                            smartRefreshLayout.finishLoadMore();
                        } else if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                            smartRefreshLayout.finishRefresh();
                        }
                        if (code == 200) {
                            DataReturnModel<PersonalNoticeModel> infoModelDataReturnModel = JSON.parseObject(response, new TypeReference<DataReturnModel<PersonalNoticeModel>>() {
                            });
                            PersonalNoticeModel listModel = infoModelDataReturnModel.getData();
                            if (listModel != null) {
                                // Rows are cleared only after a parsed data object arrives, so a
                                // refresh that fails or returns a non-200 code keeps the old rows
                                // on screen.
                                if (isRefresh) {
                                    page2 = 1;
                                    listData.clear();
                                }
                                List<PersonalNoticeModel.NoticeBean> beanList = listModel.getData();
                                if (null != beanList && beanList.size() > 0) {
                                    listData.addAll(beanList);
                                } else {
                                    // An empty page adds nothing, so a load-more returns page2 to
                                    // the last page that had rows; for example, page2 4 becomes 3.
                                    if (!isRefresh && page2 > 1) {
                                        page2--;
                                    }
                                }
                                if (isResume) {
                                    // The reloaded rows span this many pages of limit2 rows.
                                    page2 = Math.max(1, (listData.size() + limit2 - 1) / limit2);
                                }
                                projectDataTotal = listModel.getTotal();
                                infoListAdapterV3.setNewData(listData);
                            } else {
                                if (!isRefresh && page2 > 1) {
                                    page2--;
                                }
                            }
                        } else {
                            // A non-200 answer also undoes a load-more step, then toasts the
                            // server message.
                            if (!isRefresh && page2 > 1) {
                                page2--;
                            }
                            ToastUtils.showShort(msg);
                        }
                        // Load-more stays on while the list is empty and turns off once the rows
                        // held equal the total. For example, a total of 23 loaded in pages of 10,
                        // 10 and 3 gives 23 rows and disables it; any other count keeps it on,
                        // including more rows than the total.
                        if (listData.size() > 0 && listData.size() == projectDataTotal) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            smartRefreshLayout.setEnableLoadMore(true);
                        }
                    }
                });
    }

}
