/*
 * Shows a list of contact records and reloads it from the server each time the screen returns to
 * the foreground. onCreate sets up the list and adapter once through initView. onResume then calls
 * initData, which posts a request with no parameters. On a 200 reply, the body is parsed into
 * RecruitmentListModel items and handed to the adapter. Tapping an item either opens the detail
 * screen or flips that item's expanded flag in place.
 */
package com.zallefen.fastin.activity.project;

import android.content.Intent;
import android.os.Bundle;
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
import com.zallefen.fastin.activity.LookWorkersDetailActivity;
import com.zallefen.fastin.adapter.ContactRecordListAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.RecruitmentListModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProjectContactRecordActivity extends BaseActivity {
    @BindView(R.id.rlv_list)
    RecyclerView rlvList;
    /**
     * Starts with the list given to its constructor; getProjectAllRecord later passes in the
     * server list through setNewData.
     */
    ContactRecordListAdapterV3 adapterV3;
    /**
     * Shared by the tap handler and the request callback; it is reassigned on each successful
     * load, so taps index the most recently loaded list.
     */
    List<RecruitmentListModel> listData;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_contact_record);
        ButterKnife.bind(this);
        // The status bar is made translucent with dark icons, so the top view is passed to
        // StatusBarUtil to offset it for the status bar.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));

        tvTitle.setText("招工联系详情");
        // Must run before onResume so the adapter exists when the first response arrives.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches the list on every return to this screen,
        // for example back from LookWorkersDetailActivity.
        initData();
    }


    public void initView() {
        listData = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapterV3 = new ContactRecordListAdapterV3(this, listData);
        adapterV3.setOnItemClick(new ContactRecordListAdapterV3.OnItemClick() {
            @Override
            public void onClick(RecruitmentListModel item, int postion, boolean isDetail) {
                // isDetail comes from the adapter and separates the detail action from the expand
                // toggle.
                if (isDetail) {
                    Intent detailWoker = new Intent(ProjectContactRecordActivity.this, LookWorkersDetailActivity.class);
                    detailWoker.putExtra("id", item.getId());
                    // The whole model goes into the Intent, so RecruitmentListModel has to be
                    // Parcelable or Serializable for this putExtra call to compile.
                    detailWoker.putExtra("RecruitmentListModel", item);
                    startActivity(detailWoker);
                } else {
                    // Ignores a position beyond the current list, for example a tap at position 5
                    // after a reload shrank the list to 3 items.
                    if (postion < listData.size()) {
                        // The flag is flipped on the list entry, so true becomes false and false
                        // becomes true.
                        if (item.isUp()){
                            listData.get(postion).setUp(false);

                        }else {
                            listData.get(postion).setUp(true);

                        }
                        // Re-submits the same list so the adapter redraws the toggled row.
                        adapterV3.setNewData(listData);

                    }

                }
            }
        });
        rlvList.setLayoutManager(linearLayoutManager);
        rlvList.setAdapter(adapterV3);

    }

    public void initData() {
        getProjectAllRecord();
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 工人招工项目 查看 联系项目记录
     */
    public void getProjectAllRecord() {
        HashMap<String, Object> map = new HashMap<>();
        // getProcessDialog may return null, so every show and dismiss is guarded.
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/user-contact/record/list", map)
                .subscribe(new BaseServer() {
                    @Override
                    public void onSuccess(String myBean) {

                    }

                    @Override
                    public void onError() {
                        // Only the dialog is closed here; the list keeps its previous contents.
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        ToastShowImg.showText(ProjectContactRecordActivity.this, msg);
                    }

                    @Override
                    public void onResponse(String response, int code, String msg) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        // A non-200 code shows the server message and leaves the list unchanged.
                        if (code != 200) {
                            ToastShowImg.showText(ProjectContactRecordActivity.this, msg);
                        } else {
                            // The TypeReference keeps the generic list type so fastjson builds
                            // RecruitmentListModel objects; the raw DataReturnModel declaration is
                            // why the cast below is needed.
                            DataReturnModel data = JSON.parseObject(response, new TypeReference<DataReturnModel<List<RecruitmentListModel>>>() {
                            });
                            // A null payload leaves the old list on screen, while an empty list
                            // clears it.
                            if (data.getData() != null) {
                                listData=(List<RecruitmentListModel>) data.getData();
                                adapterV3.setNewData(listData);

                            }
                        }
                    }
                });

    }

}
