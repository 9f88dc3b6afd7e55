/*
 * Edits a posting that already exists. The id and type extras pick the record and the starting
 * personal or team mode. The detail request fills the form, and the confirm click checks the
 * fields, posts the edited values and closes the screen when the server answers 200. Region, work
 * type and partner lists are fetched on each resume and shown in bottom popups, and the user's
 * choices go into tvAdress, selectWorkListData and panterDataTemp. Photos from a camera or gallery
 * sheet are uploaded by FilePutUtils and come back through MyHandler, which adds a thumbnail and
 * records the URL in imageMap.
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
import android.widget.RadioButton;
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
import com.zallefen.fastin.activity.project.MapSearchActivity;
import com.zallefen.fastin.adapter.AreaAdapter;
import com.zallefen.fastin.adapter.ReleaseDataSelectListAdapter;
import com.zallefen.fastin.adapter.ReleasePanterListAdapter;
import com.zallefen.fastin.adapter.ReleaseWorkTypeListAdapter;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.bean.StringListMOdel;
import com.zallefen.fastin.bean.WorkerTypeModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.FilePutUtils;
import com.zallefen.fastin.utils.PictureSelectorConfig;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.ToastShowImg;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onCreate binds the views, sets the mode from the intent and asks for the details. onResume then
 * refreshes the three picker lists with isOnclick false, so they load silently. A later click on
 * an empty list fetches it again with isOnclick true, and the popup opens when the data arrives.
 */
public class ReleaseModifyActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    /**
     * Holds the photo thumbnails. addUpdatePhotos inserts each new one at index 0 and counts every
     * child of this layout when deciding whether ivPic stays visible.
     */
    @BindView(R.id.layPhotos)
    LinearLayout EditLayPhotos;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    /**
     * Although it is named like an input, this is a TextView. onActivityResult fills it from the
     * map result's addressTitle, and it is posted as "position".
     */
    @BindView(R.id.ed_address)
    TextView edAddress;
    @BindView(R.id.tv_project_name)
    EditText edProjectName;
    @BindView(R.id.tv_project_comment)
    EditText edProjectComment;
    @BindView(R.id.tv_agent_name)
    TextView tvAgentName;
    /**
     * Shows the region picked in the second level of the area popup and is posted as "region". The
     * map search can't open until it has text, because its value is passed to MapSearchActivity as
     * the "address" extra.
     */
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.line_personal_order)
    View linePersonalOrder;
    @BindView(R.id.line_team_order)
    View lineTeamOrder;
    @BindView(R.id.tv_personal_order)
    TextView tvPersonalOrder;
    @BindView(R.id.tv_team_order)
    TextView tvTeamOrder;
    /**
     * Visible only in team mode, as set by toUpdateView.
     */
    @BindView(R.id.layout_fastin_comment)
    LinearLayout layoutFastinComment;
    @BindView(R.id.rlv_worke_type)
    RecyclerView rlvWorkeType;
    /**
     * This text button and ivDel are always shown or hidden together, by addDelView and by
     * updateView; the same goes for ivAdd2 and ivAdd.
     */
    @BindView(R.id.tv_del_work_type)
    TextView ivDel2;
    @BindView(R.id.tv_add_work_type)
    TextView ivAdd2;
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    /**
     * radioBtn and radioBtnTeam are kept opposite by updateView. doUploadData reads only radioBtn
     * to derive "isTeam".
     */
    @BindView(R.id.radioBtn)
    RadioButton radioBtn;
    @BindView(R.id.radioBtn2)
    RadioButton radioBtnTeam;


    /**
     * The last parsed detail response. updateView reads it to fill every form field.
     */
    ProjectsDeatilBean deatilBean;
    ReleaseWorkTypeListAdapter releaseWorkTypeListAdapter;
    ReleasePanterListAdapter panterAdapter;
    /**
     * From the "type" extra. 2 starts in team mode, and any other value, including 0 when the
     * extra is missing, starts in personal mode.
     */
    int type;
    /**
     * Keys are the uploaded picture URLs, and each value is the same string. The keys become the
     * posted imgList, and the size limits how many more pictures the gallery may return.
     */
    private Map<String, String> imageMap;
    /**
     * Rebuilt from imageMap on each submit, so photos deleted since the last attempt are not sent.
     */
    List<String> imgList;
    /**
     * Loading dialog opened when a sheet item is tapped. It is dismissed by onActivityResult,
     * addUpdatePhotos or MyHandler.
     */
    private Dialog dialog;
    /**
     * Request code for MapSearchActivity, matched in onActivityResult.
     */
    final int REQUEST_CODE = 102;
    MyHandler handler;
    private CustomPopWindow customPopWindowPanter;
    /**
     * areaListData is the two-level region tree. selectWorkListData holds the chosen work types,
     * each a first-level id and name with one child set through setChildren. It is posted as
     * "workTypeList" and shared by reference with releaseWorkTypeListAdapter.
     */
    List<WorkerTypeModel> areaListData, selectWorkListData;
    /**
     * The chosen partner. It must be non-null in team mode, because the confirm check and
     * doUploadData's "partnerId" depend on it.
     */
    StringListMOdel panterDataTemp;
    List<StringListMOdel> panterListData;
    RecyclerView rlvPanterList;

    AreaAdapter oneAreaAdapter, twoAreaAdapter;
    /**
     * oneAreaData and twoAreaData are the committed region pair. oneAreaDataTemp is the
     * first-level row being browsed, which is never committed by itself.
     */
    WorkerTypeModel oneAreaData, twoAreaData, oneAreaDataTemp;
    private CustomPopWindow customPopWindowArea;
    ReleaseDataSelectListAdapter oneWorkerTypeAdapter, twoWorkerTypeAdapter;
    /**
     * The work type tree shown in the picker. Its select flags mirror selectWorkListData through
     * updateOneWorkTypeData.
     */
    List<WorkerTypeModel> oneTypeListData;
    private CustomPopWindow customPopWindowWorkerType;
    RecyclerView rlvWorkerTypeList, rlvWorkerTypeTwoList;


    /**
     * Id of the posting being edited, from the "id" extra (0 if missing). It is sent with both the
     * detail and the update request.
     */
    int id;
    /**
     * la and lo are posted as "latitude" and "longitude". They start empty and are filled by
     * updateView from the detail, or by the map search result.
     */
    String la = "";
    String lo = "";
    RecyclerView rlvAreaList, rlvAreaTwoList;
    /**
     * true for personal mode, false for team mode. It decides which checks the confirm click runs
     * and which "type" and extra fields doUploadData sends.
     */
    boolean isPersonal = true;
    boolean isResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_publish_upload);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // The status bar is made translucent just above, so the top view needs padding to sit
        // below it.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));

        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        // Only the starting mode. updateView later replaces it with the type from the server
        // detail.
        if (type == 2) {
            isPersonal = false;
        } else {
            isPersonal = true;
        }

        toUpdateView(isPersonal);

        initView();
        initData();
    }

    public void initView() {

        // The handler must exist before any upload starts, since FilePutUtils posts its results to
        // it.
        handler = new MyHandler(this);
        imageMap = new HashMap<>();
        selectWorkListData = new ArrayList<>();
        panterListData = new ArrayList<>();
        areaListData = new ArrayList<>();
        oneTypeListData = new ArrayList<>();
        // Seeds the sheet items. ToPhoto clears and re-adds them each time, so the list never
        // grows past two.
        strings.add(new TieBean("\u62cd\u7167"));
        strings.add(new TieBean("\u76f8\u518c"));
        // The adapter shares the selectWorkListData instance, so the add, delete and reload paths
        // only need to call setNewData after changing the list.
        releaseWorkTypeListAdapter = new ReleaseWorkTypeListAdapter(R.layout.item_party_a_add_project_work_select, selectWorkListData);
        rlvWorkeType.setLayoutManager(new LinearLayoutManager(this));
        rlvWorkeType.setAdapter(releaseWorkTypeListAdapter);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending upload results so none are delivered after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void initData() {
        getDeatilData(id);

    }

    @OnClick({R.id.iv_back, R.id.iv_pic, R.id.ed_address, R.id.tv_confirm, R.id.tv_adress,
            R.id.layout_personal_order, R.id.layout_team_order, R.id.tv_agent_name, R.id.iv_add, R.id.tv_add_work_type, R.id.iv_del, R.id.tv_del_work_type})
    public void onViewClicked(View view) {
        isResume = true;
        switch (view.getId()) {
            // The region must be set first. Its text goes to the map search, and the chosen
            // address comes back under REQUEST_CODE.
            case R.id.ed_address:
                if (TextUtils.isEmpty(tvAdress.getText().toString().trim())) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u9879\u76ee\u6240\u5728\u5730");
                    return;
                }
                Intent mapIn = new Intent(ReleaseModifyActivity.this, MapSearchActivity.class);
                mapIn.putExtra("address", tvAdress.getText().toString().trim());
                startActivityForResult(mapIn, REQUEST_CODE);

                break;
            case R.id.tv_agent_name:
                // Reuses the cached partner list if it has entries. Otherwise it fetches with
                // isOnclick true, and the popup opens once the response has data.
                if (panterListData != null && panterListData.size() > 0) {
                    popwShow2Panter();
                } else {
                    getPanterListData(true);
                }
                break;
            case R.id.iv_del:
            case R.id.tv_del_work_type:
                // Removes the last chosen work type. Its flags are cleared and copied into
                // oneTypeListData before removal, because updateOneWorkTypeData needs the entry.
                // Example: with three entries, index 2 is unmarked in the picker and removed, and
                // addDelView then shows both add and delete buttons for two.
                if (selectWorkListData != null && selectWorkListData.size() > 0) {
                    if (getProcessDialog() != null) {
                        getProcessDialog().show();
                    }
                    selectWorkListData.get(selectWorkListData.size() - 1).setSelect(false);
                    selectWorkListData.get(selectWorkListData.size() - 1).getChildren().setSelect(false);
                    updateOneWorkTypeData(selectWorkListData.get(selectWorkListData.size() - 1), selectWorkListData.get(selectWorkListData.size() - 1).getChildren());
                    selectWorkListData.remove(selectWorkListData.size() - 1);
                    addDelView();
                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }
                }
                break;
            case R.id.iv_add:
            case R.id.tv_add_work_type:
                // Opens the cached work type tree if it is loaded, and otherwise fetches it and
                // opens the popup when data arrives.
                if (oneTypeListData != null && oneTypeListData.size() > 0) {
                    popwShow2WorkerTypeList();
                } else {
                    getWorkerTypeListData(true);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_adress:
                if (areaListData != null && areaListData.size() > 0) {
                    popwShow2AreaList();
                } else {
                    getAreaListData(true);
                }
                break;
            // The checks run in this order: name, details, partner (team only), at least one work
            // type (team only), region, phone, address. The first empty one shows its toast and
            // stops the submit.
            case R.id.tv_confirm:
                if (TextUtils.isEmpty(edProjectName.getText().toString().trim())) {
                    ToastUtils.showShort("\u8bf7\u8f93\u5165\u9879\u76ee\u540d\u79f0");
                    return;
                }
                if (TextUtils.isEmpty(edProjectComment.getText().toString().trim())) {
                    ToastUtils.showShort("\u8bf7\u8f93\u5165\u9879\u76ee\u8be6\u60c5");
                    return;
                }
                if (!isPersonal && panterDataTemp == null) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u4ee3\u7406\u5546");
                    return;
                }
                if (!isPersonal && selectWorkListData.size() <= 0) {
                    ToastUtils.showShort("\u8bf7\u6dfb\u52a0\u5de5\u79cd");
                    return;
                }
                if (TextUtils.isEmpty(tvAdress.getText().toString().trim())) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u9879\u76ee\u6240\u5728\u5730");
                    return;
                }
                if (TextUtils.isEmpty(edPhone.getText().toString().trim())) {
                    ToastUtils.showShort("\u8bf7\u8f93\u5165\u8054\u7cfb\u65b9\u5f0f");
                    return;
                }
                if (TextUtils.isEmpty(edAddress.getText().toString().trim())) {
                    ToastUtils.showShort("\u8bf7\u8f93\u5165\u9879\u76ee\u5730\u5740");
                    return;
                }
                doUploadData();

                break;
            case R.id.iv_pic:

                gotoTakePhoto();

                break;
            case R.id.layout_personal_order:
                // Taps on the mode that is already active do nothing. Switching leaves team
                // selections in place, and doUploadData sends them only in team mode.
                if (isPersonal) {
                    return;
                }
                isPersonal = true;
                toUpdateView(isPersonal);

                break;
            case R.id.layout_team_order:
                if (!isPersonal) {
                    return;
                }
                isPersonal = false;
                toUpdateView(isPersonal);

                break;
        }
    }

    public void gotoTakePhoto() {

        // Runtime permission is checked only on API 23 and above. Older versions go straight to
        // the sheet.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                // "img_refused" is saved when the user denies the camera. From then on a tap only
                // shows a toast instead of asking again, until a later grant resets it.
                if (SpUtil.getBoolean(this, "img_refused", false)) {
                    ToastUtils.showShort("\u60a8\u62d2\u7edd\u4e86\u6743\u9650\uff0c\u62cd\u7167\u65e0\u6cd5\u7ee7\u7eed\uff01\u8bf7\u624b\u52a8\u4fee\u6539\u6743\u9650\uff01");
                } else {
                    // Request code 2 is handled in onRequestPermissionsResult, which opens the
                    // sheet on a grant.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
                }

                return;
            } else {
                SpUtil.putBoolean(this, "img_refused", false);
                ToPhoto();

            }
        } else {
            ToPhoto();
        }

    }


    /**
     * Highlights the active tab's text and underline. The team tab also reveals
     * layoutFastinComment.
     */
    public void toUpdateView(boolean isPersonal) {

        if (isPersonal) {
            tvPersonalOrder.setTextColor(ContextCompat.getColor(this, R.color.color_42d0e5));
            tvTeamOrder.setTextColor(ContextCompat.getColor(this, R.color.color_bdbdbd));
            linePersonalOrder.setVisibility(View.VISIBLE);
            lineTeamOrder.setVisibility(View.INVISIBLE);
            layoutFastinComment.setVisibility(View.GONE);
        } else {
            tvTeamOrder.setTextColor(ContextCompat.getColor(this, R.color.color_42d0e5));
            tvPersonalOrder.setTextColor(ContextCompat.getColor(this, R.color.color_bdbdbd));
            linePersonalOrder.setVisibility(View.INVISIBLE);
            lineTeamOrder.setVisibility(View.VISIBLE);
            layoutFastinComment.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // All three requests share the process dialog, and each response dismisses it.
        getAreaListData(false);
        getWorkerTypeListData(false);
        getPanterListData(false);
    }

    /**
     * Uses the same endpoint as the overload below. It replaces oneTypeListData only when both the
     * HTTP code and the body code are 200, and it opens no popup and does not restore select
     * flags.
     */
    public void getWorkerTypeListData() {


        HashMap<String, Object> map = new HashMap<>();
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }

        HttpMoths.getIntance().startServerRequest("/api/workType/findWorkType", map).subscribe(new BaseServer() {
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

                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }

                if (code == 200) {
                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }

                    DataReturnModel<List<WorkerTypeModel>> data = JSON.parseObject(response, new TypeReference<DataReturnModel<List<WorkerTypeModel>>>() {
                    });
                    if (data.code == 200) {
                        oneTypeListData = data.getData();
                    }

                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Codes 1 and 2 are handled the same way. An empty grantResults, as when the request is
        // cancelled, counts as a denial and sets "img_refused".
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SpUtil.putBoolean(this, "img_refused", false);
                    ToPhoto();
                } else {
                    SpUtil.putBoolean(this, "img_refused", true);
                    Toast.makeText(this, "\u60a8\u62d2\u7edd\u4e86\u6743\u9650\uff0c\u62cd\u7167\u65e0\u6cd5\u7ee7\u7eed\uff01\u8bf7\u624b\u52a8\u4fee\u6539\u6743\u9650\uff01", Toast.LENGTH_SHORT).show();
                }
                break;

            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SpUtil.putBoolean(this, "img_refused", false);
                    ToPhoto();
                } else {
                    SpUtil.putBoolean(this, "img_refused", true);
                    Toast.makeText(this, "\u60a8\u62d2\u7edd\u4e86\u6743\u9650\uff0c\u62cd\u7167\u65e0\u6cd5\u7ee7\u7eed\uff01\u8bf7\u624b\u52a8\u4fee\u6539\u6743\u9650\uff01", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Items of the photo sheet. Position 0 leads to the camera and position 1 to the gallery, as
     * ToPhoto shows.
     */
    List<TieBean> strings = new ArrayList<>();

    /**
     * Opens the bottom sheet. Any item tap shows the loading dialog before launching
     * PictureSelector.
     */
    public void ToPhoto() {
        strings.clear();
        strings.add(new TieBean("\u62cd\u7167"));
        strings.add(new TieBean("\u76f8\u518c"));
        DialogUIUtils.showSheet(this, strings, "\u53d6\u6d88", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int postion) {
                dialog = DialogUIUtils.showLoading(ReleaseModifyActivity.this, "", false, true, false, false).show();
                if (postion == 0) {
                    isResume = false;
                    PictureSelectorConfig.initCameraConfig(ReleaseModifyActivity.this);
                } else if (postion == 1) {
                    isResume = false;
                    // The gallery limit is six minus the photos already recorded. Example: with 4
                    // entries in imageMap, at most 2 more can be picked.
                    if (imageMap == null || imageMap.size() == 0) {
                        PictureSelectorConfig.initSingleConfig(ReleaseModifyActivity.this, 6);
                    } else {
                        PictureSelectorConfig.initSingleConfig(ReleaseModifyActivity.this, 6 - imageMap.size());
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
            // Only cropped or compressed files are uploaded, and other entries are skipped. Each
            // upload shows the process dialog, and MyHandler dismisses it when the result arrives.
            case PictureConfig.CHOOSE_REQUEST:
                DialogUIUtils.dismiss(dialog);
                try {
                    List<LocalMedia> picList = PictureSelector.obtainMultipleResult(data);
                    if (picList.size() == 0) {
                        DialogUIUtils.dismiss(dialog);
                        return;
                    }
                    // Each picture is uploaded on its own, and each success adds one thumbnail
                    // through MyHandler.
                    for (LocalMedia local : picList) {
                        if (local.isCut()) {

                            String path = local.getCutPath();

                            Log.d("compressPath>> \u88c1\u526a\u540e", path + "");
                            if (getProcessDialog() != null) {
                                getProcessDialog().show();
                            }
                            FilePutUtils.uploadAvatar("/api/file/upload", path, handler);

                        } else if (local.isCompressed()) {
                            String compressPath = local.getCompressPath();
                            Log.d("compressPath>> \u538b\u7f29\u540e", compressPath + "");
                            if (getProcessDialog() != null) {
                                getProcessDialog().show();
                            }
                            FilePutUtils.uploadAvatar("/api/file/upload", compressPath, handler);
                        }
                    }
                    DialogUIUtils.dismiss(dialog);

                } catch (Exception e) {
                    DialogUIUtils.dismiss(dialog);
                    e.printStackTrace();
                }
                break;

            // Camera results are uploaded the same way but without showing the process dialog. Any
            // exception while reading them just dismisses the loading dialog.
            case PictureConfig.REQUEST_CAMERA:
                try {
                    List<LocalMedia> lselectList = PictureSelector.obtainMultipleResult(data);
                    if (lselectList != null && lselectList.size() >= 0) {
                        Log.e("compressPath>>", "\u62cd\u7167--" + lselectList.size());
                        for (LocalMedia lLocal : lselectList) {
                            if (lLocal.isCut()) {

                                String path = lLocal.getCutPath();

                                Log.d("compressPath>> \u88c1\u526a\u540e", path + "");
                                FilePutUtils.uploadAvatar("/api/file/upload", path, handler);

                            } else if (lLocal.isCompressed()) {
                                String compressPath = lLocal.getCompressPath();
                                Log.d("compressPath>> \u538b\u7f29\u540e", compressPath + "");
                                FilePutUtils.uploadAvatar("/api/file/upload", compressPath, handler);
                            } else {
                                DialogUIUtils.dismiss(dialog);
                            }
                        }

                    } else {
                        DialogUIUtils.dismiss(dialog);
                        Log.e("compressPath>>", "\u62cd\u7167--lselectList null");
                    }

                } catch (
                        Exception e) {
                    Log.e("compressPath>>", "Exception--" + e.getMessage());
                    DialogUIUtils.dismiss(dialog);
                    e.printStackTrace();
                }
                DialogUIUtils.dismiss(dialog);


                break;

            case REQUEST_CODE:

                // Nothing is changed when the map screen returns without data.
                if (data == null) {
                    return;
                }
                String addressTitle = ((String) data.getSerializableExtra("addressTitle"));

                // The coordinates are overwritten even when no address title comes back. The
                // extras are read as Serializable and cast to String.
                la = (String) data.getSerializableExtra("La");
                lo = (String) data.getSerializableExtra("Long");
                if (!TextUtils.isEmpty(addressTitle)) {
                    edAddress.setText(addressTitle);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Works on the child count taken before the new tile is inserted. Example: with 5 children the
     * count is 5, so ivPic stays visible, and with 6 it is hidden.
     */
    public void addUpdatePhotos(final String PictureName) {
        int count = EditLayPhotos.getChildCount();
        final View item = LayoutInflater.from(this).inflate(R.layout.pic_grid_item, null);
        final ImageView pic_iv = item.findViewById(R.id.pic_iv);
        final ImageView ivDelete = item.findViewById(R.id.ivDelete);
        Glide.with(this).load(PictureName).into(pic_iv);
        if (count < 6) {
            ivPic.setVisibility(View.VISIBLE);
        } else {
            ivPic.setVisibility(View.GONE);
        }
        EditLayPhotos.addView(item, 0);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the delete icon sits three levels below the LinearLayout that holds the
                // tile in pic_grid_item. Changing that nesting would break this cast.
                LinearLayout layDel = (LinearLayout) v.getParent().getParent().getParent();
                layDel.removeView(item);
                ivPic.setVisibility(View.VISIBLE);
                // Deleting frees a slot, so ivPic is shown again and the URL is dropped from
                // imageMap, which also raises the gallery limit in ToPhoto.
                delItemData(PictureName);

            }
        });

        // The URL serves as both key and value, so delItemData can find it by the same string the
        // tile was built from.
        addItemData(PictureName, PictureName);

        DialogUIUtils.dismiss(dialog);
    }

    public void addItemData(String picUrl, String PictureName) {
        imageMap.put(PictureName, "" + picUrl);
    }

    /**
     * Removes the entry whose key equals the given URL.
     */
    public void delItemData(String productName) {
        for (String mapkey : imageMap.keySet()) {
            if (mapkey.equals(productName)) {
                imageMap.remove(productName);
                // Stopping right after the removal avoids iterating further over a key set that
                // has just been modified.
                break;
            }
        }
    }

    /**
     * With isOnclick true, the response opens the area popup or shows a toast. With false, as from
     * onResume, it only refreshes areaListData quietly, even when the server reports an error.
     */
    public void getAreaListData(boolean isOnclick) {

        HashMap<String, Object> map = new HashMap<>();
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }

        HttpMoths.getIntance().startServerRequest("/api/city/findCity", map).subscribe(new BaseServer() {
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


                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (code != 200) {
                    if (isOnclick) {
                        ToastShowImg.showText(ReleaseModifyActivity.this, msg);

                    }
                } else {

                    DataReturnModel<List<WorkerTypeModel>> data = JSON.parseObject(response, new TypeReference<DataReturnModel<List<WorkerTypeModel>>>() {
                    });

                    // Replaced wholesale by the parsed list. An empty or null list leaves the area
                    // popup unopened.
                    areaListData = data.data;
                    if (areaListData != null && areaListData.size() > 0) {
                        if (isOnclick) {
                            popwShow2AreaList();
                        }
                    } else {
                        if (isOnclick) {
                            ToastUtils.showShort("\u6682\u65e0\u5730\u533a\u53ef\u9009");
                        }
                    }


                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }


                }
            }
        });

    }

    /**
     * The fresh tree from the server carries no select flags. updateViewList therefore re-applies
     * them for the current selections before any popup opens.
     */
    public void getWorkerTypeListData(boolean isOnclick) {


        HashMap<String, Object> map = new HashMap<>();
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }

        HttpMoths.getIntance().startServerRequest("/api/workType/findWorkType", map).subscribe(new BaseServer() {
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


                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }

                if (code == 200) {
                    DataReturnModel<List<WorkerTypeModel>> data = JSON.parseObject(response, new TypeReference<DataReturnModel<List<WorkerTypeModel>>>() {
                    });

                    oneTypeListData = data.getData();

                    if (selectWorkListData != null && selectWorkListData.size() > 0) {
                        updateViewList();
                    }
                    if (isOnclick) {
                        if (oneTypeListData != null && oneTypeListData.size() > 0) {
                            popwShow2WorkerTypeList();
                        } else {
                            ToastUtils.showShort("\u6682\u65e0\u5de5\u79cd\u53ef\u9009");
                        }
                    }

                } else {
                    // Unlike the area request, a non-200 code shows this toast even when isOnclick
                    // is false.
                    ToastUtils.showShort("\u6682\u65e0\u5de5\u79cd\u53ef\u9009");
                }
            }
        });
    }

    /**
     * Same pattern as the other list loads. Only a 200 response replaces panterListData, and the
     * popup opens only for a click with a non-empty list.
     */
    public void getPanterListData(boolean isOnclick) {


        HashMap<String, Object> map = new HashMap<>();
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }

        HttpMoths.getIntance().startServerRequest("/api/user/partner/list", map).subscribe(new BaseServer() {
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


                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }

                if (code == 200) {
                    DataReturnModel<List<StringListMOdel>> data = JSON.parseObject(response, new TypeReference<DataReturnModel<List<StringListMOdel>>>() {
                    });

                    panterListData = data.getData();
                    if (isOnclick) {
                        if (panterListData != null && panterListData.size() > 0) {
                            popwShow2Panter();
                        } else {
                            ToastUtils.showShort("\u6682\u65e0\u4ee3\u7406\u5546\u53ef\u9009");
                        }
                    }


                } else {
                    ToastUtils.showShort("\u6682\u65e0\u4ee3\u7406\u5546\u53ef\u9009");
                }
            }
        });

    }

    /**
     * The popup and its adapter are built on the first call and reused afterwards. Each later
     * showing reloads the adapter with the current panterListData.
     */
    public void popwShow2Panter() {

        if (customPopWindowPanter == null) {
            View contentViewFilter = LayoutInflater.from(this).inflate(R.layout.dialog_string_list3, null);

            rlvPanterList = contentViewFilter.findViewById(R.id.rlv_list);

            View view_filter = contentViewFilter.findViewById(R.id.view_filter);

            panterAdapter = new ReleasePanterListAdapter(R.layout.item_string, panterListData);
            rlvPanterList.setLayoutManager(new LinearLayoutManager(this));
            rlvPanterList.setAdapter(panterAdapter);
            customPopWindowPanter = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentViewFilter)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTouchable(true)
                    .enableOutsideTouchableDissmiss(true)
                    .setOutsideTouchable(true)
                    .setFocusable(true)
                    .create();
            // Tapping the filter view closes the popup, in addition to touches outside it.
            view_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customPopWindowPanter.dissmiss();
                }
            });
        }
        // Guarded by isShowing, so a second tap while the popup is open neither resets the list
        // nor shows it twice.
        if (customPopWindowPanter != null && !customPopWindowPanter.getPopupWindow().isShowing()) {
            panterAdapter.setNewData(panterListData);

            panterAdapter.setOnItemClick(new ReleasePanterListAdapter.OnItemClick() {
                @Override
                public void onClickOne(StringListMOdel item) {
                    customPopWindowPanter.dissmiss();

                    // Stores the whole item. The detail reload sets only an id here, which is
                    // enough for the team-mode check and for "partnerId".
                    panterDataTemp = item;
                    tvAgentName.setText(item.getName());

                }
            });

            customPopWindowPanter.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);


        }
    }

    /**
     * A two-column picker. The left column shows first-level work types, and the right shows the
     * children of the one chosen, starting with the first entry. A second-level tap commits a pair
     * and closes the popup.
     */
    public void popwShow2WorkerTypeList() {

        if (customPopWindowWorkerType == null) {
            View contentViewFilter = LayoutInflater.from(this).inflate(R.layout.layout_work_type_select, null);
            rlvWorkerTypeList = contentViewFilter.findViewById(R.id.rlv_list);
            rlvWorkerTypeTwoList = contentViewFilter.findViewById(R.id.rlv_list_two);

            View view_filter = contentViewFilter.findViewById(R.id.view_filter);
            if (oneTypeListData != null && oneTypeListData.size() > 0) {
                twoWorkerTypeAdapter = new ReleaseDataSelectListAdapter(this, false, oneTypeListData.get(0).getChild(), 0);
            } else {
                twoWorkerTypeAdapter = new ReleaseDataSelectListAdapter(this, false, null, 0);
            }

            oneWorkerTypeAdapter = new ReleaseDataSelectListAdapter(this, true, oneTypeListData, 0);
            rlvWorkerTypeList.setLayoutManager(new LinearLayoutManager(this));
            rlvWorkerTypeTwoList.setLayoutManager(new LinearLayoutManager(this));
            rlvWorkerTypeList.setAdapter(oneWorkerTypeAdapter);
            rlvWorkerTypeTwoList.setAdapter(twoWorkerTypeAdapter);
            customPopWindowWorkerType = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentViewFilter)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTouchable(true)
                    .enableOutsideTouchableDissmiss(true)
                    .setOutsideTouchable(true)
                    .setFocusable(true)
                    .create();
            view_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customPopWindowWorkerType.dissmiss();
                }
            });

        }
        if (customPopWindowWorkerType != null && !customPopWindowWorkerType.getPopupWindow().isShowing()) {
            oneWorkerTypeAdapter.setNewData(oneTypeListData);

            // Each opening resets the right column to the children of the first first-level entry.
            twoWorkerTypeAdapter.setNewData(oneTypeListData.get(0).getChild(), oneTypeListData.get(0), 0);


            oneWorkerTypeAdapter.setOnItemClick(new ReleaseDataSelectListAdapter.OnItemClick() {
                @Override
                public void onClickOne(WorkerTypeModel item, int postion) {
                    // Browsing a first-level row only moves the highlight and swaps the right
                    // column. Nothing is added until a child is tapped.
                    oneWorkerTypeAdapter.setPostionOne(postion);
                    twoWorkerTypeAdapter.setNewData(item.getChild(), item, postion);
                }

                @Override
                public void onClick(WorkerTypeModel oneAreaData, WorkerTypeModel item, int postion, int postionOne) {

                }

            });

            twoWorkerTypeAdapter.setOnItemClick(new ReleaseDataSelectListAdapter.OnItemClick() {
                @Override
                public void onClickOne(WorkerTypeModel item, int postion) {
                }

                @Override
                public void onClick(WorkerTypeModel oneAreaData, WorkerTypeModel item, int postion, int postionOne) {

                    customPopWindowWorkerType.dissmiss();
                    // Builds new models holding only id and name, so the posted entry carries just
                    // the chosen pair. Example: a parent with a child yields one entry whose
                    // children field is that single child.
                    WorkerTypeModel workerTModel = new WorkerTypeModel(oneAreaData.getId(), oneAreaData.getName());
                    WorkerTypeModel workerChild = new WorkerTypeModel(item.getId(), item.getName());
                    workerTModel.setSelect(true);
                    workerChild.setSelect(true);
                    // Marks the original tree nodes as well, so the picker shows them as taken on
                    // its next refresh.
                    oneAreaData.setSelect(true);
                    item.setSelect(true);
                    workerTModel.setChildren(workerChild);
                    selectWorkListData.add(workerTModel);
                    addDelView();
                    updateOneWorkTypeData(oneAreaData, item);
                    // Redraws the right column for the same parent and position, so the new flag
                    // shows at once.
                    twoWorkerTypeAdapter.setNewData(oneAreaData.getChild(), oneAreaData, postionOne);
                }

            });
            customPopWindowWorkerType.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        }
    }

    // The add buttons are hidden once five work types are selected
    public void addDelView() {
        // An empty selection hides delete, since there is nothing to remove. The final setNewData
        // makes the list rows match the counts used here.
        if (selectWorkListData.size() == 0) {
            ivDel.setVisibility(View.GONE);
            ivDel2.setVisibility(View.GONE);
            ivAdd.setVisibility(View.VISIBLE);
            ivAdd2.setVisibility(View.VISIBLE);
        } else if (selectWorkListData.size() == 5) {
            ivDel.setVisibility(View.VISIBLE);
            ivDel2.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.GONE);
            ivAdd2.setVisibility(View.GONE);
        } else {
            ivDel.setVisibility(View.VISIBLE);
            ivDel2.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.VISIBLE);
            ivAdd2.setVisibility(View.VISIBLE);
        }
        releaseWorkTypeListAdapter.setNewData(selectWorkListData);
    }

    // Copies the selection state of a first/second level work type into oneTypeListData
    public void updateOneWorkTypeData(WorkerTypeModel workerTypeModel, WorkerTypeModel twoData) {

        // Matches the first-level node by id, copies its flag, then matches one child by id and
        // copies that flag. Only the first match at each level is updated.
        if (oneTypeListData != null && oneTypeListData.size() > 0) {
            for (int i = 0; i < oneTypeListData.size(); i++) {

                if (workerTypeModel != null && workerTypeModel.getId() == oneTypeListData.get(i).getId()) {
                    oneTypeListData.get(i).setSelect(workerTypeModel.isSelect());
                    for (int j = 0; j < oneTypeListData.get(i).getChild().size(); j++) {
                        if (twoData != null && twoData.getId() == oneTypeListData.get(i).getChild().get(j).getId()) {

                            oneTypeListData.get(i).getChild().get(j).setSelect((twoData.isSelect()));
                            break;
                        }
                    }

                    break;
                }
            }
        }


    }

    /**
     * Re-applies the flags of every current selection to the tree. It is needed after the tree is
     * reloaded or the selections are replaced.
     */
    public void updateViewList() {
        for (int i = 0; i < selectWorkListData.size(); i++) {

            updateOneWorkTypeData(selectWorkListData.get(i), selectWorkListData.get(i).getChildren());
        }
    }


    /**
     * A two-column region picker, built once and reused. Browsing a first-level row changes only
     * oneAreaDataTemp and the right column. Tapping a second-level row commits both levels and
     * writes the region name.
     */
    public void popwShow2AreaList() {

        if (customPopWindowArea == null) {
            View contentViewFilter = LayoutInflater.from(this).inflate(R.layout.layout_work_type_select, null);
            rlvAreaList = contentViewFilter.findViewById(R.id.rlv_list);
            rlvAreaTwoList = contentViewFilter.findViewById(R.id.rlv_list_two);

            View view_filter = contentViewFilter.findViewById(R.id.view_filter);
            // -1 means no committed first-level region, and the same holds for the child id below.
            // Without a committed region, the right column starts from the first entry's children.
            oneAreaAdapter = new AreaAdapter(R.layout.item_home_string, areaListData, true, null, oneAreaData != null ? oneAreaData.getId() : -1);

            twoAreaAdapter = new AreaAdapter(R.layout.item_home_string, oneAreaData == null ? areaListData.get(0).getChild() : oneAreaData.getChild(), false, oneAreaData != null ? oneAreaData : null, twoAreaData != null ? twoAreaData.getId() : -1);

            rlvAreaList.setLayoutManager(new LinearLayoutManager(this));
            rlvAreaTwoList.setLayoutManager(new LinearLayoutManager(this));


            rlvAreaList.setAdapter(oneAreaAdapter);
            rlvAreaTwoList.setAdapter(twoAreaAdapter);

            customPopWindowArea = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentViewFilter)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTouchable(true)
                    .enableOutsideTouchableDissmiss(true)
                    .setOutsideTouchable(true)
                    .setFocusable(true)
                    .create();
            view_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customPopWindowArea.dissmiss();
                }
            });

        }
        if (customPopWindowArea != null && !customPopWindowArea.getPopupWindow().isShowing()) {
            // On reopening, the committed pair is highlighted again, and any browsing left from
            // the last visit is discarded.
            if (oneAreaData != null) {
                oneAreaAdapter.setNewData(oneAreaData.getId());

                twoAreaAdapter.setNewData(oneAreaData.getChild(), oneAreaData, twoAreaData != null ? twoAreaData.getId() : -1);
            }


            oneAreaAdapter.setOnItemClick(new AreaAdapter.OnItemClick() {
                @Override
                public void onClick(boolean isOneLevel, WorkerTypeModel oneAreaDataParent, WorkerTypeModel item) {

                    if (isOneLevel) {
                        oneAreaDataTemp = item;
                        oneAreaAdapter.setNewData(item.getId());
                        twoAreaAdapter.setNewData(oneAreaDataTemp.getChild(), oneAreaDataTemp, twoAreaData != null ? twoAreaData.getId() : -1);
                    }
                }
            });


            twoAreaAdapter.setOnItemClick(new AreaAdapter.OnItemClick() {
                @Override
                public void onClick(boolean isOneLevel, WorkerTypeModel oneAreaDataParent, WorkerTypeModel item) {

                    if (!isOneLevel) {
                        customPopWindowArea.dissmiss();
                        // The parent comes from the adapter, not from oneAreaDataTemp, so the
                        // stored parent always owns the chosen child.
                        oneAreaData = oneAreaDataParent;

                        twoAreaData = item;

                        tvAdress.setText(twoAreaData.getName());
                    }
                }
            });

            customPopWindowArea.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);


        }

    }


    /**
     * Builds the update request from the form. The confirm checks run first, so in team mode
     * panterDataTemp is non-null and at least one work type is present.
     */
    public void doUploadData() {
        HashMap<String, Object> map = new HashMap<>();
        if (imgList == null) {
            imgList = new ArrayList<>();
        } else {
            imgList.clear();
        }
        if (imageMap != null && imageMap.size() > 0) {
            // Order follows HashMap iteration over imageMap's keys, not the on-screen thumbnail
            // order.
            for (String mapkey : imageMap.keySet()) {
                imgList.add(mapkey);
            }
        }
        map.put("imgList", imgList);
        map.put("id", id);
        map.put("position", edAddress.getText().toString().trim());

        map.put("region", tvAdress.getText().toString().trim());
        // radioBtn checked gives 1 here and posts isTeam 0, while unchecked posts 1. This matches
        // updateView, where a server isTeam of 1 unchecks radioBtn.
        int isTeam = !radioBtn.isChecked() ? 0 : 1;

        map.put("isTeam", 1 - isTeam);
        // Team mode posts type 2 with the chosen work types and partner id. Personal mode posts
        // type 1 and leaves both out.
        if (!isPersonal) {
            map.put("type", 2);
            map.put("workTypeList", selectWorkListData);
            map.put("partnerId", panterDataTemp.getId());
        } else {
            map.put("type", 1);
        }


        map.put("latitude", la);
        map.put("longitude", lo);
        map.put("details", edProjectComment.getText().toString().trim());
        map.put("name", edProjectName.getText().toString().trim());
        map.put("contactInformation", edPhone.getText().toString().trim());

        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        // This update goes through startServerRequestBody, unlike the other requests here, which
        // use startServerRequest.
        HttpMoths.getIntance().startServerRequestBody("/api/recruitment/updateRecruitment", map).subscribe(new BaseServer() {
            @Override
            public void onSuccess(String myBean) {

            }

            @Override
            public void onError() {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                ToastUtils.showShort("\u63d0\u4ea4\u5931\u8d25");
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                ToastUtils.showShort(msg);

            }

            @Override
            public void onResponse(String response, int code, String msg) {

                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                // The server message is shown for any response code, and only 200 closes the
                // screen.
                ToastUtils.showShort(msg);

                if (code == 200) {
                    finish();
                }

            }
        });

    }

    /**
     * Loads the posting for editing. Only a body code of 200 fills the form, and a non-200 HTTP
     * code shows the server message.
     */
    public void getDeatilData(int id) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/recruitment/findRecruitmentDetails", map).subscribe(new BaseServer() {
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
                if (code != 200) {

                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }

                    ToastShowImg.showText(ReleaseModifyActivity.this, msg);
                } else {
                    DataReturnModel<ProjectsDeatilBean> data = JSON.parseObject(response, new TypeReference<DataReturnModel<ProjectsDeatilBean>>() {
                    });
                    if (data.code == 200) {

                        deatilBean = data.getData();

                        updateView();
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }

                    }
                }
            }
        });


    }

    public void updateView() {
        if (deatilBean != null) {
            // The server's type replaces the mode taken from the intent extra.
            if (deatilBean.getData().getType() == 2) {
                isPersonal = false;
            } else {
                isPersonal = true;
            }
            toUpdateView(isPersonal);
            if (deatilBean.getData().getIsTeam() == 1) {
                radioBtn.setChecked(false);
                radioBtnTeam.setChecked(true);
            } else {
                radioBtn.setChecked(true);
                radioBtnTeam.setChecked(false);
            }

            // Replaced, not merged, so a reload does not duplicate entries. Selection flags in the
            // picker tree are restored by updateViewList, here and when the work type list loads.
            selectWorkListData.clear();
            if (deatilBean.getWorkTypeList() != null && deatilBean.getWorkTypeList().size() > 0) {
                selectWorkListData.addAll(deatilBean.getWorkTypeList());
            }
            releaseWorkTypeListAdapter.setNewData(selectWorkListData);
            updateViewList();
            edPhone.setText(deatilBean.getData().getContactInformation());
            edAddress.setText(deatilBean.getData().getPosition());
            tvAdress.setText(deatilBean.getData().getRegion());

            // addUpdatePhotos inserts at index 0, so the server's last image ends up first. Each
            // image is also recorded in imageMap, so resubmitting without changes sends the same
            // URLs.
            if (deatilBean.getImg() != null && deatilBean.getImg().size() > 0) {
                for (int i = 0; i < deatilBean.getImg().size(); i++) {
                    addUpdatePhotos(deatilBean.getImg().get(i));
                }

            }
            // Turns the detail's coordinates into the strings doUploadData posts. A map result
            // later replaces them.
            lo = deatilBean.getData().getLongitude() + "";
            la = deatilBean.getData().getLatitude() + "";
            // Only the partner id is restored, which lets a team posting be resubmitted without
            // reopening the partner picker. The name comes straight from the detail.
            if (!isPersonal) {
                panterDataTemp = new StringListMOdel();
                panterDataTemp.setId(deatilBean.getData().getPartnerId());
            }

            tvAgentName.setText(deatilBean.getData().getPartnerName());
            edProjectComment.setText(deatilBean.getData().getDetails());
            edProjectName.setText(deatilBean.getData().getName());


            // Same three visibility cases as addDelView, applied to the reloaded selection.
            if (selectWorkListData.size() == 0) {
                ivDel.setVisibility(View.GONE);
                ivDel2.setVisibility(View.GONE);
                ivAdd.setVisibility(View.VISIBLE);
                ivAdd2.setVisibility(View.VISIBLE);
            } else if (selectWorkListData.size() == 5) {
                ivDel.setVisibility(View.VISIBLE);
                ivDel2.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.GONE);
                ivAdd2.setVisibility(View.GONE);
            } else {
                ivDel.setVisibility(View.VISIBLE);
                ivDel2.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.VISIBLE);
                ivAdd2.setVisibility(View.VISIBLE);
            }

        }
    }


    // Receives the image upload results posted by FilePutUtils
    class MyHandler extends Handler {

        /**
         * Holds the activity weakly. Messages that arrive after it is destroyed are ignored.
         */
        WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        /**
         * Reads "state" and "pic" from the message bundle. "success" with a non-empty pic adds a
         * thumbnail. Otherwise pic, if present, is shown as the error, with a fixed message as
         * fallback. The process dialog is dismissed in every case.
         */
        @Override
        public void handleMessage(Message msg) {
            if (mActivityReference == null || mActivityReference.get().isDestroyed()) {
                return;
            }

            try {
                Bundle b = msg.getData();
                if (b != null && b.containsKey("state")) {
                    if (b.getString("state").equals("success") && !TextUtils.isEmpty(b.getString("pic"))) {
                        addUpdatePhotos(b.getString("pic"));

                    } else {
                        String masss = b.getString("pic");
                        if (!TextUtils.isEmpty(masss)) {
                            ToastShowImg.showText(ReleaseModifyActivity.this, masss);
                        } else {
                            ToastShowImg.showText(ReleaseModifyActivity.this, "\u56fe\u7247\u4e0a\u4f20\u5230\u670d\u52a1\u5668\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20");
                        }
                        DialogUIUtils.dismiss(dialog);
                    }
                } else {

                    ToastShowImg.showText(ReleaseModifyActivity.this, "\u56fe\u7247\u4e0a\u4f20y\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20");
                    DialogUIUtils.dismiss(dialog);

                }
            } catch (Exception e) {
                DialogUIUtils.dismiss(dialog);
                Log.d("EvelEditActivity", e.getMessage());
            }
            if (getProcessDialog() != null) {
                getProcessDialog().dismiss();
            }
        }
    }
}
