/*
 * Shows one after-sales feedback record passed in through the intent and lets the user open the
 * reply screen for it. initView renders the whole page once from the ProjectInsurModel extra. The
 * reply section and the confirm button switch between processed and unprocessed layouts by the
 * record's state. Tapping confirm sets isResume and opens FeedBackActivity. When the user comes
 * back, onResume calls getDetailRecord, which fetches the record by id and redraws only the status
 * and reply part. The original problem images are left as first drawn.
 */
package com.zallefen.fastin.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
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
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.activity.personal.FeedBackActivity;
import com.zallefen.fastin.adapter.PicListAdapter;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.ProjectInsurModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.DisplayUtil;
import com.zallefen.fastin.utils.GlobalVariable;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;

import java.util.HashMap;

/**
 * 售后反馈记录
 * 记录 客户对整个项目进行反馈
 */

public class ProjectFeebackDetailActivity extends BaseActivity {
    @BindView(R.id.iv_status)
    ImageView iv_status;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rlv_pic)
    RecyclerView rlvPic;

    /**
     * Set to true only by the confirm button and back to false by tapping an original image, so
     * onResume refetches only after a trip to FeedBackActivity.
     */
    boolean isResume = false;

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    /**
     * This divider, tvStatus2, rlvPic2 and tvContent2 form the reply section; all four are shown
     * or hidden together, the opposite of tvConfirm.
     */
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_status2)
    TextView tvStatus2;
    @BindView(R.id.rlv_pic2)
    RecyclerView rlvPic2;
    @BindView(R.id.tv_content2)
    TextView tvContent2;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;


    /**
     * Taken from the intent once in initView and never replaced by fetched data, so its state
     * stays the one the screen was opened with.
     */
    ProjectInsurModel item;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks up the bound views in this
        // layout; initView must come after bind because it writes to those views.
        setContentView(R.layout.activity_project_feeback_detail);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        tvTitle.setText("售后反馈");

        initView();
    }

    public void initView() {
        // The caller must put a ProjectInsurModel under this key, because every line below
        // dereferences item without a null check.
        item = (ProjectInsurModel) getIntent().getSerializableExtra("ProjectInsurModel");
        // Only the value 1 gets the team icon; any other value, such as 0 or 2, gets the personal
        // icon.
        if (item.getIsTeam() == 1) {
            iv_status.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_order_type_team));
        } else {
            iv_status.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_order_type_personal));
        }

        tvContent.setText("反馈问题：\n" + item.getProblem());
        tvName.setText(item.getName());

        // Only state 1 counts as processed; 0 or any other value takes the unprocessed branch,
        // which hides the reply and offers the confirm button.
        if (item.getState() == 1) {
            tvStatus.setText("已处理");
            tvContent2.setText("回复反馈问题：\n" + item.getReply());

            // Reply images use a 79 dp cell width, against 80 dp for the problem images below;
            // both use 56 dp as the second size.
            PicListAdapter picListAdapter2 = new PicListAdapter(R.layout.item_pic_resume_detail, DisplayUtil.dp2px(this, 79), DisplayUtil.dp2px(this, 56), item.getReplyImg());
            picListAdapter2.setOnItemClick(new PicListAdapter.OnItemClick() {
                @Override
                public void onClick(String img) {
                    // Empty image paths are ignored, so tapping a blank cell opens no preview.
                    if (!TextUtils.isEmpty(img)) {
                        // 查看大图
                        ImagePreview
                                .getInstance()
                                .setContext(ProjectFeebackDetailActivity.this)
                                // 设置从第几张开始看（索引从0开始）
                                .setIndex(0)
                                .setImage(img)
                                // 开始预览
                                .start();
                    }

                }
            });
            rlvPic2.setAdapter(picListAdapter2);
            // The reply images scroll sideways in one row rather than stacking.
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
            linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
            rlvPic2.setLayoutManager(linearLayoutManager2);

            line.setVisibility(View.VISIBLE);
            tvStatus2.setVisibility(View.VISIBLE);
            rlvPic2.setVisibility(View.VISIBLE);
            tvContent2.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.GONE);
        } else {
            tvStatus.setText("未处理");

            line.setVisibility(View.GONE);
            tvStatus2.setVisibility(View.GONE);
            rlvPic2.setVisibility(View.GONE);
            tvContent2.setVisibility(View.GONE);
            tvConfirm.setVisibility(View.VISIBLE);
        }


        // The problem images are drawn here whatever the state is, and getDetailRecord never
        // redraws them.
        PicListAdapter picListAdapter = new PicListAdapter(R.layout.item_pic_resume_detail, DisplayUtil.dp2px(this, 80), DisplayUtil.dp2px(this, 56), item.getImg());
        picListAdapter.setOnItemClick(new PicListAdapter.OnItemClick() {
            @Override
            public void onClick(String img) {
                if (!TextUtils.isEmpty(img)) {
                    // Clearing the flag here means that returning from the image preview does not
                    // trigger a refetch in onResume.
                    isResume = false;
                    // 查看大图
                    ImagePreview
                            .getInstance()
                            .setContext(ProjectFeebackDetailActivity.this)
                            // 设置从第几张开始看（索引从0开始）
                            .setIndex(0)
                            .setImage(img)
                            // 开始预览
                            .start();
                }

            }
        });
        rlvPic.setAdapter(picListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvPic.setLayoutManager(linearLayoutManager);
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                // The flag must be set before leaving, so that onResume refetches when
                // FeedBackActivity returns here.
                isResume = true;
                Intent intent = new Intent(ProjectFeebackDetailActivity.this, FeedBackActivity.class);
                intent.putExtra("recruitmentId", item.getRecruitmentId());
                // The record's own id is passed as feedbackId, and the same id is what
                // getDetailRecord later queries.
                intent.putExtra("feedbackId", item.getId());
                intent.putExtra("recruitmentName", item.getName());
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after creation the flag is still false, so the screen is drawn only
        // from the intent data. Because item is never updated, the state check still sees the
        // original value after a reply has arrived.
        if (isResume) {
            if (item != null && item.getState() == 0) {
                getDetailRecord();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void initData() {
        getDetailRecord();
    }

    public void getDetailRecord() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The record is looked up by its id alone; no token or user id is added here.
        paramsMap.put("id", item.getId());
        if (this.getProcessDialog() != null) {
            this.getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/feedback/list/byFeedId", paramsMap).subscribe(new BaseServer() {
            @Override
            public void onSuccess(String myBean) {
                // onSuccess only closes the dialog; the page is redrawn from the parsed body in
                // onResponse.
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
            }

            @Override
            public void onError() {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                Toast.makeText(ProjectFeebackDetailActivity.this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                Toast.makeText(ProjectFeebackDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                // 200 redraws the page, 401 sends the user to log in, and any other code shows the
                // server message. Every branch closes the progress dialog.
                if (code == 200) {
                    DataReturnModel dataModel = JSON.parseObject(response, new TypeReference<DataReturnModel<ProjectInsurModel>>() {
                    });
                    // A 200 reply with no data changes nothing on screen.
                    if (dataModel.getData() != null) {
                        ProjectInsurModel result = (ProjectInsurModel) dataModel.getData();
                        if (result.getState() == 1) {
                            tvStatus.setText("已处理");
                            tvContent2.setText("回复反馈问题：\n" + result.getReply());

                            // A new adapter and layout manager replace the ones set in initView,
                            // so repeated refreshes do not stack reply images.
                            PicListAdapter picListAdapter2 = new PicListAdapter(R.layout.item_pic_resume_detail, DisplayUtil.dp2px(ProjectFeebackDetailActivity.this, 79), DisplayUtil.dp2px(ProjectFeebackDetailActivity.this, 56), result.getReplyImg());
                            picListAdapter2.setOnItemClick(new PicListAdapter.OnItemClick() {
                                @Override
                                public void onClick(String img) {
                                    if (!TextUtils.isEmpty(img)) {
                                        // 查看大图
                                        ImagePreview
                                                .getInstance()
                                                .setContext(ProjectFeebackDetailActivity.this)
                                                // 设置从第几张开始看（索引从0开始）
                                                .setIndex(0)
                                                .setImage(img)
                                                // 开始预览
                                                .start();
                                    }

                                }
                            });
                            rlvPic2.setAdapter(picListAdapter2);
                            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(ProjectFeebackDetailActivity.this);
                            linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
                            rlvPic2.setLayoutManager(linearLayoutManager2);

                            line.setVisibility(View.VISIBLE);
                            tvStatus2.setVisibility(View.VISIBLE);
                            rlvPic2.setVisibility(View.VISIBLE);
                            tvContent2.setVisibility(View.VISIBLE);
                            tvConfirm.setVisibility(View.GONE);
                        } else {
                            // If the record is still open, the reply section stays hidden and
                            // confirm stays available for another attempt.
                            tvStatus.setText("未处理");

                            line.setVisibility(View.GONE);
                            tvStatus2.setVisibility(View.GONE);
                            rlvPic2.setVisibility(View.GONE);
                            tvContent2.setVisibility(View.GONE);
                            tvConfirm.setVisibility(View.VISIBLE);
                        }
                    }
                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }
                } else if (code == 401) {
                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }
                    // On 401 the token is marked invalid and the stored user is cleared before
                    // login opens. This activity is not finished, so it remains under the login
                    // screen.
                    GlobalVariable.TOKEN_VALID = false;
                    SpUtil.clearveUser(ProjectFeebackDetailActivity.this);
                    Toast.makeText(ProjectFeebackDetailActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(ProjectFeebackDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }
                    Toast.makeText(ProjectFeebackDetailActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
