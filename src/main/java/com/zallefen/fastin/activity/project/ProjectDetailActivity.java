/*
 * Detail screen for one project, passed in as a serialized extra. initView fills the fixed fields
 * and the worker row, picks the worker who heads the progress stage, and paints the timeline with
 * updateView. On every resume the clock-in records and the evaluation detail are requested. Their
 * responses, and a completion confirmed here, change projectModel in place (isEvaluate,
 * projectStatus) and call updateView again, so the timeline follows the local model without a full
 * reload. The confirm and evaluate labels act as buttons only in the states that updateView labels
 * as actions.
 */
package com.zallefen.fastin.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.adapter.PicListAdapter;
import com.zallefen.fastin.adapter.ProgressRecordListAdapterV3;
import com.zallefen.fastin.adapter.ProjectDeatilEvaluateAdapter;
import com.zallefen.fastin.adapter.UserListLookAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.ProjectEvaluateModel;
import com.zallefen.fastin.bean.ProjectProgressRecordModel;
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.bean.UserInfoBean;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.ConstantVersion3;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.DialogUtils;
import com.zallefen.fastin.utils.GlobalVariable;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A project's detail (extra "ProjectDeatilModel") and its timeline 开工 → 进展 → 完工 → 确认 → 评价.
 * A stage is drawn done or pending from projectStatus (0 未开始, 1 进行中, 2 已完工) and isEvaluate.
 * The clock-in records and the evaluation are loaded on every resume, so an evaluation made
 * meanwhile shows on return.
 */
public class ProjectDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_originator)
    TextView tvOriginator;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_workers)
    TextView tvWorkers;
    @BindView(R.id.ly_workers)
    RelativeLayout lyWorkers;
    @BindView(R.id.tv_evaluate)
    TextView tvEvaluate;
    @BindView(R.id.iv_evaluate_line)
    ImageView ivEvaluateLine;
    @BindView(R.id.iv_evaluate_line2)
    ImageView ivEvaluateLine2;
    @BindView(R.id.iv_evaluate_circle)
    ImageView ivEvaluateCircle;
    @BindView(R.id.tv_evaluate_status)
    TextView tvEvaluateStatus;
    @BindView(R.id.layout_evaluate)
    RelativeLayout layoutEvaluate;
    @BindView(R.id.tv_confirmed)
    TextView tvConfirmed;
    @BindView(R.id.iv_confirmed_line)
    ImageView ivConfirmedLine;
    @BindView(R.id.iv_confirmed_line2)
    ImageView ivConfirmedLine2;
    @BindView(R.id.iv_confirmed_circle)
    ImageView ivConfirmedCircle;
    @BindView(R.id.tv_confrimed_status)
    TextView tvConfrimedStatus;
    @BindView(R.id.rlv_progress)
    RecyclerView rlvProgress;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_finished)
    TextView tvFinished;
    @BindView(R.id.iv_finished_circle)
    ImageView ivFinishedCircle;
    @BindView(R.id.iv_finished_line)
    ImageView ivFinishedLine;
    @BindView(R.id.iv_finished_line2)
    ImageView ivFinishedLine2;
    @BindView(R.id.iv_personal_logo_crown)
    ImageView ivCrown;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.iv_start_circle)
    ImageView ivStartCircle;
    @BindView(R.id.iv_start_line)
    ImageView ivStartLine;
    @BindView(R.id.iv_start_line2)
    ImageView ivStartLine2;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_start_nomal)
    TextView tvStartNomal;
    @BindView(R.id.tv_start1)
    TextView tvStart1;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_progress_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_progress_logo)
    ImageView ivProgressLogo;
    @BindView(R.id.iv_team)
    ImageView ivTeam;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tv_evaluate_comment)
    TextView tvEvaluateComment;
    @BindView(R.id.rlv_pic)
    RecyclerView rlvPic;
    @BindView(R.id.rlv_user)
    RecyclerView rlvUser;
    @BindView(R.id.rlv_list)
    RecyclerView rlvList;
    @BindView(R.id.layout_user)
    RelativeLayout layoutUser;

    /**
     * Null when the extra is missing. In that case initView stops before touching it and onResume
     * makes no requests. updateView and every request read it without a check, so they rely on
     * that guard.
     */
    ProjectsDeatilBean.ProjectDeatilModel projectModel;
    /**
     * Replaced by the list from each record response.
     */
    List<ProjectProgressRecordModel> recordList;
    ProgressRecordListAdapterV3 recordAdapter;
    /**
     * Replaced on each evaluation load. The adapter is given the new list through setNewData.
     */
    List<ProjectEvaluateModel.ProjectInfoBean> evaluateList;
    ProjectDeatilEvaluateAdapter evaluateAdapter;
    /**
     * Shared by the worker-evaluation adapter and the project's own picture row. A tap on either
     * previews the single image.
     */
    PicListAdapter.OnItemClick picClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        tvTitle.setText("项目详情");
        projectModel = (ProjectsDeatilBean.ProjectDeatilModel) getIntent().getSerializableExtra("ProjectDeatilModel");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are reloaded on every resume, including the one right after onCreate. This is
        // how an evaluation made on ProjectEvaluateActivity shows up on return.
        if (projectModel != null) {
            getRecordData();
            getEvaluateData();
        }
    }

    public void initView() {
        picClick = new PicListAdapter.OnItemClick() {
            @Override
            public void onClick(String url) {
                if (!TextUtils.isEmpty(url)) {
                    // Previews only the tapped image, as a one-image gallery opened at index 0.
                    ImagePreview.getInstance().setContext(ProjectDetailActivity.this).setIndex(0).setImage(url).start();
                }
            }
        };
        recordList = new ArrayList<>();
        recordAdapter = new ProgressRecordListAdapterV3(this, recordList);
        // The adapters are attached to empty lists, so each later load only swaps the data.
        rlvProgress.setAdapter(recordAdapter);
        rlvProgress.setLayoutManager(new LinearLayoutManager(this));

        evaluateList = new ArrayList<>();
        evaluateAdapter = new ProjectDeatilEvaluateAdapter(R.layout.item_project_detail_evaluate, evaluateList, 0);
        evaluateAdapter.setOnItemClick(picClick);
        rlvList.setAdapter(evaluateAdapter);
        rlvList.setLayoutManager(new LinearLayoutManager(this));
        // The evaluation block, the worker-evaluation list and the worker row start hidden. The
        // first two appear only when the evaluation response has content, and the worker row is
        // toggled from ly_workers.
        layoutEvaluate.setVisibility(View.GONE);
        rlvList.setVisibility(View.GONE);
        layoutUser.setVisibility(View.GONE);

        // With no model, only the title and the empty adapters are set up.
        if (projectModel == null) {
            return;
        }
        tvName.setText(projectModel.getName());
        tvDate.setText(projectModel.getCreateTime());
        tvOriginator.setText(projectModel.getUsername());
        tvContent.setText(projectModel.getDetails());
        if (projectModel.getIsTeam() == 1) {
            ivTeam.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_order_type_team));
        } else {
            ivTeam.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_order_type_personal));
        }

        // A null user list counts as empty, which shows "施工人员(0)" and leaves no leader.
        List<UserInfoBean> userList = projectModel.getUserlist() != null ? projectModel.getUserlist() : new ArrayList<UserInfoBean>();
        tvWorkers.setText("施工人员(" + userList.size() + ")");
        UserListLookAdapterV3 userAdapter = new UserListLookAdapterV3(R.layout.item_my_team_user, userList, 0, null);
        rlvUser.setAdapter(userAdapter);
        LinearLayoutManager userManager = new LinearLayoutManager(this);
        userManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvUser.setLayoutManager(userManager);

        // The progress stage is headed by the captain, or by the only worker of a personal
        // project.
        UserInfoBean leader = null;
        // The first user is taken, and any captain found later replaces it, so the last captain
        // wins. [A(0), B(1), C(0)] gives A, then B; C is no captain, so B stays. With no captain
        // the first user stays.
        for (UserInfoBean user : userList) {
            if (leader == null || user.getIsCaptain() == 1) {
                leader = user;
            }
        }
        if (leader != null) {
            tvUserName.setText(leader.getUsername());
            // Falls back to the default avatar when the head image fails to load.
            Glide.with(this).load(leader.getHeadimg())
                    .error(R.mipmap.ic_personal_logo_1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivProgressLogo);
            // The crown shows only for a real captain. INVISIBLE keeps its space, so the name does
            // not shift.
            ivCrown.setVisibility(leader.getIsCaptain() == 1 ? View.VISIBLE : View.INVISIBLE);
        } else {
            tvUserName.setText("");
            ivCrown.setVisibility(View.INVISIBLE);
        }
        updateView();
    }

    /**
     * Redraws the status label and the timeline from projectStatus and isEvaluate.
     */
    public void updateView() {
        // Any value other than 1 or 2, negative ones included, is shown as 未开始.
        int status = projectModel.getProjectStatus();
        if (status == 1) {
            tvStatus.setText("进行中");
            tvStatus.setBackground(ContextCompat.getDrawable(this, R.color.color_93ce34));
        } else if (status == 2) {
            tvStatus.setText("已完工");
            tvStatus.setBackground(ContextCompat.getDrawable(this, R.color.color_42d0e5));
        } else {
            tvStatus.setText("未开始");
            tvStatus.setBackground(ContextCompat.getDrawable(this, R.color.color_ffa040));
        }
        // For status 1, start and progress are drawn done, while finished and confirmed are
        // pending. The evaluate stage depends only on isEvaluate.
        boolean started = status == 1 || status == 2;
        boolean finished = status == 2;
        boolean evaluated = projectModel.getIsEvaluate() == 1;

        setStage(started, tvStart, ivStartCircle, ivStartLine, ivStartLine2);
        tvStartDate.setText(projectModel.getBeginTime());
        tvStartNomal.setText(started ? "已开工" : "未开工");
        // The progress stage has no circle or lines to colour, so circle is null and the varargs
        // array is empty.
        setStage(started, tvProgress, null);
        setStage(finished, tvFinished, ivFinishedCircle, ivFinishedLine, ivFinishedLine2);
        setStage(finished, tvConfirmed, ivConfirmedCircle, ivConfirmedLine, ivConfirmedLine2);
        setStage(evaluated, tvEvaluate, ivEvaluateCircle, ivEvaluateLine, ivEvaluateLine2);

        if (finished) {
            tvConfrimedStatus.setText("已确认");
        } else if (status == 1 && isPublisher()) {
            tvConfrimedStatus.setText("确认完工");
        } else {
            tvConfrimedStatus.setText("待确认");
        }
        if (evaluated) {
            tvEvaluateStatus.setText("已评价");
        } else if (finished) {
            tvEvaluateStatus.setText("去评价");
        } else {
            tvEvaluateStatus.setText("待评价");
        }
    }

    /**
     * Done stages are drawn in the brand colour, pending ones in grey.
     */
    private void setStage(boolean done, TextView label, ImageView circle, ImageView... lines) {
        // The colour is resolved once and used for both the label text and every line.
        int color = ContextCompat.getColor(this, done ? R.color.color_42d0e5 : R.color.color_bdbdbd);
        label.setTextColor(color);
        if (circle != null) {
            // Skipped for stages passed without a circle.
            circle.setBackground(ContextCompat.getDrawable(this, done ? R.drawable.shape_42d0e5_10 : R.drawable.shape_bdbdbd_10));
        }
        for (ImageView line : lines) {
            line.setBackgroundColor(color);
        }
    }

    /**
     * Completion is confirmed by the publishing side (roles 4 and up).
     */
    private boolean isPublisher() {
        // The role is read from SharedPreferences under "user_role_id". A missing value gives 0
        // and so false; role 4 gives true and role 3 false.
        return SpUtil.getInt(this, "user_role_id", 0) >= 4;
    }

    @OnClick({R.id.ly_workers, R.id.tv_evaluate_status, R.id.tv_confrimed_status, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ly_workers:
                // Each tap shows or hides the worker row.
                layoutUser.setVisibility(layoutUser.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_confrimed_status:
                // The labels are plain text, so the state is checked again here. A tap in any
                // other state does nothing.
                if (projectModel != null && projectModel.getProjectStatus() == 1 && isPublisher()) {
                    DialogUtils.dialogShowNormal(this, "确认项目已完工吗？", "提示", "确认完工", 0, new DialogUtils.ListItemListener() {
                        @Override
                        public void goToConfirm(int position, boolean isCancel) {
                            if (!isCancel) {
                                confirmComplete();
                            }
                        }
                    });
                }
                break;
            case R.id.tv_evaluate_status:
                // Opens the evaluation screen only for a finished, unevaluated project. The result
                // appears through the reload in onResume.
                if (projectModel != null && projectModel.getProjectStatus() == 2 && projectModel.getIsEvaluate() != 1) {
                    Intent intent = new Intent(this, ProjectEvaluateActivity.class);
                    intent.putExtra("id", projectModel.getId());
                    intent.putExtra("name", projectModel.getName());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * A 401 logs out and opens login, as the other screens do.
     */
    private void toLogin(String msg) {
        // Clears the login in the same way as the settings screen and opens login on top; this
        // screen stays open underneath.
        GlobalVariable.TOKEN_VALID = false;
        SpUtil.clearveUser(this);
        ToastShowImg.showText(this, msg);
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 打卡记录 of the project, one row per day.
     */
    public void getRecordData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", projectModel.getId());
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        // The progress dialog belongs to this request only. getEvaluateData runs alongside it
        // without a dialog.
        HttpMoths.getIntance().startServerRequest(ConstantVersion3.PROJECT_RECORD_DETAIL_URL, map).subscribe(new BaseServer() {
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
                ToastShowImg.showText(ProjectDetailActivity.this, msg);
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (code == 200) {
                    // The TypeReference keeps the generic type, so data is parsed into
                    // ProjectProgressRecordModel items and not into plain JSON maps.
                    DataReturnModel<List<ProjectProgressRecordModel>> dataModel = JSON.parseObject(response,
                            new TypeReference<DataReturnModel<List<ProjectProgressRecordModel>>>() {
                            });
                    // A null data field gives an empty list, which clears any rows from an earlier
                    // load.
                    recordList = dataModel.getData() != null ? dataModel.getData() : new ArrayList<ProjectProgressRecordModel>();
                    recordAdapter.setNewData(recordList);
                } else if (code == 401) {
                    toLogin(msg);
                } else {
                    ToastShowImg.showText(ProjectDetailActivity.this, msg);
                }
            }
        });
    }

    /**
     * 评价详情: data {project, worker[], isName}. A project evaluation marks the project evaluated.
     */
    public void getEvaluateData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", projectModel.getId());
        // Errors, failures and non-200 codes are all ignored, so on any of them the evaluation
        // parts simply stay hidden.
        HttpMoths.getIntance().startServerRequest(ConstantVersion3.EVALUATE_DETAIL_URL, map).subscribe(new BaseServer() {
            @Override
            public void onSuccess(String myBean) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (code != 200) {
                    return;
                }
                // The response is parsed as a plain JSONObject because its data holds three
                // different parts.
                JSONObject data = JSON.parseObject(response).getJSONObject("data");
                if (data == null) {
                    return;
                }
                // A project evaluation, when present, fills the rating, the comment and the
                // picture row.
                ProjectEvaluateModel.ProjectInfoBean project = data.getObject("project", ProjectEvaluateModel.ProjectInfoBean.class);
                if (project != null) {
                    layoutEvaluate.setVisibility(View.VISIBLE);
                    ratingBar.setRating(project.getStar());
                    // An empty comment shows "暂无评价内容".
                    tvEvaluateComment.setText(!TextUtils.isEmpty(project.getComment()) ? project.getComment() : "暂无评价内容");
                    PicListAdapter picListAdapter = new PicListAdapter(R.layout.item_pic_resume_detail, 0, 0, project.getImg());
                    picListAdapter.setOnItemClick(picClick);
                    rlvPic.setAdapter(picListAdapter);
                    LinearLayoutManager picManager = new LinearLayoutManager(ProjectDetailActivity.this);
                    picManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rlvPic.setLayoutManager(picManager);
                    // The flag is set locally, so the timeline shows 已评价 without another request.
                    projectModel.setIsEvaluate(1);
                    updateView();
                }
                JSONArray worker = data.getJSONArray("worker");
                evaluateList = worker != null ? worker.toJavaList(ProjectEvaluateModel.ProjectInfoBean.class) : new ArrayList<ProjectEvaluateModel.ProjectInfoBean>();
                // getIntValue gives 0 when "isName" is missing. The value is passed to the adapter
                // together with the new list.
                evaluateAdapter.setNewData(evaluateList, data.getIntValue("isName"));
                // The list is shown only when there is at least one worker evaluation.
                rlvList.setVisibility(evaluateList.size() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 确认完工
     */
    public void confirmComplete() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", projectModel.getId());
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        // Shows the progress dialog the whole time; each callback that ends the request dismisses
        // it.
        HttpMoths.getIntance().startServerRequest(ConstantVersion3.PROJECT_CONFIRM_COMPLETE_URL, map).subscribe(new BaseServer() {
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
                ToastShowImg.showText(ProjectDetailActivity.this, msg);
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (code == 200) {
                    ToastShowImg.showText(ProjectDetailActivity.this, "确认成功");
                    // Setting status 2 locally repaints the timeline as finished and confirmed and
                    // turns the evaluate label into "去评价".
                    projectModel.setProjectStatus(2);
                    updateView();
                } else if (code == 401) {
                    toLogin(msg);
                } else {
                    ToastShowImg.showText(ProjectDetailActivity.this, msg);
                }
            }
        });
    }
}
