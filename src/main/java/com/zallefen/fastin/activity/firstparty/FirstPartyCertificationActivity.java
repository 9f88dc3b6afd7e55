/*
 * Shows a qualification form that either collects or displays a responsible person's name, ID
 * number and four pictures. The intent extra "type" picks the mode: 1 makes the form read-only and
 * loads the saved record through getData and updateView, and any other value lets the user fill it
 * in. In fill mode, tapping a picture slot stores the slot in type and passes the camera
 * permission check in gotoTakePhoto. ToPhoto then offers camera or album, and onActivityResult
 * uploads the chosen file. MyHandler receives the upload answer, and addUpdatePhotos stores the
 * returned name in that slot's field. The confirm button checks the inputs, and doUploadData posts
 * them all.
 */
package com.zallefen.fastin.activity.firstparty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.QualicationInfoModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.FilePutUtils;
import com.zallefen.fastin.utils.GlobalVariable;
import com.zallefen.fastin.utils.IdCardUtil;
import com.zallefen.fastin.utils.PictureSelectorConfig;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.ToastShowImg;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import win.smartown.android.library.certificateCamera.CameraActivity;

/**
 * 资质认证
 */

public class FirstPartyCertificationActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_name)
    EditText edName;
    /**
     * Holds the ID number, which must pass IdCardUtil.isIDCard before submit and is sent under the
     * key "identity".
     */
    @BindView(R.id.ed_ids)
    EditText edIdNUm;
    @BindView(R.id.iv_qualification_card)
    ImageView ivQualificationCard;
    @BindView(R.id.layout_qualification_card)
    LinearLayout layoutQualificationCard;
    @BindView(R.id.iv_business_license_card)
    ImageView ivCusinessLicenseCard;
    @BindView(R.id.layout_business_license_card)
    LinearLayout layoutBusinessLicenseCard;
    /**
     * The four slot layouts are the click targets in onViewClicked. showPicture hides a slot's
     * layout after its upload succeeds, and view mode hides all four in initView.
     */
    @BindView(R.id.layout_positive_id_card)
    LinearLayout layoutPositiveIdCard;
    @BindView(R.id.layout_reverse_id_card)
    LinearLayout layoutReverseIdCard;
    @BindView(R.id.iv_positive_id_card)
    ImageView iv_positive_id_card;
    @BindView(R.id.iv_reverse_id_card)
    ImageView iv_reverse_id_card;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Slot the user last tapped: 1 is the ID portrait side, 2 the ID emblem side, 3 the business
     * license and 4 the supplementary qualification. It is 0 before any tap. It also decides which
     * camera ToPhoto opens.
     */
    int type = 0;
    /**
     * Copy of type taken when a picture result arrives. addUpdatePhotos reads it to pick the slot.
     */
    int uploadType = 0;
    /**
     * 1 means read-only view mode. Any other value means fill mode, including the default 0 when
     * the extra is missing.
     */
    int typeInfo=0;
    /**
     * Loading dialog shared by ToPhoto, onActivityResult, addUpdatePhotos and MyHandler. Each of
     * them dismisses whichever dialog ToPhoto opened last.
     */
    private Dialog dialog;
    MyHandler handler;
    boolean isPartner=false;//判断是否为合伙人的认证 ，默认是普通会员，合作伙伴为true
    /**
     * Entries of the choice sheet, filled in initView. Index 0 is the camera entry and index 1 the
     * album entry, matching the positions ToPhoto checks.
     */
    List<TieBean> strings = new ArrayList<>();

    /**
     * These hold the names returned by the upload and are set by addUpdatePhotos. identityBackPic
     * starts as null, which TextUtils.isEmpty treats like an empty string, so the submit check
     * still catches it. qPic is never checked, so an empty string is sent when no supplementary
     * picture was given.
     */
    private String identityFrontPic = "";// --证件正面
    private String identityBackPic;//--证件背面
    private String bunPic = "";//-营业执照照片
    private String qPic = "";//-补充资质照片
    private String ivBackPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paltform_first_party);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        // Both extras must be read before initView, because initView uses typeInfo to choose the
        // mode.
        typeInfo = getIntent().getIntExtra("type",0);
        isPartner = getIntent().getBooleanExtra("isPartner",false);
        initView();
        initData();
    }

    public void initView() {
        // The handler must exist before any upload starts, since FilePutUtils.uploadAvatar is
        // given it to report the result.
        handler = new MyHandler(this);
        strings.add(new TieBean("拍照"));
        strings.add(new TieBean("相册"));
        // View mode disables both text fields and hides the four slot layouts, so no slot can be
        // tapped.
        if (typeInfo ==1){
            tvTitle.setText("资质认证查看");
            tvConfirm.setVisibility(View.GONE);
            edName.setFocusable(false);
            edName.setEnabled(false);
            edName.setClickable(false);
            edIdNUm.setFocusable(false);
            edIdNUm.setEnabled(false);
            edIdNUm.setClickable(false);

            layoutPositiveIdCard.setVisibility(View.GONE);
            layoutBusinessLicenseCard.setVisibility(View.GONE);
            layoutReverseIdCard.setVisibility(View.GONE);
            layoutQualificationCard.setVisibility(View.GONE);
        }else{
            tvTitle.setText("资质认证");
            tvConfirm.setText("提交申请");
            tvConfirm.setVisibility(View.VISIBLE);
        }

    }

    public void initData() {
        // Only view mode fetches saved data; fill mode starts empty.
        if (typeInfo ==1){
            getData();
        }
    }

    public void ToPhoto() {
        // onBottomBtnClick does nothing, so only an item click opens the loading dialog.
        DialogUIUtils.showSheet(this, strings, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                // The loading dialog opens here, before any picture exists. It is closed by
                // addUpdatePhotos, by a failed upload in MyHandler, on an empty selector
                // result, or when the certificate camera returns no picture.
                dialog = DialogUIUtils.showLoading(FirstPartyCertificationActivity.this, "", false, true, false, false).show();
                // For the camera choice, the two ID card slots use the certificate camera, while
                // the license and qualification slots use the picture selector camera.
                if (position == 0) {
                    if (type == 1 || type == 2) {
                        takePhoto();
                    } else {
                        PictureSelectorConfig.initCameraConfig(FirstPartyCertificationActivity.this);
                    }

                } else if (position == 1) {
                    // The album is opened the same way for every slot.
                    PictureSelectorConfig.initSingleConfig(FirstPartyCertificationActivity.this, 1);
                }
            }

            @Override
            public void onBottomBtnClick() {
            }
        }).show();
    }

    /**
     * Passes the slot number straight to the certificate camera. ToPhoto calls this only for slots
     * 1 and 2.
     */
    private void takePhoto() {
        if (type == 1) {
            CameraActivity.openCertificateCamera(this, 1);
        } else if (type == 2) {
            CameraActivity.openCertificateCamera(this, 2);
        } else {
            CameraActivity.openCertificateCamera(this, 3);
        }
    }


    /**
     * 判断是否需要检测，防止不停的弹框
     */

    public void gotoTakePhoto() {
        // Runtime permissions exist only from Android 6.0 (M). Below that, the camera permission
        // is granted at install, so the sheet opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
            // The img_refused flag is set in onRequestPermissionsResult after a denial with no
            // rationale left. While the flag is set, no request is made and only a hint is shown.
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                //拒绝过了
                if (SpUtil.getBoolean(this, "img_refused", false)) {
                    //提示用户如何打开
                    ToastUtils.showShort("您拒绝了权限，拍照无法继续！请手动修改权限！");

                } else {
                    //进行权限请求
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.CAMERA}, 2);
                }
            } else {
                //表示已经授权
                SpUtil.putBoolean(this, "img_refused", false);
                // Clearing the flag first means that if the permission is later revoked in
                // settings, the next tap asks again instead of only showing the hint.
                ToPhoto();
            }
        } else {
            //表示系统小于6.0
            ToPhoto();
        }
    }

    //接收结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both request codes run the same steps: a grant clears the flag and opens the sheet.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SpUtil.putBoolean(this, "img_refused", false);
                    ToPhoto();
                } else {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA);
                    //true(还有重新弹出的机会) false 不再询问
                    if (!showRationale) {
                        //记录一下用户拒绝过
                        SpUtil.putBoolean(this, "img_refused", true);
                        Toast.makeText(this, "您拒绝了权限，拍照无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, counts as a denial here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SpUtil.putBoolean(this, "img_refused", false);
                    ToPhoto();
                } else {
                    // shouldShowRequestPermissionRationale is also false before any request has
                    // been made. A denial only sets the flag when the system will no longer show
                    // its dialog.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA);
                    //true(还有重新弹出的机会) false 不再询问
                    if (!showRationale) {
                        //记录一下用户拒绝过
                        SpUtil.putBoolean(this, "img_refused", true);
                        Toast.makeText(this, "您拒绝了权限，拍照无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }


    /**
     * Every branch except back returns early in view mode, so a read-only record can't be edited
     * or resubmitted.
     */
    @OnClick({R.id.iv_back, R.id.tv_confirm, R.id.layout_positive_id_card, R.id.layout_reverse_id_card, R.id.layout_business_license_card,R.id.layout_qualification_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                if (typeInfo ==1){
                    return;
                }

                // Checks run in this order and stop at the first failure: name, ID number present,
                // ID number format, portrait side, emblem side, business license.
                if (TextUtils.isEmpty(edName.getText().toString().trim())) {
                    Toast.makeText(this, "请输入负责人姓名！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(edIdNUm.getText().toString().trim())) {
                    Toast.makeText(this, "请输入身份证号码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!IdCardUtil.isIDCard(edIdNUm.getText().toString().trim())) {
                    Toast.makeText(this, "请输入正确身份证号码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(identityFrontPic)) {
                    Toast.makeText(this, "请上传身份证人像面图片！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(identityBackPic)) {
                    Toast.makeText(this, "请上传身份证国徽面图片！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(bunPic)) {
                    Toast.makeText(this, "请上传营业执照照片！", Toast.LENGTH_SHORT).show();
                    return;
                }


                doUploadData();
                break;
            case R.id.layout_positive_id_card:
                if (typeInfo ==1){
                    return;
                }
                // type must be set before gotoTakePhoto, because ToPhoto and onActivityResult read
                // it later to choose the camera and the slot.
                type = 1;
                gotoTakePhoto();
                break;
            case R.id.layout_reverse_id_card:
                if (typeInfo ==1){
                    return;
                }
                type = 2;
                gotoTakePhoto();
                break;
            case R.id.layout_business_license_card:
                if (typeInfo ==1){
                    return;
                }
                type = 3;
                gotoTakePhoto();
                break;
            case R.id.layout_qualification_card:
                if (typeInfo ==1){
                    return;
                }
                type = 4;
                gotoTakePhoto();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uploadType = type;
        // 19 is the certificate camera's request code. Only result code 20 with data carries a
        // path to upload. Any other result closes the loading dialog.
        if (requestCode == 19) {//自定义摄像头
            if (resultCode == 20 && data != null) {
                // The returned string is handed as-is to the upload as the file to send. A null
                // result ends the attempt.
                String json = CameraActivity.getResult(data);
                Log.e("json ", json + "----CameraActivity.REQUEST_CODE");
                if (json != null) {
                    // The upload answers asynchronously through handler, and the loading dialog
                    // stays open until MyHandler or addUpdatePhotos closes it.
                    FilePutUtils.uploadAvatar("/api/file/upload", json, handler);
                } else {
                    DialogUIUtils.dismiss(dialog);
                }
            } else {
                DialogUIUtils.dismiss(dialog);
            }

        } else if (requestCode == PictureConfig.REQUEST_CAMERA) {
            try {
                // Any exception while reading or uploading the picked media is only logged, and
                // the dialog is still closed below.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList.size() == 0) {
                    DialogUIUtils.dismiss(dialog);
                    return;
                }

                Log.e("compressPath>>", "拍照--" + selectList.size());
                // Only cropped or compressed items are uploaded, with the cropped path taking
                // precedence; an item that is neither is skipped. With several items, every answer
                // lands in the same slot, so the last answer to arrive wins.
                for (LocalMedia media : selectList) {
                    if (media.isCut()) {
                        String path = media.getCutPath();
                        Log.d("compressPath>> 裁剪后", "" + media.getCutPath());
                        FilePutUtils.uploadAvatar("/api/file/upload", path, handler);
                    } else if (media.isCompressed()) {
                        String path = media.getCompressPath();
                        Log.d("compressPath>> 压缩后", "" + path);
                        FilePutUtils.uploadAvatar("/api/file/upload", path, handler);
                    }
                }
            } catch (Exception e) {
                Log.e("compressPath>>", "Exception--" + e.getMessage());
                e.printStackTrace();
            }
            // In this branch the dialog closes right after the uploads are started, before they
            // answer.
            DialogUIUtils.dismiss(dialog);
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The album branch closes the loading dialog before looking at the result, and its
            // exceptions are only printed.
            DialogUIUtils.dismiss(dialog);
            List<LocalMedia> selectList;
            try {
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList.size() == 0) {
                    DialogUIUtils.dismiss(dialog);
                    return;
                }
                for (LocalMedia media : selectList) {
                    if (media.isCut()) {
                        String path = media.getCutPath();
                        Log.d("compressPath>> 裁剪后", "" + media.getCutPath());
                        FilePutUtils.uploadAvatar("/api/file/upload", path, handler);
                    } else if (media.isCompressed()) {
                        String path = media.getCompressPath();
                        Log.d("compressPath>> 压缩后", "" + path);
                        FilePutUtils.uploadAvatar("/api/file/upload", path, handler);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each bitmap is recycled and then nulled, so a second onStop does not recycle it again.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (newbitmap != null) {
            newbitmap.recycle();
            newbitmap = null;
        }
    }

    Bitmap bitmap = null;
    Bitmap newbitmap = null;

    public void showPicture(String photoPath, ImageView iv_content, LinearLayout layout) {

        try {
            // Glide loads the stored name as given. The catch covers Glide errors such as loading
            // into a destroyed activity. Hiding the layout also removes the slot's click target,
            // so a filled slot can't be tapped again.
            Glide.with(this).load(photoPath).into(iv_content);
            layout.setVisibility(View.GONE);

        } catch (Exception e) {
            Log.e("compressPath>>", "Exception-showPicture   -" + e.getMessage());
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops upload answers still queued for the handler. An answer posted later is screened
        // out by the isDestroyed check in handleMessage.
        handler.removeCallbacksAndMessages(null);

    }


    /**
     * The slot is chosen by uploadType, the value of type when the picture result came back,
     * so tapping another slot before the upload answers does not move the result there.
     */
    public void addUpdatePhotos(String PictureName) {
        if (uploadType == 1) {
            identityFrontPic = PictureName;
            showPicture(PictureName, iv_positive_id_card, layoutPositiveIdCard);
        } else if (uploadType == 2) {
            identityBackPic = PictureName;
            showPicture(PictureName, iv_reverse_id_card, layoutReverseIdCard);
        } else if (uploadType == 3) {
            bunPic = PictureName;
            showPicture(PictureName, ivCusinessLicenseCard, layoutBusinessLicenseCard);
        } else if (uploadType == 4) {
            qPic = PictureName;
            showPicture(PictureName, ivQualificationCard, layoutQualificationCard);
        }
        // The dialog closes for every uploadType. A value outside 1 to 4, such as 0, stores
        // nothing.
        DialogUIUtils.dismiss(dialog);


    }


    public void doUploadData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", isPartner?2:1);//1的时候是普通机构，2的时候是合作伙伴申请
        // Key to field mapping as sent: idBack carries identityFrontPic and idJust carries
        // identityBackPic.
        map.put("idBack", identityFrontPic);
        map.put("businessLicense", bunPic);
        map.put("identity", edIdNUm.getText().toString().trim());
        map.put("idJust", identityBackPic);
        map.put("name", edName.getText().toString().trim());
        map.put("supplementaryQualification", qPic);
        // Every use of the process dialog from BaseActivity is guarded against null.
        if (getProcessDialog() != null)
            getProcessDialog().show();
        HttpMoths.getIntance().startServerRequest("/api/user/qualificationsApply", map)
                .subscribe(new BaseServer() {
                    @Override
                    public void onSuccess(String myBean) {
                        // Result codes are handled in onResponse; this callback only closes the
                        // dialog.
                        if (getProcessDialog() != null)
                            getProcessDialog().dismiss();
                    }

                    @Override
                    public void onError() {
                        if (getProcessDialog() != null)
                            getProcessDialog().dismiss();
                        Toast.makeText(FirstPartyCertificationActivity.this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (getProcessDialog() != null)
                            getProcessDialog().dismiss();
                        Toast.makeText(FirstPartyCertificationActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int errorCode, String error_msg) {
                        if (getProcessDialog() != null)
                            getProcessDialog().dismiss();
                        // error_msg is shown for every code, so a 401 shows it twice, the second
                        // time as a long toast.
                        Toast.makeText(FirstPartyCertificationActivity.this, error_msg, Toast.LENGTH_SHORT).show();
                        // 200 closes the form. 401 marks the token invalid, clears the stored user
                        // and opens LoginActivity while this activity stays open underneath. Other
                        // codes leave the form as filled, so the user can retry.
                        if (errorCode == 200) {
                            finish();
                        } else if (errorCode == 401) {
                            GlobalVariable.TOKEN_VALID = false;
                            SpUtil.clearveUser(FirstPartyCertificationActivity.this);
                            Toast.makeText(FirstPartyCertificationActivity.this, "" + error_msg, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(FirstPartyCertificationActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }



    /**
     * 获取企业信息
     */
    public void getData() {

        // The info request sends no parameters.
        HashMap<String, Object> map = new HashMap<>();
        if (getProcessDialog() != null)
            getProcessDialog().show();
        HttpMoths.getIntance().startServerRequest("/api/user/qualificationsApply/info", map).subscribe(new BaseServer() {
            @Override
            public void onSuccess(String myBean) {
                if (getProcessDialog() != null)
                    getProcessDialog().dismiss();

            }

            @Override
            public void onError() {
                if (getProcessDialog() != null)
                    getProcessDialog().dismiss();
                ToastShowImg.showText(FirstPartyCertificationActivity.this, "数据异常!");
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null)
                    getProcessDialog().dismiss();
                ToastShowImg.showText(FirstPartyCertificationActivity.this, msg);
            }

            @Override
            public void onResponse(String response, int errorCode, String error_msg) {

                // fastjson needs the anonymous TypeReference to keep the generic type
                // QualicationInfoModel. Without it, data would come back as a plain JSON object
                // and the cast below would fail.
                if (errorCode == 200) {
                    DataReturnModel dataReturnModel = JSON.parseObject(response,
                            new TypeReference<DataReturnModel<QualicationInfoModel>>() {
                            });
                    QualicationInfoModel myu = (QualicationInfoModel) dataReturnModel.getData();
                    updateView(myu);
                    if (getProcessDialog() != null)
                        getProcessDialog().dismiss();

                } else {
                    if (getProcessDialog() != null)
                        getProcessDialog().dismiss();
                    ToastShowImg.showText(FirstPartyCertificationActivity.this, error_msg);
                }
            }
        });
    }


    public void updateView(QualicationInfoModel qualicationInfoModel) {
        // A null model leaves the view untouched. Name and ID only replace the text when
        // non-empty, while each picture is handed to Glide even when its address is empty or null.
        // DiskCacheStrategy.ALL keeps both source and transformed images on disk, so a reopened
        // view can reuse them.
        if (qualicationInfoModel != null){
            if (!TextUtils.isEmpty(qualicationInfoModel.getName()))
            edName.setText(qualicationInfoModel.getName());
            if (!TextUtils.isEmpty(qualicationInfoModel.getIdentity()))
            edIdNUm.setText(qualicationInfoModel.getIdentity());
            Glide.with(FirstPartyCertificationActivity.this).load(qualicationInfoModel.getSupplementaryQualification())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivQualificationCard);
            Glide.with(FirstPartyCertificationActivity.this).load(qualicationInfoModel.getBusinessLicense())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCusinessLicenseCard);
            Glide.with(FirstPartyCertificationActivity.this).load(qualicationInfoModel.getIdJust())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_reverse_id_card);
            Glide.with(FirstPartyCertificationActivity.this).load(qualicationInfoModel.getIdBack())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_positive_id_card);

        }
    }


    /**
     * This is an inner, non-static class. It keeps the weak activity reference only for the
     * destroyed check, and calls addUpdatePhotos and reads dialog through the enclosing instance.
     */
    class MyHandler extends Handler {
        WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages from an upload that finishes after the activity is destroyed are dropped
            // here.
            if (mActivityReference == null || mActivityReference.get().isDestroyed()) return;
            try {
                Bundle b = msg.getData();
                // The expected bundle has "state" equal to "success" plus a non-empty "pic"
                // holding the stored name. For any other state, "pic" holds an error text to show,
                // or a fixed message is shown when "pic" is empty.
                if (b != null && b.containsKey("state")) {
                    if ((b.getString("state").equals("success") && !TextUtils.isEmpty(b.getString("pic")))) {
                        addUpdatePhotos(b.getString("pic"));

                    } else {
                        String masss = b.getString("pic");
                        if (!TextUtils.isEmpty(masss))
                            ToastShowImg.showText(FirstPartyCertificationActivity.this, masss);
                        else
                            ToastShowImg.showText(FirstPartyCertificationActivity.this, "图片上传到服务器失败，请重新上传");
                        DialogUIUtils.dismiss(dialog);
                    }
                } else {
                    ToastShowImg.showText(FirstPartyCertificationActivity.this, "图片上传y有误，请重新上传");
                    DialogUIUtils.dismiss(dialog);
                }

            } catch (Exception e) {
                // Any exception closes the loading dialog before logging.
                DialogUIUtils.dismiss(dialog);
                Log.d("EvelEditActivity", e.getMessage());

            }

        }

    }


}
