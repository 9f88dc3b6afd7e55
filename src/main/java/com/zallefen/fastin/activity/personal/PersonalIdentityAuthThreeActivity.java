/*
 * Lets a worker pick a first-level and a second-level work type, attach proof images and submit
 * them to the server. On start the work-type tree is fetched once into oneTypeListData. Both type
 * fields open one shared drop-down popup, filled with either the top-level list or the chosen
 * top-level entry's children. Images come from the camera or gallery through a sheet and are
 * uploaded by FilePutUtils; MyHandler receives each upload result and prepends the returned path
 * to imageList, which backs the photo grid. Confirm sends the joined paths with the chosen
 * second-level id, and on success, as with the skip button, three earlier auth screens and this
 * one are closed.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.zallefen.fastin.adapter.PicDelListAdapterV3;
import com.zallefen.fastin.adapter.WorkerTypeResumeListAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.WorkerTypeModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.ActivityCollector;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.FilePutUtils;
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

/**
 * @Description 上传平台证明
 */
public class PersonalIdentityAuthThreeActivity extends BaseActivity {

    /**
     * Acts as the add-photo button; its click is handled in onViewClicked, where it opens the
     * camera/gallery flow.
     */
    @BindView(R.id.iv_positive_id_card)
    ImageView ivView;
    @BindView(R.id.tv_worker_type_one)
    TextView tvWorkerTypeOne;
    @BindView(R.id.tv_worker_type_two)
    TextView tvWorkerTypeTwo;
    @BindView(R.id.tv_pass)
    TextView tvPass;
    @BindView(R.id.layPhotos)
    RecyclerView EditLayPhotos;

    /**
     * Paths returned by the upload endpoint, newest first because addUpdatePhotos inserts at index
     * 0. The grid adapter is given this same list instance, so delete positions index into it
     * directly.
     */
    private List<String> imageList;
    PicDelListAdapterV3 picDelListAdapterV3;

    /**
     * Stay -1 until an item is picked in the popup. Only twoWorkerID is sent, as workType. Confirm
     * validates the text views, not these ids.
     */
    int oneWorkerID = -1, twoWorkerID = -1;
    MyHandler handler;
    /**
     * Top-level work types from findWorkType; each element's getChild() supplies the second-level
     * choices. It is replaced wholesale by the server list, which may be null.
     */
    List<WorkerTypeModel> oneTypeListData;
    /**
     * oneWorker is the chosen top-level entry, whose children feed the second popup. twoWorker is
     * cleared whenever a new top-level entry is picked.
     */
    WorkerTypeModel oneWorker, twoWorker;
    String oneWorkerName, twoWorkerName;

    /**
     * Loading dialog shown when a sheet item is picked. It is dismissed when a picker result
     * arrives, when an upload finishes, or when an upload fails.
     */
    private Dialog dialog;
    /**
     * Sheet items; position 0 starts the camera and position 1 the gallery, matching the branches
     * in ToPhoto.
     */
    List<TieBean> strings = new ArrayList<>();
    RecyclerView rlvDisList;

    /**
     * Built lazily on the first open and reused for both levels. Its width is taken from the
     * anchor view at creation time only.
     */
    private CustomPopWindow customPopWindowDis;
    WorkerTypeResumeListAdapterV3 disAdapter;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_identity_auth_three);
        // Binding must run before initView, which uses the bound EditLayPhotos.
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);                                // 设置状态栏透明
        QMUIStatusBarHelper.setStatusBarLightMode(this);                     // 状态栏亮色模式，设置状态栏黑色文字、图标
        // The status bar is made translucent first, so top_view gets padding to keep content below
        // it.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));

        initView();
        initData();
    }

    public void initView() {
        // The handler must exist before any upload can be started, since uploads post their
        // results to it.
        handler = new MyHandler(this);
        imageList = new ArrayList<>();
        oneTypeListData = new ArrayList<>();
        strings.add(new TieBean("拍照"));
        strings.add(new TieBean("相册"));

        // The adapter holds the same imageList instance, so later setNewData(imageList) calls only
        // refresh the view.
        picDelListAdapterV3 = new PicDelListAdapterV3(PersonalIdentityAuthThreeActivity.this, true, 0, 0, imageList);
        picDelListAdapterV3.setOnItemClick(new PicDelListAdapterV3.OnItemClick() {
            @Override
            public void onClick(int position, String urlPath, boolean isDelImgClick) {
                // The delete icon passes the path to SystemUtils.delFile, removes the entry at
                // position, then refreshes the grid. Any other tap previews the image.
                if (isDelImgClick) {
                    SystemUtils.delFile(urlPath);
                    imageList.remove(position);
                    picDelListAdapterV3.setNewData(imageList);
                } else {
                    // The preview gets only the tapped path, so index 0 always refers to that
                    // single image.
                    if (!TextUtils.isEmpty(urlPath))
                        ImagePreview
                                .getInstance()
                                .setContext(PersonalIdentityAuthThreeActivity.this)
                                .setIndex(0)
                                .setImage(urlPath)
                                .start();
                }
            }
        });

        EditLayPhotos.setAdapter(picDelListAdapterV3);
        // Four-column grid of thumbnails.
        EditLayPhotos.setLayoutManager(new GridLayoutManager(this, 4));
    }

    public void initData() {
        // The first fetch passes isOnclick=false, so a failure stays silent. A later tap on the
        // first-level field retries with true.
        getWorkerTypeListData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued upload results so none are handled after destroy; MyHandler also checks the
        // activity state itself.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * One method routes every bound click by view id.
     */
    @OnClick({R.id.iv_back, R.id.iv_positive_id_card, R.id.tv_confirm, R.id.tv_pass, R.id.tv_worker_type_one, R.id.tv_worker_type_two, 2131297343})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_positive_id_card:
                // The limit is checked only when the add button is tapped. For example, with six
                // images present the toast shows and no picker opens.
                if (imageList.size() == 6) {
                    Toast.makeText(this, "最多六张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                gotoTakePhoto();
                break;
            case R.id.tv_confirm:
                // Checks run in this order: first-level text, second-level text, at least one
                // image, then OnclickUtils.isFastClick2. Submission proceeds only when that check
                // returns true.
                if (TextUtils.isEmpty(tvWorkerTypeOne.getText().toString().trim())) {
                    ToastShowImg.showText(this, "请先选择一级工种");
                    return;
                }
                if (TextUtils.isEmpty(tvWorkerTypeTwo.getText().toString().trim())) {
                    ToastShowImg.showText(this, "请先选择工种");
                    return;
                }

                if (imageList.size()<=0) {
                    ToastShowImg.showText(this, "请上传图片");
                    return;
                }
                if(!OnclickUtils.isFastClick2()){
                    return;
                }
                doUploadPlatform();
                break;
            case R.id.tv_pass:
                // Skip closes the same three auth screens as a successful submission, but without
                // sending anything.
                ActivityCollector.finishOneActivity("com.zallefen.fastin.activity.personal.PersonalIdentityAuthTwoActivity");
                ActivityCollector.finishOneActivity("com.zallefen.fastin.activity.personal.IdChoiceActivity");
                ActivityCollector.finishOneActivity("com.zallefen.fastin.activity.personal.PersonalIdentityAuthActivity");
                finish();
                break;

            case R.id.tv_worker_type_one:
                // If the list is already loaded the popup opens at once. Otherwise it is refetched
                // with isOnclick=true, so the popup opens from the response or a toast explains
                // the failure.
                if (oneTypeListData != null && oneTypeListData.size() > 0) {
                    popwShow2DisList(view, oneWorker, true, oneTypeListData);
                } else {
                    getWorkerTypeListData(true);
                }

                break;
            case R.id.tv_worker_type_two:

                // A second-level choice requires a first-level one, and its options are
                // oneWorker.getChild(). If the top-level list is empty, nothing happens.
                if (TextUtils.isEmpty(tvWorkerTypeOne.getText().toString().trim())) {
                    ToastShowImg.showText(this, "请先选择一级工种");
                    return;
                }
                if (oneTypeListData != null && oneTypeListData.size() > 0) {
                    popwShow2DisList(view, twoWorker, false, oneWorker.getChild());
                }
                break;
        }
    }

    /**
     * 6.0 获取系统权限逻辑
     */
    public void gotoTakePhoto() {
        // Below API 23 the sheet opens directly. From 23 on, the camera permission is checked
        // first, and the persisted img_refused flag suppresses further requests after a permanent
        // denial.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //申请CAMERA权限
            if (ContextCompat.checkSelfPermission(PersonalIdentityAuthThreeActivity.this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                if (SpUtil.getBoolean(PersonalIdentityAuthThreeActivity.this, "img_refused", false)) {
                    //已被拒绝且不再提示，不弹出弹框，直接提示用户需从设置打开
                    ToastUtils.showShort("您拒绝了权限，拍照无法继续！请手动修改权限！");
                } else {
                    // Request code 2 is matched by case 2 in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(PersonalIdentityAuthThreeActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            2);
                }
            } else {
                // An already granted permission clears any earlier refusal flag before the sheet
                // opens.
                SpUtil.putBoolean(PersonalIdentityAuthThreeActivity.this, "img_refused", false);
                ToPhoto();
            }
        } else {
            ToPhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both cases handle the result the same way. A grant clears img_refused and opens the
        // sheet. A denial with no rationale means further prompts are blocked, so the flag is
        // stored and a toast shown. A denial that still allows rationale does nothing, and the
        // next tap asks again.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意授权
                    SpUtil.putBoolean(PersonalIdentityAuthThreeActivity.this, "img_refused", false);
                    ToPhoto();
                } else {
                    //用户拒绝授权
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                            PersonalIdentityAuthThreeActivity.this, Manifest.permission.CAMERA);

                    if (showRequestPermission == false) {
                        //已经禁止提示了
                        SpUtil.putBoolean(PersonalIdentityAuthThreeActivity.this, "img_refused", true);
                        Toast.makeText(PersonalIdentityAuthThreeActivity.this,
                                "您拒绝了权限，拍照无法继续！请手动修改权限！",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意授权
                    SpUtil.putBoolean(PersonalIdentityAuthThreeActivity.this, "img_refused", false);
                    ToPhoto();
                } else {
                    //用户拒绝授权
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                            PersonalIdentityAuthThreeActivity.this, Manifest.permission.CAMERA);

                    if (showRequestPermission == false) {
                        //已经禁止提示了
                        SpUtil.putBoolean(PersonalIdentityAuthThreeActivity.this, "img_refused", true);
                        Toast.makeText(PersonalIdentityAuthThreeActivity.this,
                                "您拒绝了权限，拍照无法继续！请手动修改权限！",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * 提交平台证明
     */
    public void doUploadPlatform() {

        // The request is built as a map. Paths are joined with commas: for example, ["a","b"]
        // becomes ",a,b", and substring(1) yields "a,b". Confirm has already ensured the list is
        // non-empty.
        HashMap<String, Object> map = new HashMap<>();
        if (imageList != null && imageList.size() > 0) {
            String file = "";
            for (int i = 0; i < imageList.size(); i++) {
                file = file + "," + imageList.get(i);

            }
            map.put("imgList", file.substring(1, file.length()));
        }
        // workType is the second-level id picked in the popup.
        map.put("workType", twoWorkerID);
        // The progress dialog is dismissed in every callback below.
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }

        // onSuccess only hides the dialog; the outcome is read from the code passed to onResponse.
        HttpMoths.getIntance().startServerRequest("/api/user/workerPlatformProof", map).subscribe(new BaseServer() {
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
                Toast.makeText(PersonalIdentityAuthThreeActivity.this, "认证失败，请重试！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                Toast.makeText(PersonalIdentityAuthThreeActivity.this, msg, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String result, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                // Code 200 shows the pending-review toast and closes the three earlier auth
                // screens and this one. Any other code shows the server message, with ""+msg
                // turning a null into text.
                if (code == 200) {

                    ToastUtils.showShort("认证提交成功，请等待审核!");
                    ActivityCollector.finishOneActivity("com.zallefen.fastin.activity.personal.PersonalIdentityAuthTwoActivity");
                    ActivityCollector.finishOneActivity("com.zallefen.fastin.activity.personal.IdChoiceActivity");
                    ActivityCollector.finishOneActivity("com.zallefen.fastin.activity.personal.PersonalIdentityAuthActivity");
                    finish();

                } else {
                    Toast.makeText(PersonalIdentityAuthThreeActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker branches upload each returned item whose cut or compressed flag is set,
        // preferring the cut path. An item with neither flag set is not uploaded. Results arrive
        // later through handler.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片、视频、音频选择结果回调
                DialogUIUtils.dismiss(dialog);
                List<LocalMedia> picList = null;
                // Any exception while reading the result or starting an upload is caught and
                // printed.
                try {
                    picList = PictureSelector.obtainMultipleResult(data);
                    if (picList.size() == 0) {
                        DialogUIUtils.dismiss(dialog);
                    } else {
                        // 例如 LocalMedia 里面返回三种path
                        // 1.media.getPath(); 为原图path
                        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                        for (LocalMedia media : picList) {
                            // Each upload goes to /api/file/upload and reports back through
                            // handler as a Bundle message.
                            if (media.isCut()) {
                                Log.d("compressPath>> 裁剪后", media.getCutPath() + "");
                                FilePutUtils.uploadAvatar("/api/file/upload", media.getCutPath(), handler);
                            } else if (media.isCompressed()) {
                                String compressPath = media.getCompressPath();//压缩后
                                Log.d("compressPath>> 压缩后", compressPath + "");
                                FilePutUtils.uploadAvatar("/api/file/upload", compressPath, handler);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case PictureConfig.REQUEST_CAMERA:
                try {
                    List<LocalMedia> lselectList = PictureSelector.obtainMultipleResult(data);
                    if (lselectList == null || lselectList.size() < 0) {
                        Log.e("compressPath>>", "拍照--lselectList null");
                    } else {
                        Log.e("compressPath>>", "拍照--" + lselectList.size());
                        for (LocalMedia media : lselectList) {
                            if (media.isCut()) {
                                Log.d("compressPath>> 裁剪后", media.getCutPath() + "");
                                FilePutUtils.uploadAvatar("/api/file/upload", media.getCutPath(), handler);
                            } else if (media.isCompressed()) {
                                String compressPath = media.getCompressPath();//压缩
                                Log.d("compressPath>> 压缩后", compressPath + "");
                                FilePutUtils.uploadAvatar("/api/file/upload", compressPath, handler);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("compressPath>>", "Exception--" + e.getMessage());
                    e.printStackTrace();
                }
                // For the camera, the dialog is dismissed after the loop, including when an
                // exception was caught.
                DialogUIUtils.dismiss(dialog);
                break;
            default:
                break;
        }
    }

    //---------------------------------图片相关--------------------------------------

    /**
     * 选择拍照或相册
     */
    public void ToPhoto() {
        // Picking an item first stores a new loading dialog in dialog, then launches the camera or
        // gallery config. The result comes back through onActivityResult. The cancel button adds
        // no extra handling.
        DialogUIUtils.showSheet(PersonalIdentityAuthThreeActivity.this, strings, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                dialog = DialogUIUtils.showLoading(PersonalIdentityAuthThreeActivity.this, "", false, true, false, false).show();
                if (position==0){
                    PictureSelectorConfig.initCameraConfig(PersonalIdentityAuthThreeActivity.this);//选择拍照
                }else if (position==1){
                    PictureSelectorConfig.initSingleConfig(PersonalIdentityAuthThreeActivity.this, 1);//选择图片
                }
            }

            @Override
            public void onBottomBtnClick() {

            }
        }).show();
    }

    /**
     * Called from MyHandler on a successful upload. Prepending means the newest image shows first,
     * and the adapter positions follow this order.
     */
    public void addUpdatePhotos(String PictureName) {
        imageList.add(0, PictureName);
        picDelListAdapterV3.setNewData(imageList);
        DialogUIUtils.dismiss(dialog);
    }

    /**
     * Shows the shared popup under view. select is handed to the adapter along with list, and
     * isOne decides whether a pick updates the first-level or second-level fields.
     */
    public void popwShow2DisList(View view, WorkerTypeModel select, boolean isOne, List<WorkerTypeModel> list) {
        //自定义布局显示内容
        if (customPopWindowDis == null) {
            // The adapter is built with the first list it sees, but setNewData below refills it on
            // every open.
            View contentViewFilter = LayoutInflater.from(this).inflate(R.layout.dialog_worker_type_resume, null);
            rlvDisList = contentViewFilter.findViewById(R.id.rlv_list);
            disAdapter = new WorkerTypeResumeListAdapterV3(PersonalIdentityAuthThreeActivity.this, list);
            rlvDisList.setLayoutManager(new LinearLayoutManager(PersonalIdentityAuthThreeActivity.this));
            rlvDisList.setAdapter(disAdapter);
            //初始化PopupWindow
            customPopWindowDis = new CustomPopWindow.PopupWindowBuilder(PersonalIdentityAuthThreeActivity.this)
                    .setView(contentViewFilter)
                    .size(view.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT)//显示大小
                    .setTouchable(true)//是否可以点击
                    .enableOutsideTouchableDissmiss(true)//点击外部消失
                    .setOutsideTouchable(true)
                    .setFocusable(true)
                    .create();
        }

        // A tap while the popup is already showing does nothing.
        if (customPopWindowDis != null && !customPopWindowDis.getPopupWindow().isShowing()) {
            ViewGroup.LayoutParams params = rlvDisList.getLayoutParams();
            // The limit and the 350 passed to setLayoutHight stay as set. Lists over 10 items call
            // it with true, otherwise with false. For example, 12 items take the true branch.
            if (list != null && list.size() > 10) {//超过十个时限制高度
                params =  SystemUtils.setLayoutHight(this, true, 350, params);
                rlvDisList.setLayoutParams(params);
            } else {
                params =SystemUtils.setLayoutHight(this, false, 350, params);
                rlvDisList.setLayoutParams(params);
            }

            disAdapter.setNewData(select, list);
            // The listener is replaced on each open, so it captures the isOne value of the current
            // call.
            disAdapter.setOnItemClick(new WorkerTypeResumeListAdapterV3.OnItemClick() {// 条目点击事件
                @Override
                public void onClick(int pos, WorkerTypeModel disDto) {
                    customPopWindowDis.dissmiss();

                    // A new top-level pick clears twoWorker and the second-level text. twoWorkerID
                    // is not reset here, so confirm's empty-text check is what forces a fresh
                    // second-level pick.
                    if (isOne) {
                        oneWorker = disDto;
                        tvWorkerTypeOne.setText(disDto.getName());
                        twoWorker = null;
                        tvWorkerTypeTwo.setText("");
                        oneWorkerID = disDto.getId();
                        oneWorkerName = disDto.getName();
                    } else {
                        twoWorker = disDto;
                        twoWorkerID = disDto.getId();
                        twoWorkerName = disDto.getName();
                        tvWorkerTypeTwo.setText(disDto.getName());

                    }
                }
            });

            customPopWindowDis.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 关闭popwindow
                }
            });
            customPopWindowDis.showAsDropDown(view, 0, 0);
        }
    }

    /**
     * isOnclick controls whether failures show a toast and whether the popup opens once data
     * arrives. onSuccess does nothing, so the dialog is closed in the other callbacks.
     */
    public void getWorkerTypeListData(boolean isOnclick) {

        HashMap<String, Object> map = new HashMap<>();
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }

        HttpMoths.getIntance().startServerRequest("/api/workType/findWorkType", map).subscribe(new BaseServer() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError() {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (isOnclick) {
                    ToastUtils.showShort("暂无工种可选");
                }
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (isOnclick) {
                    ToastUtils.showShort("暂无工种可选");
                }
            }

            @Override
            public void onResponse(String result, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (code == 200) {
                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }

                    // The body is parsed as a DataReturnModel holding the type list. Only an inner
                    // code of 200 replaces oneTypeListData.
                    DataReturnModel<List<WorkerTypeModel>> dataReturnModel = JSON.parseObject(result, new TypeReference<DataReturnModel<List<WorkerTypeModel>>>() {
                    });

                    if (dataReturnModel.code == 200) {
                        oneTypeListData = dataReturnModel.getData();

                        if (isOnclick) {
                            if (oneTypeListData != null && oneTypeListData.size() > 0) {
                                // Opens under the first-level field with the current oneWorker as
                                // the selection.
                                popwShow2DisList(tvWorkerTypeOne, oneWorker, true, oneTypeListData);
                            } else {
                                ToastUtils.showShort("暂无工种可选");
                            }
                        }
                    }

                } else {
                    if (isOnclick) {
                        ToastUtils.showShort("暂无工种可选");
                    }
                }
            }
        });
    }

    //图片上传handler
    class MyHandler extends Handler {
        //定义弱引用
        WeakReference<Activity> mActivityReference;

        /**
         * Holds the activity weakly. handleMessage ignores messages once it is gone, finishing or
         * destroyed.
         */
        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivityReference == null ? null : mActivityReference.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            try {
                // 处理返回值
                Bundle b = msg.getData();
                // An upload replies with a Bundle holding "state" and "pic". A success state with
                // a non-empty pic adds that path. Otherwise pic carries error text, shown if
                // present, else a generic message. A Bundle without state shows another generic
                // message. Every failure path also dismisses the loading dialog.
                if (b != null && b.containsKey("state")) {
                    if (b.getString("state").equals("success") && !TextUtils.isEmpty(b.getString("pic"))) {
                        // 成功，处理图片上传
                        addUpdatePhotos(b.getString("pic"));
                    } else {

                        String masss = b.getString("pic");
                        if (!TextUtils.isEmpty(masss))
                            ToastShowImg.showText(PersonalIdentityAuthThreeActivity.this, masss);
                        else
                            ToastShowImg.showText(PersonalIdentityAuthThreeActivity.this, "图片上传到服务器失败，请重新上传");

                        DialogUIUtils.dismiss(dialog);
                    }
                } else {
                    ToastShowImg.showText(PersonalIdentityAuthThreeActivity.this, "图片上传y有误，请重新上传");
                    DialogUIUtils.dismiss(dialog);
                }
            } catch (Exception e) {
                DialogUIUtils.dismiss(dialog);
                Log.d("EvelEditActivity", e.getMessage());
            }
        }
    }
}
