/*
 * Shows one recruitment project, fetched from the server by the "id" intent extra, and lets the
 * user call its contact or apply for it with one of their own work types. onCreate binds the views
 * and reads the extras, and every onResume reloads the detail into deatilBean; updateView then
 * fills the screen on the UI thread. The apply button opens a tips dialog, the dialog opens a
 * work-type popup, and confirming sends applyProject, which then reloads the detail. deatilBean,
 * platformModelList and personalPlatformModel are shared by these steps, and the dialog and popup
 * are built once and then reused.
 */
package com.zallefen.fastin.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ToastUtils;
import com.donkingliang.labels.LabelsView;
import com.example.zhouwei.library.CustomPopWindow;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.personal.PaltformModifyActivity;
import com.zallefen.fastin.adapter.PicListAdapter;
import com.zallefen.fastin.adapter.PlatformListAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.PersonalPlatformModel;
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.event.RecruitmentEvent;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.DialogUtils;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.SystemUtils;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialing and applying read deatilBean, so both need a successful getDeatilData first; the click
 * handlers check for this.
 */
public class LookProjectDetailActivity extends BaseActivity {
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_title)
    TextView tvProjectName;
    @BindView(R.id.tv_city)
    TextView tvCityName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.labels)
    LabelsView labels;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    ArrayList<String> label;
    @BindView(R.id.tv_project_content)
    TextView tvProjectContent;
    @BindView(R.id.tv_top_title)
    TextView tvTitle;
    @BindView(R.id.rlv_pic)
    RecyclerView rlvPic;
    PicListAdapter picListAdapter;
    @BindView(R.id.layout_to_job)
    RelativeLayout layoutToJob;
    @BindView(R.id.tv_to_job)
    TextView tvApplyJob;
    /**
     * Copied from the "type" intent extra in initView; only the value 2 makes the apply row
     * visible.
     */
    int type = 0;
    /**
     * Project id from the intent; it is 0 when the extra is missing, and onResume sends it to the
     * detail request.
     */
    int id = 0;
    /**
     * Last parsed detail response; it stays null until the first request returns code 200, and it
     * is replaced on every reload.
     */
    ProjectsDeatilBean deatilBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_project_detail);
        // Binding must come before initView, because initView uses the bound layoutToJob and
        // rlvPic.
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);// 设置状态栏透明
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Runs after the status bar is made translucent, using the view with id topview.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.topview));
        initView();
        initdata();
    }

    public void initView() {
        // Read here, before onResume runs, so the first getDeatilData already has the right id.
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        if (type == 2) {
            layoutToJob.setVisibility(View.VISIBLE);
        } else {
            layoutToJob.setVisibility(View.GONE);
        }

        label = new ArrayList<>();
        // The adapter starts empty; updateView later gives it the image list with setNewData.
        picListAdapter = new PicListAdapter(R.layout.item_pic_resume_detail, 0, 0, null);
        picListAdapter.setOnItemClick(new PicListAdapter.OnItemClick() {
            @Override
            public void onClick(String url) {
                // An empty url is ignored; a tapped image opens alone in the previewer at index 0.
                if (!TextUtils.isEmpty(url)) {
                    ImagePreview
                            .getInstance()
                            .setContext(LookProjectDetailActivity.this)
                            .setIndex(0)
                            .setImage(url)
                            .start();
                }
            }
        });
        rlvPic.setAdapter(picListAdapter);
        // Six columns, so a detail with seven images takes two rows.
        rlvPic.setLayoutManager(new GridLayoutManager(this, 6));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is fetched on every resume, not just once, so the apply state and button are
        // current again after the user comes back from another screen, such as
        // PaltformModifyActivity.
        getDeatilData(id);
    }

    public void initdata() {
    }

    @OnClick({R.id.iv_back, R.id.tv_to_company, R.id.tv_to_job, R.id.tv_to_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_to_company:
                // Checked before dialing because callPhone and the permission callback both read
                // the contact number from deatilBean without their own null checks.
                if (deatilBean == null || deatilBean.getData() == null || TextUtils.isEmpty(deatilBean.getData().getContactInformation())) {
                    Toast.makeText(this, "暂无联系方式！", Toast.LENGTH_SHORT).show();
                    return;
                }
                callPhone();
                break;
            case R.id.tv_to_job:
                // If no detail has loaded yet, the click only starts a new fetch, and the user
                // must tap again once it arrives.
                if (deatilBean == null || deatilBean.getData() == null) {
                    ToastShowImg.showText(this, "数据异常，请稍后再试");
                    getDeatilData(id);
                    return;
                }
                // Only a type-2 project that has not been applied for yet (applystate below 0)
                // reacts; for example, after applyProject sets applystate to 0, later taps do
                // nothing.
                if (deatilBean.getData().getType() == 2 && deatilBean.getData().getApplystate() < 0) {
                    // Uses the cached work-type list when there is one; otherwise
                    // getListData(true) fetches it and then opens the dialog or popup.
                    if (platformModelList != null && platformModelList.size() > 0) {
                        showTips();
                    } else {
                        // 获取远端
                        getListData(true);
                    }
                }
                break;
            case R.id.tv_to_phone:
                if (deatilBean == null || deatilBean.getData() == null || TextUtils.isEmpty(deatilBean.getData().getContactInformation())) {
                    Toast.makeText(this, "暂无联系方式！", Toast.LENGTH_SHORT).show();
                    return;
                }
                callPhone();
                break;
        }
    }

    public void callPhone() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // The stored flag is set only after a denial where the system would not show the
                // permission prompt again, so the user gets a hint instead of a request that
                // cannot appear.
                if (SpUtil.getBoolean(this, "phone_refused", false)) {
                    ToastUtils.showShort("您已拒绝拨打电话授权，无法继续，您可手动修改权限！");
                } else {
                    // Request code 4 must match the check in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 4);
                }
            } else {
                // 表明已授权
                SpUtil.putBoolean(this, "phone_refused", false);
                String inputPhone = deatilBean.getData().getContactInformation();
                //直接拨打电话
                SystemUtils.doPone(this, inputPhone);
            }
        } else {
            // Below API 23 the permission is granted at install time, so no runtime check is done.
            String inputPhone = deatilBean.getData().getContactInformation();
            //直接拨打电话
            SystemUtils.doPone(this, inputPhone);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the CALL_PHONE request from callPhone uses code 4.
        if (requestCode == 4) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SpUtil.putBoolean(this, "phone_refused", false);
                String inputPhone = deatilBean.getData().getContactInformation();
                //直接拨打电话
                SystemUtils.doPone(this, inputPhone);
            } else {
                // After a denial, false here means the system will not show the prompt again, so
                // the flag is stored and callPhone stops asking. When it is true the flag stays
                // unset, and the next tap asks again.
                boolean flag_v23 = ActivityCompat.
                        shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE);
                if (!flag_v23) {
                    SpUtil.putBoolean(this, "phone_refused", true);
                    Toast.makeText(this, "您拒绝了权限，拨打电话无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void updateView() {
        // Wrapped in runOnUiThread so it can be called from the network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (deatilBean != null) {
                    if (deatilBean.getData() != null) {
                        // Not applied yet, so the user's work types are fetched in the background
                        // (false shows no popup); a later apply tap can then use the cached list.
                        if (deatilBean.getData().getApplystate() < 0) {
                            // 获取远端
                            getListData(false);
                        }
                        if (!TextUtils.isEmpty(deatilBean.getData().getUsername())) {
                            tvTitle.setText(deatilBean.getData().getUsername() + "的名片");
                            tvName.setText(deatilBean.getData().getUsername());
                        } else {
                            tvTitle.setText("名片");
                            tvName.setText("");
                        }

                        if (!TextUtils.isEmpty(deatilBean.getData().getName())) {
                            tvProjectName.setText(deatilBean.getData().getName());
                        }
                        if (!TextUtils.isEmpty(deatilBean.getData().getCreateTime())) {
                            tvDate.setText("发布时间：" + deatilBean.getData().getCreateTime());
                        }
                        // The displayed number goes through hiddenMobileNum, while callPhone dials
                        // the raw getContactInformation value.
                        tvPhone.setText(SystemUtils.hiddenMobileNum(deatilBean.getData().getContactInformation()));
                        tvCityName.setText("项目地点：" + deatilBean.getData().getRegion());
                        tvProjectContent.setText(deatilBean.getData().getDetails());
                        // The empty-string prefix turns whatever getPosition returns into text for
                        // setText.
                        tvAddress.setText("" + deatilBean.getData().getPosition());
//                        申请状态;0待审核;1申请通过;2拒绝,-1默认
                        if (deatilBean.getData().getApplystate() == 0) {
                            tvApplyJob.setText("审核中");
                            tvApplyJob.setBackground(ContextCompat.getDrawable(LookProjectDetailActivity.this, R.drawable.shape_ffa040_2));
                        } else if (deatilBean.getData().getApplystate() == 1) {
                            tvApplyJob.setText("申请通过");
                            tvApplyJob.setBackground(ContextCompat.getDrawable(LookProjectDetailActivity.this, R.drawable.shape_93ce34_2));
                        } else if (deatilBean.getData().getApplystate() == 2) {
                            tvApplyJob.setText("已拒绝");
                            tvApplyJob.setBackground(ContextCompat.getDrawable(LookProjectDetailActivity.this, R.drawable.shape_f9cccc_2));
                        } else {
                            tvApplyJob.setText("应聘接活");
                            tvApplyJob.setBackground(ContextCompat.getDrawable(LookProjectDetailActivity.this, R.drawable.shape_638af8_2));
                        }
                    }
                    // Runs whenever deatilBean is present, even if getData is null, so the image
                    // grid is refreshed either way.
                    picListAdapter.setNewData(deatilBean.getImg());
                }
            }
        });
    }

    // 获取数据
    public void getDeatilData(int id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        // The progress dialog is closed on error, on failure and on a non-200 response; on success
        // it is closed after updateView has been queued.
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/recruitment/findRecruitmentDetails", map).subscribe(new BaseServer() {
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
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (code != 200) {
                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }
                    ToastShowImg.showText(LookProjectDetailActivity.this, msg);
                } else {
                    // A TypeReference is used so fastjson keeps the generic type and getData
                    // returns a ProjectsDeatilBean.
                    DataReturnModel<ProjectsDeatilBean> dataReturnModel = JSON.parseObject(response,
                            new TypeReference<DataReturnModel<ProjectsDeatilBean>>() {
                            }

                    );
                    // Only an inner code of 200 replaces deatilBean; any other value leaves the
                    // previous detail on screen.
                    if (dataReturnModel.code == 200) {
                        deatilBean = dataReturnModel.getData();
                        updateView();
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                    }
                }
            }
        });
    }

    // 申请应聘
    public void applyProject(int id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        // The work type comes from the entry picked in the popup; showTips lets the request start
        // only after an entry is picked.
        map.put("workType", personalPlatformModel.getWorkTypeId());
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/recruitment/recruitmentApply", map).subscribe(new BaseServer() {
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
                ToastShowImg.showText(LookProjectDetailActivity.this, msg);
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                // The server message is shown for every response, whether it succeeded or not.
                ToastShowImg.showText(LookProjectDetailActivity.this, msg);
                if (code == 200) {
                    // A sticky post keeps the event in EventBus, so a subscriber that registers
                    // later still receives it.
                    EventBus.getDefault().postSticky(new RecruitmentEvent(true));
                    // The state and button change locally right away, and getDeatilData(id) then
                    // reloads from the server. Here id is the method parameter, the project id
                    // from the detail data, which hides the field of the same name.
                    deatilBean.getData().setApplystate(0);
                    tvApplyJob.setText("审核中");
                    tvApplyJob.setBackground(ContextCompat.getDrawable(LookProjectDetailActivity.this, R.drawable.shape_ffa040_2));
                    getDeatilData(id);
                }
            }
        });
    }

    /**
     * These dialog views are looked up once, when showTips first builds the dialog, and are reused
     * on every later showing.
     */
    MaterialDialog materialDialog;
    TextView tvContentDialog;
    TextView tvConfirmDialog;
    TextView tvWorkerTypeDialog;
    /**
     * Work types from getListData; a null or empty list sends the user to work-type verification
     * instead of the popup.
     */
    List<PersonalPlatformModel> platformModelList;
    RecyclerView rlvDisList;

    public void showTips() {
        // The dialog is built only once; the cancel listener is also attached only here, because
        // it never changes.
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(this)
                    .canceledOnTouchOutside(false)
                    .customView(R.layout.dialog_list_tips, false)
                    .build();

            materialDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            TextView title = materialDialog.getView().findViewById(R.id.tvTitle);
            tvWorkerTypeDialog = materialDialog.getView().findViewById(R.id.tv_worker_type_two);
            tvContentDialog = materialDialog.getView().findViewById(R.id.tv_content);
            TextView tvCancelDialog = materialDialog.getView().findViewById(R.id.tv_cancel);
            tvConfirmDialog = materialDialog.getView().findViewById(R.id.tv_confirm);

            tvCancelDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                }
            });
        }

        // The work-type and confirm listeners are attached again on each showing, and nothing
        // happens if the dialog is already visible.
        if (materialDialog != null && !materialDialog.isShowing()) {
            tvWorkerTypeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (platformModelList != null && platformModelList.size() > 0) {
                        popwShow2DisList(tvWorkerTypeDialog, personalPlatformModel);
                    } else {
                        // With no work types, the prompt leads to PaltformModifyActivity with type
                        // 0 when the user confirms. The tips dialog is closed whether the user
                        // confirms or cancels.
                        DialogUtils.dialogShowNormal(LookProjectDetailActivity.this, "暂无应聘工种数据，请先工种认证", "提示", "前往认证", 0, new DialogUtils.ListItemListener() {
                            @Override
                            public void goToConfirm(int postion, boolean isCanel) {
                                if (!isCanel) {
                                    Intent intent = new Intent(LookProjectDetailActivity.this, PaltformModifyActivity.class);
                                    intent.putExtra("type", 0);
                                    startActivity(intent);
                                }
                                materialDialog.dismiss();
                            }
                        });
                    }
                }
            });

            tvConfirmDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is kept in personalPlatformModel between showings, so a type
                    // chosen earlier still counts.
                    if (personalPlatformModel == null) {
                        ToastUtils.showShort("请选择应聘工种");
                        return;
                    }

                    materialDialog.dismiss();
                    // The apply call uses the id from the loaded detail data, not the id from the
                    // intent.
                    applyProject(deatilBean.getData().getId());
                }
            });
            materialDialog.show();
        }
    }

    private CustomPopWindow customPopWindowDis;
    PlatformListAdapterV3 disAdapter;
    /**
     * The work type picked in the popup; it is null until the user picks one, and applyProject
     * sends its work-type id.
     */
    PersonalPlatformModel personalPlatformModel;

    public void popwShow2DisList(View view, PersonalPlatformModel select) {
        // The popup is built once, and its width is the anchor view's width at that moment. The
        // adapter first gets the list as it was then; later showings pass the current list with
        // setNewData.
        if (customPopWindowDis == null) {
            View contentViewFilter = LayoutInflater.from(this).inflate(R.layout.dialog_worker_type_resume, null);
            rlvDisList = contentViewFilter.findViewById(R.id.rlv_list);
            disAdapter = new PlatformListAdapterV3(this, platformModelList);
            rlvDisList.setLayoutManager(new LinearLayoutManager(this));
            rlvDisList.setAdapter(disAdapter);
            customPopWindowDis = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentViewFilter)
                    .size(view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTouchable(true)
                    .enableOutsideTouchableDissmiss(true)
                    .setOutsideTouchable(true)
                    .setFocusable(true)
                    .create();
        }

        if (customPopWindowDis != null && !customPopWindowDis.getPopupWindow().isShowing()) {
            ViewGroup.LayoutParams params = rlvDisList.getLayoutParams();
            // The flag passed with 350 depends on the list size: 11 entries pass true, and 10 or
            // fewer pass false.
            if (platformModelList != null && platformModelList.size() > 10) {
                rlvDisList.setLayoutParams(SystemUtils.setLayoutHight(this, true, 350, params));
            } else {
                rlvDisList.setLayoutParams(SystemUtils.setLayoutHight(this, false, 350, params));
            }
            disAdapter.setNewData(select, platformModelList);
            disAdapter.setOnItemClick(new PlatformListAdapterV3.OnItemClick() {
                @Override
                public void onClick(int position, PersonalPlatformModel workerTypeModel) {
                    // Picking an entry closes the popup, saves the choice and shows its name in
                    // the dialog; the tips dialog's confirm button then uses that choice.
                    customPopWindowDis.dissmiss();
                    personalPlatformModel = workerTypeModel;
                    tvWorkerTypeDialog.setText(personalPlatformModel.getName());
                }
            });

            customPopWindowDis.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

            customPopWindowDis.showAsDropDown(view, 0, 0);
        }
    }

    // 获取listData
    public void getListData(boolean isShowDialog) {
        HashMap<String, Object> map = new HashMap<>();
        // The "type" value 1 is sent as given to the my-platform-work endpoint.
        map.put("type", 1);
        // The progress dialog also appears during the background fetch from updateView, where
        // isShowDialog is false.
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/user/myPlatformWork", map).subscribe(new BaseServer() {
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
                ToastUtils.showShort("获取失败");
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (code == 200) {
                    DataReturnModel<List<PersonalPlatformModel>> dataReturnModel = JSON.parseObject(response,
                            new TypeReference<DataReturnModel<List<PersonalPlatformModel>>>() {
                            }

                    );
                    // The fetched list replaces the cached one in every case; it is shown only
                    // when the user tapped apply.
                    platformModelList = dataReturnModel.getData();
                    if (isShowDialog) {
                        // Once the popup has been built before, the new list goes straight into
                        // the popup, anchored under the work-type field. On the first fetch
                        // disAdapter is still null, so showTips opens the dialog instead.
                        if (disAdapter != null) {
                            disAdapter.setNewData(personalPlatformModel, platformModelList);
                            popwShow2DisList(tvWorkerTypeDialog, personalPlatformModel);
                        } else {
                            showTips();
                        }
                    }
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }
}
