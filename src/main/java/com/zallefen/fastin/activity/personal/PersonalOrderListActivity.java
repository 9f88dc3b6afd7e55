/*
 * Shows the user's received orders in two tabs, personal and team, that share one RecyclerView and
 * adapter but keep separate lists, page counters and server totals. The active tab, held in
 * isPersonal, decides which list the adapter shows, which fetch the load-more listener calls and
 * which fetch onResume runs. Both fetches post to the same endpoint with a type, an isTeam value
 * and paging fields, then replace or append rows. Load-more stays on until a list's size reaches
 * its server total. A resume reload fetches every loaded row plus one page in a single request,
 * then recomputes the page counter from the result.
 */
package com.zallefen.fastin.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.zallefen.fastin.activity.project.ProjectDetailActivity;
import com.zallefen.fastin.adapter.PersonalOrderListAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.bean.RecruitmentProjectModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalOrderListActivity extends BaseActivity {
    @BindView(R.id.rlv_list)
    RecyclerView rlvList;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * One adapter serves both tabs; toUpdateView and the fetch callbacks swap its rows with
     * setNewData.
     */
    PersonalOrderListAdapterV3 orderListAdapterV3;
    //个人订单
    List<ProjectsDeatilBean.ProjectDeatilModel> listProjectsData;

    //团队订单
    List<ProjectsDeatilBean.ProjectDeatilModel> listProjectTeamsData;
    @BindView(R.id.line_personal_order)
    View linePersonalOrder;
    @BindView(R.id.line_team_order)
    View lineTeamOrder;
    @BindView(R.id.tv_personal_order)
    TextView tvPersonalOrder;
    @BindView(R.id.tv_team_order)
    TextView tvTeamOrder;

    /**
     * page and limit drive personal-tab paging, page2 and limit2 drive team-tab paging. page
     * starts at 0 and is set to 1 by the first successful refresh. Each load-more increments it
     * before the request, and a failed or empty load-more steps it back.
     */
    private int page = 0;
    private int limit = 20;

    private int page2 = 0;
    private int limit2 = 20;

    /**
     * Active tab, changed only by onViewClicked; getOrderProject also reads it to choose the
     * isTeam value it sends.
     */
    boolean isPersonal = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_order);
        ButterKnife.bind(this);

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));

        initView();
        initData();
    }

    @OnClick({R.id.iv_back, R.id.layout_personal_order, R.id.layout_team_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_personal_order://个人订单
                // Clicking the tab that is already active returns early, so no restyle or request
                // happens.
                if (isPersonal) {
                    return;
                }
                isPersonal = true;
                toUpdateView(isPersonal);
                break;
            case R.id.layout_team_order://团队订单
                if (!isPersonal) {
                    return;
                }
                isPersonal = false;
                toUpdateView(isPersonal);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the active tab with isResume true, so returning to this screen refetches the
        // rows already shown. On first start this runs after the request initData has already
        // sent.
        if (isPersonal) {
            getOrderProject(true, true);
        } else {
            getOrderProjectByTeam(true, true);
        }
    }

    public void initView() {
        listProjectsData = new ArrayList<>();
        listProjectTeamsData = new ArrayList<>();
        // Pull-to-refresh is off; only load-more is used, and each fetch result turns it on or
        // off.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (isPersonal) {
                    page += 1;
                    getOrderProject(false, false);
                } else {
                    page2 += 1;
                    getOrderProjectByTeam(false, false);
                }
            }
        });
        // Built on the personal list, matching the initial true value of isPersonal.
        orderListAdapterV3 = new PersonalOrderListAdapterV3(R.layout.item_personal_order, listProjectsData);
        orderListAdapterV3.setListener(new PersonalOrderListAdapterV3.PersonalOrderListItemListener() {
            @Override
            public void goToDetail(ProjectsDeatilBean.ProjectDeatilModel item) {
                Intent intent = new Intent(PersonalOrderListActivity.this, ProjectDetailActivity.class);
                intent.putExtra("ProjectDeatilModel", item);
                startActivity(intent);
            }
        });
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
        TextView messageTv = emptyView.findViewById(R.id.msg_tv);
        if (messageTv != null) {
            messageTv.setText("暂无相关数据~");
        }
        orderListAdapterV3.setEmptyView(emptyView);
        rlvList.setLayoutManager(new LinearLayoutManager(this));
        rlvList.setAdapter(orderListAdapterV3);
    }

    /**
     * Server-reported totals per tab; when a list's size equals its total, load-more is switched
     * off.
     */
    int projectDataTotal = 0;
    int projectDataTotalTeam = 0;

    public void initData() {
        // Loads the first personal page only; the team tab is fetched lazily the first time
        // toUpdateView shows it while empty.
        getOrderProject(true, false);
    }

    /**
     * Called only after isPersonal has changed. It restyles the tab labels and underlines, then
     * shows that tab's cached rows without a new request.
     */
    public void toUpdateView(boolean ispersonalOrder) {
        if (ispersonalOrder) {
            tvPersonalOrder.setTextColor(ContextCompat.getColor(this, R.color.color_42d0e5));
            tvTeamOrder.setTextColor(ContextCompat.getColor(this, R.color.color_bdbdbd));
            linePersonalOrder.setVisibility(View.VISIBLE);
            lineTeamOrder.setVisibility(View.INVISIBLE);

            orderListAdapterV3.setNewData(listProjectsData);
            // Load-more state is recomputed for the shown tab. For example, 35 cached rows against
            // a total of 35 disables it, and 20 rows against 35 enables it.
            if (listProjectsData.size() > 0 && listProjectsData.size() == projectDataTotal) {
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                smartRefreshLayout.setEnableLoadMore(true);
            }
            // Only a tab with no rows yet is fetched, as a first-page refresh.
            if (listProjectsData.size() == 0) {
                getOrderProject(true, false);
            }

        } else {//团队订单
            tvTeamOrder.setTextColor(ContextCompat.getColor(this, R.color.color_42d0e5));
            tvPersonalOrder.setTextColor(ContextCompat.getColor(this, R.color.color_bdbdbd));
            linePersonalOrder.setVisibility(View.INVISIBLE);
            lineTeamOrder.setVisibility(View.VISIBLE);
            orderListAdapterV3.setNewData(listProjectTeamsData);
            if (listProjectTeamsData.size() > 0 && listProjectTeamsData.size() == projectDataTotalTeam) {
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                smartRefreshLayout.setEnableLoadMore(true);
            }
            if (listProjectTeamsData.size() == 0) {
                getOrderProjectByTeam(true, false);
            }
        }
    }


    //订单列表
    public void getOrderProject(boolean isRefresh, boolean isResume) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 0);
        // isTeam follows the active tab: 1 while personal is active, 2 otherwise.
        // getOrderProjectByTeam always sends 2.
        if (isPersonal) {
            map.put("isTeam", 1);
        } else {
            map.put("isTeam", 2);
        }
        // A resume reload asks for page 1, sized to cover every loaded row plus one page. With 40
        // rows and limit 20 it requests pageSize 60.
        if (isResume) {
            map.put("currentPage", 1);
            if (listProjectsData.size() > 0) {
                map.put("pageSize", listProjectsData.size() + limit);
            } else {
                map.put("pageSize", limit);
            }
        } else {
            // A refresh asks for page 1; a load-more asks for page, which the listener has already
            // raised.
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
        HttpMoths.getIntance().startServerRequest("/api/recruitment/myOrderReceiving", map)
                .subscribe(new BaseServer() {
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
                        // Only a load-more is rolled back, and never below 1, so page always stays
                        // a valid page number.
                        if (!isRefresh && page > 1) {
                            page = page - 1;
                        }
                        smartRefreshLayout.finishLoadMore();
                        ToastShowImg.showText(PersonalOrderListActivity.this, msg);
                    }

                    @Override
                    public void onResponse(String response, int code, String msg) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        // Ends the load-more spinner for every response code, including errors.
                        smartRefreshLayout.finishLoadMore();
                        if (code == 200) {
                            DataReturnModel<RecruitmentProjectModel> model = JSON.parseObject(response,
                                    new TypeReference<DataReturnModel<RecruitmentProjectModel>>() {
                                    });
                            RecruitmentProjectModel projectModel = model.getData();
                            if (projectModel != null) {
                                // A refresh restarts paging at 1 and drops the old rows before the
                                // new ones are added.
                                if (isRefresh) {
                                    page = 1;
                                    listProjectsData.clear();
                                }
                                List<ProjectsDeatilBean.ProjectDeatilModel> projectsList = projectModel.getData();

                                if (projectsList != null && projectsList.size() > 0) {
                                    listProjectsData.addAll(projectsList);
                                } else {
                                    // An empty load-more page adds nothing, so the counter returns
                                    // to the last page actually loaded.
                                    if (!isRefresh && page > 1) {
                                        page = page - 1;
                                    }
                                }
                                // After a resume reload, page counts the full pages now loaded,
                                // so the next load-more continues after them.
                                if (isResume) {
                                    // For example, 60 rows with limit 20 give page 3, so the next
                                    // load-more requests page 4. Math.max keeps page at 1 when
                                    // fewer than 20 rows come back.
                                    page = Math.max(1, listProjectsData.size() / limit);
                                }
                                // Stored for the load-more check below and in toUpdateView.
                                projectDataTotal = projectModel.getTotal();
                                orderListAdapterV3.setNewData(listProjectsData);
                            } else {
                                if (!isRefresh && page > 1) {
                                    page = page - 1;
                                }
                            }



                        } else {
                            if (!isRefresh && page > 1) {
                                page = page - 1;
                            }
                            ToastShowImg.showText(PersonalOrderListActivity.this, msg);
                        }

                        // Runs after every response, failures included, so load-more matches the
                        // current list and total. For example, 20 + 15 rows against a total of 35
                        // disables it.
                        if (listProjectsData.size() > 0 && listProjectsData.size() == projectDataTotal) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            smartRefreshLayout.setEnableLoadMore(true);
                        }

                    }
                });
    }

    //团队订单列表
    public void getOrderProjectByTeam(boolean isRefresh, boolean isResume) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 0);
        // Unlike getOrderProject, this always sends isTeam 2, whatever isPersonal holds.
        map.put("isTeam", 2);
        // Same resume sizing as the personal fetch, using the team list and limit2. For example,
        // 20 team rows request pageSize 40.
        if (isResume) {
            map.put("currentPage", 1);
            if (listProjectTeamsData.size() > 0) {
                map.put("pageSize", listProjectTeamsData.size() + limit2);
            } else {
                map.put("pageSize", limit2);
            }

        } else {
            // A refresh asks for page 1; a load-more asks for page2, which the listener has
            // already raised.
            if (isRefresh) {
                map.put("currentPage", 1);
            } else {
                map.put("currentPage", page2);
            }
            map.put("pageSize", limit2);
        }

        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/recruitment/myOrderReceiving", map)
                .subscribe(new BaseServer() {
                    @Override
                    public void onSuccess(String myBean) {

                    }

                    @Override
                    public void onError() {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        // A failed load-more steps page2 back here as well, so the next scroll
                        // retries the same page; a refresh leaves it alone.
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
                        // Stops the spinner only on this failure path and on onResponse; onError
                        // leaves it to the layout.
                        smartRefreshLayout.finishLoadMore();
                        ToastShowImg.showText(PersonalOrderListActivity.this, msg);
                    }

                    @Override
                    public void onResponse(String response, int code, String msg) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        smartRefreshLayout.finishLoadMore();
                        if (code == 200) {
                            DataReturnModel<RecruitmentProjectModel> model = JSON.parseObject(response,
                                    new TypeReference<DataReturnModel<RecruitmentProjectModel>>() {
                                    });


                            RecruitmentProjectModel listModel = model.getData();
                            if (listModel != null) {
                                // A refresh resets page2 to 1 and clears the team rows before
                                // appending.
                                if (isRefresh) {
                                    page2 = 1;
                                    listProjectTeamsData.clear();
                                }
                                List<ProjectsDeatilBean.ProjectDeatilModel> projectsList = listModel.getData();

                                if (projectsList != null && projectsList.size() > 0) {
                                    listProjectTeamsData.addAll(projectsList);
                                } else {
                                    // An empty load-more page adds nothing, so page2 returns to
                                    // the last loaded page, never below 1.
                                    if (!isRefresh && page2 > 1) {
                                        page2 = page2 - 1;
                                    }
                                }
                                projectDataTotalTeam = listModel.getTotal();
                                if (isResume) {
                                    // Same rule as the personal tab: 60 team rows with limit2 20
                                    // set page2 to 3, so the next load-more requests page 4.
                                    page2 = Math.max(1, listProjectTeamsData.size() / limit2);
                                }
                                // Puts the team list back on the shared adapter with the new rows.
                                orderListAdapterV3.setNewData(listProjectTeamsData);
                            } else {
                                if (!isRefresh && page2 > 1) {
                                    page2 = page2 - 1;
                                }
                            }


                        } else {
                            if (!isRefresh && page2 > 1) {
                                page2 = page2 - 1;
                            }
                            ToastShowImg.showText(PersonalOrderListActivity.this, msg);
                        }
                        // Same end check as the personal fetch, using the team list and
                        // projectDataTotalTeam.
                        if (listProjectTeamsData.size() > 0 && listProjectTeamsData.size() == projectDataTotalTeam) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            smartRefreshLayout.setEnableLoadMore(true);
                        }

                    }
                });
    }

}
