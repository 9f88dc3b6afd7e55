/*
 * Runs the signed-in user's profile screen: each resume fetches user info from the server, caches
 * it through SpUtil, and fills the avatar, name, phone and emergency-contact views. Tapping the
 * avatar row checks camera permission, then offers a camera/album sheet. The chosen picture is
 * uploaded by FilePutUtils, which reports back as a Message on MyHandler, and the returned picture
 * value is then sent to the head-image endpoint. The isResume flag is cleared when the picker
 * opens, so the onResume that follows it skips the profile fetch, and it is set again on the next
 * click or head-image response. A 401 from either request clears the stored user and opens
 * LoginActivity.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.GApp;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.UserInfoBean;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.FilePutUtils;
import com.zallefen.fastin.utils.GlobalVariable;
import com.zallefen.fastin.utils.PictureSelectorConfig;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.ToastShowImg;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bound views are only valid after ButterKnife.bind in onCreate, so anything that touches them
 * must run after that call.
 */
public class PersonalDetailActivity extends BaseActivity {

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_emergency_contact)
    TextView tvEmergencyContact;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    @BindView(R.id.layout_emergency)
    RelativeLayout layoutEmergency;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;

    /**
     * Built lazily by dialogShow2Name on first use and then reused, so the layout is inflated only
     * once per activity.
     */
    MaterialDialog materialDialog2Name;
    /**
     * Starts as the cached copy read in initView and is replaced by the server copy in
     * initUserInfo; its role id decides which rows are hidden or blocked.
     */
    UserInfoBean userInfoBean;

    /**
     * Loading dialog created when a sheet item is tapped; onActivityResult, the error branches of
     * MyHandler and addUpdatePhotos dismiss it.
     */
    private Dialog dialog;

    /**
     * Created in initView and handed to FilePutUtils.uploadAvatar, which delivers upload results
     * to it.
     */
    MyHandler handler;
    /**
     * When false, onResume skips initData; ToPhoto clears it before opening the picker, and
     * onViewClicked and the head-image response set it again.
     */
    boolean isResume = true;

    /**
     * Sheet items for ToPhoto; their order matters because the sheet reports a position, with 0
     * taken as camera and 1 as album.
     */
    List<TieBean> strings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_detail);
        // Must precede initView, which reads ivPhone and layoutEmergency.
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Pads the top bar so its content sits below the translucent status bar set just above.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        initView();
        strings.add(new TieBean("拍照"));
        strings.add(new TieBean("相册"));
    }

    public void initView() {
        handler = new MyHandler(this);

        userInfoBean = SpUtil.getUser(this);
        // Role ids above 3 hide the emergency-contact row, and role 6 also hides the phone arrow.
        // For example, role 5 hides only the emergency row, role 6 hides both, and role 3 hides
        // neither.
        if (userInfoBean != null && userInfoBean.getRoleId() > 3) {
            if (userInfoBean.getRoleId() == 6) {
                ivPhone.setVisibility(View.INVISIBLE);
            }
            layoutEmergency.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped right after the picker returns, because ToPhoto cleared the flag.
        if (isResume) {
            initData();
        }
    }

    public void initData() {
        initUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops queued upload results so MyHandler gets no messages after the screen is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void gotoTakePhoto() {
        // Runtime camera permission only exists from Android 6.0, so older versions go straight to
        // the sheet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                //没有获取摄像头权限，如果上次也请求过并且被勾选了不再提醒或者被拒绝权限，提示并引导用户手动到应用设置界面去更改权限
                boolean img_refused = SpUtil.getBoolean(this, "img_refused", false);
                // The stored img_refused flag survives restarts; while it is true no system prompt
                // is shown, only a toast asking the user to change the permission by hand.
                if (img_refused) {
                    ToastUtils.showShort("您拒绝了权限，拍照无法继续！请手动修改权限！");
                } else {
                    // Request code 2 is handled by onRequestPermissionsResult, which opens the
                    // sheet on a grant.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
                }
            } else {
                //摄像头权限已被获取
                SpUtil.putBoolean(this, "img_refused", false);
                ToPhoto();
            }
        } else {
            //安卓6.0以前版本
            ToPhoto();
        }
    }

    /**
     * The switch below compares the clicked view's id with R.id constants; a view that matches no
     * case only sets isResume.
     */
    @OnClick({2131296674, 2131296828, 2131296844, 2131296835, 2131296838, 2131296806})
    public void onViewClicked(View view) {
        // Set before navigating, so coming back from the password, emergency-contact or phone
        // screen refetches the profile.
        isResume = true;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_logo:
                gotoTakePhoto();
                break;
            case R.id.layout_pwd:
                startActivity(new Intent(this, PersonalSetPwdActivity.class));
                break;
            case R.id.layout_emergency_contact:
                startActivity(new Intent(this, PersonalEmergencyContactActivity.class));
                break;
            case R.id.layout_phone:
                // Role 6 users cannot open the phone screen; this matches the hidden arrow set in
                // initView.
                if (userInfoBean != null && userInfoBean.getRoleId() == 6) {
                    return;
                }
                startActivity(new Intent(this, PersonalSetPhoneActivity.class));
                break;
        }
    }


    EditText edDialog2Name;

    /**
     * Shows a name-editing dialog with cancel and confirm buttons. Both buttons dismiss it;
     * nothing here reads what is typed into edDialog2Name.
     */
    public void dialogShow2Name() {

        if (materialDialog2Name == null) {
            materialDialog2Name = new MaterialDialog.Builder(this)
                    .canceledOnTouchOutside(false)
                    .customView(R.layout.dialog_modify_name, false)
                    .build();
            // The transparent window background leaves only the custom layout's own drawing
            // visible.
            materialDialog2Name.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            TextView tvCancel = materialDialog2Name.getView().findViewById(R.id.tv_cancel);
            TextView tvConfirm = materialDialog2Name.getView().findViewById(R.id.tv_confirm);
            edDialog2Name = materialDialog2Name.getView().findViewById(R.id.ed_dialog_name);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog2Name.dismiss();

                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog2Name.dismiss();

                }
            });
        }

        // The isShowing check keeps repeated calls from showing the same dialog twice.
        if (materialDialog2Name != null && !materialDialog2Name.isShowing()) {
            materialDialog2Name.show();
        }
    }




    /**
     * Posts an empty parameter map to the user-info endpoint. All results arrive on the callbacks
     * below; onResponse ends in updateView, which dismisses the process dialog on that path.
     */
    private void initUserInfo() {
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }

        HashMap<String, Object> requestParams = new HashMap<>();
        HttpMoths.getIntance().startServerRequest("/api/user/userInfo", requestParams)
                .subscribe(new BaseServer() {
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
                        if (code == 200) {
                            // Parses the body as a DataReturnModel wrapping a UserInfoBean; its
                            // data field holds the user.
                            DataReturnModel<UserInfoBean> data = JSON.parseObject(response, new TypeReference<DataReturnModel<UserInfoBean>>() {
                            });
                            if (data != null) {
                                userInfoBean = data.data;
                                SpUtil.saveUser(PersonalDetailActivity.this, userInfoBean);
                                if (userInfoBean != null) {
                                    SpUtil.reFreshUser(PersonalDetailActivity.this, userInfoBean.getRoleId());
                                    // The token is marked valid only when a user object actually
                                    // came back; a null body or a null data field marks it
                                    // invalid.
                                    GlobalVariable.TOKEN_VALID = true;
                                    SpUtil.putString(PersonalDetailActivity.this, "user_name", userInfoBean.getUsername());
                                    SpUtil.putString(PersonalDetailActivity.this, "user_tel", userInfoBean.getPhone());
                                    SpUtil.putString(PersonalDetailActivity.this, "user_logo", userInfoBean.getHeadimg());
                                    SpUtil.putString(PersonalDetailActivity.this, "user_id", userInfoBean.getId());
                                    SpUtil.putInt(PersonalDetailActivity.this, "user_role_id", userInfoBean.getRoleId());
                                    // Stores the resume status through the application context
                                    // rather than this activity.
                                    SpUtil.putInt(GApp.getAppContext(),"user_resume_status",userInfoBean.getResumeStatus());
                                } else {
                                    GlobalVariable.TOKEN_VALID = false;
                                }
                            } else {
                                GlobalVariable.TOKEN_VALID = false;
                                Toast.makeText(PersonalDetailActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                            }
                        } else if (code == 401) {
                            Toast.makeText(PersonalDetailActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                            // A 401 clears the cached user and starts LoginActivity; this screen
                            // is not finished here.
                            SpUtil.clearveUser(PersonalDetailActivity.this);
                            // 启动Activity
                            Intent intent = new Intent(PersonalDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(PersonalDetailActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                        }
                        // Runs for every response code, so the views show whatever userInfoBean
                        // holds, fresh or still cached, and the process dialog is always dismissed
                        // here.
                        updateView();
                    }
                });
    }

    /**
     * Empty or null text fields leave the current label unchanged instead of blanking it. For
     * example, a user with phone "" keeps whatever tvPhone already shows.
     */
    public void updateView() {
        if (userInfoBean != null) {
            Glide.with(PersonalDetailActivity.this)
                    .load(userInfoBean.getHeadimg())
                    .error(R.mipmap.ic_personal_normal_logo_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivLogo);

            if (!TextUtils.isEmpty(userInfoBean.getUsername())) {
                tvName.setText(userInfoBean.getUsername());
            }
            if (!TextUtils.isEmpty(userInfoBean.getPhone())) {
                tvPhone.setText(userInfoBean.getPhone());
            }
            if (!TextUtils.isEmpty(userInfoBean.getUrgentPhone())) {
                tvEmergencyContact.setText(userInfoBean.getUrgentPhone());
            }
        }
        if (getProcessDialog() != null) {
            getProcessDialog().dismiss();
        }
    }

    /**
     * Receives upload results as a Bundle with "state" and "pic" keys. The weak reference lets the
     * handler skip messages once the activity is finishing or destroyed.
     */
    class MyHandler extends Handler {
        WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivityReference == null ? null : mActivityReference.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            try {
                Bundle b = msg.getData();
                if (b != null && b.containsKey("state")) {
                    // Success needs both state "success" and a non-empty pic. For example, state
                    // "success" with pic "" falls to the else branch and shows the generic failure
                    // text.
                    if (b.getString("state").equals("success") && !TextUtils.isEmpty(b.getString("pic"))) {
                        addUpdatePhotos(b.getString("pic"));
                    } else {
                        // On failure the pic value carries the error text when present; otherwise
                        // a fixed retry message is shown.
                        String masss = b.getString("pic");
                        if (!TextUtils.isEmpty(masss)) {
                            ToastShowImg.showText(PersonalDetailActivity.this, masss);
                        } else {
                            ToastShowImg.showText(PersonalDetailActivity.this, "图片上传到服务器失败，请重新上传");
                        }
                        DialogUIUtils.dismiss(dialog);
                    }
                } else {
                    ToastShowImg.showText(PersonalDetailActivity.this, "图片上传y有误，请重新上传");
                    DialogUIUtils.dismiss(dialog);
                }
            } catch (Exception e) {
                // Any exception while reading the bundle still dismisses the loading dialog, so it
                // cannot stay on screen.
                DialogUIUtils.dismiss(dialog);
                Log.d("EvelEditActivity", e.getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST: {
                // Dismissed before parsing, so a cancelled or empty selection still removes the
                // loading dialog opened in ToPhoto.
                DialogUIUtils.dismiss(dialog);
                try {
                    List<LocalMedia> picList = PictureSelector.obtainMultipleResult(data);
                    if (picList.size() == 0) {
                        DialogUIUtils.dismiss(dialog);
                        return;
                    } else {
                        // The cropped path wins over the compressed one; an item that is neither
                        // cropped nor compressed is not uploaded.
                        for (LocalMedia localMedia : picList) {
                            if (localMedia.isCut()) {
                                Log.d("compressPath>> 裁剪后", "" + localMedia.getCutPath());
                                FilePutUtils.uploadAvatar("/api/file/upload", localMedia.getCutPath(), handler);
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
            }
            break;
            case PictureConfig.REQUEST_CAMERA: {
                try {
                    List<LocalMedia> lselectList = PictureSelector.obtainMultipleResult(data);
                    if (lselectList != null && lselectList.size() >= 0) {
                        Log.e("compressPath>>", "拍照--" + lselectList.size());
                        for (LocalMedia localMedia : lselectList) {
                            if (localMedia.isCut()) {
                                Log.d("compressPath>> 裁剪后", "" + localMedia.getCutPath());
                                FilePutUtils.uploadAvatar("/api/file/upload", localMedia.getCutPath(), handler);
                            } else if (localMedia.isCompressed()) {
                                String compressPath = localMedia.getCompressPath();
                                Log.d("compressPath>> 压缩后", "" + compressPath);
                                FilePutUtils.uploadAvatar("/api/file/upload", compressPath, handler);
                            }
                        }
                    } else {
                        Log.e("compressPath>>", "拍照--lselectList null");
                    }
                } catch (Exception e) {
                    Log.e("compressPath>>", "Exception--" + e.getMessage());
                    e.printStackTrace();
                }
                // Dismissed after the loop, and also after any caught exception.
                DialogUIUtils.dismiss(dialog);
            }
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    SpUtil.putBoolean(this, "img_refused", false);
                    ToPhoto();
                } else {
                    // A denial with no rationale to show means the system will not ask again, so
                    // img_refused is stored and later taps only show the toast.
                    boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                    if (!shouldShow) {
                        SpUtil.putBoolean(this, "img_refused", true);
                        Toast.makeText(this, "您拒绝了权限，拍照无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2:
                if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    SpUtil.putBoolean(this, "img_refused", false);
                    ToPhoto();
                } else {
                    boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                    if (!shouldShow) {
                        SpUtil.putBoolean(this, "img_refused", true);
                        Toast.makeText(this, "您拒绝了权限，拍照无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    //弹出拍照/相册选择
    public void ToPhoto() {

        // Shows the camera/album sheet built from strings at the bottom of the screen; the cancel
        // button does nothing extra.
        DialogUIUtils.showSheet(this, strings, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                // The loading dialog is stored in the dialog field so the picker result or the
                // upload result can dismiss it later.
                PersonalDetailActivity.this.dialog = DialogUIUtils.showLoading(PersonalDetailActivity.this, "", false, true, false, false).show();
                if (position == 0) {//拍照
                    // Cleared before launching the camera so the resume after it does not refetch
                    // the profile while an upload is pending.
                    isResume = false;
                    PictureSelectorConfig.initCameraConfig(PersonalDetailActivity.this);
                } else if (position == 1) {//相册
                    isResume = false;
                    // Opens the album picker with a selection limit of 1.
                    PictureSelectorConfig.initSingleConfig(PersonalDetailActivity.this, 1);
                }
            }

            @Override
            public void onBottomBtnClick() {
            }
        }).show();
    }


    /**
     * Called by MyHandler with the uploaded picture value; it closes the upload loading dialog
     * before the head-image request shows its own process dialog.
     */
    public void addUpdatePhotos(String PictureName) {
        DialogUIUtils.dismiss(dialog);
        doUploadHead(PictureName);
    }

    /**
     * Sends the uploaded picture as headimg to the head-image endpoint; on a 200 response it
     * updates the cached logo and the avatar view directly instead of refetching the profile.
     */
    public void doUploadHead(final String picUrl) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("headimg", picUrl);
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/user/updHeadImg", map)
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
                        Toast.makeText(PersonalDetailActivity.this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        Toast.makeText(PersonalDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int code, String msg) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        // Re-enables the onResume refresh that ToPhoto turned off, whatever the
                        // response code.
                        isResume = true;
                        if (code == 200) {
                            // Only the user_logo entry is updated; userInfoBean keeps the old head
                            // image until the next initUserInfo.
                            SpUtil.putString(PersonalDetailActivity.this, "user_logo", picUrl);
                            Glide.with(PersonalDetailActivity.this).load(picUrl).into(ivLogo);
                            Toast.makeText(PersonalDetailActivity.this, "更新成功", Toast.LENGTH_LONG).show();
                        } else if (code == 401) {
                            // Unlike initUserInfo, this 401 branch also marks the token invalid
                            // before clearing the user and opening login.
                            GlobalVariable.TOKEN_VALID = false;
                            SpUtil.clearveUser(PersonalDetailActivity.this);
                            Toast.makeText(PersonalDetailActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                            startActivity(new Intent(PersonalDetailActivity.this, LoginActivity.class));
                        } else {
                            Toast.makeText(PersonalDetailActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
