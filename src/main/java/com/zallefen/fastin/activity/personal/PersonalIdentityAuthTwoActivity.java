/*
 * Gathers a person's name, ID number and three ID-card photos (portrait side, emblem side and
 * hand-held), then hands them all to PersonalIdentityAuthActivity. Tapping a photo area stores the
 * slot in `type` (1 portrait, 2 emblem, 3 hand-held), checks the camera permission and opens a
 * sheet offering the certificate camera or the album. The picked file is uploaded through
 * FilePutUtils, and its reply reaches MyHandler, which stores the returned picture in whichever
 * slot `type` names at that moment and displays it. A loading dialog opened when a sheet item is
 * chosen stays up until the reply arrives or a result turns out to have nothing to upload.
 */
package com.zallefen.fastin.activity.personal;

import android.Manifest;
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
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.utils.FilePutUtils;
import com.zallefen.fastin.utils.IdCardUtil;
import com.zallefen.fastin.utils.PictureSelectorConfig;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.ToastShowImg;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import win.smartown.android.library.certificateCamera.CameraActivity;

public class PersonalIdentityAuthTwoActivity extends BaseActivity {


    @BindView(R.id.ed_ownership)
    EditText edIdNUm;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.iv_positive_id_card)
    ImageView iv_positive_id_card;
    @BindView(R.id.layout_positive_id_card)
    LinearLayout layoutPositiveIdCard;
    @BindView(R.id.iv_reverse_id_card)
    ImageView iv_reverse_id_card;
    @BindView(R.id.layout_reverse_id_card)
    LinearLayout layoutReverseIdCard;
    @BindView(R.id.iv_hold_id_card)
    ImageView iv_hold_id_card;
    @BindView(R.id.layout_hold_id_card)
    LinearLayout layoutHoldIdCard;

    /**
     * These three are set only by addUpdatePhotos after a successful upload reply, and the confirm
     * step refuses to continue while any of them is empty.
     */
    private String identityFrontPic;//正面身份证照片
    private String identityBackPic;//反面身份证照片
    private String headerPic;//手持照片
    /**
     * Both flags come from the launching intent and are forwarded unchanged on confirm.
     */
    boolean IsWorkers;
    boolean isPartner;
    /**
     * Selects the slot for the next upload reply and the certificate camera type: 1 portrait, 2
     * emblem, any other value hand-held; it stays 0 until the first tap.
     */
    int type=0;

    /**
     * 拍照相关
     */
    List<TieBean> strings = new ArrayList<>();
    private List<File> listFile = new ArrayList<>();
    /**
     * Both bitmaps are recycled and cleared in onStop when they are non-null.
     */
    Bitmap bitmap=null;
    Bitmap newbitmap=null;
    /**
     * Loading dialog shown when a sheet item is chosen; closed by the upload reply handling or by
     * onActivityResult when nothing is uploaded.
     */
    private Dialog dialog;
    /**
     * Created in initView so it exists before any upload; it is handed to FilePutUtils to receive
     * upload replies.
     */
    MyHandler handler;
    private String ivBackPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_identity_auth_two);
        // Binding has to follow setContentView so the @BindView ids resolve against the inflated
        // layout.
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        initView();
        initData();
    }


    /**
     * The sheet's order matters: index 0 is the camera and index 1 is the album, matching the
     * positions ToPhoto tests.
     */
    public void initView() {
        handler = new MyHandler(this);
        strings.add(new TieBean("拍照"));
        strings.add(new TieBean("相册"));
    }

    public void initData() {

        // When the extras are absent, IsWorkers defaults to true and isPartner to false.
        IsWorkers = getIntent().getBooleanExtra("IsWorkers", true);
        isPartner = getIntent().getBooleanExtra("isPartner", false);
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm,R.id.layout_reverse_id_card, R.id.layout_positive_id_card, R.id.layout_hold_id_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Checks run in a fixed order and each failure toasts and returns, so only the first
            // missing item is reported.
            case R.id.tv_confirm:
                if (TextUtils.isEmpty(edName.getText().toString().trim())) {
                    Toast.makeText(this, "请输入姓名！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(edIdNUm.getText().toString().trim())) {
                    Toast.makeText(this, "请输入身份证号码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The format check runs only after the emptiness check, on the same trimmed text.
                if (!IdCardUtil.isIDCard(edIdNUm.getText().toString().trim())) {
                    Toast.makeText(this, "请输入正确身份证号码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(identityFrontPic)){
                    Toast.makeText(this, "请上传身份证人像面图片！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(identityBackPic)){
                    Toast.makeText(this, "请上传身份证国徽面图片！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(headerPic)){
                    Toast.makeText(this, "请上传本人手持身份证照片！", Toast.LENGTH_SHORT).show();
                    return;
                }


                // The name and ID number are trimmed again, so the forwarded values are the ones
                // validated; finish is not called, so this screen stays on the back stack.
                Intent intent=new Intent(this, PersonalIdentityAuthActivity.class);
                intent.putExtra("identityBackPic", identityBackPic);
                intent.putExtra("identityFrontPic", identityFrontPic);
                intent.putExtra("headerPic", headerPic);
                intent.putExtra("IsWorkers", IsWorkers);
                intent.putExtra("isPartner", isPartner);
                intent.putExtra("name", edName.getText().toString().trim());
                intent.putExtra("idNum", edIdNUm.getText().toString().trim());
                startActivity(intent);
                break;
            // `type` is set before gotoTakePhoto because takePhoto and the later upload reply both
            // read it.
            case R.id.layout_reverse_id_card:
                type = 2;
                gotoTakePhoto();
                break;
            case R.id.layout_positive_id_card:
                type = 1;
                gotoTakePhoto();
                break;
            case R.id.layout_hold_id_card:
                type = 3;
                gotoTakePhoto();
                break;
        }
    }


    /**
     * Opens the bottom sheet; picking either item first shows the loading dialog, then launches
     * the certificate camera (position 0) or the single-picture album picker (position 1).
     */
    public void ToPhoto() {
        DialogUIUtils.showSheet(this, strings, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                dialog = DialogUIUtils.showLoading(PersonalIdentityAuthTwoActivity.this, "", false, true, false, false).show();

                if (position == 0) {
                    takePhoto();
                } else if (position == 1) {
                    PictureSelectorConfig.initSingleConfig(PersonalIdentityAuthTwoActivity.this,1);
                }
            }

            @Override
            public void onBottomBtnClick() {
            }
        }).show();
    }

    /**
     * 启动拍照界面
     */
    private void takePhoto() {
        if (type == 1) {
            CameraActivity.openCertificateCamera(PersonalIdentityAuthTwoActivity.this, 1);
        } else if (type == 2) {
            CameraActivity.openCertificateCamera(PersonalIdentityAuthTwoActivity.this, 2);
        }else {
            CameraActivity.openCertificateCamera(PersonalIdentityAuthTwoActivity.this, 3);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SpUtil.putBoolean(this,"img_refused",false);
                    ToPhoto();
                }else {
                    boolean b= ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA);
                    if (!b) {
                        SpUtil.putBoolean(this,"img_refused",true);
                        Toast.makeText(this,"您拒绝了权限，拍照无法继续！请手动修改权限！",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2:
                if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SpUtil.putBoolean(this,"img_refused",false);
                    ToPhoto();
                }else {
                    boolean b= ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA);
                    if (!b) {
                        SpUtil.putBoolean(this,"img_refused",true);
                        Toast.makeText(this,"您拒绝了权限，拍照无法继续！请手动修改权限！",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Below API 23 there are no runtime permissions, so the sheet opens directly. On 23 and above,
     * a missing permission leads to a toast if img_refused is stored and otherwise to a request
     * with code 2; a granted permission resets the flag, so a later revocation asks again.
     */
    public void gotoTakePhoto() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
                if(SpUtil.getBoolean(this,"img_refused",false)){
                    ToastUtils.showShort("您拒绝了权限，拍照无法继续！请手动修改权限！");
                }else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},2);
                }
            }else {
                SpUtil.putBoolean(this,"img_refused",false);
                ToPhoto();
            }
        }else {
            ToPhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 19://证件相机
                // Only a result code of 20 with data yields a path to upload; every other outcome
                // closes the dialog at once because no upload reply will come.
                if (resultCode == 20 && data != null) {
                    String json = CameraActivity.getResult(data);
                    Log.e("json ", json + "----CameraActivity.REQUEST_CODE");
                    if (json != null) {
                        FilePutUtils.uploadAvatar("/api/file/upload", json, handler);
                    } else {
                        DialogUIUtils.dismiss(dialog);
                    }
                } else {
                    DialogUIUtils.dismiss(dialog);
                }
                break;
            // A cut path is used before a compressed one, and an item that is neither is skipped.
            // `uploading` records whether any reply is awaited: a list of one uncut, compressed
            // item uploads its compressed path and leaves the dialog open, a list of one plain
            // item closes it. Any exception also closes it.
            case PictureConfig.CHOOSE_REQUEST:
                try {
                    List<LocalMedia> picList = PictureSelector.obtainMultipleResult(data);
                    if (picList.size() == 0) {
                        DialogUIUtils.dismiss(dialog);
                    } else {
                        boolean uploading = false;
                        for (LocalMedia media : picList) {
                            if (media.isCut()) {
                                Log.d("compressPath>> 裁剪后", "" + media.getCutPath());
                                FilePutUtils.uploadAvatar("/api/file/upload", media.getCutPath(), handler);
                                uploading = true;
                            }else  if (media.isCompressed()) {
                                String compressPath = media.getCompressPath();
                                Log.d("compressPath>> 压缩后", "" + compressPath);
                                FilePutUtils.uploadAvatar("/api/file/upload", compressPath, handler);
                                uploading = true;
                            }
                        }
                        if (!uploading) {
                            //取消加载
                            DialogUIUtils.dismiss(dialog);
                        }
                    }
                } catch (Exception e) {
                    DialogUIUtils.dismiss(dialog);
                    e.printStackTrace();
                }
                break;
            // This branch only logs each item's compressed or original path and uploads nothing,
            // so the dialog is closed once the branch has run.
            case PictureConfig.REQUEST_CAMERA://拍照
                try {
                    List<LocalMedia> lselectList = PictureSelector.obtainMultipleResult(data);
                    if(lselectList!=null&&lselectList.size()>=0) {
                        Log.e("compressPath>>", "拍照--" + lselectList.size());
                        for (LocalMedia media : lselectList) {
                            String compressPath = "";
                            if (media.isCompressed()) {
                                compressPath = media.getCompressPath();
                                Log.d("compressPath>>", "" + compressPath);
                            } else {
                                compressPath = media.getOriginalPath();
                                Log.d("compressPath2>>", "" + compressPath);
                            }
                        }
                    }else {
                        Log.e("compressPath>>", "拍照--lselectList null");
                    }
                } catch (Exception e) {
                    Log.e("compressPath>>", "Exception--" + e.getMessage());
                    e.printStackTrace();
                }
                DialogUIUtils.dismiss(dialog);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(bitmap!=null){
            bitmap.recycle();
            bitmap=null;
        }
        if(newbitmap!=null){
            newbitmap.recycle();
            newbitmap=null;
        }
    }

    /**
     * Glide loads the picture into the image view and the placeholder layout is hidden; if an
     * exception is thrown, it is logged and the layout stays visible.
     */
    public void showPicture(String strPhoto,ImageView imageView,LinearLayout layout){
        try{
            Glide.with(this).load(strPhoto).into(imageView);
            layout.setVisibility(View.GONE);
        }catch (Exception e){
            Log.e("compressPath>>", "Exception-showPicture   -" + e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reads the bundle keys "state" and "pic": a "success" state with a non-empty pic is stored
     * through addUpdatePhotos, any other state shows pic as the error text or a default message,
     * and a bundle without "state" shows a generic error. Every branch, including the catch,
     * closes the loading dialog.
     */
    class MyHandler extends Handler {
        WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Returns early once the activity is destroyed, without touching the dialog.
                if (mActivityReference == null || mActivityReference.get().isDestroyed()) return;
                Bundle bundle = msg.getData();
                if (bundle != null && bundle.containsKey("state")) {
                    // For example, state "success" with an empty pic goes to the else branch, and
                    // since pic is empty the default failure message is shown.
                    if (bundle.getString("state").equals("success") && !TextUtils.isEmpty(bundle.getString("pic"))) {
                        addUpdatePhotos(bundle.getString("pic"));
                    } else {
                        String pic = bundle.getString("pic");
                        if (!TextUtils.isEmpty(pic)) {
                            ToastShowImg.showText(PersonalIdentityAuthTwoActivity.this, pic);
                        } else {
                            ToastShowImg.showText(PersonalIdentityAuthTwoActivity.this, "图片上传到服务器失败，请重新上传");
                        }
                        DialogUIUtils.dismiss(dialog);
                    }
                } else {
                    ToastShowImg.showText(PersonalIdentityAuthTwoActivity.this, "图片上传y有误，请重新上传");
                    DialogUIUtils.dismiss(dialog);
                }
            } catch (Exception e) {
                DialogUIUtils.dismiss(dialog);
                Log.d("EvelEditActivity", e.getMessage());
            }

        }
    }

    /**
     * Stores the uploaded picture in the field chosen by `type`, shows it in the matching view,
     * then closes the loading dialog; the final else also catches `type` 0.
     */
    public void addUpdatePhotos(String PictureName) {
        if (type == 1) {
            identityFrontPic = PictureName;
            showPicture(identityFrontPic,iv_positive_id_card,layoutPositiveIdCard);
        } else if (type == 2) {
            identityBackPic = PictureName;
            showPicture(identityBackPic,iv_reverse_id_card,layoutReverseIdCard);

        } else {
            headerPic = PictureName;
            showPicture(headerPic,iv_hold_id_card,layoutHoldIdCard);
        }
        DialogUIUtils.dismiss(dialog);
    }
}
