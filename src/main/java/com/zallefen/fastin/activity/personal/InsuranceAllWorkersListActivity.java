/*
 * Shows a searchable list of insured workers under the title 保险名单, fetched from
 * /api/recruitment/apply/list. The list is loaded each time the screen resumes, and again when the
 * keyboard's search action or the search icon is used, filtered by the text in the search box.
 * Results go into listProjectsData, the same list the adapter was built with, which is cleared,
 * refilled and handed back to the adapter. The two surrender buttons open
 * InsuranceWorkersListActivity with a type extra of 2 or 1.
 */
package com.zallefen.fastin.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.SystemUtils;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有工人信息
 */
public class InsuranceAllWorkersListActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_surrender)
    TextView tvSurrender;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rlv_list)
    RecyclerView rlvList;

    /**
     * This is the same list instance the adapter is constructed with; getOrderProject clears and
     * refills it in place before passing it back to the adapter.
     */
    List<InsuranceUserInfoBean> listProjectsData;
    InsuranceProjectWorkersListAdapterV3 adapterV3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_all_workers_list);
        ButterKnife.bind(this);

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));

        initView();
    }

    public void initView() {
        tvTitle.setText("保险名单");
        listProjectsData = new ArrayList<>();
        // Pull-to-refresh and load-more are both off. The list comes from a single request with no
        // paging and is refreshed only by searching or by returning to the screen.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapterV3 = new InsuranceProjectWorkersListAdapterV3(R.layout.item_insurance_project_workers_list, listProjectsData, false);
        adapterV3.setListener(new InsuranceProjectWorkersListAdapterV3.ListItemListener() {
            @Override
            public void goToDetail(InsuranceUserInfoBean data) {
            }

            @Override
            public void goToLoad(InsuranceUserInfoBean data, boolean isEedit) {

            }
        });
        // Inflated without a parent and shown by the adapter when it has no rows. The null check
        // tolerates a layout that lacks msg_tv.
        View view = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
        TextView tvMsg = view.findViewById(R.id.msg_tv);
        if (tvMsg != null) {
            tvMsg.setText("暂无相关数据~");
        }
        adapterV3.setEmptyView(view);
        rlvList.setLayoutManager(linearLayoutManager);
        rlvList.setAdapter(adapterV3);

        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query, and it returns true to
                // consume the event. Other actions return false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SystemUtils.hideSoftKey(InsuranceAllWorkersListActivity.this, edSearch);
                    getOrderProject();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Runs from onResume, so the list is fetched on first display after onCreate. It is fetched
     * again each time the screen returns to the foreground, for example after coming back from
     * InsuranceWorkersListActivity.
     */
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
        initData();
    }

    boolean isResume;


    @OnClick({R.id.iv_back, R.id.iv_search, R.id.tv_surrender, R.id.tv_surrender_add})
    public void onViewClicked(View view) {
        // The keyboard is hidden for every bound click before branching, including back.
        SystemUtils.hideSoftKey(InsuranceAllWorkersListActivity.this, edSearch);
        switch (view.getId()) {
            //返回
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                SystemUtils.hideSoftKey(InsuranceAllWorkersListActivity.this, edSearch);
                getOrderProject();
                break;
            // Both buttons open InsuranceWorkersListActivity and differ only in the type extra: 2
            // for tv_surrender, 1 for tv_surrender_add. Ids not listed in the switch have no case
            // and do nothing.
            case R.id.tv_surrender:
                Intent addIntent = new Intent(InsuranceAllWorkersListActivity.this, InsuranceWorkersListActivity.class);
                addIntent.putExtra("type", 2);
                startActivity(addIntent);
                break;
            case R.id.tv_surrender_add:
                Intent addIntent2 = new Intent(InsuranceAllWorkersListActivity.this, InsuranceWorkersListActivity.class);
                addIntent2.putExtra("type", 1);
                startActivity(addIntent2);
                break;
        }
    }


    /**
     * Queries by the trimmed text of the search box. The progress dialog shown here is dismissed
     * in onError, onFailed and onResponse.
     */
    public void getOrderProject() {
        Map<String, Object> params = new HashMap<>();
        params.put("username", edSearch.getText().toString().trim());
        params.put("type", -1);
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/recruitment/apply/list", params).subscribe(new BaseServer() {
            @Override
            public void onSuccess(String object) {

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
                ToastShowImg.showText(InsuranceAllWorkersListActivity.this, msg);
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                // A non-200 code shows the server message and returns before the list is touched,
                // so the rows already on screen remain.
                if (code != 200) {
                    ToastShowImg.showText(InsuranceAllWorkersListActivity.this, msg);
                    return;
                }
                DataReturnModel<List<InsuranceUserInfoBean>> myBean = JSON.parseObject(response, new TypeReference<DataReturnModel<List<InsuranceUserInfoBean>>>() {
                });

                // The list is cleared before refilling, so a 200 response with null or empty data
                // leaves zero rows and the empty view appears. Example: a search returning 3
                // workers shows 3 rows; a following search returning none clears all 3.
                listProjectsData.clear();
                if (myBean.getData() != null) {
                    List<InsuranceUserInfoBean> list = myBean.getData();
                    if (list != null && list.size() > 0) {
                        listProjectsData.addAll(list);
                    }
                }
                adapterV3.setNewData(listProjectsData, false);
            }
        });
    }
}
