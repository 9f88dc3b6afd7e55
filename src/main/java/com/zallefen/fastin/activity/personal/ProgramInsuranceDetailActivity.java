/*
 * Shows one project's insurance details passed in by the launching screen. When opened with type
 * 1, it also shows a list of feedback entries for that project, fetched from the server. onCreate
 * fills the header from the intent and, in type-1 mode, wires the adapter and makes the first
 * request. The isResume flag links the feedback button, onResume and the response handler, so the
 * list is reloaded only after returning from the feedback screen. Tapping a feedback image opens a
 * single-image preview.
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

import cc.shinichi.library.ImagePreview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.adapter.PicListAdapter;
import com.zallefen.fastin.adapter.ProjectInsurListAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.ProjectInsurModel;
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.HashMap;
import java.util.List;

public class ProgramInsuranceDetailActivity extends BaseActivity {

    @BindView(R.id.rlv_list)
    RecyclerView rlvList;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_day_all)
    TextView tvDayAll;
    @BindView(R.id.tv_project_name)
    TextView tvName;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_to_feeback)
    TextView tvToFeeback;

    /**
     * Created only in type-1 mode; getData writes its result into this adapter, so it must exist
     * before any request is made.
     */
    ProjectInsurListAdapterV3 insurListAdapterV3;

    ProjectsDeatilBean.ProjectDeatilModel projectDeatilModel;
    /**
     * Read from the intent extra "type"; 1 enables the feedback section, and any other value
     * (default 0) hides it.
     */
    int type = 0;
    /**
     * Set true when the user leaves for the feedback screen, and cleared when an image preview
     * opens or a load succeeds with code 200; onResume reloads only while it is true.
     */
    boolean isResume = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_insur_pro);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);//设置状态栏透明
        QMUIStatusBarHelper.setStatusBarLightMode(this);//设置状态栏黑色文字、图标
        StatusBarUtil.setPaddingSmart(this,findViewById(R.id.top_view));
        projectDeatilModel= (ProjectsDeatilBean.ProjectDeatilModel) getIntent().getSerializableExtra("ProjectDeatilModel");
        type= getIntent().getIntExtra("type",0);
        // Without the model nothing is filled in and no request is made.
        if(projectDeatilModel!=null){
            tvName.setText(projectDeatilModel.getName());
            tvDay.setText(projectDeatilModel.getPolicyDays()+"天");
            // Concatenating with an empty string passes a String, so setText shows the value as
            // text rather than treating a numeric getter result as a resource id.
            tvDayAll.setText(projectDeatilModel.getGuaranteePeriod()+"");
            tvDate.setText(projectDeatilModel.getTermofvalidity());
            if(type==1){
                tvToFeeback.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                insurListAdapterV3=new ProjectInsurListAdapterV3(projectDeatilModel,R.layout.item_feeback_project,null);
                insurListAdapterV3.setOnItemClick(new PicListAdapter.OnItemClick() {
                    @Override
                    public void onClick(String item) {
                        // Empty image paths are ignored; a non-empty path opens a one-image
                        // preview at index 0.
                        if(!TextUtils.isEmpty(item)){
                            // Cleared so that coming back from the preview does not trigger a
                            // reload in onResume.
                            isResume=false;
                            ImagePreview.getInstance()
                                    .setContext(ProgramInsuranceDetailActivity.this)
                                    .setIndex(0)
                                    .setImage(item)
                                    .start();
                        }
                    }
                });
                rlvList.setAdapter(insurListAdapterV3);
                rlvList.setLayoutManager(new LinearLayoutManager(ProgramInsuranceDetailActivity.this));
                // First load; getData reads the model id, which is known to be non-null on this
                // branch.
                getData();
            }else{
                tvToFeeback.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }

    }
    @OnClick({R.id.iv_back, R.id.tv_to_feeback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_to_feeback:
                // Marks that the list should be fetched again when this screen returns to the
                // foreground.
                isResume=true;
                Intent intent=new Intent(ProgramInsuranceDetailActivity.this, FeedBackActivity.class);
                // The feedback screen receives the project id and name, plus type 1.
                intent.putExtra("recruitmentId",projectDeatilModel.getId());
                intent.putExtra("recruitmentName",projectDeatilModel.getName());
                intent.putExtra("type",1);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate; the flag is false then, so the first load is
        // not repeated.
        if(isResume){
            if(type==1){
                getData();
            }
        }
    }

    /**
     * Requests the feedback list for the current project id. Each callback closes the progress
     * dialog first, and only a 200 response changes the adapter data.
     */
    public void getData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", projectDeatilModel.getId());
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/feedback/list/byRecruitment", map).subscribe(new BaseServer() {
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
                ToastShowImg.showText(ProgramInsuranceDetailActivity.this, "数据异常!");
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                ToastShowImg.showText(ProgramInsuranceDetailActivity.this, msg);
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }

                if (code == 200) {
                    // Clearing the flag stops later resumes from reloading until the feedback
                    // button is used again.
                    isResume=false;
                    DataReturnModel<List<ProjectInsurModel>> data = JSON.parseObject(response, new TypeReference<DataReturnModel<List<ProjectInsurModel>>>() {
                    });
                    List<ProjectInsurModel> listModel=data.getData();
                    // The parsed list replaces the previous rows rather than being appended to
                    // them.
                    insurListAdapterV3.setNewData(listModel);
                } else {
                    ToastShowImg.showText(ProgramInsuranceDetailActivity.this, msg);
                }
            }
        });
    }
}
