/*
 * Lets a user add, edit or view a piecework record for a project, made of a quantity, a remark, a
 * date and photos. Intent extras set the mode: type 1 edits, type 2 shows the record read-only,
 * and any other value adds. isTeam 1 adds a team member list. Photo capture runs from the camera
 * permission check to an action sheet, then PictureSelector, then onActivityResult and a
 * FilePutUtils upload, whose result comes back through MyHandler into addUpdatePhotos. That step
 * shows the thumbnail and records it in imageMap. doUploadRecord joins imageMap keys, picks an
 * endpoint from isTeam and type, posts the form, and reacts to the response code.
 */
package com.zallefen.fastin.activity.project;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.activity.team.UserAddListActivity;
import com.zallefen.fastin.adapter.MyTeamListAdapterV3;
import com.zallefen.fastin.adapter.RecordTeamListPersonalAdapter;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.PersonalStatisticsModel;
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.bean.UserInfoBean;
import com.zallefen.fastin.bean.WorkerTypeModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecordWorkpointsAddActivity extends BaseActivity {
    PersonalStatisticsModel personalStatisticsModel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_choice_date)
    TextView tvChoiceDate;
    @BindView(R.id.ed_count)
    EditText edCount;
    @BindView(R.id.ed_remark)
    EditText edRemark;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    /**
     * Mode read from the "type" extra: 1 edits an existing record, 2 is view-only, and anything
     * else creates a new record. initView, onCLickView, addUpdatePhotos and doUploadRecord all
     * branch on it.
     */
    int type = 0;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.layPhotos)
    LinearLayout layPhotos;
    private Dialog dialog;
    @BindView(R.id.rlv_list_user)
    RecyclerView rlvUser;
    @BindView(R.id.tv_select_user)
    TextView tvUser;
    @BindView(R.id.layout_select_user)
    RelativeLayout layoutSelectUser;
    RecordTeamListPersonalAdapter recordWorkListTeamAdapter;
    MyTeamListAdapterV3 adapterV3;
    @BindView(R.id.tv_num_all)
    TextView tvNumAll;
    /**
     * When 1, shows the team member list with a summed total, and a new record posts to the team
     * endpoint instead of the personal one.
     */
    int isTeam = 0;
    @BindView(R.id.tv_2)
    TextView tv2;
    /**
     * Supplies the default date shown in tvChoiceDate. When the "date" extra is absent, it falls
     * back to the third entry of the project's date list.
     */
    ProjectsDeatilBean.DateRecordWorkBean dateRecordWorkBean;
    String url;
    public static int REQUEST_SELECT_USER = 1008;
    public static int RESULT_SELECT_USER = 1009;
    ProjectsDeatilBean.ProjectDeatilModel projectDeatilModel;
    private List<UserInfoBean> userSelectlist;
    WorkerTypeModel oneWorker;
    WorkerTypeModel twoWorker;
    @BindView(R.id.tv_worker_type_one)
    TextView tvWorkerTypeOne;
    @BindView(R.id.tv_worker_type_two)
    TextView tvWorkerTypeTwo;
    /**
     * Entries for the photo action sheet. ToPhoto clears the list first, so repeated taps never
     * stack duplicate entries.
     */
    List<TieBean> strings = new ArrayList<>();
    /**
     * Pictures attached to the record, keyed by the uploaded path or URL. addItemData stores that
     * same string as the value. HashMap order is not insertion order, so the joined imgList order
     * is arbitrary.
     */
    private Map<String, String> imageMap;
    /**
     * Photo limit. It caps how many gallery picks ToPhoto asks for and decides when
     * addUpdatePhotos hides the add button.
     */
    int picCount = 1;
    /**
     * Receives upload results posted by FilePutUtils. It is created in initView, and its pending
     * messages are dropped in onDestroy.
     */
    MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_work_add);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        tvTitle.setText("项目名称");
        initView();
        initData();
    }

    public void initView() {
        // projectDeatilModel is dereferenced without a null check when the "date" extra is missing
        // or isTeam is 1, so callers must supply "project" in those cases.
        projectDeatilModel = (ProjectsDeatilBean.ProjectDeatilModel) getIntent().getSerializableExtra("project");
        dateRecordWorkBean = (ProjectsDeatilBean.DateRecordWorkBean) getIntent().getSerializableExtra("date");
        if (dateRecordWorkBean == null) {
            dateRecordWorkBean = projectDeatilModel.getDatelist().get(2);
        }
        // Only read when type is 1 or 2, to prefill fields, and in edit mode, where it supplies
        // the id sent to the server.
        personalStatisticsModel = (PersonalStatisticsModel) getIntent().getSerializableExtra("personalStatisticsModel");
        imageMap = new HashMap<String, String>();
        handler = new MyHandler(this);
        type = getIntent().getIntExtra("type", 0);
        isTeam = getIntent().getIntExtra("isTeam", 0);
        if (isTeam == 1) {
            tv2.setText("总计数量：");
            recordWorkListTeamAdapter = new RecordTeamListPersonalAdapter(R.layout.item_record_team_detail_personal, projectDeatilModel.getStatisticsTeam(), false, true);
            recordWorkListTeamAdapter.setAdd(true);
            // Sums every team member's quantity for the total. For example, 2.5 and 3 give 5.5,
            // which becomes the string "5.5" before SystemUtils.getPrice formats it.
            double allNum = 0;
            for (int i = 0; i < projectDeatilModel.getStatisticsTeam().size(); i++) {
                allNum += projectDeatilModel.getStatisticsTeam().get(i).getQuantity();
            }
            tvNumAll.setText(SystemUtils.getPrice(allNum + ""));
            rlvUser.setAdapter(recordWorkListTeamAdapter);
            rlvUser.setLayoutManager(new LinearLayoutManager(this));
            layoutSelectUser.setVisibility(View.VISIBLE);
        } else {
            tv2.setText("计件数量：");
            layoutSelectUser.setVisibility(View.GONE);
        }
        tvMonth.setText("日期");
        // This runs before initDataView, so a record being edited or shown keeps its own date.
        if (projectDeatilModel != null) {
            tvTitle.setText(projectDeatilModel.getName());
            tvChoiceDate.setText(dateRecordWorkBean.getDate());
        }
        // Edit mode relabels the confirm button. View mode hides it and disables, unfocuses and
        // unclicks both inputs. Both modes then copy the stored record into the views.
        if (type == 1) {
            tvConfirm.setText("保存修改");
            tvMonth.setText("日期");
            initDataView();
        } else if (type == 2) {
            tvConfirm.setVisibility(View.GONE);
            edRemark.setEnabled(false);
            edRemark.setClickable(false);
            edRemark.setFocusable(false);
            edCount.setFocusable(false);
            edCount.setEnabled(false);
            edCount.setClickable(false);
            initDataView();
        }
    }

    /**
     * Copies an existing record into the form. Each stored image goes through addUpdatePhotos,
     * which also registers it in imageMap, so saving an edit resubmits the photos already
     * attached.
     */
    public void initDataView() {
        if (personalStatisticsModel != null) {
            tvChoiceDate.setText(personalStatisticsModel.getDate());
            if (!TextUtils.isEmpty(personalStatisticsModel.getRemarks())) {
                edRemark.setText(personalStatisticsModel.getRemarks());
            } else {
                edRemark.setText("");
            }
            // A quantity of zero or less leaves the field blank rather than showing 0. For
            // example, 12.5 is passed as "12.5" to SystemUtils.getPrice.
            if (personalStatisticsModel.getQuantity() > 0) {
                edCount.setText(SystemUtils.getPrice(personalStatisticsModel.getQuantity() + ""));
            } else {
                edCount.setText("");
            }
            if (personalStatisticsModel.getImg() != null && personalStatisticsModel.getImg().size() > 0) {
                for (int i = 0; i < personalStatisticsModel.getImg().size(); i++) {
                    addUpdatePhotos(personalStatisticsModel.getImg().get(i));
                }
            }
        }
    }

    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Discards upload results still queued, so none of them reaches addUpdatePhotos after the
        // screen is gone.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * In view mode (type 2), the photo, confirm and date taps return immediately. Back and the
     * member picker still work.
     */
    @OnClick({R.id.iv_back, R.id.tv_confirm, R.id.tv_choice_date, R.id.iv_pic, R.id.layout_add})
    public void onCLickView(View view) {
        switch (view.getId()) {
            case R.id.iv_pic:
                if (type == 2) {
                    return;
                }
                gotoTakePhoto();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                if (type == 2) {
                    return;
                }
                // Validation runs in order: the quantity must be non-empty after trimming, then
                // the remark must be. The first failure shows its own toast and stops the
                // submission.
                if (TextUtils.isEmpty(edCount.getText().toString().trim())) {
                    ToastShowImg.showText(this, "请输入工量（单位：平方米、吨、米）");
                    return;
                }
                if (TextUtils.isEmpty(edRemark.getText().toString().trim())) {
                    ToastShowImg.showText(this, "请输入备注");
                    return;
                }
                // The request is sent only when OnclickUtils.isFastClick2 returns true. A false
                // result silently drops the tap.
                if (!OnclickUtils.isFastClick2()) {
                    return;
                }
                doUploadRecord();
                break;
            case R.id.tv_choice_date:
                if (type == 2) {
                    return;
                }
                break;
            case R.id.layout_add:
                // Opens the member picker with the project attached, under REQUEST_SELECT_USER.
                Intent MyTeamListIntent = new Intent(this, UserAddListActivity.class);
                MyTeamListIntent.putExtra("projectDeatilModel", projectDeatilModel);
                startActivityForResult(MyTeamListIntent, REQUEST_SELECT_USER);
                break;
            default:
        }
    }

    /*
     *去拍照
     */
    public void gotoTakePhoto() {
        // Runtime camera permission applies only from API 23 on. Below that, the picker opens
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // "img_refused" remembers a permanent refusal, so later taps show a toast instead
                // of asking again. A granted permission resets the flag.
                boolean boo = SpUtil.getBoolean(this, "img_refused", false);
                if (boo) {
                    ToastUtils.showShort("您拒绝了权限，拍照无法继续！请手动修改权限！");
                } else {
                    // Request code 2 is handled by case 2 of onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
                }
            } else {

                SpUtil.putBoolean(RecordWorkpointsAddActivity.this, "img_refused", false);
                ToPhoto();
            }
        } else {
            ToPhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SpUtil.putBoolean(RecordWorkpointsAddActivity.this, "img_refused", false);
                    ToPhoto();
                } else {
                    boolean result = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                    if (!result) {
                        SpUtil.putBoolean(RecordWorkpointsAddActivity.this, "img_refused", true);
                        Toast.makeText(this, "您拒绝了权限，拍照无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SpUtil.putBoolean(RecordWorkpointsAddActivity.this, "img_refused", false);
                    ToPhoto();
                } else {
                    boolean result = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                    if (!result) {
                        SpUtil.putBoolean(RecordWorkpointsAddActivity.this, "img_refused", true);
                        Toast.makeText(this, "您拒绝了权限，拍照无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        }
    }

    /**
     * Shows a camera/album sheet. Position 0 opens the camera and position 1 the gallery. The
     * gallery is limited to picCount minus the photos already held in imageMap, or to picCount
     * when none are held.
     */
    public void ToPhoto() {
        strings.clear();
        strings.add(new TieBean("拍照"));
        strings.add(new TieBean("相册"));
        DialogUIUtils.showSheet(this, strings, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                // The loading dialog opens before the selector launches. onActivityResult or
                // MyHandler closes it once the pick or upload finishes.
                dialog = DialogUIUtils.showLoading(RecordWorkpointsAddActivity.this, "", false, true, false, false).show();
                if (position == 0) {
                    PictureSelectorConfig.initCameraConfig(RecordWorkpointsAddActivity.this);
                } else if (position == 1) {
                    if (imageMap != null && imageMap.size() != 0) {
                        PictureSelectorConfig.initSingleConfig(RecordWorkpointsAddActivity.this, picCount - imageMap.size());
                    } else {
                        PictureSelectorConfig.initSingleConfig(RecordWorkpointsAddActivity.this, picCount);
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
            case PictureConfig.CHOOSE_REQUEST:
                DialogUIUtils.dismiss(dialog);
                try {
                    List<LocalMedia> picList = PictureSelector.obtainMultipleResult(data);
                    // In the gallery branch, the loading dialog is closed here only for an empty
                    // result or an exception. Otherwise it waits for the upload result in
                    // MyHandler.
                    if (picList.size() == 0) {
                        DialogUIUtils.dismiss(dialog);
                    } else {
                        for (LocalMedia media : picList) {
                            if (media.isCut()) {
                                Log.d("compressPath>> 裁剪后", media.getCutPath() + "");
                                FilePutUtils.uploadAvatar("/api/file/upload", media.getCutPath(), handler);
                            } else {
                                if (media.isCompressed()) {
                                    String compressPath = media.getCompressPath();
                                    Log.d("compressPath>> 压缩后", compressPath + "");
                                    FilePutUtils.uploadAvatar("/api/file/upload", compressPath, handler);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    DialogUIUtils.dismiss(dialog);
                    e.printStackTrace();
                }
                break;
            case PictureConfig.REQUEST_CAMERA:
                try {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        Log.e("compressPath>>", "拍照--" + selectList.size());
                        for (LocalMedia media : selectList) {
                            if (media.isCut()) {
                                Log.d("compressPath>> 裁剪后", media.getCutPath() + "");
                                FilePutUtils.uploadAvatar("/api/file/upload", media.getCutPath(), handler);
                            } else {
                                if (media.isCompressed()) {
                                    String compressPath = media.getCompressPath();
                                    Log.d("compressPath>> 压缩后", compressPath + "");
                                    FilePutUtils.uploadAvatar("/api/file/upload", compressPath, handler);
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
                break;
        }
    }

    /**
     * Final step of a successful upload, and also of prefilling. It adds a thumbnail, registers
     * the picture in imageMap and closes the loading dialog.
     */
    public void addUpdatePhotos(final String PictureName) {
        final int count = layPhotos.getChildCount();
        final View item = LayoutInflater.from(this).inflate(R.layout.pic_grid_item, null);
        ImageView pic_iv = item.findViewById(R.id.pic_iv);
        final ImageView ivDelete = item.findViewById(R.id.ivDelete);
        Glide.with(this).load(PictureName).into(pic_iv);
        // count is the number of children before this insert. The add button stays visible only
        // while that number is below picCount.
        if (count < picCount) {
            ivPic.setVisibility(View.VISIBLE);
        } else {
            ivPic.setVisibility(View.GONE);
        }
        // Index 0 puts the newest thumbnail first.
        layPhotos.addView(item, 0);
        if (type == 2) {
            ivDelete.setVisibility(View.INVISIBLE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
        }
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Climbs three parents from the delete icon to reach the photo row. This depends
                // on the view nesting in pic_grid_item, and changing that layout breaks the cast.
                LinearLayout layDel = (LinearLayout) v.getParent().getParent().getParent();
                layDel.removeView(item);
                ivPic.setVisibility(View.VISIBLE);
                delItemData(PictureName);
            }
        });
        addItemData(PictureName, PictureName);
        DialogUIUtils.dismiss(dialog);
    }

    public void addItemData(String picUrl, String PictureName) {
        // Reusing a key overwrites the entry, so the same picture added twice is sent once. A null
        // URL is stored as the string "null".
        imageMap.put(PictureName, picUrl + "");
    }

    /**
     * Finds the key by a linear scan. Breaking right after remove stops the iterator from being
     * advanced past a structural change. The same string is also passed to SystemUtils.delFile.
     */
    public void delItemData(String productName) {
        Iterator<String> it = imageMap.keySet().iterator();
        while (it.hasNext()) {
            String mapkey = it.next();
            if (mapkey.equals(productName)) {
                imageMap.remove(productName);
                SystemUtils.delFile(productName);
                break;
            }
        }
    }

    /**
     * Builds the form and posts it, showing the process dialog until any callback fires.
     */
    public void doUploadRecord() {
        HashMap<String, Object> map = new HashMap<>();
        if (imageMap != null && imageMap.size() > 0) {
            String image = "";
            Iterator<String> it = imageMap.keySet().iterator();
            while (it.hasNext()) {
                String mapkey = it.next();
                // Keys are appended with a leading comma, and substring(1) drops it. For example,
                // keys a and b build ",a,b" and send "a,b". With no pictures, an empty string is
                // sent.
                image = image + "," + mapkey;
            }
            map.put("imgList", image.substring(1, image.length()));
        } else {
            map.put("imgList", "");
        }
        // Edit mode with a record sends the record's id. Every other case sends the project's id,
        // including edit mode without a record.
        if (type == 1&&personalStatisticsModel!=null) {
            map.put("id", personalStatisticsModel.getId());
        } else {
            map.put("id", projectDeatilModel.getId());
        }
        map.put("date", tvChoiceDate.getText().toString().trim());
        map.put("quantity", edCount.getText().toString().trim());
        map.put("remarks", edRemark.getText().toString().trim());
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        // Edit mode always posts to updPersonal, whether or not this is a team record. Only new
        // records choose between the team and personal endpoints.
        if (isTeam == 1) {
            if (type == 1) {
                url = "/api/bookkeeping/updPersonal";
            }else{
                url = "/api/bookkeeping/team";
            }
        } else {
            if (type == 1) {
                url = "/api/bookkeeping/updPersonal";
            }else{
                url = "/api/bookkeeping/personal";
            }
        }
        // Every callback dismisses the process dialog first. onSuccess does nothing else, so
        // closing the screen depends on onResponse reporting code 200.
        HttpMoths.getIntance().startServerRequest(url, map).subscribe(new BaseServer() {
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
                Toast.makeText(RecordWorkpointsAddActivity.this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                Toast.makeText(RecordWorkpointsAddActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (code == 200) {
                    Toast.makeText(RecordWorkpointsAddActivity.this, msg + "", Toast.LENGTH_LONG).show();
                    finish();
                } else if (code == 401) {
                    GlobalVariable.TOKEN_VALID = false;
                    SpUtil.clearveUser(RecordWorkpointsAddActivity.this);
                    Toast.makeText(RecordWorkpointsAddActivity.this, msg + "", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(RecordWorkpointsAddActivity.this, LoginActivity.class));
                } else {
                    Toast.makeText(RecordWorkpointsAddActivity.this, msg + "", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Kept as an inner class so it can call addUpdatePhotos and reach dialog. The weak reference
     * is used only to check whether the activity has been destroyed.
     */
    class MyHandler extends android.os.Handler {
        WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Stops handling once the activity is destroyed, so late results touch no views.
            if (mActivityReference == null || mActivityReference.get().isDestroyed()) {
                return;
            }
            try {
                Bundle bundle = msg.getData();
                // The bundle carries "state" and "pic". On "success" with a non-empty pic, pic is
                // the uploaded picture. Otherwise pic may hold an error text, which is shown in
                // place of the generic message.
                if (bundle != null && bundle.containsKey("state")) {
                    if (bundle.getString("state").equals("success") && !TextUtils.isEmpty(bundle.getString("pic"))) {
                        addUpdatePhotos(bundle.getString("pic"));
                    } else {
                        String message = bundle.getString("pic");
                        if (!TextUtils.isEmpty(message)) {
                            ToastShowImg.showText(RecordWorkpointsAddActivity.this, message);
                        } else {
                            ToastShowImg.showText(RecordWorkpointsAddActivity.this, "图片上传到服务器失败，请重新上传");
                        }
                        DialogUIUtils.dismiss(dialog);
                    }
                } else {
                    ToastShowImg.showText(RecordWorkpointsAddActivity.this, "图片上传y有误，请重新上传");
                    DialogUIUtils.dismiss(dialog);
                }
            } catch (Exception e) {
                // Any exception during handling still closes the loading dialog, so it is not left
                // on screen.
                DialogUIUtils.dismiss(dialog);
                Log.d("EvelEditActivity", e.getMessage());
            }
        }
    }
}
