/*
 * Runs a screen where the user picks a first-level and a second-level work type, attaches up to
 * six uploaded photos and submits them as a proof request. onCreate binds the views, initView
 * wires the photo grid and the upload handler, and initData loads the work-type tree into
 * oneTypeListData. A photo tap goes through the camera-permission check to the ToPhoto sheet, then
 * to the picture selector; onActivityResult uploads each cut or compressed file through
 * FilePutUtils, and MyHandler adds each returned path to imageList. Confirm checks both type
 * fields and the photo list, then doUploadResume posts the joined paths with twoWorkerID.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ToastUtils;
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
import com.zallefen.fastin.adapter.PicDelListAdapterV3;
import com.zallefen.fastin.adapter.WorkerTypeResumeListAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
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

public class PaltformModifyActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_worker_type_one)
    TextView tvWorkerTypeOne;
    @BindView(R.id.tv_worker_type_two)
    TextView tvWorkerTypeTwo;
    @BindView(R.id.layout_photo_tip)
    RelativeLayout layoutPhotoTip;
    @BindView(R.id.layPhotos)
    RecyclerView EditLayPhotos;
    /**
     * Receives upload results from FilePutUtils; created in initView, so it must exist before any
     * photo is picked.
     */
    MyHandler handler;
    PicDelListAdapterV3 picDelListAdapterV3;
    /**
     * Paths reported by successful uploads, newest first; the grid adapter holds this same list
     * and doUploadResume sends it.
     */
    private List<String> imageList;
    /**
     * Loading dialog opened when a sheet item is picked; closed by onActivityResult,
     * addUpdatePhotos or the handler's error paths.
     */
    private Dialog dialog;
    private CustomPopWindow customPopWindowDis;
    List<WorkerTypeModel> oneTypeListData;
    List<WorkerTypeModel> areaListData;
    RecyclerView rlvDisList;
    WorkerTypeResumeListAdapterV3 disAdapter;
    int id = 0;
    /**
     * Current selections; oneWorker's children feed the second-level popup, and twoWorker is
     * cleared whenever a new first level is chosen.
     */
    WorkerTypeModel oneWorker,twoWorker;
    /**
     * Stay -1 until a type is picked; twoWorkerID is what the submit request sends as workType.
     */
    int oneWorkerID = -1,twoWorkerID = -1;
    String oneWorkerName,twoWorkerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paltform_modify);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        id = getIntent().getIntExtra("id", 0);

        tvTitle.setText("添加认证");
        tvConfirm.setText("确认添加");

        initView();
        initData();
    }

    public void initView() {
        // Builds the handler from this screen so later uploads can post results back to it through
        // a weak reference.
        handler = new MyHandler(this);
        imageList = new ArrayList<>();
        oneTypeListData = new ArrayList<>();
        areaListData = new ArrayList<>();
        // The adapter gets the same list instance, and every change calls setNewData so the grid
        // redraws.
        picDelListAdapterV3 = new PicDelListAdapterV3(this, true, 0, 0, imageList);
        picDelListAdapterV3.setOnItemClick(new PicDelListAdapterV3.OnItemClick() {
            @Override
            public void onClick(int position, String picUrl, boolean isdel) {
                // A delete tap removes the file via SystemUtils, drops the entry at that position
                // and refreshes; a plain tap previews only that one image, so the start index is
                // 0.
                if (isdel) {
                    SystemUtils.delFile(picUrl);
                    imageList.remove(position);
                    picDelListAdapterV3.setNewData(imageList);
                } else {
                    if (!TextUtils.isEmpty(picUrl)) {
                        ImagePreview
                                .getInstance()
                                .setContext(PaltformModifyActivity.this)
                                // 设置从第几张开始看（索引从0开始）
                                .setIndex(0)
                                .setImage(picUrl)
                                // 开启预览
                                .start();
                    }
                }
            }
        });
        EditLayPhotos.setAdapter(picDelListAdapterV3);
        // Four photos per row; with the six-photo limit this gives at most two rows.
        EditLayPhotos.setLayoutManager(new GridLayoutManager(this, 4));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clears pending upload results and the handler's screen reference so late results do
            // not update this screen's list or dialogs after it is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler.mActivityReference.clear();
        }
    }

    public void initData() {
        getWorkerTypeListData();
    }

    /**
     * On API 23 and above, checks the camera permission. If an earlier denial stored img_refused,
     * it only shows a toast. Otherwise it requests with code 2, and onRequestPermissionsResult
     * continues from there. When the permission is already held, it clears the flag and opens the
     * sheet directly.
     */
    public void gotoTakePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (SpUtil.getBoolean(this, "img_refused", false)) {
                    ToastUtils.showShort("您拒绝了权限，拍照无法继续！请手动修改权限！");
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
                }
            } else {
                SpUtil.putBoolean(this, "img_refused", false);
                //有权限
                ToPhoto();
            }
        } else {
            ToPhoto();
        }
    }

    @OnClick({R.id.iv_back, R.id.layout_photo_tip, R.id.tv_confirm,R.id.tv_worker_type_one, R.id.tv_worker_type_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_photo_tip:
                // Six is the cap; ToPhoto also limits album picks to the room left, so the list
                // should not pass six through the picker.
                if (imageList.size() == 6) {
                    Toast.makeText(this, "最多六张图片", Toast.LENGTH_SHORT).show();
                } else {
                    gotoTakePhoto();
                }
                break;
            case R.id.tv_confirm:

                // Checks run in order: first-level type, second-level type, at least one photo;
                // only then is the debounce consulted and the request sent.
                if (TextUtils.isEmpty(tvWorkerTypeOne.getText().toString().trim())) {
                    ToastShowImg.showText(this, "请先选择一级工种");
                } else
                if (TextUtils.isEmpty(tvWorkerTypeTwo.getText().toString().trim())) {
                    ToastShowImg.showText(this, "请先选择工种");
                }
                else
                if (imageList.size() <= 0) {
                    ToastShowImg.showText(this, "请上传图片");
                } else {
                    // Returns without submitting when isFastClick2 reports false.
                    if (!OnclickUtils.isFastClick2()) {
                        return;
                    }
                    doUploadResume();
                }
                break;

            case R.id.tv_worker_type_one:
                // Does nothing until getWorkerTypeListData has filled the list, so an empty or
                // failed load leaves the field inert.
                if (oneTypeListData != null && oneTypeListData.size() > 0) {
                    popwShow2DisList(view, oneWorker, true, oneTypeListData);
                }
                break;

            case R.id.tv_worker_type_two:
                // The second-level popup lists the children of the chosen first-level type, so a
                // first level must be selected first.
                if (TextUtils.isEmpty(tvWorkerTypeOne.getText().toString().trim())) {
                    ToastShowImg.showText(this, "请先选择一级工种");
                } else {
                    if (oneTypeListData != null && oneTypeListData.size() > 0) {
                        popwShow2DisList(view, twoWorker, false, oneWorker.getChild());
                    }
                }
                break;
        }

    }

    /**
     * Builds the proof request: photo paths joined by commas plus the second-level type id, sent
     * with the progress dialog showing.
     */
    public void doUploadResume() {
        Map<String, Object> params = new HashMap<>();

        if (imageList != null && imageList.size() > 0)
        {
            // Each path is prefixed with a comma and the first character is then cut; for example
            // ["a","b"] gives ",a,b" and then "a,b".
            String picUrl = "";
            for (int i=0;i<imageList.size();i++)
            {
                picUrl = picUrl + ","+ imageList.get(i);
            }
            params.put("imgList", picUrl.substring(1,picUrl.length()));
        }

        params.put("workType", twoWorkerID);

        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }

        // Only onResponse ends the flow. Code 200 shows success and closes the screen. Code 401
        // marks the token invalid, clears the stored user and opens the login screen. Any other
        // code shows the server message. onError and onFailed only dismiss the dialog and show a
        // toast.
        HttpMoths.getIntance().startServerRequest("/api/user/workerPlatformProof", params)
                .subscribe(new BaseServer() {
                    @Override
                    public void onSuccess(String result) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                    }

                    @Override
                    public void onError() {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        Toast.makeText(PaltformModifyActivity.this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(String errcode) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        Toast.makeText(PaltformModifyActivity.this, errcode, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String json, int code, String msg) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        if (code == 200) {
                            ToastUtils.showShort("认证提交成功，请等待审核!");
                            finish();
                        }else if (code == 401) {
                            GlobalVariable.TOKEN_VALID = false;
                            SpUtil.clearveUser(PaltformModifyActivity.this);
                            Toast.makeText(PaltformModifyActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                            startActivity(new Intent(PaltformModifyActivity.this, LoginActivity.class));
                        } else {
                            Toast.makeText(PaltformModifyActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Loads the work-type tree into oneTypeListData, but only when both the HTTP code and the
     * parsed body code are 200; otherwise the list stays empty.
     */
    public void getWorkerTypeListData() {
        Map<String, Object> params = new HashMap<>();
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/workType/findWorkType", params)
                .subscribe(new BaseServer() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onError() {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                    }

                    @Override
                    public void onFailed(String errcode) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String json, int code, String msg) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        if (code == 200) {
                            if (getProcessDialog() != null) {
                                getProcessDialog().dismiss();
                            }
                            // TypeReference keeps the generic List<WorkerTypeModel> type so
                            // fastjson builds model objects instead of plain maps.
                            DataReturnModel<List<WorkerTypeModel>> dataModel = JSON.parseObject(json, new TypeReference<DataReturnModel<List<WorkerTypeModel>>>() {
                            });
                            if (dataModel.code == 200) {
                                oneTypeListData = dataModel.getData();
                            }
                        }
                    }
                });
    }


    /**
     * Request codes 1 and 2 are handled the same way; gotoTakePhoto asks with 2. A grant clears
     * img_refused and opens the sheet.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            //相机权限
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    SpUtil.putBoolean(this, "img_refused", false);
                    //有权限
                    ToPhoto();
                } else {
                    //是否勾选了禁止
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                    // When the system will no longer show a rationale after a denial, img_refused
                    // is stored so the next photo tap shows a toast instead of asking again.
                    if (showRequestPermission == false) {
                        SpUtil.putBoolean(this, "img_refused", true);
                        Toast.makeText(this, "您拒绝了权限，拍照无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            //相机权限
            case 2: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    SpUtil.putBoolean(this, "img_refused", false);
                    //有权限
                    ToPhoto();
                } else {
                    //是否勾选了禁止
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                    if (showRequestPermission == false) {
                        SpUtil.putBoolean(this, "img_refused", true);
                        Toast.makeText(this, "您拒绝了权限，拍照无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
    }

    /**
     * Sheet items reused on every call; ToPhoto clears them first so entries do not pile up.
     */
    List<TieBean> strings = new ArrayList<TieBean>();

    /**
     * Shows a camera/album sheet. Picking an item first opens the loading dialog, then starts the
     * picture selector, whose result arrives in onActivityResult.
     */
    public void ToPhoto() {
        strings.clear();
        strings.add(new TieBean("拍照"));
        strings.add(new TieBean("相册"));

        DialogUIUtils.showSheet(PaltformModifyActivity.this, strings, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                dialog = DialogUIUtils.showLoading(PaltformModifyActivity.this, "", false, true, false, false).show();
                if (position == 0) {
                    //拍照
                    PictureSelectorConfig.initCameraConfig(PaltformModifyActivity.this);
                } else if (position == 1) {
                    //相册
                    if (imageList == null || imageList.size() == 0) {
                        // Album picks are capped at the room left; with two photos already
                        // present, 6 - 2 allows four more.
                        PictureSelectorConfig.initSingleConfig(PaltformModifyActivity.this, 6);
                    } else {
                        PictureSelectorConfig.initSingleConfig(PaltformModifyActivity.this, 6 - imageList.size());
                    }
                }
            }

            @Override
            public void onBottomBtnClick() {
            }
        }).show();

    }

    /**
     * Handles the album (CHOOSE_REQUEST) and camera (REQUEST_CAMERA) results. Each item with a cut
     * or compressed path is uploaded separately, and each upload's result comes back through
     * handler. Items that are neither cut nor compressed are not uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST://多图

                DialogUIUtils.dismiss(dialog);

                // Any exception while reading the result only closes the loading dialog, so the
                // photo list is left unchanged.
                try {
                    // 图片选择结果回调
                    List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                    if (localMediaList.size() == 0) {
                        DialogUIUtils.dismiss(dialog);
                    } else {
                        // LocalMedia 里面返回三种path
                        // 1.media.getPath(); 为原图path
                        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                        for (LocalMedia media : localMediaList) {
                            if (media.isCut()) {
                                Log.d("compressPath>> 裁剪后", "" + media.getCutPath());
                                // The progress dialog shown here is dismissed by MyHandler after
                                // each upload message.
                                if (getProcessDialog() != null) {
                                    getProcessDialog().show();
                                }
                                FilePutUtils.uploadAvatar("/api/file/upload", media.getCutPath(), handler);
                            } else if (media.isCompressed()) {
                                String compressPath = media.getCompressPath();
                                Log.d("compressPath>> 压缩后", "" + compressPath);
                                if (getProcessDialog() != null) {
                                    getProcessDialog().show();
                                }
                                FilePutUtils.uploadAvatar("/api/file/upload", compressPath, handler);
                            }
                        }
                        DialogUIUtils.dismiss(dialog);
                    }
                } catch (Exception e) {
                    DialogUIUtils.dismiss(dialog);
                    e.printStackTrace();
                }

                break;

            case PictureConfig.REQUEST_CAMERA://相机回调
                try {
                    // 图片选择结果回调
                    List<LocalMedia> lselectList = PictureSelector.obtainMultipleResult(data);
                    // The camera branch uploads without showing the progress dialog; the loading
                    // dialog is closed at the end of the branch either way.
                    if (lselectList != null && lselectList.size() >= 0) {
                        Log.e("compressPath>>", "拍照--" + lselectList.size());

                        // LocalMedia 里面返回三种path
                        // 1.media.getPath(); 为原图path
                        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true

                        for (LocalMedia media : lselectList) {
                            if (media.isCut()) {
                                Log.d("compressPath>> 裁剪后", "" + media.getCutPath());

                                FilePutUtils.uploadAvatar("/api/file/upload", media.getCutPath(), handler);
                            } else if (media.isCompressed()) {
                                String compressPath = media.getCompressPath();
                                Log.d("compressPath>> 压缩后", "" + compressPath);

                                FilePutUtils.uploadAvatar("/api/file/upload", compressPath, handler);
                            } else {
                                DialogUIUtils.dismiss(dialog);
                            }
                        }

                    } else {
                        DialogUIUtils.dismiss(dialog);
                        Log.e("compressPath>>", "拍照--lselectList null");
                    }
                } catch (Exception e) {
                    Log.e("compressPath>>", "Exception--" + e.getMessage());
                    DialogUIUtils.dismiss(dialog);
                    e.printStackTrace();
                }
                DialogUIUtils.dismiss(dialog);
                break;
        }
    }

    /**
     * Called from MyHandler on success; inserting at index 0 keeps the newest photo first in both
     * the grid and the submitted string.
     */
    public void addUpdatePhotos(String filepath) {
        imageList.add(0, filepath);
        picDelListAdapterV3.setNewData(imageList);
        DialogUIUtils.dismiss(dialog);
    }

    /**
     * Builds the popup once, as wide as the anchor at first use, and reuses it for both levels.
     * Each showing loads popList and the current selection into the adapter. It caps the list
     * height through setLayoutHight when there are more than 10 items. It also registers a new
     * click listener so the isOne passed in decides which field gets updated.
     */
    public void popwShow2DisList(View anchorView, WorkerTypeModel disName, boolean isOne, List<WorkerTypeModel> popList) {

        View contentViewFilter = null;

        if (customPopWindowDis == null) {
            contentViewFilter = LayoutInflater.from(this).inflate(R.layout.dialog_worker_type_resume, null);

            rlvDisList = contentViewFilter.findViewById(R.id.rlv_list);
            disAdapter = new WorkerTypeResumeListAdapterV3(this, popList);

            rlvDisList.setLayoutManager(new LinearLayoutManager(this));
            rlvDisList.setAdapter(disAdapter);


            customPopWindowDis =
                    new CustomPopWindow.PopupWindowBuilder(this).setView(contentViewFilter)
                            .size(anchorView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setTouchable(true)
                            .enableOutsideTouchableDissmiss(true)
                            .setOutsideTouchable(true)
                            .setFocusable(true).create();
        }

        // Skips setup when the popup is already open, so a second tap while it is visible does
        // nothing.
        if (customPopWindowDis != null && !customPopWindowDis.getPopupWindow().isShowing()) {

            ViewGroup.LayoutParams params = rlvDisList.getLayoutParams();
            if (popList != null && popList.size() > 10) {
                rlvDisList.setLayoutParams(SystemUtils.setLayoutHight(this, true, 350, params));
            } else {
                rlvDisList.setLayoutParams(SystemUtils.setLayoutHight(this, false, 350, params));
            }

            disAdapter.setNewData(disName, popList);

            disAdapter.setOnItemClick(new WorkerTypeResumeListAdapterV3.OnItemClick() {
                @Override
                public void onClick(int position, WorkerTypeModel disName) {
                    customPopWindowDis.dissmiss();

                    // A new first level changes the children list, so the second-level model and
                    // text are cleared and confirm requires a new second-level pick.
                    if (isOne) {
                        oneWorker = disName;
                        tvWorkerTypeOne.setText(disName.getName());

                        twoWorker = null;
                        tvWorkerTypeTwo.setText("");

                        oneWorkerID = disName.getId();
                        oneWorkerName = disName.getName();
                    } else {

                        twoWorker = disName;

                        twoWorkerID = disName.getId();
                        twoWorkerName = disName.getName();

                        tvWorkerTypeTwo.setText(disName.getName());
                    }
                }
            });

            customPopWindowDis.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });

            customPopWindowDis.showAsDropDown(anchorView, 0, 0);
        }


    }

    /**
     * Runs upload results on the thread that created it, here the main thread from initView, so it
     * can touch the list and dialogs directly.
     */
    class MyHandler extends Handler {

        WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // Drops the message when the screen is gone or onDestroy has cleared the reference.
            if (mActivityReference == null || mActivityReference.get() == null) {
                return;
            }

            try {
                Bundle b = msg.getData();
                // A result counts as success only when "state" equals "success" and "pic" is
                // non-empty; otherwise "pic" is treated as an error text, with a default message
                // when it is empty.
                if (b != null && b.containsKey("state")) {
                    if (b.getString("state").equals("success") && !TextUtils.isEmpty(b.getString("pic"))) {
                        addUpdatePhotos(b.getString("pic"));
                    } else {
                        String masss = b.getString("pic");
                        if (!TextUtils.isEmpty(masss)) {
                            ToastShowImg.showText(PaltformModifyActivity.this, masss);
                        } else {
                            ToastShowImg.showText(PaltformModifyActivity.this, "图片上传到服务器失败，请重新上传");
                        }

                        DialogUIUtils.dismiss(dialog);
                    }
                } else {
                    ToastShowImg.showText(PaltformModifyActivity.this, "图片上传y有误，请重新上传");
                    DialogUIUtils.dismiss(dialog);
                }
            } catch (Exception e) {
                DialogUIUtils.dismiss(dialog);
                Log.d("EvelEditActivity", e.getMessage());
            }

            // Runs after every message, success or not, so each upload ends by closing the
            // progress dialog.
            if (getProcessDialog() != null) {
                getProcessDialog().dismiss();
            }


        }
    }

}
