/*
 * Shows a rating screen for one project, identified by the "id" intent extra, and for each worker
 * on it, then submits all ratings in one request. On start it loads the worker list from
 * /api/evaluate/findAgreementUser and updateView turns each user into an editable bean. Photos for
 * the project or for one worker go through gotoTakePhoto, the permission check, the ToPhoto sheet
 * and PictureSelector; onActivityResult uploads each file with the MyHandler, and the handler's
 * result message reaches addUpdatePhotos. The isProject and selectWorker fields, set before the
 * photo flow starts, decide where that picture lands. Confirm validates the text, then posts
 * message 10 to the handler, which runs doUploadEvaluate.
 */
package com.zallefen.fastin.activity.project;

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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.adapter.PicDelListAdapterV3;
import com.zallefen.fastin.adapter.ProjectEvaluateAdapter;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.ProjectEvaluateModel;
import com.zallefen.fastin.bean.ProjectOrderDetailModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.FilePutUtils;
import com.zallefen.fastin.utils.PictureSelectorConfig;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.SystemUtils;
import com.zallefen.fastin.utils.ToastShowImg;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//项目评价
public class ProjectEvaluateActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_team)
    ImageView ivTeam;
    @BindView(R.id.tv_project_name)
    TextView tvProjectName;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.layPhotos)
    RecyclerView layPhotos;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.rlv_list_user)
    RecyclerView rlvListUser;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.radioBtn)
    RadioButton radioBtn;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    /**
     * Records whether the radio button was already checked at the previous click, so that a second
     * click can uncheck it.
     */
    boolean isLoginChecked = false;


    /**
     * Created in initView but not read by any code in this class.
     */
    ProjectEvaluateModel evaluateModel;
    PicDelListAdapterV3 picDelListAdapterV3;
    String name;
    /**
     * Project id from the intent, 0 when the extra is absent; sent as "id" when loading the worker
     * list.
     */
    int id;
    /**
     * Route for the next uploaded picture: true adds it to the project's imageList, false adds it
     * to selectWorker's image list.
     */
    boolean isProject = true;
    ProjectEvaluateModel.ProjectInfoBean project;
    private Dialog dialog;
    /**
     * Request body for doUploadEvaluate, reused and cleared on each submit.
     */
    HashMap<String, Object> map;
    MyHandler handler;
    /**
     * Project photo paths shared with picDelListAdapterV3, newest first because addUpdatePhotos
     * inserts at index 0.
     */
    private List<String> imageList;
    ProjectEvaluateAdapter projectEvaluateAdapter;
    /**
     * Worker whose "take image" button was pressed last; read by addUpdatePhotos when isProject is
     * false.
     */
    ProjectEvaluateModel.ProjectInfoBean selectWorker;
    /**
     * One bean per worker, built in updateView; the adapter callbacks write comments, stars and
     * images into it by position or by id, and the whole list is sent as "worker".
     */
    List<ProjectEvaluateModel.ProjectInfoBean> workerInfoBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_evaluate);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        tvTitle.setText("评价");
        initView();
        initData();
    }

    public void initView() {
        // The handler must exist before any upload or submit, because both report back through it.
        handler = new MyHandler(this);
        imageList = new ArrayList<>();
        // These two entries fill the bottom sheet in ToPhoto, so position 0 means camera and
        // position 1 means album; strings is already non-null here because field initializers run
        // before onCreate.
        strings.add(new TieBean("拍照"));
        strings.add(new TieBean("相册"));
        evaluateModel = new ProjectEvaluateModel();
        id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");

        tvProjectName.setText(name);
        // Makes the single radio button a toggle. On the first click the system checks it and
        // isLoginChecked becomes true. The next click finds isLoginChecked true, so it resets the
        // flag and clears the group, leaving the button unchecked. Its checked state becomes
        // "isName" (1 or 0) on submit.
        radioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoginChecked) {
                    isLoginChecked = false;
                    radioGroup.clearCheck();
                } else {
                    if (radioBtn.isChecked()) {
                        isLoginChecked = true;
                    }
                }
            }
        });
        picDelListAdapterV3 = new PicDelListAdapterV3(ProjectEvaluateActivity.this, true, 0, 0, imageList);
        picDelListAdapterV3.setOnItemClick(new PicDelListAdapterV3.OnItemClick() {
            @Override
            public void onClick(int position, String pic, boolean isDel) {
                // Delete removes the local file and then the entry at that position. View shows
                // only the tapped picture in the previewer, so the index is always 0.
                if (isDel) {
                    SystemUtils.delFile(pic);
                    imageList.remove(position);
                    picDelListAdapterV3.setNewData(imageList);
                } else {
                    if (!TextUtils.isEmpty(pic) ) {
                        ImagePreview.getInstance()
                                .setContext(ProjectEvaluateActivity.this)
                                .setIndex(0) // 打开预览时，初始图片的索引，应小于url和图片资源的数量。
                                .setImage(pic)
                                .start();
                    }
                }
            }
        });
        layPhotos.setAdapter(picDelListAdapterV3);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置为横向滑动
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        //设置布局管理器
        layPhotos.setLayoutManager(layoutManager);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            }
        });
        workerInfoBeanList = new ArrayList<>();
        projectEvaluateAdapter = new ProjectEvaluateAdapter(ProjectEvaluateActivity.this, workerInfoBeanList);
        // Keeps each worker's comment in its bean as the text changes, so isUser and the submit
        // body see the latest text without reading the views.
        projectEvaluateAdapter.setOnTextChangeListener(new ProjectEvaluateAdapter.onTextChangeListener() {
            @Override
            public void onTextChanged(int pos, String text) {
                workerInfoBeanList.get(pos).setComment(text);
            }
        });
        projectEvaluateAdapter.setOnItemClickWorker(new ProjectEvaluateAdapter.OnItemClick() {
            @Override
            public void onClickDelImg(int pos, String pic, boolean isdel, ProjectEvaluateModel.ProjectInfoBean workerInfoBean) {
                // Only the worker whose id matches the clicked bean loses the picture at pos; the
                // whole list is then pushed to the adapter again.
                if (isdel) {
                    SystemUtils.delFile(pic);
                    for (int i = 0; i < workerInfoBeanList.size(); i++) {
                        if (workerInfoBean.getId().equals(workerInfoBeanList.get(i).getId())) {
                            workerInfoBeanList.get(i).getImg().remove(pos);
                        }
                    }
                    projectEvaluateAdapter.setNewData(workerInfoBeanList);
                }
            }

            @Override
            public void onClickTakeImg(int pos, ProjectEvaluateModel.ProjectInfoBean workerInfoBean) {
                // Routes the upcoming upload to this worker rather than to the project photos.
                isProject = false;
                selectWorker = workerInfoBean;
                gotoTakePhoto();
            }

            @Override
            public void onRatingChanged(int pos, int stars) {
                workerInfoBeanList.get(pos).setStar(stars);
            }
        });
        rlvListUser.setAdapter(projectEvaluateAdapter);
        rlvListUser.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Asks for camera permission at runtime on Android 6.0 and later. Once the "img_refused" flag
     * is stored as true, it only shows a toast and makes no further request. The flag is cleared
     * again whenever permission turns out to be granted. Request code 2 matches the camera case in
     * onRequestPermissionsResult.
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
                ToPhoto();
            }
        } else {
            {
                ToPhoto();
            }
        }
    }

    public void initData() {
        getProjectAllRecord();

    }

    /**
     * The project photo button resets isProject to true before the photo flow, undoing any earlier
     * worker selection.
     */
    @OnClick({R.id.iv_pic, R.id.iv_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pic:
                isProject = true;
                gotoTakePhoto();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Submit needs non-empty trimmed project text and, through isUser, a comment for
                // every worker. The upload itself is posted to the handler as message 10 instead
                // of being called directly.
                if (TextUtils.isEmpty(edContent.getText().toString().trim())) {
                    ToastUtils.showShort("请输入项目评价");
                } else {
                    if (isUser()) {
                        return;
                    }
                    handler.sendEmptyMessage(10);
                }
                break;
        }
    }

    /**
     * Returns true (meaning "blocked") on the first worker whose comment is empty or null, showing
     * one toast. An empty worker list returns false.
     */
    public boolean isUser() {
        boolean isFlag = false;
        for (int i = 0; i < workerInfoBeanList.size(); i++) {
            if (TextUtils.isEmpty(workerInfoBeanList.get(i).getComment())) {
                ToastUtils.showShort("请输入工友评价");
                isFlag = true;
                break;
            }
        }
        return isFlag;

    }


    ProjectOrderDetailModel projectOrderDetailModel;

    /**
     * Shows the progress dialog, and every callback except onSuccess dismisses it. The body is
     * parsed only when code is 200, and updateView runs only when data is non-null; any other code
     * shows the server message.
     */
    public void getProjectAllRecord() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/evaluate/findAgreementUser", map).subscribe(new BaseServer() {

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
            public void onFailed(String responseString) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                ToastShowImg.showText(ProjectEvaluateActivity.this, responseString);
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (code == 200) {
                    DataReturnModel<ProjectOrderDetailModel> m =
                            JSON.parseObject(response, new TypeReference<DataReturnModel<ProjectOrderDetailModel>>() {
                            });
                    if (m.data != null) {
                        projectOrderDetailModel = m.getData();
                        updateView();
                    }
                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }
                } else {
                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }
                    ToastShowImg.showText(ProjectEvaluateActivity.this, msg);
                }
            }
        });


    }

    /**
     * isTeam equal to 1 picks the team icon and any other value the personal one. Each user gets a
     * bean with id, username and an empty image list, so later pictures can be added to it. The
     * beans are appended to workerInfoBeanList, which is not cleared first.
     */
    public void updateView() {
        if (projectOrderDetailModel != null) {
            if (projectOrderDetailModel.getIsTeam() == 1) {
                ivTeam.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_order_type_team));
            } else {
                ivTeam.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_order_type_personal));

            }
            for (int i = 0; i < projectOrderDetailModel.getUserlist().size(); i++) {
                ProjectEvaluateModel.ProjectInfoBean workerInfoBean = new ProjectEvaluateModel.ProjectInfoBean();
                workerInfoBean.setId(projectOrderDetailModel.getUserlist().get(i).getId());
                workerInfoBean.setUsername(projectOrderDetailModel.getUserlist().get(i).getUsername());
                workerInfoBean.setImg(new ArrayList<>());
                workerInfoBeanList.add(workerInfoBean);
            }
            projectEvaluateAdapter.setNewData(workerInfoBeanList);
        }

    }

    List<TieBean> strings = new ArrayList<>();

    /**
     * Puts an uploaded picture path at the front of the chosen list. For example, project photos
     * [a] followed by b become [b, a]. For a worker, only the first bean whose id matches
     * selectWorker gets it. With isProject false and no selectWorker, nothing is added, but the
     * loading dialog is still dismissed.
     */
    public void addUpdatePhotos(String PictureName) {
        if (isProject) {
            imageList.add(0, PictureName);
            picDelListAdapterV3.setNewData(imageList);
        } else {
            if (selectWorker != null) {
                for (int i = 0; i < workerInfoBeanList.size(); i++) {
                    if (selectWorker.getId().equals(workerInfoBeanList.get(i).getId())) {
                        workerInfoBeanList.get(i).getImg().add(0, PictureName);
                        break;
                    }
                }
                projectEvaluateAdapter.setNewData(workerInfoBeanList);
            }

        }
        DialogUIUtils.dismiss(dialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both codes handle a grant the same way: they clear "img_refused" and open the photo
        // sheet. A denial stores the flag, so gotoTakePhoto will only show a toast from then on.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SpUtil.putBoolean(this, "img_refused", false);
                    ToPhoto();

                } else {
                    SpUtil.putBoolean(this, "img_refused", true);
                    Toast.makeText(this, "您拒绝了权限，拍照无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2://相机权限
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

    public void doUploadEvaluate() {
        // Without loaded project details, the data is requested again and this submit stops; the
        // user has to press confirm again.
        if (projectOrderDetailModel == null) {
            getProjectAllRecord();
            return;
        }
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        if (map == null) {
            map = new HashMap<>();
        } else {
            map.clear();
        }
        // The body has three keys. "project" holds the project id from the server, the trimmed
        // comment, the star count and imageList. "worker" holds all worker beans. "isName" holds 1
        // if the radio button is checked, else 0.
        if (project == null) {
            project = new ProjectEvaluateModel.ProjectInfoBean();
        }
        project.setId(projectOrderDetailModel.getId());
        project.setComment(edContent.getText().toString().trim());
        // The rating is cast to int, which truncates, so a 3.5-star rating is sent as 3.
        project.setStar((int) ratingBar.getRating());
        project.setImg(imageList);
        map.put("worker", workerInfoBeanList);
        map.put("isName", radioBtn.isChecked() ? 1 : 0);
        map.put("project", project);

        HttpMoths.getIntance().startServerRequestBody("/api/evaluate/evaluate", map).subscribe(new BaseServer() {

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
                Toast.makeText(ProjectEvaluateActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String responseString) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                Toast.makeText(ProjectEvaluateActivity.this, responseString, Toast.LENGTH_SHORT).show();
            }

            // Shows the server message whatever the code, but closes the screen only on code 200.
            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                Toast.makeText(ProjectEvaluateActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                if (code == 200) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Album result: the loading dialog is dismissed first. Each item that was cropped
            // uploads its cut path, each compressed one uploads its compressed path, and any other
            // item is skipped. Each upload later delivers its own message to the handler.
            case PictureConfig.CHOOSE_REQUEST:
                DialogUIUtils.dismiss(dialog);
                try {
                    List<LocalMedia> lselectList = PictureSelector.obtainMultipleResult(data);
                    if (lselectList.size() == 0) {
                        DialogUIUtils.dismiss(dialog);
                    } else {
                        for (LocalMedia localMedia : lselectList) {
                            if (localMedia.isCut()) {
                                Log.d("compressPath>> 裁剪后", "" + localMedia.getCutPath());
                                String cutPath = localMedia.getCutPath();
                                FilePutUtils.uploadAvatar("/api/file/upload", cutPath, handler);
                            } else if (localMedia.isCompressed()) {
                                String compressPath = localMedia.getCompressPath();
                                Log.d("compressPath>> 压缩后", "" + compressPath);
                                FilePutUtils.uploadAvatar("/api/file/upload", compressPath, handler);

                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Camera result: the loading dialog stays open while uploads run. An empty or null
            // list, or an exception, dismisses it here instead.
            case PictureConfig.REQUEST_CAMERA:
                try {
                    List<LocalMedia> lselectList = PictureSelector.obtainMultipleResult(data);
                    if (lselectList != null && lselectList.size() > 0) {
                        Log.e("compressPath>>", "拍照--" + lselectList.size());
                        for (LocalMedia localMedia : lselectList) {
                            if (localMedia.isCut()) {
                                Log.d("compressPath>> 裁剪后", "" + localMedia.getCutPath());
                                String cutPath = localMedia.getCutPath();
                                FilePutUtils.uploadAvatar("/api/file/upload", cutPath, handler);
                            } else if (localMedia.isCompressed()) {
                                String compressPath = localMedia.getCompressPath();
                                Log.d("compressPath>> 压缩后", "" + compressPath);
                                FilePutUtils.uploadAvatar("/api/file/upload", compressPath, handler);
                            }
                        }
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        Log.e("compressPath>>", "拍照--lselectList null");
                    }
                } catch (Exception e) {
                    DialogUIUtils.dismiss(dialog);
                    Log.e("compressPath>>", "Exception--" + e.getMessage());
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Shows the camera/album sheet. Picking an item opens a loading dialog whose reference is kept
     * in the dialog field; the result paths and the handler dismiss it. Position 0 starts the
     * camera config and position 1 the album config.
     */
    public void ToPhoto() {
        DialogUIUtils.showSheet(ProjectEvaluateActivity.this, strings, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                dialog = DialogUIUtils.showLoading(ProjectEvaluateActivity.this, "", false, true, false, false).show();
                if (position == 0) {
                    PictureSelectorConfig.initCameraConfig(ProjectEvaluateActivity.this);
                } else if (position == 1) {
                    PictureSelectorConfig.initSingleConfig(ProjectEvaluateActivity.this, 1);
                }
            }

            @Override
            public void onBottomBtnClick() {
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending submit or upload messages, so they are not handled after the screen is
        // gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Handles two message kinds on the main thread. what == 10 starts the submit. Any other
     * message is read as an upload result whose Bundle carries "state" and "pic".
     */
    class MyHandler extends Handler {
        WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivityReference == null || mActivityReference.get().isDestroyed()) {
                return;
            }
            if (msg.what == 10) {
                doUploadEvaluate();
            } else {
                try {
                    Bundle b = msg.getData();
                    if (b != null && b.containsKey("state")) {
                        // Success needs state "success" and a non-empty "pic", which is then added
                        // as a photo path. On failure, "pic" holds the error text, or a default
                        // message is shown when it is empty. A bundle without "state" counts as a
                        // failed upload.
                        if (b.getString("state").equals("success") && !TextUtils.isEmpty(b.getString("pic"))) {
                            addUpdatePhotos(b.getString("pic"));

                        } else {
                            String masss = b.getString("pic");
                            if (!TextUtils.isEmpty(masss)) {
                                ToastShowImg.showText(ProjectEvaluateActivity.this, masss);
                            } else {
                                ToastShowImg.showText(ProjectEvaluateActivity.this, "图片上传到服务器失败，请重新上传");
                            }
                            DialogUIUtils.dismiss(dialog);
                        }
                    } else {
                        ToastShowImg.showText(ProjectEvaluateActivity.this, "图片上传y有误，请重新上传");
                        DialogUIUtils.dismiss(dialog);
                    }
                } catch (Exception e) {
                    DialogUIUtils.dismiss(dialog);
                    Log.d("EvelEditActivity", e.getMessage());
                }
            }
        }
    }


}
