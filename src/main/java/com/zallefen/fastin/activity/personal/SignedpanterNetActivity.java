/*
 * Shows the workers of one contract, identified by the "id" extra, and opens the upload screen for
 * the chosen worker. The list is reloaded from /api/recruitment/contract/info in every onResume,
 * so it refreshes after returning from SignedContractNetActivity. The response is parsed with
 * fastjson into a list of UserInfoBean, which replaces the adapter data.
 */
package com.zallefen.fastin.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zallefen.fastin.R;
import com.zallefen.fastin.adapter.ContractWorkersListAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.UserInfoBean;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SignedpanterNetActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rlv_list)
    RecyclerView rlvList;
    int id;
    String name;
    /**
     * Replaced as a whole by each successful load and handed to the adapter through setNewData.
     */
    private List<UserInfoBean> panterList;
    ContractWorkersListAdapterV3 workersListAdapterV3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panter_contract_net);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        tvTitle.setText("项目合同上传详情");
        initView();
        initData();
    }

    public void initView() {
        panterList = new ArrayList<>();
        workersListAdapterV3 = new ContractWorkersListAdapterV3(R.layout.item_panter_contract_list, panterList);
        workersListAdapterV3.setOnItemClick(new ContractWorkersListAdapterV3.OnItemClick() {
            @Override
            public void onClick(UserInfoBean userInfoBean) {
                // Type 1 makes the upload screen send this worker's id as userId to the contract
                // upload endpoint. The label joins worker and screen name: a worker W on a screen
                // named N shows "W(N)". id and name are read at click time.
                Intent intent = new Intent(SignedpanterNetActivity.this, SignedContractNetActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("name", userInfoBean.getUsername() + "(" + name + ")");
                intent.putExtra("userId", userInfoBean.getId());
                intent.putExtra("type", 1);

                startActivity(intent);
            }
        });
        rlvList.setAdapter(workersListAdapterV3);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rlvList.setLayoutManager(linearLayoutManager);

    }

    public void initData() {
        // id is read here in onCreate, before the first onResume sends it; a missing extra gives
        // 0.
        id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        } else {
            tvName.setText("");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the list again each time the screen comes
        // back to the foreground.
        getSignedData();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    public void getSignedData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance()
                .startServerRequest("/api/recruitment/contract/info", params)

                .subscribe(new BaseServer() {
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
                        ToastShowImg.showText(SignedpanterNetActivity.this, "提交失败!");

                    }

                    @Override
                    public void onFailed(String message) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        ToastShowImg.showText(SignedpanterNetActivity.this, message);

                    }

                    @Override
                    public void onResponse(String result, int code, String msg) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }

                        // Only code 200 is parsed. A null wrapper or null data leaves the current
                        // list as it is, and other codes show the server message.
                        if (code == 200) {
                            DataReturnModel<List<UserInfoBean>> data = JSON.parseObject(result, new TypeReference<DataReturnModel<List<UserInfoBean>>>() {
                            });
                            if (data != null) {
                                if (data.data != null) {
                                    panterList = data.data;
                                    workersListAdapterV3.setNewData(panterList);
                                }
                            }

                        } else {
                            ToastShowImg.showText(SignedpanterNetActivity.this, msg);


                        }

                    }
                });


    }
}
