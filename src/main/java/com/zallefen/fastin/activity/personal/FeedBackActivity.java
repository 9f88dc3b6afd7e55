/*
 * Collects a feedback text, optional contact phone and up to six photos, then posts them to the
 * server and closes on success. The integer extra "type" picks the mode: 0 is customer-service
 * feedback with a required phone, 1 is after-sales feedback tied to recruitmentId, and 2 is a
 * reply to the feedback feedbackId. Photos are picked or shot through the picture selector,
 * uploaded one by one by FilePutUtils, and each result comes back as a message to MyHandler, which
 * adds a thumbnail and records the returned URL in imageMap. doFeedbackData later joins those URLs
 * into the "imgList" field of the request.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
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
import java.util.Map;

/**
 * 描述：用户反馈
 */
public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.iv_pic) ImageView ivPic;
    @BindView(R.id.layout_photo_tip) LinearLayout layoutPhotoTip;
    @BindView(R.id.ed_introduce_myself) EditText edContent;
    @BindView(R.id.ed_phone) EditText edPhone;
    @BindView(R.id.tv_phone) TextView tv_phone;
    /**
     * Holds the photo thumbnails; each new item is inserted at index 0, so the latest upload shows
     * first.
     */
    @BindView(R.id.layPhotos) LinearLayout EditLayPhotos;
    MyHandler handler;

    /**
     * Uploaded picture URLs, stored as both key and value; its key set is what doFeedbackData
     * sends and what caps further album picks.
     */
    private Map<String, String> imageMap;
    /**
     * Loading dialog opened when a photo source is chosen and closed by onActivityResult,
     * MyHandler or addUpdatePhotos, whichever path finishes the attempt.
     */
    private Dialog dialog;
    @BindView(R.id.layout_bottom) RelativeLayout layoutBottom;
    @BindView(R.id.tv_tips) TextView tvTips;

    /**
     * Mode read from the intent: 0 customer service, 1 after-sales, 2 reply; it drives the layout
     * in initView, the phone check on submit and the request built in doFeedbackData.
     */
    int type = 0;
    int recruitmentId;
    int feedbackId;
    String recruitmentName;
    /**
     * Sheet entries for the photo source chooser, rebuilt on each ToPhoto call.
     */
    List<TieBean> strings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_feedback);
        ButterKnife.bind(this);

        QMUIStatusBarHelper.translucent(this); // 设置沉浸式（状态栏透明，内容填充至状态栏）
        QMUIStatusBarHelper.setStatusBarLightMode(this); // 状态栏文字颜色为深色
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        initView();
    }

    public void initView() {
        handler = new MyHandler(this);
        imageMap = new HashMap<String, String>();

        // Integer extras fall back to 0 when absent, so a missing type opens the customer-service
        // mode; recruitmentName is null if not passed.
        recruitmentId = getIntent().getIntExtra("recruitmentId",0);
        feedbackId = getIntent().getIntExtra("feedbackId",0);
        recruitmentName = getIntent().getStringExtra("recruitmentName");
        type = getIntent().getIntExtra("type",0);

        // Modes 1 and 2 show the recruitment name as the tip and hide the phone inputs and bottom
        // area, which is why the submit check only asks for a phone when type is below 1.
        if(type > 0){
            tvTips.setText(recruitmentName);
            layoutBottom.setVisibility(View.GONE);
            if(type == 2){
                tvTitle.setText("处理反馈");
            }else {
                tvTitle.setText("售后反馈");
            }
            tv_phone.setVisibility(View.GONE);
            edPhone.setVisibility(View.GONE);
        }else {
            layoutBottom.setVisibility(View.VISIBLE);
            tvTitle.setText("客服反馈");
            tvTips.setText("留言问题");
        }
    }

    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 提示使用拍照
     */
    public void gotoTakePhoto() {
        // Runtime permission checks only apply from API 23; earlier systems grant the camera at
        // install, so the chooser opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // "img_refused" is set only after a denial with "don't ask again", so later taps
                // show a toast instead of a request the system would ignore.
                if (SpUtil.getBoolean(FeedBackActivity.this,"img_refused",false)){
                    ToastUtils.showShort("您拒绝了权限，拍照无法继续！请手动修改权限！");
                }else {
                    // Request code 2 is handled by the camera branch of
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(FeedBackActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
                }
            } else {
                // Permission is present, so any earlier refusal flag is cleared before opening the
                // chooser.
                SpUtil.putBoolean(FeedBackActivity.this,"img_refused",false);
                ToPhoto();
            }
        } else {
            ToPhoto();
        }
    }

    @OnClick({R.id.iv_back, R.id.layout_photo_tip,R.id.tv_confirm,R.id.tv_phone_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_photo_tip:
                gotoTakePhoto();
                break;
            case R.id.tv_confirm:
                // Content is trimmed before the empty check, so whitespace-only input is rejected
                // in every mode.
                if(TextUtils.isEmpty(edContent.getText().toString().trim())){
                    ToastUtils.showShort("反馈内容不能为空！");
                    return;
                }

                if(type < 1){
                    if(TextUtils.isEmpty(edPhone.getText().toString().trim())){
                        ToastUtils.showShort("联系方式不能为空！");
                        return;
                    }
                }
                doFeedbackData();
                break;
            case R.id.tv_phone_btn:
                // Same refusal-flag pattern as the camera, using "phone_refused" and request code
                // 4.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        if (SpUtil.getBoolean(this, "phone_refused", false)) {
                            ToastUtils.showShort("您已拒绝拨打电话授权，无法继续，您可手动修改权限！");
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 4);
                        }
                    } else {
                        SpUtil.putBoolean(this, "phone_refused", false);
                        SystemUtils.doPone(this,"0000-00000000");
                    }
                } else {
                    SystemUtils.doPone(this,"0000-00000000");
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 1 and 2 are both handled as the camera permission; code 4 is the call permission.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    SpUtil.putBoolean(FeedBackActivity.this,"img_refused",false);
                    ToPhoto();
                }else{
                    // After a denial, a false rationale result means the system will not prompt
                    // again, so the flag is stored and the user is told to change the setting by
                    // hand.
                    boolean showTip = ActivityCompat.shouldShowRequestPermissionRationale(FeedBackActivity.this, Manifest.permission.CAMERA);
                    if (!showTip) {
                        SpUtil.putBoolean(FeedBackActivity.this,"img_refused",true);
                        Toast.makeText(FeedBackActivity.this, "您拒绝了权限，拍照无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2:// 相机权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    SpUtil.putBoolean(FeedBackActivity.this,"img_refused",false);
                    ToPhoto();
                }else{
                    boolean showTip = ActivityCompat.shouldShowRequestPermissionRationale(FeedBackActivity.this, Manifest.permission.CAMERA);
                    if (!showTip) {
                        SpUtil.putBoolean(FeedBackActivity.this,"img_refused",true);
                        Toast.makeText(FeedBackActivity.this, "您拒绝了权限，拍照无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 4:// 拨打电话权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SpUtil.putBoolean(this, "phone_refused", false);
                    SystemUtils.doPone(FeedBackActivity.this,"0000-00000000");
                } else {
                    boolean showTip = ActivityCompat.shouldShowRequestPermissionRationale(FeedBackActivity.this, Manifest.permission.CALL_PHONE);
                    if (!showTip) {
                        SpUtil.putBoolean(this, "phone_refused", true);
                        Toast.makeText(FeedBackActivity.this, "您拒绝了权限，拨打电话无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }


    public void ToPhoto() {
        // Cleared first so repeated calls do not stack duplicate entries in the sheet.
        strings.clear();
        TieBean bean = new TieBean("拍照");
        strings.add(bean);
        TieBean bean1 = new TieBean("相册");
        strings.add(bean1);

        DialogUIUtils.showSheet(FeedBackActivity.this, strings, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                // Shown before the picker opens and kept until the upload result or the activity
                // result closes it.
                dialog = DialogUIUtils.showLoading(FeedBackActivity.this, "", false, true, false, false).show();
                if (position == 0) {//拍照
                    PictureSelectorConfig.initCameraConfig(FeedBackActivity.this);
                } else if (position == 1) {//从相册选择
                    // The album limit is six minus the photos already uploaded; for example, with
                    // 2 entries in imageMap the picker allows 4 more.
                    if (imageMap == null || imageMap.size() == 0) {
                        PictureSelectorConfig.initSingleConfig(FeedBackActivity.this,6);
                    } else {
                        PictureSelectorConfig.initSingleConfig(FeedBackActivity.this,6-imageMap.size());
                    }
                }
            }
            @Override
            public void onBottomBtnClick() {
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The loading dialog is closed here at once; any remaining feedback for the uploads
            // comes from MyHandler.
            case PictureConfig.CHOOSE_REQUEST://图库
                DialogUIUtils.dismiss(dialog);
                try {
                    List<LocalMedia> picList = PictureSelector.obtainMultipleResult(data);
                    if (picList.size() == 0) {
                        DialogUIUtils.dismiss(dialog);
                    } else {
                        // A cropped path is preferred over a compressed one; an item that is
                        // neither is not uploaded. Each upload reports back separately to handler.
                        for (LocalMedia media : picList) {
                            if (media.isCut()) {
                                Log.d("compressPath>> 裁剪后", "" + media.getCutPath());
                                FilePutUtils.uploadAvatar("/api/file/upload",media.getCutPath(),handler);
                            } else if (media.isCompressed()) {
                                String compressPath = media.getCompressPath();
                                Log.d("compressPath>> 压缩后", "" + compressPath);
                                FilePutUtils.uploadAvatar("/api/file/upload",compressPath,handler);
                            }
                        }
                    }
                } catch (Exception e) {
                    DialogUIUtils.dismiss(dialog);
                    e.printStackTrace();
                }
                break;
            case PictureConfig.REQUEST_CAMERA:// 拍照
                try {
                    List<LocalMedia> lselectList = PictureSelector.obtainMultipleResult(data);
                    if (lselectList != null && lselectList.size() >= 0) {
                        Log.e("compressPath>>", "拍照--" + lselectList.size());
                        // Same upload choice as the album branch, except an item with neither a
                        // cut nor compressed path closes the dialog.
                        for (LocalMedia media : lselectList) {
                            if (media.isCut()) {
                                Log.d("compressPath>> 裁剪后", "" + media.getCutPath());
                                FilePutUtils.uploadAvatar("/api/file/upload",media.getCutPath(),handler);
                            } else if (media.isCompressed()) {
                                String compressPath = media.getCompressPath();
                                Log.d("compressPath>> 压缩后", "" + compressPath);
                                FilePutUtils.uploadAvatar("/api/file/upload",compressPath,handler);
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
                // Runs after every path of the camera branch, so the dialog is closed whether or
                // not uploads were started.
                DialogUIUtils.dismiss(dialog);
                break;
        }
    }


    /**
     * Receives upload results posted by FilePutUtils; the Bundle carries "state" and "pic", where
     * "pic" is the image URL on success or an error text otherwise.
     */
    class MyHandler extends Handler {
        WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is held weakly so a late upload result does not keep it alive, and
            // results arriving after destruction are dropped.
            if (mActivityReference == null || mActivityReference.get().isDestroyed()) {
                return;
            }
            try {
                Bundle b = msg.getData();
                if (b != null) {
                    if (b.containsKey("state")) {
                        // Success needs both state "success" and a non-empty "pic"; a success
                        // state with an empty "pic" falls to the error path with the default
                        // message.
                        if (b.getString("state").equals("success") && !TextUtils.isEmpty(b.getString("pic"))) {
                            addUpdatePhotos(b.getString("pic"));
                        } else {
                            String masss = b.getString("pic");
                            if (!TextUtils.isEmpty(masss)) {
                                ToastShowImg.showText(FeedBackActivity.this, masss);
                            } else {
                                ToastShowImg.showText(FeedBackActivity.this, "图片上传到服务器失败，请重新上传");
                            }
                            DialogUIUtils.dismiss(dialog);
                        }
                    } else {
                        ToastShowImg.showText(FeedBackActivity.this, "图片上传y有误，请重新上传");
                        DialogUIUtils.dismiss(dialog);
                    }
                } else {
                    ToastShowImg.showText(FeedBackActivity.this, "图片上传y有误，请重新上传");
                    DialogUIUtils.dismiss(dialog);
                }
            } catch (Exception e) {
                DialogUIUtils.dismiss(dialog);
                Log.d("EvelEditActivity", e.getMessage());
            }
        }
    }

    /**
     * 添加照片数据
     */
    public void addUpdatePhotos(String PictureName) {
        // The count is read before the new item is added: with 5 existing children the add-photo
        // tip stays visible, with 6 or more it is hidden.
        int count = EditLayPhotos.getChildCount();
        final View item = LayoutInflater.from(FeedBackActivity.this).inflate(R.layout.pic_grid_item, null);
        ImageView pic_iv = item.findViewById(R.id.pic_iv);
        ImageView ivDelete = item.findViewById(R.id.ivDelete);
        Glide.with(FeedBackActivity.this).load(PictureName).into(pic_iv);

        if (count < 6) {
            layoutPhotoTip.setVisibility(View.VISIBLE);
        } else {
            layoutPhotoTip.setVisibility(View.GONE);
        }
        EditLayPhotos.addView(item, 0);

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Climbs three levels from the delete icon to the containing LinearLayout, so the
                // nesting in pic_grid_item must keep that depth or this cast fails.
                LinearLayout layDel = (LinearLayout) view.getParent().getParent().getParent();
                layDel.removeView(item);
                // Removing a photo always frees a slot, so the add-photo tip is shown again.
                layoutPhotoTip.setVisibility(View.VISIBLE);
                delItemData(PictureName);
            }
        });
        // The URL is both key and value, so uploading the same URL twice keeps one map entry.
        addItemData(PictureName, PictureName);
        DialogUIUtils.dismiss(dialog);
    }

    /**
     * 添加照片数据
     */
    public void addItemData(String picUrl, String PictureName) {
        imageMap.put(PictureName, "" + picUrl);
    }

    /**
     * 删除照片数据
     */
    public void delItemData(String productName) {
        // Returns right after the removal, so the key-set iteration is never resumed on the
        // changed map.
        for (String mapkey : imageMap.keySet()) {
            if (mapkey.equals(productName)) {
                imageMap.remove(productName);
                return;
            }
        }
    }

    /**
     * 提交反馈
     */
    public void doFeedbackData() {
        Map<String, Object> map = new HashMap<>();
        String urlStr ;
        // Reply mode sends only feedbackId and the reply text to its own endpoint; the other modes
        // send problem and phone, and mode 1 also adds recruitmentId.
        if(type == 2){
            map.put("feedbackId",feedbackId);
            map.put("reply",edContent.getText().toString().trim());
            urlStr = "/api/feedback/feedback/reply";
        }else {
            map.put("problem",edContent.getText().toString().trim());
            map.put("phone",edPhone.getText().toString().trim());
            urlStr = "/api/feedback/feedback";
            if(type == 1){
                map.put("recruitmentId",recruitmentId);
            }
        }

        // Each key is prefixed with a comma and the first character is cut; for keys "a" and "b"
        // this gives ",a,b" and then "a,b". Order follows HashMap iteration, not upload order.
        if (imageMap != null && imageMap.size() > 0) {
            String image = "";
            for (String mapkey : imageMap.keySet()) {
                image = image + "," + mapkey;
            }
            map.put("imgList", image.substring(1, image.length()));
        } else {
            // With no photos an empty string is sent rather than leaving the field out.
            map.put("imgList", "");
        }
        // The progress dialog comes from BaseActivity and may be null, so each use is guarded.
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        // Every callback closes the progress dialog; only onResponse with code 200 shows success
        // and finishes the screen.
        HttpMoths.getIntance().startServerRequest(urlStr, map).subscribe(new BaseServer(){
            @Override
            public void onSuccess(String myBean) {
                if (getProcessDialog() != null) getProcessDialog().dismiss();
            }
            @Override
            public void onError() {
                if (getProcessDialog() != null) getProcessDialog().dismiss();
                ToastShowImg.showText(FeedBackActivity.this, "提交失败!");
            }
            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) getProcessDialog().dismiss();
                ToastShowImg.showText(FeedBackActivity.this, msg);
            }
            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) getProcessDialog().dismiss();
                if(code == 200){
                    ToastShowImg.showText(FeedBackActivity.this, "提交成功!");
                    finish();
                }else {
                    ToastShowImg.showText(FeedBackActivity.this, msg);
                }
            }
        });
    }
}
