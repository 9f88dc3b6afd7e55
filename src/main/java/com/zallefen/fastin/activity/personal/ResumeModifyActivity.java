/*
 * Lets the user create or edit a job-seeking resume by choosing a first- and second-level work
 * type, an expected city, phone, wage, introduction and up to six photos, then posting it to the
 * server. onCreate reads the mode from the intent, and initData starts a chain of requests. Areas
 * load first, then work types, then in edit mode the saved resume, each step started from the
 * previous one's callbacks so the saved ids can be matched against the loaded lists. Photos pass
 * from the camera permission check to a picker sheet, PictureSelector and onActivityResult, then
 * go through an upload by FilePutUtils and come back through MyHandler into the photo row and
 * imageMap. The confirm button validates the fields in screen order and doUploadResume sends
 * either the release or the update request.
 */
package com.zallefen.fastin.activity.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.example.zhouwei.library.CustomPopWindow;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.adapter.AreaAdapter;
import com.zallefen.fastin.adapter.WorkerTypeResumeListAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.ResumeListModel2;
import com.zallefen.fastin.bean.WorkerTypeModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.FilePutUtils;
import com.zallefen.fastin.utils.GlobalVariable;
import com.zallefen.fastin.utils.OnclickUtils;
import com.zallefen.fastin.utils.PictureSelectorConfig;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.SystemUtils;
import com.zallefen.fastin.utils.ToastShowImg;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResumeModifyActivity extends BaseActivity {
    /**
     * Loading dialog opened when a picker option is chosen; onActivityResult, MyHandler or
     * addUpdatePhotos dismiss it once the pick or upload ends.
     */
    private Dialog dialog;
    /**
     * Uploaded photo URLs, each stored as both key and value; its size limits further gallery
     * picks and its keys become the comma-joined imgList on submit.
     */
    private Map<String, String> imageMap;
    /**
     * Items of the photo source sheet, cleared and refilled on each ToPhoto call so the two
     * entries never pile up.
     */
    List<TieBean> strings = new ArrayList<>();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_photo_tip)
    LinearLayout layoutPhotoTip;
    @BindView(R.id.tv_worker_type_one)
    TextView tvWorkerTypeOne;
    @BindView(R.id.tv_worker_type_two)
    TextView tvWorkerTypeTwo;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.ed_wage)
    EditText edWage;
    @BindView(R.id.ed_introduce_myself)
    EditText edIntroduceMyself;
    @BindView(R.id.layPhotos)
    LinearLayout EditLayPhotos;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * One popup and one adapter serve both work-type levels; each show feeds them the list for the
     * level that was tapped.
     */
    WorkerTypeResumeListAdapterV3 disAdapter;
    RecyclerView rlvAreaList, rlvAreaTwoList, rlvDisList;
    private CustomPopWindow customPopWindowArea;
    private CustomPopWindow customPopWindowDis;
    MyHandler handler;
    /**
     * Work-type tree from the server: first-level entries whose getChild() holds the second level.
     */
    List<WorkerTypeModel> oneTypeListData;//工种1 2_
    /**
     * Area tree of the same shape: first-level areas whose children are the selectable second
     * level; while it is empty, an address tap requests it again.
     */
    List<WorkerTypeModel> areaListData;//行政区划
    /**
     * 1 means editing an existing resume, any other value (default 0) creates one; it picks the
     * title, the button text, the endpoint and whether the saved resume is loaded.
     */
    int type = 0;
    AreaAdapter oneAreaAdapter;
    AreaAdapter twoAreaAdapter;
    /**
     * Committed parent of twoAreaData, used for the address label and the popup highlight.
     */
    WorkerTypeModel oneAreaData;
    /**
     * Parent area being browsed in the popup; it only changes the second column until a child is
     * tapped.
     */
    WorkerTypeModel oneAreaDataTemp;
    /**
     * Selected second-level area; its id is sent as cityId, and while it is null the confirm
     * button refuses to submit.
     */
    WorkerTypeModel twoAreaData;
    /**
     * City name saved in SpUtil, matched by substring against second-level area names to preselect
     * a location.
     */
    String city;
    /**
     * Resume id from the intent, used only in edit mode to load the details and to tell the update
     * endpoint which resume to change.
     */
    int id = 0;
    /**
     * Selected work-type objects; oneWorker must be set before the second-level popup can open,
     * because its children are that popup's list.
     */
    WorkerTypeModel oneWorker;
    WorkerTypeModel twoWorker;
    /**
     * -1 means no work type chosen yet; twoWorkerID and twoWorkerName are the values
     * doUploadResume sends.
     */
    int oneWorkerID = -1;
    int twoWorkerID = -1;
    String oneWorkerName, twoWorkerName;
    /**
     * Resume detail loaded in edit mode and read by updateResumeView.
     */
    ResumeListModel2.ResumeBean resumeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_modify);
        // Binding has to follow setContentView and precede every use of a @BindView field,
        // including the title text set below.
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);//设置上方的状态栏是透明的。
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Pads top_view so the content sits below the status bar made translucent just above.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        // Missing extras default to 0, so an intent without type opens create mode.
        type = getIntent().getIntExtra("type", 0);
        city = SpUtil.getString(this, "city", "");
        id = getIntent().getIntExtra("id", 0);
        if (type == 1) {
            tvTitle.setText("修改简历");
            tvConfirm.setText("确认修改");
        } else {
            tvTitle.setText("新建简历");
            tvConfirm.setText("确认发布");
        }
        // initView must run first, because the callbacks started by initData write into the lists
        // and use the handler it creates.
        initView();
        initData();
    }

    public void initView() {
        imageMap = new HashMap<String, String>();
        handler = new MyHandler(this);
        oneTypeListData = new ArrayList<>();
        areaListData = new ArrayList<>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending upload result so MyHandler does not add photos after the screen
        // has been destroyed.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public void initData() {
        // false marks the startup chain: areas, then work types, then in edit mode the resume
        // itself.
        getAreaListData(false);
    }


    /**
     * 拍照 6.0权限获取
     */
    public void gotoTakePhoto() {
        // Runtime permissions exist only from Android 6.0 on; older versions go straight to the
        // picker sheet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0及以上
            // With the camera not granted, the img_refused flag set by onRequestPermissionsResult
            // after a denial stops further prompts and only a toast is shown.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                //判断是否勾选了不再提示，没勾选才请求权限
                if (!SpUtil.getBoolean(this, "img_refused", false)) {
                    //请求权限
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA}, 2);
                } else {
                    //您拒绝了权限，拍照无法继续！请手动修改权限！
                    ToastUtils.showShort("您拒绝了权限，拍照无法继续！请手动修改权限！");
                }
            } else {
                // Seeing the permission granted resets the refusal flag, so if it is revoked later
                // the user is prompted again instead of only toasted.
                SpUtil.putBoolean(this, "img_refused", false);
                ToPhoto();
            }
        } else {
            ToPhoto();
        }
    }

    /**
     * ButterKnife routes the six listed views here, one case per view.
     */
    @OnClick({R.id.iv_back, R.id.layout_photo_tip, R.id.tv_worker_type_one, R.id.tv_worker_type_two, R.id.tv_adress, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_photo_tip:
                gotoTakePhoto();
                break;
            case R.id.tv_worker_type_one:
                // An empty list means the work-type request has not succeeded; the tap then does
                // nothing.
                if (oneTypeListData != null && oneTypeListData.size() > 0) {
                    popwShow2DisList(view, oneWorker, true, oneTypeListData);
                }
                break;
            case R.id.tv_worker_type_two:
                // The second level is drawn from oneWorker's children, so a first-level choice
                // must exist; the check reads the label text rather than the object.
                if (TextUtils.isEmpty(tvWorkerTypeOne.getText().toString().trim())) {
                    ToastShowImg.showText(this, "请先选择一级工种");
                    return;
                }
                // oneWorker can be null while the label has text, for example in edit mode when
                // the saved first-level id matched no loaded type; the popup then stays closed.
                if (oneTypeListData != null && oneTypeListData.size() > 0 && oneWorker != null) {
                    popwShow2DisList(view, twoWorker, false, oneWorker.getChild());
                }
                break;
            case R.id.tv_adress:
                // Areas not loaded yet: they are requested again with isOnclick true, so the popup
                // opens once they arrive.
                if (areaListData != null && areaListData.size() > 0) {
                    popwShow2AreaList();
                } else {
                    getAreaListData(true);
                }
                break;
            case R.id.tv_confirm:
                // Checks run in screen order and stop at the first failure, so one tap shows at
                // most one message.
                if (TextUtils.isEmpty(tvWorkerTypeOne.getText().toString().trim())) {
                    ToastShowImg.showText(this, "请先选择一级工种");
                    return;
                }
                // A new first-level pick clears this label, which blocks submission until a
                // second-level type is chosen again.
                if (TextUtils.isEmpty(tvWorkerTypeTwo.getText().toString().trim())) {
                    ToastShowImg.showText(this, "请先选择工种");
                    return;
                }
                if (twoAreaData == null) {
                    ToastShowImg.showText(this, "请先选择期望所在地");
                    return;
                }
                if (TextUtils.isEmpty(edPhone.getText().toString().trim())) {
                    ToastShowImg.showText(this, "请输入联系方式");
                    return;
                }
                // Length is counted after trimming, so exactly 11 characters pass; the characters
                // themselves are not checked.
                if (edPhone.getText().toString().trim().length() != 11) {
                    ToastShowImg.showText(this, "请输入正确的联系方式");
                    return;
                }
                if (TextUtils.isEmpty(edWage.getText().toString().trim())) {
                    ToastShowImg.showText(this, "请输入期望工资");
                    return;
                }
                if (TextUtils.isEmpty(edIntroduceMyself.getText().toString().trim())) {
                    ToastShowImg.showText(this, "请输入自我介绍");
                    return;
                }
                if (!OnclickUtils.isFastClick2()) {
                    return;
                }
                doUploadResume();
                break;
        }
    }

    /**
     * Builds the request body from the current selections and text fields and posts it to one of
     * two endpoints chosen by type.
     */
    public void doUploadResume() {
        HashMap<String, Object> map = new HashMap<>();
        // Keys are joined with a leading comma that substring(1) strips: keys a and b give ",a,b",
        // then "a,b". The order follows HashMap iteration, not upload order, and with no photos
        // imgList is left out entirely.
        if (imageMap != null && imageMap.size() > 0) {
            String image = "";
            for (String mapkey : imageMap.keySet()) {
                image = image + "," + mapkey;
            }
            map.put("imgList", image.substring(1, image.length()));
        }
        // Only the second-level id and name go into the request; the first-level choice is not
        // sent.
        map.put("workType", twoWorkerID);
        map.put("workName", twoWorkerName);
        map.put("cityId", twoAreaData.getId());
        map.put("introduce", edIntroduceMyself.getText().toString().trim());
        map.put("expectedSalary", edWage.getText().toString().trim());
        // expectedArea is the label text, normally "parent-child", while cityId carries the chosen
        // child's id.
        map.put("expectedArea", tvAdress.getText().toString().trim());
        map.put("contactInformation", edPhone.getText().toString().trim());
        // Only the update endpoint receives the resume id.
        if (type == 1)
            map.put("id", id);
        if (getProcessDialog() != null)
            getProcessDialog().show();
        HttpMoths.getIntance().startServerRequest(type == 1 ? "/api/generalResume/updGeneralResume"
                        : "/api/generalResume/releaseResume", map)
                .subscribe(new BaseServer() {
                    @Override
                    public void onSuccess(String myBean) {
                        if (getProcessDialog() != null)
                            getProcessDialog().dismiss();
                    }

                    @Override
                    public void onError() {
                        if (getProcessDialog() != null)
                            getProcessDialog().dismiss();
                        Toast.makeText(ResumeModifyActivity.this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (getProcessDialog() != null)
                            getProcessDialog().dismiss();
                        Toast.makeText(ResumeModifyActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int code, String msg) {
                        if (getProcessDialog() != null)
                            getProcessDialog().dismiss();
                        // 200 closes the screen. 401 marks the token invalid, clears the stored
                        // user and opens LoginActivity, leaving this activity in the back stack.
                        // Any other code only shows the server message.
                        if (code == 200) {
                            finish();
                        } else if (code == 401) {
                            GlobalVariable.TOKEN_VALID = false;
                            SpUtil.clearveUser(ResumeModifyActivity.this);
                            Toast.makeText(ResumeModifyActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                            startActivity(new Intent(ResumeModifyActivity.this, LoginActivity.class));
                        } else {
                            Toast.makeText(ResumeModifyActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * 获取行政区域
     */
    public void getAreaListData(boolean isOnclick) {
        // With isOnclick false this is part of the startup chain, so error, failure and a non-200
        // code all still move on to getWorkerTypeListData. With true it comes from a tap, so
        // success opens the area popup and a non-200 code shows the message.
        HashMap<String, Object> map = new HashMap<>();
        if (getProcessDialog() != null)
            getProcessDialog().show();
        HttpMoths.getIntance().startServerRequest("/api/city/findCity", map)
                .subscribe(new BaseServer() {
                    @Override
                    public void onSuccess(String myBean) {

                    }

                    @Override
                    public void onError() {
                        if (getProcessDialog() != null)
                            getProcessDialog().dismiss();
                        if (!isOnclick)
                            getWorkerTypeListData();
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (getProcessDialog() != null)
                            getProcessDialog().dismiss();
                        if (!isOnclick)
                            getWorkerTypeListData();
                    }

                    @Override
                    public void onResponse(String response, int code, String msg) {
                        if (getProcessDialog() != null)
                            getProcessDialog().dismiss();
                        if (code == 200) {
                            // The body carries its own code; the list is taken only when both the
                            // HTTP code and that code are 200.
                            DataReturnModel<List<WorkerTypeModel>> data = JSON.parseObject(response, new
                                    TypeReference<DataReturnModel<List<WorkerTypeModel>>>() {
                                    });
                            if (data.code == 200) {
                                areaListData = data.data;
                                // Sets the default location before the popup can open, since
                                // popwShow2AreaList reads oneAreaData and twoAreaData without null
                                // checks.
                                updateSelectArea();
                                if (!isOnclick)
                                    getWorkerTypeListData();
                                else
                                    popwShow2AreaList();
                                if (getProcessDialog() != null)
                                    getProcessDialog().dismiss();

                            }
                        } else {
                            if (!isOnclick)
                                getWorkerTypeListData();
                            else
                                ToastShowImg.showText(ResumeModifyActivity.this, msg);
                        }
                    }
                });
    }

    /**
     * Chooses the initial area as the first child whose name is contained in the saved city, e.g.
     * city "X City" matches child "X". Otherwise it takes the first parent and that parent's first
     * child. The search loop expects every parent to have a non-null child list.
     */
    public void updateSelectArea() {
        if (areaListData != null && areaListData.size() > 0) {
            if (!TextUtils.isEmpty(city)) {
                for (int i = 0; i < areaListData.size(); i++) {
                    // break only leaves this inner loop; the check below it ends the outer one.
                    for (int j = 0; j < areaListData.get(i).getChild().size(); j++) {
                        if (city.contains(areaListData.get(i).getChild().get(j).getName())) {
                            oneAreaData = areaListData.get(i);
                            twoAreaData = areaListData.get(i).getChild().get(j);
                            break;
                        }
                    }
                    if (twoAreaData != null)
                        break;
                }
                // A stored city that matches no child falls back to the same default as no city.
                if (twoAreaData == null) {
                    oneAreaData = areaListData.get(0);
                    // A first parent without children leaves twoAreaData null, so the label is not
                    // set and confirm refuses until a location is picked.
                    if (oneAreaData.getChild() != null && oneAreaData.getChild().size() > 0) {
                        twoAreaData = oneAreaData.getChild().get(0);
                    }
                }
            } else {
                oneAreaData = areaListData.get(0);
                if (oneAreaData.getChild() != null && oneAreaData.getChild().size() > 0) {
                    twoAreaData = oneAreaData.getChild().get(0);
                }
            }
        }
        // Label format is parent-child, the same text later sent as expectedArea.
        if (twoAreaData != null)
            tvAdress.setText(oneAreaData.getName() + "-" + twoAreaData.getName());
    }

    /**
     * Moves the selection to the area whose id equals the saved resume's cityId. It runs after
     * updateSelectArea, so an id that matches nothing keeps that earlier default.
     */
    public void updateSelectAreaBYID(int cityID) {
        if (areaListData != null && areaListData.size() > 0) {
            if (cityID > 0) {
                for (int i = 0; i < areaListData.size(); i++) {
                    for (int j = 0; j < areaListData.get(i).getChild().size(); j++) {
                        if (cityID == areaListData.get(i).getChild().get(j).getId()) {
                            oneAreaData = areaListData.get(i);
                            twoAreaData = areaListData.get(i).getChild().get(j);
                            break;
                        }
                    }
                    // twoAreaData may already hold the default from updateSelectArea, so a plain
                    // null check would stop after the first parent; comparing ids breaks the outer
                    // loop only on a real match.
                    if (twoAreaData != null && twoAreaData.getId() == cityID)
                        break;
                }
            } else {
                // A cityId of 0 or less falls back to the first parent's first child; here that
                // child list must be non-empty.
                oneAreaData = areaListData.get(0);
                twoAreaData = oneAreaData.getChild().get(0);
            }
        }
        if (twoAreaData != null)
            tvAdress.setText(oneAreaData.getName() + "-" + twoAreaData.getName());
    }

    /**
     * Second step of the startup chain: loads the work-type tree and, in edit mode, moves on to
     * the resume details whatever the outcome, so the form is still filled when this request
     * fails.
     */
    public void getWorkerTypeListData() {
        HashMap<String, Object> map = new HashMap<>();
        if (getProcessDialog() != null)
            getProcessDialog().show();
        HttpMoths.getIntance().startServerRequest("/api/workType/findWorkType", map)
                .subscribe(new BaseServer() {
                    @Override
                    public void onSuccess(String myBean) {

                    }

                    @Override
                    public void onError() {
                        if (getProcessDialog() != null)
                            getProcessDialog().dismiss();
                        if (type == 1)
                            getWorkerResumeData(id);
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (getProcessDialog() != null)
                            getProcessDialog().dismiss();
                        if (type == 1)
                            getWorkerResumeData(id);
                    }

                    @Override
                    public void onResponse(String response, int code, String msg) {
                        if (getProcessDialog() != null)
                            getProcessDialog().dismiss();
                        if (code == 200) {
                            DataReturnModel<List<WorkerTypeModel>> data = JSON.parseObject(response, new
                                    TypeReference<DataReturnModel<List<WorkerTypeModel>>>() {
                                    });
                            if (data.code == 200) {
                                // Kept only when the body code is 200; otherwise the list stays
                                // empty and both work-type taps do nothing.
                                oneTypeListData = data.getData();
                            }
                        }
                        if (type == 1)
                            getWorkerResumeData(id);
                    }
                });
    }

    /**
     * Loads the saved resume in edit mode; it runs last so that the area and work-type lists are
     * already there to match its ids.
     */
    public void getWorkerResumeData(int id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        if (getProcessDialog() != null)
            getProcessDialog().show();
        HttpMoths.getIntance().startServerRequest("/api/generalResume/findGeneralResumeDetails", map)
                .subscribe(new BaseServer() {
                    @Override
                    public void onSuccess(String myBean) {

                    }

                    @Override
                    public void onError() {
                        if (getProcessDialog() != null)
                            getProcessDialog().dismiss();
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (getProcessDialog() != null)
                            getProcessDialog().dismiss();
                    }

                    @Override
                    public void onResponse(String response, int code, String msg) {
                        // A non-200 HTTP code closes the dialog and shows the server message.
                        if (code != 200) {
                            if (getProcessDialog() != null)
                                getProcessDialog().dismiss();
                            ToastShowImg.showText(ResumeModifyActivity.this, msg);
                        } else {
                            DataReturnModel<ResumeListModel2.ResumeBean> data = JSON.parseObject(response,
                                    new TypeReference<DataReturnModel<ResumeListModel2.ResumeBean>>() {
                                    });
                            if (data.code == 200) {
                                resumeBean = data.getData();
                                updateResumeView();
                                if (getProcessDialog() != null)
                                    getProcessDialog().dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * 返回刷新
     */
    public void updateResumeView() {
        // The view updates are posted to the UI thread because this is reached from a network
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resumeBean != null) {
                    if (!TextUtils.isEmpty(resumeBean.getExpectedArea())) {
                        // updateSelectAreaBYID below overwrites this label whenever an area ends
                        // up selected, so the server text stays only when none can be chosen.
                        tvAdress.setText(resumeBean.getExpectedArea());
                    } else {
                        tvAdress.setText("");
                    }
                    updateSelectAreaBYID(resumeBean.getCityId());
                    if (!TextUtils.isEmpty(resumeBean.getIntroduce())) {
                        edIntroduceMyself.setText(resumeBean.getIntroduce());
                    } else {
                        edIntroduceMyself.setText("");
                    }
                    if (!TextUtils.isEmpty(resumeBean.getExpectedSalary())) {
                        edWage.setText(resumeBean.getExpectedSalary());
                    } else {
                        edWage.setText("");
                    }
                    if (!TextUtils.isEmpty(resumeBean.getContactInformation())) {
                        edPhone.setText(resumeBean.getContactInformation());
                    } else {
                        edPhone.setText("");
                    }
                    // Ids and names come from the resume first, so the labels show even if the
                    // work-type list failed to load.
                    if (resumeBean.getWorktype() != null) {
                        oneWorkerID = resumeBean.getWorktype().getId();
                        oneWorkerName = resumeBean.getWorktype().getName();
                        if (resumeBean.getWorktype().getChild() != null) {
                            twoWorkerID = resumeBean.getWorktype().getChild().getId();
                            twoWorkerName = resumeBean.getWorktype().getChild().getName();
                        }
                    }
                    if (!TextUtils.isEmpty(oneWorkerName))
                        tvWorkerTypeOne.setText(oneWorkerName);
                    if (!TextUtils.isEmpty(twoWorkerName))
                        tvWorkerTypeTwo.setText(twoWorkerName);
                    //照片
                    if (resumeBean.getImg() != null && resumeBean.getImg().size() > 0) {
                        // Each saved URL goes through addUpdatePhotos, which also records it in
                        // imageMap, so an update resends the existing photos together with new
                        // ones.
                        for (int imgIndex = 0; imgIndex < resumeBean.getImg().size(); imgIndex++) {
                            addUpdatePhotos(resumeBean.getImg().get(imgIndex));
                        }
                    }

                    //对比工种
                    if (oneTypeListData != null && oneTypeListData.size() > 0) {
                        // Matching the saved ids against the loaded tree sets oneWorker and
                        // twoWorker, which the second-level popup and its highlight need; without
                        // a match they stay null and only the labels are filled.
                        for (int i = 0; i < oneTypeListData.size(); i++) {
                            if (oneWorkerID == oneTypeListData.get(i).getId()) {
                                oneWorker = oneTypeListData.get(i);
                                oneWorkerName = oneWorker.getName();
                                tvWorkerTypeOne.setText(oneWorker.getName());
                                // The second level is searched only inside the matched parent, and
                                // the outer loop stops whether or not a child matched.
                                for (int j = 0; j < oneWorker.getChild().size(); j++) {
                                    if (twoWorkerID == oneWorker.getChild().get(j).getId()) {
                                        twoWorker = oneWorker.getChild().get(j);
                                        twoWorkerName = twoWorker.getName();
                                        tvWorkerTypeTwo.setText(twoWorker.getName());
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes 1 and 2 are handled the same way; gotoTakePhoto uses 2. A denial sets
        // img_refused, so later taps show a toast instead of prompting.
        switch (requestCode) {
            case 1: {
                // An empty grantResults, as on a cancelled request, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SpUtil.putBoolean(this, "img_refused", false);
                    ToPhoto();
                } else {
                    SpUtil.putBoolean(this, "img_refused", true);
                    Toast.makeText(this, "您拒绝了权限，拍照无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SpUtil.putBoolean(this, "img_refused", false);
                    ToPhoto();
                } else {
                    SpUtil.putBoolean(this, "img_refused", true);
                    Toast.makeText(this, "您拒绝了权限，拍照无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Shows a bottom sheet with camera at position 0 and gallery at position 1; either choice
     * opens the loading dialog before PictureSelector starts.
     */
    public void ToPhoto() {
        strings.clear();
        strings.add(new TieBean("拍照"));
        strings.add(new TieBean("相册"));
        DialogUIUtils.showSheet(ResumeModifyActivity.this, strings, "取消", Gravity.BOTTOM, true, true,
                new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        // Kept in the field so onActivityResult and MyHandler can dismiss it when
                        // the pick or the upload ends.
                        dialog = DialogUIUtils.showLoading(ResumeModifyActivity.this, "", false,
                                true, false, false).show();
                        //图片选择器配置
                        if (position == 0) {
                            PictureSelectorConfig.initCameraConfig(ResumeModifyActivity.this);
                        } else if (position == 1) {
                            // Gallery limit is six minus the photos already uploaded, e.g. two
                            // entries in imageMap allow four more.
                            if (imageMap == null || imageMap.size() == 0) {
                                PictureSelectorConfig.initSingleConfig(ResumeModifyActivity.this, 6);
                            } else {
                                PictureSelectorConfig.initSingleConfig(ResumeModifyActivity.this, 6 - imageMap.size());
                            }
                        }
                    }

                    // Cancel needs no cleanup, since the loading dialog is opened only after an
                    // item is chosen.
                    @Override
                    public void onBottomBtnClick() {

                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Gallery result: the loading dialog is dismissed at once, then each file is uploaded
            // on its own and its result comes back through MyHandler.
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> mPicsList = null;
                DialogUIUtils.dismiss(dialog);
                try {
                    mPicsList = PictureSelector.obtainMultipleResult(data);
                    if (mPicsList != null) {
                        if (mPicsList.size() == 0) {
                            DialogUIUtils.dismiss(dialog);
                        } else {
                            for (LocalMedia localMedia : mPicsList) {
                                // A cropped path is preferred over a compressed one; files that
                                // are neither are not uploaded.
                                if (localMedia.isCut()) {
                                    Log.d("compressPath>> 裁剪后", localMedia.getCutPath() + "");
                                    FilePutUtils.uploadAvatar("/api/file/upload", localMedia.getCutPath(), handler);
                                } else if (localMedia.isCompressed()) {
                                    String compressPath = localMedia.getCompressPath();
                                    Log.d("compressPath>> 压缩后", compressPath + "");
                                    FilePutUtils.uploadAvatar("/api/file/upload", compressPath, handler);
                                }
                            }
                        }
                    } else {
                        DialogUIUtils.dismiss(dialog);
                    }
                } catch (Exception e) {
                    DialogUIUtils.dismiss(dialog);
                    e.printStackTrace();
                }
                break;
            // Camera result follows the same upload rules, but a file that is neither cropped nor
            // compressed dismisses the dialog.
            case PictureConfig.REQUEST_CAMERA:
                try {
                    List<LocalMedia> mlselectList = PictureSelector.obtainMultipleResult(data);
                    if (mlselectList == null || mlselectList.size() < 0) {
                        DialogUIUtils.dismiss(dialog);
                        Log.e("compressPath>>", "拍照--lselectList null");
                    } else {
                        Log.e("compressPath>>", "拍照--" + mlselectList.size());
                        for (LocalMedia localMedia : mlselectList) {
                            if (localMedia.isCut()) {
                                Log.d("compressPath>> 裁剪后", localMedia.getCutPath() + "");
                                FilePutUtils.uploadAvatar("/api/file/upload", localMedia.getCutPath(), handler);
                            } else if (localMedia.isCompressed()) {
                                String compressPath = localMedia.getCompressPath();
                                Log.d("compressPath>> 压缩后", compressPath + "");
                                FilePutUtils.uploadAvatar("/api/file/upload", compressPath, handler);
                            } else {
                                DialogUIUtils.dismiss(dialog);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("compressPath>>", "Exception--" + e.getMessage());
                    DialogUIUtils.dismiss(dialog);
                    e.printStackTrace();
                }
                // Dismissed after the loop whatever happened, before the uploads answer; their
                // failures then show only through MyHandler's toasts.
                DialogUIUtils.dismiss(dialog);
                break;
        }
    }

    /**
     * 添加图片
     */
    public void addUpdatePhotos(String PictureName) {
        // Adds one photo to both the row and imageMap, both for new uploads and for photos
        // restored from a saved resume. count is read before the insert, so the tip is hidden once
        // six or more children were already there.
        int count = EditLayPhotos.getChildCount();
        // Inflated without a parent; addView then gives it the row's default layout params.
        final View item = LayoutInflater.from(this).inflate(R.layout.pic_grid_item, null);
        ImageView pic_iv = item.findViewById(R.id.pic_iv);
        final ImageView ivDelete = item.findViewById(R.id.ivDelete);
        Glide.with(this).load(PictureName).into(pic_iv);

        if (count < 6) {
            layoutPhotoTip.setVisibility(View.VISIBLE);
        } else {
            layoutPhotoTip.setVisibility(View.GONE);
        }
        // Index 0 puts the newest photo first in the row.
        EditLayPhotos.addView(item, 0);

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Climbs three parents from the delete icon to reach the row, a depth tied to the
                // nesting in pic_grid_item; a change to that layout must change this chain too.
                LinearLayout layDel = (LinearLayout) v.getParent().getParent().getParent();
                layDel.removeView(item);
                // Any removal frees a slot, so the add-photo tip comes back every time.
                layoutPhotoTip.setVisibility(View.VISIBLE);
                delItemData(PictureName);
            }
        });
        // The URL is both key and value, so adding the same URL twice leaves a single map entry.
        addItemData(PictureName, PictureName);
        // Closes the loading dialog from ToPhoto once the photo is shown.
        DialogUIUtils.dismiss(dialog);
    }

    public void addItemData(String picUrl, String PictureName) {
        // picUrl + "" turns a null URL into the string "null" rather than storing null.
        imageMap.put(PictureName, picUrl + "");
    }

    public void delItemData(String productName) {
        // Breaking right after the remove keeps the key-set iterator from being advanced on a
        // changed map, which would throw ConcurrentModificationException.
        for (String mapkey : imageMap.keySet()) {
            if (mapkey.equals(productName)) {
                imageMap.remove(productName);
                break;
            }
        }
    }


    /**
     * 工種列表
     */
    public void popwShow2DisList(View view, WorkerTypeModel select, boolean isOne, List<WorkerTypeModel> list) {
        // Popup and adapter are built once, on the first tap, sized to that anchor's width; later
        // shows for either level reuse them and only swap the data and the listener.
        if (customPopWindowDis == null) {
            View contentViewFilter = LayoutInflater.from(this).inflate(R.layout.dialog_worker_type_resume, null);
            rlvDisList = contentViewFilter.findViewById(R.id.rlv_list);
            disAdapter = new WorkerTypeResumeListAdapterV3(this, list);
            rlvDisList.setLayoutManager(new LinearLayoutManager(this));
            rlvDisList.setAdapter(disAdapter);
            customPopWindowDis = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentViewFilter)
                    .size(view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                    .setTouchable(true)//是否可以点击 会响应onTouchEvent
                    .enableOutsideTouchableDissmiss(true)//外部是否点击消失
                    .setOutsideTouchable(true)//是否有外部
                    .setFocusable(true)//外部是否拦截事件
                    .create();
        }
        if (customPopWindowDis != null) {
            // A tap while the popup is already showing does nothing, so the list is not reset
            // under the user.
            if (!customPopWindowDis.getPopupWindow().isShowing()) {
                ViewGroup.LayoutParams params = rlvDisList.getLayoutParams();
                // Lists longer than ten entries pass true to SystemUtils.setLayoutHight and
                // shorter ones pass false, with the same 350 in both cases.
                if (list != null && list.size() > 10) {
                    params = SystemUtils.setLayoutHight(this, true, 350, params);
                    rlvDisList.setLayoutParams(params);
                } else {
                    params = SystemUtils.setLayoutHight(this, false, 350, params);
                    rlvDisList.setLayoutParams(params);
                }
                disAdapter.setNewData(select, list);
                // The listener is replaced on every show so that isOne matches the label that
                // opened the popup.
                disAdapter.setOnItemClick(new WorkerTypeResumeListAdapterV3.OnItemClick() {
                    @Override
                    public void onClick(int position, WorkerTypeModel workerTypeModel) {
                        customPopWindowDis.dissmiss();
                        // A new first-level pick clears twoWorker and the second label, forcing a
                        // fresh second-level choice before confirm passes.
                        if (isOne) {
                            oneWorker = workerTypeModel;
                            tvWorkerTypeOne.setText(workerTypeModel.getName());
                            twoWorker = null;
                            tvWorkerTypeTwo.setText("");
                            oneWorkerID = workerTypeModel.getId();
                            oneWorkerName = workerTypeModel.getName();
                        } else {
                            twoWorker = workerTypeModel;
                            twoWorkerID = workerTypeModel.getId();
                            twoWorkerName = workerTypeModel.getName();
                            tvWorkerTypeTwo.setText(workerTypeModel.getName());
                        }
                    }
                });
                customPopWindowDis.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                // Drops down from the tapped label with no offset.
                customPopWindowDis.showAsDropDown(view, 0, 0);
            }
        }
    }

    /**
     * Opens the two-column area picker; it needs areaListData loaded and oneAreaData and
     * twoAreaData set, which getAreaListData does through updateSelectArea.
     */
    public void popwShow2AreaList() {
        if (customPopWindowArea == null) {
            View contentViewFilter = LayoutInflater.from(this).inflate(R.layout.layout_area_community2, null);
            rlvAreaList = contentViewFilter.findViewById(R.id.rlv_list);
            rlvAreaTwoList = contentViewFilter.findViewById(R.id.rlv_list_two);
            View view_filter = contentViewFilter.findViewById(R.id.view_filter);
            // Both adapters start highlighted on the committed parent and child ids.
            oneAreaAdapter = new AreaAdapter(R.layout.item_home_string, areaListData, true,
                    null, oneAreaData.getId());
            twoAreaAdapter = new AreaAdapter(R.layout.item_home_string, oneAreaData.getChild(), false,
                    oneAreaData, twoAreaData.getId());
            rlvAreaList.setLayoutManager(new LinearLayoutManager(this));
            rlvAreaTwoList.setLayoutManager(new LinearLayoutManager(this));
            rlvAreaList.setAdapter(oneAreaAdapter);
            rlvAreaTwoList.setAdapter(twoAreaAdapter);
            customPopWindowArea = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentViewFilter)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                    .setTouchable(true)//是否可以点击 会响应onTouchEvent
                    .enableOutsideTouchableDissmiss(true)//外部是否点击消失
                    .setOutsideTouchable(true)//是否有外部
                    .setFocusable(true)//外部是否拦截事件
                    .create();
            view_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customPopWindowArea.dissmiss();
                }
            });
        }
        if (customPopWindowArea != null) {
            if (!customPopWindowArea.getPopupWindow().isShowing()) {
                // Every show resets both columns to the committed selection, dropping any parent
                // browsed last time without picking a child.
                oneAreaAdapter.setNewData(oneAreaData.getId());
                twoAreaAdapter.setNewData(oneAreaData.getChild(), oneAreaData, twoAreaData.getId());
                oneAreaAdapter.setOnItemClick(new AreaAdapter.OnItemClick() {
                    @Override
                    public void onClick(boolean isOneLevel, WorkerTypeModel oneAreaData, WorkerTypeModel item) {
                        // A parent tap only previews: it moves the first-column highlight and
                        // refills the second column while keeping the committed child id for
                        // highlighting; nothing is committed.
                        if (isOneLevel) {
                            oneAreaDataTemp = item;
                            oneAreaAdapter.setNewData(oneAreaDataTemp.getId());
                            twoAreaAdapter.setNewData(oneAreaDataTemp.getChild(), oneAreaDataTemp, twoAreaData.getId());
                        }
                    }
                });
                twoAreaAdapter.setOnItemClick(new AreaAdapter.OnItemClick() {
                    @Override
                    public void onClick(boolean isOneLevel, WorkerTypeModel parentArea, WorkerTypeModel item) {
                        // A child tap commits both levels from the child's own parent and closes
                        // the popup, e.g. parent A then child B sets the label to "A-B".
                        if (!isOneLevel) {
                            customPopWindowArea.dissmiss();
                            oneAreaData = parentArea;
                            twoAreaData = item;
                            tvAdress.setText(oneAreaData.getName() + "-" + twoAreaData.getName());
                        }
                    }
                });
                // Anchored at the bottom of the decor view, spanning the MATCH_PARENT width set
                // above.
                customPopWindowArea.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Created in initView on the UI thread, so upload results from FilePutUtils are handled there;
     * the weak reference lets it check the activity before touching views.
     */
    class MyHandler extends Handler {
        WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after destroy are ignored; onDestroy also clears the queue.
            if (mActivityReference == null || mActivityReference.get().isDestroyed())
                return;
            try {
                Bundle b = msg.getData();
                // On success the bundle holds state "success" and the photo URL in pic; on other
                // states pic carries the error text, replaced by a fixed message when empty.
                if (b != null && b.containsKey("state")) {
                    if (b.getString("state").equals("success") && !TextUtils.isEmpty(b.getString("pic"))) {
                        addUpdatePhotos(b.getString("pic"));
                    } else {
                        String masss = b.getString("pic");
                        if (!TextUtils.isEmpty(masss)) {
                            ToastShowImg.showText(ResumeModifyActivity.this, masss);
                        } else {
                            ToastShowImg.showText(ResumeModifyActivity.this, "图片上传到服务器失败，请重新上传");
                        }
                        DialogUIUtils.dismiss(dialog);
                    }
                } else {
                    // A message with no state key is treated as a failed upload.
                    ToastShowImg.showText(ResumeModifyActivity.this, "图片上传y有误，请重新上传");
                    DialogUIUtils.dismiss(dialog);
                }
            } catch (Exception e) {
                // Any exception while reading the bundle closes the loading dialog instead of
                // leaving it open.
                DialogUIUtils.dismiss(dialog);
                Log.d("EvelEditActivity", e.getMessage());
            }
        }
    }

}
