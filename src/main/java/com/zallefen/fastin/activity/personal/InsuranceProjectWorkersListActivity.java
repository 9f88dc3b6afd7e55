/*
 * Lists the insured workers of one project, which arrives as a serialized ProjectDeatilModel extra
 * under the key "ProjectDeatilModel". The list is fetched from the recruitment apply list endpoint
 * in onResume. It therefore loads on first display and again each time the user comes back, such
 * as from the screen opened by the surrender button. Each response replaces the whole list; there
 * is no paging.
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
import com.zallefen.fastin.R;
import com.zallefen.fastin.adapter.InsuranceProjectWorkersListAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.InsuranceUserInfoBean;
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InsuranceProjectWorkersListActivity extends BaseActivity {

    @BindView(R.id.rlv_list)
    RecyclerView rlvList;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    InsuranceProjectWorkersListAdapterV3 adapterV3;
    List<InsuranceUserInfoBean> listProjectsData;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Set from the intent in initView. Both getOrderProject and the surrender button read its id,
     * so the caller must supply the extra.
     */
    ProjectsDeatilBean.ProjectDeatilModel projectDeatilModel;
    boolean isResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_upload_insurance_list);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        initView();
    }

    public void initView() {
        projectDeatilModel = (ProjectsDeatilBean.ProjectDeatilModel) getIntent().getSerializableExtra("ProjectDeatilModel");
        tvTitle.setText("下载参险人名单");
        listProjectsData = new ArrayList<>();
        smartRefreshLayout.setEnableRefresh(false);
        // The endpoint returns the whole list in one response, so refresh and load-more are both
        // off.
        smartRefreshLayout.setEnableLoadMore(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapterV3 = new InsuranceProjectWorkersListAdapterV3(R.layout.item_insurance_project_workers_list, listProjectsData, false);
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
        getOrderProject();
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
        // Loading here rather than in onCreate refreshes the list whenever the screen returns to
        // the foreground.
        initData();
    }

    @OnClick({R.id.iv_back, R.id.tv_surrender})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_surrender:
                // Opens the worker list for this project with type 1, the same type value this
                // screen sends in its own request.
                Intent intent = new Intent(this, InsuranceWorkersListActivity.class);
                intent.putExtra("id", projectDeatilModel.getId());
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    public void getOrderProject() {
        HashMap<String, Object> map = new HashMap<>();
        // Request filters: the project id, an empty username and type 1.
        map.put("id", projectDeatilModel.getId());
        map.put("username", "");
        map.put("type", 1);
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/recruitment/apply/list", map)
                .subscribe(new BaseServer() {
                               @Override
                               public void onSuccess(String myBean) {
                               }

                               @Override
                               public void onError() {
                                   // Only the progress dialog is dismissed here; the current rows
                                   // stay as they were.
                                   if (getProcessDialog() != null) {
                                       getProcessDialog().dismiss();
                                   }
                               }

                               @Override
                               public void onFailed(String msg) {
                                   if (getProcessDialog() != null) {
                                       getProcessDialog().dismiss();
                                   }
                                   ToastShowImg.showText(InsuranceProjectWorkersListActivity.this, msg);
                               }

                               @Override
                               public void onResponse(String response, int code, String msg) {
                                   if (getProcessDialog() != null) {
                                       getProcessDialog().dismiss();
                                   }
                                   if (code == 200) {
                                       DataReturnModel<List<InsuranceUserInfoBean>> data = JSON.parseObject(response, new TypeReference<DataReturnModel<List<InsuranceUserInfoBean>>>() {
                                       });
                                       // Clearing before the null check means a 200 response with
                                       // no data leaves the list empty and shows the empty view. A
                                       // non-200 response keeps the old rows and only shows the
                                       // message.
                                       listProjectsData.clear();
                                       if (data.getData() != null) {
                                           List<InsuranceUserInfoBean> beanList = data.getData();
                                           if (beanList != null && beanList.size() > 0) {
                                               listProjectsData.addAll(beanList);
                                           }
                                       }
                                       // The adapter is handed the same list it was built with,
                                       // now holding the new rows.
                                       adapterV3.setNewData(listProjectsData);
                                   } else {
                                       ToastShowImg.showText(InsuranceProjectWorkersListActivity.this, msg);
                                   }
                               }
                           }
                );

    }

}
