/*
 * Lets the user attach up to six images and submit them as a contract, a transfer voucher or a
 * signature list, chosen by the "type" extra. Images come from the camera or the gallery through
 * PictureSelector. onActivityResult uploads each picked file with FilePutUtils, and MyHandler
 * receives each upload result and puts the returned picture string at the front of imageList,
 * which backs the horizontal adapter. Confirm calls doSignedData, which sends id and the images to
 * one of two endpoints chosen by type and closes the screen on code 200. The loading dialog field
 * is shared by the sheet listener, onActivityResult and MyHandler, and each of them can dismiss
 * it.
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
import android.widget.LinearLayout;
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
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DisplayUtil;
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

public class SignedContractNetActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.layPhotos)
    RecyclerView EditLayPhotos;
    @BindView(R.id.layout_photo_tip)
    LinearLayout layoutPhotoTip;

    /**
     * id, name and userId are read from the launching intent in initData; userId is sent only when
     * type is 1.
     */
    int id;
    String name;
    String userId;
    private Dialog dialog;
    /**
     * Holds the picture strings returned by uploads, newest first. The picker limits and the
     * add-photo tip's visibility both work against a cap of six.
     */
    private List<String> imageList;
    PicDelListAdapterV3 picDelListAdapterV3;
    /**
     * Created in initView and passed to every upload call in onActivityResult, so upload results
     * come back through handleMessage.
     */
    MyHandler handler;
    /**
     * 2：转账凭证，3:签字名单,其他：合同
     */
    int type = 0;
    /**
     * Reused sheet entries; cleared and rebuilt on every ToPhoto call so the options never pile
     * up.
     */
    List<TieBean> strings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signed_contract_net);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        // A missing extra gives 0, which falls into the contract branch for title and tip.
        type = getIntent().getIntExtra("type", 0);
        if (type == 2) {
            tvTitle.setText("转账凭证上传");
            tvTips.setText("请上传转账凭证图片");
        } else if (type == 3) {
            tvTitle.setText("签字名单上传");
            tvTips.setText("请上传签字名单图片");

        } else {
            tvTitle.setText("新增合同上传");
            tvTips.setText("请上传合同图片");

        }

        // initView must run first, because it creates imageList and the handler that later
        // callbacks use.
        initView();
        initData();

    }

    public void initView() {
        handler = new MyHandler(this);
        imageList = new ArrayList<>();
        // Both thumbnail sides are 56dp converted to pixels. The adapter holds the same list
        // instance, and setNewData is called after every change to refresh it.
        picDelListAdapterV3 = new PicDelListAdapterV3(this, true, DisplayUtil.dp2px(this, 56), DisplayUtil.dp2px(this, 56), imageList);

        picDelListAdapterV3.setOnItemClick(new PicDelListAdapterV3.OnItemClick() {
            @Override
            public void onClick(int pos, String path, boolean isDelPic) {
                // Deleting removes the local file and the entry at pos, then shows the add tip
                // again because the list is now below six.
                if (isDelPic) {//删除图片
                    SystemUtils.delFile(path);
                    imageList.remove(pos);
                    layoutPhotoTip.setVisibility(View.VISIBLE);
                    picDelListAdapterV3.setNewData(imageList);

                } else {
                    //预览图片
                    if (!TextUtils.isEmpty(path)) {//判断路径是可用的
                        // The preview opens only the tapped path, as a single image at index 0.
                        ImagePreview.getInstance()
                                .setContext(SignedContractNetActivity.this)
                                .setIndex(0)
                                .setImage(path)
                                .start();

                    }
                }
            }
        });

        EditLayPhotos.setAdapter(picDelListAdapterV3);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        EditLayPhotos.setLayoutManager(linearLayoutManager);

    }

    public void initData() {
        // Missing extras fall back to 0 for id and null for the strings; a null or empty name
        // clears the label.
        id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        userId = getIntent().getStringExtra("userId");
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        } else {
            tvName.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping queued messages stops pending upload results from being handled after the
            // screen is gone. handleMessage also checks isDestroyed for any message that arrives
            // later.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void gotoTakePhoto() {
        // Runtime camera permission exists only from API 23; earlier versions go straight to the
        // picker sheet.
        if (Build.VERSION.SDK_INT >= 23) {
            //判断是否有拍照权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                // Once a request was denied, img_refused stays true and the user is only told to
                // change the setting by hand instead of being asked again. The flag is reset
                // whenever permission is found granted.
                boolean img_refused = SpUtil.getBoolean(this, "img_refused", false);
                if (img_refused) {
                    ToastUtils.showShort("您拒绝了权限，拍照无法继续！请手动修改权限！");
                } else {
                    //未取得拍照权限，向用户请求权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
                }
            } else {//取得权限，进行拍照操作
                SpUtil.putBoolean(this, "img_refused", false);
                ToPhoto();
            }
        } else {
            ToPhoto();
        }

    }

    @OnClick({R.id.iv_back, R.id.tv_confirm, R.id.layout_photo_tip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_photo_tip:
                gotoTakePhoto();
                break;
            case R.id.tv_confirm:
                // With no uploaded image, confirm only shows a prompt and no request is sent.
                if (imageList.size() <= 0) {
                    ToastShowImg.showText(this, "请添加图片");
                } else {
                    doSignedData();
                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 1 and 2 are handled the same way: a grant clears img_refused and opens the sheet,
        // and a denial or an empty result array sets it.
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
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SpUtil.putBoolean(this, "img_refused", false);
                    ToPhoto();
                } else {
                    SpUtil.putBoolean(this, "img_refused", true);
                    Toast.makeText(this, "您拒绝了权限，拍照无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    public void ToPhoto() {
        strings.clear();
        // The camera entry appears only when type is above 0, so sheet positions shift. With the
        // camera shown, position 0 is camera and 1 is gallery; otherwise position 0 is gallery.
        if (type > 0) {
            strings.add(new TieBean("拍照"));
        }
        strings.add(new TieBean("相册"));
        DialogUIUtils.showSheet(this, strings, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                // A loading dialog opens as soon as an entry is tapped and stays until
                // onActivityResult or the upload handler dismisses it.
                dialog = DialogUIUtils.showLoading(SignedContractNetActivity.this, "", false, true, false, false).show();

                if (type > 0) {
                    if (position == 0) {
                        PictureSelectorConfig.initCameraConfig(SignedContractNetActivity.this);
                    } else if (position == 1) {
                        // The gallery limit is what remains of six: with two images already added,
                        // at most 4 more can be picked.
                        if (imageList == null || imageList.size() == 0) {

                            PictureSelectorConfig.initSingleConfig(SignedContractNetActivity.this, 6);
                        } else {
                            PictureSelectorConfig.initSingleConfig(SignedContractNetActivity.this, (6 - imageList.size()));
                        }
                    }
                } else {
                    if (position == 0) {
                        if (imageList == null || imageList.size() == 0) {

                            PictureSelectorConfig.initSingleConfig(SignedContractNetActivity.this, 6);
                        } else {
                            PictureSelectorConfig.initSingleConfig(SignedContractNetActivity.this, (6 - imageList.size()));
                        }
                    }
                }

            }

            @Override
            public void onBottomBtnClick() {

            }
        }).show();
    }

    /**
     * Both arguments are the same string, the picture returned by the upload. The loading dialog
     * is closed once the picture has been added.
     */
    public void addUpdatePhotos(String PictureName) {
        addItemData(PictureName, PictureName);
        DialogUIUtils.dismiss(dialog);
    }

    public void addItemData(String url, String Prictureurl) {
        // New pictures go to the front. The add tip disappears exactly when the count reaches six
        // and shows for any other count.
        imageList.add(0, Prictureurl);
        if (imageList.size() == 6) {
            layoutPhotoTip.setVisibility(View.GONE);
        } else {
            layoutPhotoTip.setVisibility(View.VISIBLE);
        }
        picDelListAdapterV3.setNewData(imageList);

    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches upload each returned item: the cropped path when it was cut, otherwise the
        // compressed path. Items that are neither cut nor compressed are not uploaded.
        switch (requestCode) {
            case PictureConfig.REQUEST_CAMERA:
                try {
                    List<LocalMedia> lselectList = PictureSelector.obtainMultipleResult(data);
                    if (lselectList != null && lselectList.size() >= 0) {
                        Log.e("compressPath>>", "拍照--" + lselectList.size());
                        for (LocalMedia l : lselectList) {
                            if (l.isCut()) {
                                Log.d("compressPath>> 裁剪后", "" + l.getCutPath());
                                // The upload gets this screen's handler, so its result is
                                // delivered later to MyHandler.handleMessage.
                                FilePutUtils.uploadAvatar("/api/file/upload", l.getCutPath(), handler);
                            } else {
                                if (l.isCompressed()) {
                                    String comUrl = l.getCompressPath();
                                    Log.d("compressPath>> 压缩后", "" + comUrl);
                                    FilePutUtils.uploadAvatar("/api/file/upload", comUrl, handler);
                                } else {
                                    DialogUIUtils.dismiss(dialog);
                                }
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
                // The dialog is dismissed here after the try block in every outcome, including
                // after the catch.
                DialogUIUtils.dismiss(dialog);
                break;
            case PictureConfig.CHOOSE_REQUEST:
                // In the gallery branch the dialog is closed before the uploads start.
                DialogUIUtils.dismiss(dialog);
                try {
                    List<LocalMedia> lselectList = PictureSelector.obtainMultipleResult(data);
                    if (lselectList.size() == 0) {
                        DialogUIUtils.dismiss(dialog);
                    } else {
                        for (LocalMedia l : lselectList) {
                            if (l.isCut()) {
                                Log.d("compressPath>> 裁剪后", "" + l.getCutPath());
                                FilePutUtils.uploadAvatar("/api/file/upload", l.getCutPath(), handler);

                            } else {
                                if (l.isCompressed()) {
                                    String comUrl = l.getCompressPath();
                                    Log.d("compressPath>> 压缩后", "" + comUrl);
                                    FilePutUtils.uploadAvatar("/api/file/upload", comUrl, handler);

                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    DialogUIUtils.dismiss(dialog);
                    e.printStackTrace();
                }
                break;
        }


    }

    //添加一个内部Handler
    class MyHandler extends Handler {
        /**
         * A weak reference, so a queued message does not hold the activity in memory.
         */
        WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Results that arrive for a destroyed activity are dropped.
            if (mActivityReference == null || mActivityReference.get().isDestroyed()) {
                return;
            }
            try {
                Bundle data = msg.getData();
                // A message needs a "state" key. "success" with a non-empty "pic" adds that
                // picture; any other state shows "pic" as error text, or a default message if
                // "pic" is empty. A bundle without "state" shows another default.
                if (data != null && data.containsKey("state")) {
                    if (data.getString("state").equals("success") && !TextUtils.isEmpty(data.getString("pic"))) {
                        addUpdatePhotos(data.getString("pic"));
                    } else {
                        String masss = data.getString("pic");
                        if (!TextUtils.isEmpty(masss)) {
                            ToastShowImg.showText(SignedContractNetActivity.this, masss);

                        } else {
                            ToastShowImg.showText(SignedContractNetActivity.this, "图片上传到服务器失败，请重新上传");

                        }
                        DialogUIUtils.dismiss(dialog);
                    }


                } else {
                    ToastShowImg.showText(SignedContractNetActivity.this, "图片上传y有误，请重新上传");
                    DialogUIUtils.dismiss(dialog);
                }
            } catch (Exception e) {
                // An exception while reading the bundle only closes the dialog and logs.
                DialogUIUtils.dismiss(dialog);
                Log.d("EvelEditActivity", e.getMessage());

            }

        }
    }

    public void doSignedData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        // Types 2 and 3 send the list itself under "imgs" together with type. Types 0 and 1 send a
        // comma-joined string under "imgList", and type 1 also adds userId.
        if (type > 1) {
            params.put("type", type);
            params.put("imgs", imageList);
        } else {
            if (type==1){
                params.put("userId", userId);
            }
            String Leavetxt = "";
            // Each path is appended after a comma and the leading comma is then cut: for [a, b]
            // the text grows to ",a,b" and substring(1) gives "a,b". An empty list sends an empty
            // string.
            if (imageList!=null&&imageList.size()>0){
                for (String mapkey : imageList) {
                    Leavetxt= Leavetxt + "," + mapkey;
                }
                params.put("imgList", Leavetxt.substring(1, Leavetxt.length()));
            }else {
                params.put("imgList", "");

            }
        }


        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        // The endpoint follows the same split as the params: a type above 1 goes to the
        // credentials upload, otherwise to the contract upload.
        HttpMoths.getIntance()
                .startServerRequest(type > 1 ? "/api/recruitment/credentials/upload" : "/api/recruitment/contractUpload", params)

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
                        ToastShowImg.showText(SignedContractNetActivity.this, "提交失败!");

                    }

                    @Override
                    public void onFailed(String message) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        ToastShowImg.showText(SignedContractNetActivity.this, message);

                    }

                    @Override
                    public void onResponse(String result, int code, String msg) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }

                        // Only code 200 counts as submitted and closes the screen. Any other code
                        // shows the server message and keeps the images for another try.
                        if (code == 200) {
                            ToastShowImg.showText(SignedContractNetActivity.this, "提交成功!");
                            finish();

                        } else {
                            ToastShowImg.showText(SignedContractNetActivity.this, msg);


                        }

                    }
                });

    }
}
