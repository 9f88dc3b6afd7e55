/*
 * Shows a paged list of insurance projects fetched from the recruitment insurance list endpoint.
 * From it the user can open a project's insured-worker list or start an upload for that project.
 * initView wires the RecyclerView, the adapter and the load-more listener, and initData then
 * issues the first request. Each load-more bumps page and calls getOrderProject, whose response
 * handler appends rows, records the server total and turns load-more off once every row is shown.
 * Uploads go through a cached choice dialog whose selection lives in isSignature and decides the
 * type extra sent to SignedContractNetActivity.
 */
package com.zallefen.fastin.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zallefen.fastin.R;
import com.zallefen.fastin.adapter.InsuranceProjectListAdapterV3;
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

public class InsuranceProjectListActivity extends BaseActivity {

    @BindView(R.id.rlv_list)
    RecyclerView rlvList;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    InsuranceProjectListAdapterV3 adapterV3;
    /**
     * Backing list shared with the adapter. Responses append to it, or clear it first on a
     * refresh, and then hand this same list object back to setNewData.
     */
    List<ProjectsDeatilBean.ProjectDeatilModel> listProjectsData;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Last page number requested. It stays 0 until the first successful load sets it to 1, so the
     * first load-more asks for page 2. Failed or empty load-more pages step it back so the next
     * scroll retries the same number.
     */
    private int page = 0;
    /**
     * Page size for load-more requests. It is 20 unless a resume-style load widens it to the
     * number of rows already shown plus the old size.
     */
    private int limit = 20;
    /**
     * Row count reported by the server. It is compared with listProjectsData.size() to decide
     * whether load-more stays enabled.
     */
    int projectDataTotal = 0;
    /**
     * isSignature starts true, so the dialog first highlights the signature option. It keeps the
     * last choice for later openings.
     */
    boolean isResume, isSignature = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signed_contract_list);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        initView();
        initData();
    }

    public void initView() {
        tvTitle.setText("下载名单/上传");
        listProjectsData = new ArrayList<>();
        // Only pull-up loading is used and pull-to-refresh stays off. In this class the list is
        // reset only by the initial load.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advancing page before the request means a failure must undo it, which the
                // callbacks in getOrderProject do when page is above 1.
                page++;
                getOrderProject(false, false);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapterV3 = new InsuranceProjectListAdapterV3(R.layout.item_insurance_project_list, listProjectsData);
        adapterV3.setListener(new InsuranceProjectListAdapterV3.ListItemListener() {
            @Override
            public void goToDetail(ProjectsDeatilBean.ProjectDeatilModel item) {
                Intent intent = new Intent(InsuranceProjectListActivity.this, InsuranceProjectWorkersListActivity.class);
                intent.putExtra("ProjectDeatilModel", item);
                startActivity(intent);
            }

            @Override
            public void goToLoad(ProjectsDeatilBean.ProjectDeatilModel item, boolean isUpload) {
                // Only the upload action opens the choice dialog; calls with isUpload false do
                // nothing here.
                if (isUpload) {
                    showTips(item);
                }
            }
        });
        // Shown by the adapter while listProjectsData is empty, including after a failed first
        // load.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
        TextView msgView = emptyView.findViewById(R.id.msg_tv);
        if (msgView != null) {
            msgView.setText("暂无相关数据~");
        }
        adapterV3.setEmptyView(emptyView);
        rlvList.setLayoutManager(linearLayoutManager);
        rlvList.setAdapter(adapterV3);
    }

    public void initData() {
        // Runs with both flags set. The list is empty at this point, so the request asks for page
        // 1 with pageSize 0 + 20 = 20. The response then clears the list, sets page to 1 and
        // leaves limit at 20.
        getOrderProject(true, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    /**
     * Builds the paging parameters from the flags, shows the progress dialog and posts the
     * request; the callbacks dismiss the dialog, merge rows and keep page consistent. The isResume
     * parameter hides the field of the same name, so only the argument is read in this method.
     */
    public void getOrderProject(boolean isRefresh, boolean isResume) {
        HashMap<String, Object> map = new HashMap<>();
        if (isResume) {
            // Reload everything already shown in a single page
            map.put("currentPage", 1);
            map.put("pageSize", listProjectsData.size() + limit);
        } else {
            if (isRefresh) {
                map.put("currentPage", 1);
            } else {
                // Load-more path: after a first load page is 1, so the first scroll requests
                // currentPage 2 with pageSize limit.
                map.put("currentPage", page);
            }
            map.put("pageSize", limit);
        }

        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/recruitment/insurance/list", map)
                .subscribe(new BaseServer() {
                               @Override
                               public void onSuccess(String myBean) {
                               }

                               @Override
                               public void onError() {
                                   if (getProcessDialog() != null) {
                                       getProcessDialog().dismiss();
                                   }
                                   // Undoes the page++ from onLoadMore so the next scroll asks for
                                   // the same page again; for example, a failed page 3 leaves page
                                   // at 2. Page 1 is never stepped down to 0.
                                   if (!isRefresh && page > 1) {
                                       page = page - 1;
                                   }
                                   // Ends the load-more spinner without changing whether load-more
                                   // is enabled.
                                   smartRefreshLayout.finishLoadMore();
                               }
                               @Override
                               public void onFailed(String msg) {
                                   if (getProcessDialog() != null) {
                                       getProcessDialog().dismiss();
                                   }
                                   if (!isRefresh && page > 1) {
                                       page = page - 1;
                                   }
                                   smartRefreshLayout.finishLoadMore();
                                   ToastShowImg.showText(InsuranceProjectListActivity.this, msg);
                               }

                               @Override
                               public void onResponse(String response, int code, String msg) {
                                   if (getProcessDialog() != null) {
                                       getProcessDialog().dismiss();
                                   }
                                   if (code == 200) {
                                       // The body wraps a RecruitmentProjectModel that carries
                                       // both this page's rows and the overall total.
                                       DataReturnModel<RecruitmentProjectModel> data = JSON.parseObject(response, new TypeReference<DataReturnModel<RecruitmentProjectModel>>() {
                                       });
                                       RecruitmentProjectModel listModel = data.getData();
                                       if (listModel != null) {
                                           // After a resume-style load, later load-more requests
                                           // continue from page 1 with the page size just requested.
                                           if (isResume) {
                                               page = 1;
                                               limit = listProjectsData.size() + limit;
                                           }
                                           // Clearing waits for the response, so the old rows stay
                                           // visible while the request is in flight.
                                           if (isRefresh) {
                                               page = 1;
                                               listProjectsData.clear();
                                           }
                                           List<ProjectsDeatilBean.ProjectDeatilModel> beanList = listModel.getData();
                                           if (beanList != null && beanList.size() > 0) {
                                               listProjectsData.addAll(beanList);
                                           } else {
                                               // An empty page on load-more counts as no progress,
                                               // so page is stepped back as on failure.
                                               if (!isRefresh && page > 1) {
                                                   page = page - 1;
                                               }
                                           }
                                           projectDataTotal = listModel.getTotal();
                                           // Passes the same list object the adapter already
                                           // holds, so the adapter redraws with the merged rows.
                                           adapterV3.setNewData(listProjectsData);
                                       } else {
                                           if (!isRefresh && page > 1) {
                                               page = page - 1;
                                           }
                                       }
                                   } else {
                                       if (!isRefresh && page > 1) {
                                           page = page - 1;
                                       }
                                       ToastShowImg.showText(InsuranceProjectListActivity.this, msg);
                                   }
                                   // Load-more turns off once every row is shown. For example,
                                   // with a total of 45 and pages of 20, 20 and 5 it stops after
                                   // the third page. An empty list keeps it on.
                                   if (listProjectsData.size() > 0 && listProjectsData.size() == projectDataTotal) {
                                       smartRefreshLayout.setEnableLoadMore(false);
                                   } else {
                                       smartRefreshLayout.setEnableLoadMore(true);
                                   }
                                   smartRefreshLayout.finishLoadMore();
                               }
                           }
                );

    }

    MaterialDialog materialDialog;
    ImageView ivTransfer, ivSignature;
    TextView tvTransfer, tvSignature;
    LinearLayout layoutSignature, layoutTransfer;

    /**
     * Builds the choice dialog once and keeps it and its views in fields. On each opening it
     * rebinds both option listeners so they act on the item tapped this time, and it does nothing
     * if the dialog is already visible.
     */
    public void showTips(ProjectsDeatilBean.ProjectDeatilModel item) {
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(this)
                    .canceledOnTouchOutside(false)
                    .customView(R.layout.dialog_select_upload, false)
                    .build();
            // Clears the window background so only the custom layout's own drawing shows.
            materialDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ImageView ivClose = materialDialog.getView().findViewById(R.id.iv_close);
            tvTransfer = materialDialog.getView().findViewById(R.id.tv_transfer);
            tvSignature = materialDialog.getView().findViewById(R.id.tv_signature);
            ivTransfer = materialDialog.getView().findViewById(R.id.iv_transfer);
            ivSignature = materialDialog.getView().findViewById(R.id.iv_signature);
            layoutSignature = materialDialog.getView().findViewById(R.id.layout_signature);
            layoutTransfer = materialDialog.getView().findViewById(R.id.layout_transfer);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                }
            });
        }
        if (materialDialog != null && !materialDialog.isShowing()) {
            // Syncs icons and colours with the remembered choice before the dialog appears.
            updateViewLoad();
            layoutSignature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an option makes it the selection and repaints only when the
                    // selection changed. It then starts the upload straight away.
                    if (!isSignature) {
                        isSignature = true;
                        updateViewLoad();
                    }
                    gotoUpload(item);
                }
            });
            layoutTransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSignature) {
                        isSignature = false;
                        updateViewLoad();
                    }
                    gotoUpload(item);
                }
            });
            materialDialog.show();
        }
    }

    /**
     * Highlights the selected option with its select icon and color_141414 text, and greys the
     * other with color_bdbdbd. It needs the view fields that showTips fills when it first builds
     * the dialog.
     */
    public void updateViewLoad() {
        if (isSignature) {
            ivSignature.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_upload_signature_select));
            tvSignature.setTextColor(ContextCompat.getColor(this, R.color.color_141414));

            ivTransfer.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_transfer_voucher_noaml));
            tvTransfer.setTextColor(ContextCompat.getColor(this, R.color.color_bdbdbd));
        } else {
            ivSignature.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_upload_signature_normal));
            tvSignature.setTextColor(ContextCompat.getColor(this, R.color.color_bdbdbd));

            ivTransfer.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_transfer_voucher_select));
            tvTransfer.setTextColor(ContextCompat.getColor(this, R.color.color_141414));
        }
    }

    /**
     * Closes the dialog and opens SignedContractNetActivity for the project. The type is 3 for the
     * signature option and 2 for the transfer option, and id and name come from the item.
     */
    public void gotoUpload(ProjectsDeatilBean.ProjectDeatilModel item) {
        materialDialog.dismiss();
        Intent intent = new Intent(this, SignedContractNetActivity.class);
        intent.putExtra("type", isSignature ? 3 : 2);
        intent.putExtra("id", item.getId());
        intent.putExtra("name", item.getName());
        startActivity(intent);
    }

}
