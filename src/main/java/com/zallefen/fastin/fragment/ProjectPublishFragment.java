/*
 * Builds and submits a project posting form with a personal/team mode toggle, using server lists
 * of areas, work types and agents that feed bottom-sheet pickers. onResume fetches the three lists
 * silently. Each picker trigger either opens its cached popup or fetches first and opens it on
 * success. Photos go through a camera/album sheet and are uploaded one at a time; each upload
 * result reaches MyHandler, which adds a thumbnail and records the URL in imageMap. On confirm,
 * onViewClicked validates the fields and doUploadData posts them together with the selections and
 * image URLs; a 200 reply opens the release list and resets the form through clearView. The shared
 * processDialog is shown before every request and dismissed in each of its callbacks.
 */
package com.zallefen.fastin.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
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
import com.zallefen.fastin.activity.personal.PersonalReleaseListActivity;
import com.zallefen.fastin.activity.project.MapSearchActivity;
import com.zallefen.fastin.adapter.AreaAdapter;
import com.zallefen.fastin.adapter.ReleaseDataSelectListAdapter;
import com.zallefen.fastin.adapter.ReleasePanterListAdapter;
import com.zallefen.fastin.adapter.ReleaseWorkTypeListAdapter;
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
import java.util.Set;

/**
 * Form fragment whose views are bound by ButterKnife in onCreateView; the mode flag isPersonal,
 * the selected area, agent and work types, and imageMap together make up the state that
 * doUploadData turns into the request body.
 */
public class ProjectPublishFragment extends Fragment {


    @BindView(R.id.tv_team_order)
    TextView tvTeamOrder;//团队订单
    @BindView(R.id.line_team_order)
    View lineTeamOrder;//团队订单

    @BindView(R.id.tv_personal_order)
    TextView tvPersonalOrder;//个人订单
    @BindView(R.id.line_personal_order)
    View linePersonalOrder;//个人订单

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.tv_project_name)
    EditText edProjectName;//项目名称
    /**
     * Shown only in team mode, where toUpdateView sets it VISIBLE; personal mode sets it GONE.
     */
    @BindView(R.id.layout_fastin_comment)
    LinearLayout layoutFastinComment;
    @BindView(R.id.tv_project_comment)
    EditText edProjectComment;//项目详情
    @BindView(R.id.tv_agent_name)
    TextView tvAgentName;//代理商

    /**
     * Displays selectWorkListData through releaseWorkTypeListAdapter; the list instance is shared,
     * so each change is followed by setNewData on the same list.
     */
    @BindView(R.id.rlv_worke_type)
    RecyclerView rlvWorkeType; //工种列表
    /**
     * The icon and text variants of the add and delete controls are always toggled together, by
     * addDelView and again by clearView.
     */
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.tv_add_work_type)
    TextView ivAdd2;
    @BindView(R.id.tv_del_work_type)
    TextView ivDel2;

    /**
     * Holds the confirmed second-level area name. It is sent as "region" and must be non-empty
     * before the map search can be opened.
     */
    @BindView(R.id.tv_adress)
    TextView tvAdress;//选择区域
    /**
     * Filled from the map search result and cleared whenever a new area is confirmed, because a
     * detailed address belongs to one area.
     */
    @BindView(R.id.ed_address)
    TextView edAddress;//项目地址
    @BindView(R.id.ed_phone)
    EditText edPhone;//联系方式

    /**
     * Each uploaded photo's view is inserted at index 0, so the newest photo appears first.
     */
    @BindView(R.id.layPhotos)
    LinearLayout EditLayPhotos;//照片布局
    /**
     * Opens the camera/album sheet; addUpdatePhotos hides it once the container already holds six
     * or more children.
     */
    @BindView(R.id.iv_pic)
    ImageView ivPic;//拍照

    /**
     * Only its checked state is read: unchecked sends isTeam 1, checked sends 0.
     */
    @BindView(R.id.radioBtn)
    RadioButton radioBtn;
    @BindView(R.id.radioBtn2)
    RadioButton radioBtnTeam;

    /**
     * 是否第一次进入
     */
    public boolean isFirstToTwo = true;

    /**
     * Area highlighted on the left of the area picker but not yet confirmed; oneAreaData changes
     * only when a second-level item is picked.
     */
    WorkerTypeModel oneAreaDataTemp;
    /**
     * Confirmed first-level area; together with twoAreaData it drives the picker highlight and the
     * tvAdress label.
     */
    WorkerTypeModel oneAreaData;//一级
    /**
     * Confirmed second-level area; updateSelectArea matches on its name before falling back to the
     * stored city.
     */
    WorkerTypeModel twoAreaData;//二级
    AreaAdapter oneAreaAdapter;//区域适配器
    AreaAdapter twoAreaAdapter;//区域适配器

    RecyclerView rlvPanterList;
    RecyclerView rlvAreaList;
    RecyclerView rlvAreaTwoList;
    ReleasePanterListAdapter panterAdapter;
    ReleaseWorkTypeListAdapter releaseWorkTypeListAdapter;
    /**
     * Agent picked in the agent popup. Team submissions require it and send its id as partnerId;
     * clearView resets it to null.
     */
    StringListMOdel panterDataTemp;//代理商

    /**
     * Replaced wholesale by every successful area fetch; each entry's getChild list holds the
     * second level.
     */
    List<WorkerTypeModel> areaListData;//区域
    List<StringListMOdel> panterListData;//代理商数据
    /**
     * Each entry is a new first-level WorkerTypeModel holding one new child through setChildren,
     * built in the work-type picker. At five entries the add buttons are hidden.
     */
    List<WorkerTypeModel> selectWorkListData;//工种列表

    /**
     * Work-type tree from the server; select flags on its entries and children mirror
     * selectWorkListData through updateOneWorkTypeData.
     */
    List<WorkerTypeModel> oneTypeListData;//一级
    /**
     * 弹窗
     */
    ReleaseDataSelectListAdapter oneWorkerTypeAdapter, twoWorkerTypeAdapter;
    /**
     * Created together with the work-type popup, on its first opening.
     */
    RecyclerView rlvWorkerTypeList, rlvWorkerTypeTwoList;
    /**
     * Each popup is built once on first use and reused; later openings only refresh its data and
     * listeners.
     */
    private CustomPopWindow customPopWindowWorkerType;
    private CustomPopWindow customPopWindowArea;
    private CustomPopWindow customPopWindowPanter;
    /**
     * Loading dialog shared by every request. onDestroy nulls it, so callbacks that arrive later
     * skip it through their null checks.
     */
    public MaterialDialog processDialog;
    /**
     * Target of FilePutUtils.uploadAvatar; each upload posts one result message here.
     */
    MyHandler handler;
    /**
     * Loading dialog opened when a sheet item is chosen and dismissed once the picked images are
     * handed off or a result arrives.
     */
    private Dialog dialog;
    /**
     * Identifies the MapSearchActivity result in onActivityResult.
     */
    final int REQUEST_CODE = 102;
    /**
     * Coordinates from the map search. They stay empty strings until a result arrives and are sent
     * unchanged as latitude and longitude.
     */
    String la = "", lo = "";

    /**
     * Rebuilt from imageMap's keys on every submit.
     */
    List<String> imgList;

    /**
     * Key and value are both the uploaded picture URL, since addItemData receives the same string
     * twice; only the keys are submitted.
     */
    private Map<String, String> imageMap;// 用于存放上传图片的信息

    /**
     * Selects type 1 or 2 in the request and decides whether agent and work types are validated
     * and sent.
     */
    boolean isPersonal = true;//true 是个人 false 是团队
    boolean isResume = true;
    /**
     * Set by onHiddenChanged; onResume refetches only while the fragment is not hidden.
     */
    boolean isHidden = false;// 当前界面是否是隐藏

    /**
     * Sheet entries shown by ToPhoto; the position reported by a click (0 camera, 1 album) is what
     * ToPhoto branches on.
     */
    List<TieBean> strings = new ArrayList<>();

    /**
     * Views must be bound before toUpdateView touches them. The lists are allocated before the
     * adapter is built on selectWorkListData, and isFirstToTwo is cleared last so setTypeByHome
     * only repaints once the views exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_publish, container, false);
        ButterKnife.bind(this, view);
        QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
        StatusBarUtil.setPaddingSmart(getContext(), view.findViewById(R.id.top_view));
        // Builds processDialog, which needs a live activity, before any request can use it.
        setProcessDialog();
        imageMap = new HashMap<String, String>();//存储图片地址的变量
        selectWorkListData = new ArrayList<>();
        panterListData = new ArrayList<>();
        areaListData = new ArrayList<>();
        oneTypeListData = new ArrayList<>();
        strings.add(new TieBean("拍照"));
        strings.add(new TieBean("相册"));
        handler = new MyHandler(getActivity());
        // Applies the mode that setTypeByHome may already have stored before the view existed.
        toUpdateView(isPersonal);
        releaseWorkTypeListAdapter = new ReleaseWorkTypeListAdapter(R.layout.item_party_a_add_project_work_select, selectWorkListData);
        rlvWorkeType.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlvWorkeType.setAdapter(releaseWorkTypeListAdapter);
        isFirstToTwo = false;
        return view;
    }

    /**
     * Stores the mode chosen elsewhere. Before onCreateView has run, only the flag is set, and
     * onCreateView applies it; afterwards the tab styling is repainted at once.
     */
    public void setTypeByHome(boolean isWorkers) {
        isPersonal = isWorkers;
        if (!isFirstToTwo) {
            toUpdateView(isPersonal);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Highlights the active tab's text and underline and greys the other. The parameter shadows
     * the field, so callers pass the field explicitly.
     */
    public void toUpdateView(boolean isPersonal) {
        if (isPersonal) {
            tvPersonalOrder.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_42d0e5));
            tvTeamOrder.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_bdbdbd));
            linePersonalOrder.setVisibility(View.VISIBLE);
            lineTeamOrder.setVisibility(View.INVISIBLE);
            layoutFastinComment.setVisibility(View.GONE);
        } else {
            tvTeamOrder.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_42d0e5));
            tvPersonalOrder.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_bdbdbd));
            linePersonalOrder.setVisibility(View.INVISIBLE);
            lineTeamOrder.setVisibility(View.VISIBLE);
            layoutFastinComment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换tag
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recorded for onResume, which skips the three refreshes while the fragment is hidden.
        this.isHidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Silent fetches (isOnclick false) fill the caches, so the pickers can usually open
        // without a request. Each call shows and later dismisses the shared dialog.
        if (!isHidden) {
            getAreaListData(false);
            getWorkerTypeListData(false);
            getPanterListData(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Tears down the shared dialog and drops pending handler messages, so upload results do not
     * reach a destroyed view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getProcessDialog() != null) {
            if (getProcessDialog().isShowing()) {
                getProcessDialog().dismiss();
            }
            // Nulling the field makes request callbacks that arrive afterwards skip the dialog.
            setProcessDialog(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @OnClick({R.id.layout_personal_order, R.id.iv_del, R.id.iv_add, R.id.layout_team_order, R.id.tv_agent_name, R.id.tv_add_work_type, R.id.tv_del_work_type,
            R.id.iv_pic, R.id.tv_adress, R.id.ed_address, R.id.tv_confirm})
    public void onViewClicked(View view) {
        isResume = true;
        switch (view.getId()) {
            case R.id.layout_personal_order:
                // Returning when the mode is already active avoids a needless repaint.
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
            case R.id.tv_agent_name:
                // If agents are cached, the popup opens directly; otherwise a fetch with isOnclick
                // true opens it on success or toasts that none are available.
                if (panterListData != null && panterListData.size() > 0) {
                    popwShow2Panter();
                } else {
                    getPanterListData(true);
                }
                break;
            case R.id.iv_add:
            case R.id.tv_add_work_type:
                if (oneTypeListData != null && oneTypeListData.size() > 0) {
                    popwShow2WorkerTypeList();
                } else {
                    getWorkerTypeListData(true);
                }
                break;
            case R.id.iv_del:
            case R.id.tv_del_work_type:
                // Removes the most recently added work type. Both its select flags are cleared
                // first, and updateOneWorkTypeData copies those false flags onto the matching
                // entries in oneTypeListData so the picker stops marking them. This must run
                // before the entry is removed. Example: with 3 entries, index 2 is cleared and
                // removed, and addDelView then shows both add and delete for the remaining 2.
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
            case R.id.iv_pic:
                //选择照片
                gotoTakePhoto();
                break;
            case R.id.tv_adress:
                if (areaListData != null && areaListData.size() > 0) {
                    popwShow2AreaList();
                } else {
                    getAreaListData(true);
                }

                break;
            case R.id.ed_address:
                // The map search is scoped by the chosen area, so an area is required; its name is
                // passed as the "address" extra.
                if (TextUtils.isEmpty(tvAdress.getText().toString().trim())) {
                    ToastUtils.showShort("请选择项目所在地");
                    return;
                }
                Intent mapIn = new Intent(getActivity(), MapSearchActivity.class);
                mapIn.putExtra("address", tvAdress.getText().toString().trim());
                startActivityForResult(mapIn, REQUEST_CODE);
                break;
            case R.id.tv_confirm:
                //确认提交
                if (TextUtils.isEmpty(edProjectName.getText().toString().trim())) {
                    ToastUtils.showShort("请输入项目名称");
                    return;
                }
                if (TextUtils.isEmpty(edProjectComment.getText().toString().trim())) {
                    ToastUtils.showShort("请输入项目详情");
                    return;
                }
                if (!isPersonal && panterDataTemp == null) {
                    ToastUtils.showShort("请选择代理商");
                    return;
                }
                if (!isPersonal && selectWorkListData.size() <= 0) {
                    ToastUtils.showShort("请添加工种");
                    return;
                }
                if (TextUtils.isEmpty(tvAdress.getText().toString().trim())) {
                    ToastUtils.showShort("请选择项目所在地");
                    return;
                }
                if (TextUtils.isEmpty(edAddress.getText().toString().trim())) {
                    ToastUtils.showShort("请选择项目地址");
                    return;
                }
                if (TextUtils.isEmpty(edPhone.getText().toString().trim())) {
                    ToastUtils.showShort("请输入联系方式");
                    return;
                }
                if (TextUtils.isEmpty(edAddress.getText().toString().trim())) {
                    ToastUtils.showShort("请输入项目地址");
                    return;
                }
                doUploadData();
                break;
        }
    }

    /**
     * From Android M on, the camera permission is checked at runtime. If it is missing and the
     * stored "img_refused" flag is set, the method toasts and stops instead of asking; otherwise
     * it requests the permission with code 2. If the permission is granted, the flag is cleared
     * and the sheet opens. Below M, the sheet opens directly.
     */
    public void gotoTakePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                if (SpUtil.getBoolean(getActivity(), "img_refused", false)) {
                    ToastUtils.showShort("您拒绝了权限，拍照无法继续！请手动修改权限！");
                    return;
                }
                requestPermissions(new String[]{Manifest.permission.CAMERA,}, 2);
            } else {
                SpUtil.putBoolean(getActivity(), "img_refused", false);
                ToPhoto();
            }
        } else {
            ToPhoto();
        }
    }

    /**
     * Shows the camera/album sheet. The chosen item first opens the loading dialog in the dialog
     * field, then launches the camera for position 0 or the album for position 1. The album call
     * gets 6 when imageMap is empty and 1 otherwise. Results come back through onActivityResult.
     */
    public void ToPhoto() {
        DialogUIUtils.showSheet(getActivity(), strings, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                dialog = DialogUIUtils.showLoading(getActivity(), "", false, true, false, false).show();
                if (position == 0) {
                    isResume=false;
                    PictureSelectorConfig.initCameraConfigByFragment(ProjectPublishFragment.this);
                } else if (position == 1) {
                    isResume=false;
                    if (imageMap == null || imageMap.size() == 0) {
                        PictureSelectorConfig.initSingleConfigByFragment(ProjectPublishFragment.this, 6);
                    } else {
                        PictureSelectorConfig.initSingleConfigByFragment(ProjectPublishFragment.this, 1);
                    }
                }
            }

            @Override
            public void onBottomBtnClick() {

            }
        }).show();
    }

    /**
     * Codes 1 and 2 are handled the same way. When the permission is granted, the refusal flag is
     * cleared and the sheet opens. When it is denied and shouldShowRequestPermissionRationale
     * returns false, the refusal flag is stored so gotoTakePhoto stops asking. When the rationale
     * call returns true, nothing is stored and the next tap asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    isResume = false;
                    SpUtil.putBoolean(getActivity(), "img_refused", false);
                    ToPhoto();
                } else {
                    boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA);
                    if (!flag) {
                        SpUtil.putBoolean(getActivity(), "img_refused", true);
                        isResume = true;
                        Toast.makeText(getActivity(), "您拒绝了权限，拍照无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2:
                if (grantResults.length > 0
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    isResume = false;
                    SpUtil.putBoolean(getActivity(), "img_refused", false);
                    ToPhoto();
                } else {
                    boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA);
                    if (!flag) {
                        SpUtil.putBoolean(getActivity(), "img_refused", true);
                        isResume = true;
                        Toast.makeText(getActivity(), "您拒绝了权限，拍照无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> selectList;
        switch (requestCode) {
            case REQUEST_CODE:
                // A null intent returns early and keeps the previous address. Otherwise la and lo
                // are replaced by the returned extras, which are null if an extra is absent, and
                // the title is applied only when non-empty.
                if (data == null) return;
                String addressTitle = (String) data.getSerializableExtra("addressTitle");
                la = (String) data.getSerializableExtra("La");
                lo = (String) data.getSerializableExtra("Long");
                if (!TextUtils.isEmpty(addressTitle)) {
                    edAddress.setText(addressTitle);
                }
                break;
            // 结果回调
            case PictureConfig.CHOOSE_REQUEST:
                DialogUIUtils.dismiss(dialog);
                try {
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() == 0) {
                        DialogUIUtils.dismiss(dialog);
                        return;
                    }
                    for (LocalMedia localMedia : selectList) {
                        if (localMedia.isCut()) {
                            Log.d("compressPath>> 裁剪后", localMedia.getCutPath() + "");
                            FilePutUtils.uploadAvatar("/api/file/upload", localMedia.getCutPath(), handler);
                        } else if (localMedia.isCompressed()) {
                            String compressPath = localMedia.getCompressPath();
                            Log.d("compressPath>> 压缩后", compressPath + "");
                            FilePutUtils.uploadAvatar("/api/file/upload", compressPath, handler);
                        }
                    }
                } catch (Exception e) {
                    DialogUIUtils.dismiss(dialog);
                    e.printStackTrace();
                }
                DialogUIUtils.dismiss(dialog);
                break;
            // Same upload rule as the album branch; an item that is neither cropped nor compressed
            // only dismisses the loading dialog.
            case PictureConfig.REQUEST_CAMERA:
                try {
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList == null || selectList.size() < 0) {
                        DialogUIUtils.dismiss(dialog);
                        Log.e("compressPath>>", "拍照--lselectList null");
                    } else {
                        Log.e("compressPath>>", "拍照--" + selectList.size());
                        for (LocalMedia localMedia : selectList) {
                            if (localMedia.isCut()) {
                                String cutPath = localMedia.getCutPath();
                                Log.d("compressPath>> 裁剪后", cutPath + "");
                                FilePutUtils.uploadAvatar("/api/file/upload", localMedia.getCutPath(), handler);
                            } else if (localMedia.isCompressed()) {
                                String compressPath = localMedia.getCompressPath();
                                Log.d("compressPath>> 压缩后", compressPath + "");
                                FilePutUtils.uploadAvatar("/api/file/upload", compressPath, handler);
                            } else {
                                DialogUIUtils.dismiss(dialog);
                            }
                        }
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
     * Handles one upload result per message. "state" equal to "success" with a non-empty "pic"
     * adds the photo. Any other state toasts "pic" as the error text, or a generic message when
     * "pic" is empty, and a bundle without "state" toasts a generic error. As an inner class it
     * reaches the fragment's members directly.
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivityReference == null) {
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
                            ToastShowImg.showText(getActivity(), masss);
                        } else {
                            ToastShowImg.showText(getActivity(), "图片上传到服务器失败，请重新上传");
                        }
                        DialogUIUtils.dismiss(dialog);
                    }
                } else {
                    ToastShowImg.showText(getActivity(), "图片上传y有误，请重新上传");
                    DialogUIUtils.dismiss(dialog);
                }
            } catch (Exception e) {
                DialogUIUtils.dismiss(dialog);
                Log.d("EvelEditActivity", e.getMessage());
            }
        }
    }

    /**
     * 新增/更新照片
     *
     * @param PictureName
     */
    public void addUpdatePhotos(final String PictureName) {
        int count = EditLayPhotos.getChildCount();
        final View item = LayoutInflater.from(getActivity()).inflate(R.layout.pic_grid_item, null);
        ImageView pic_iv = item.findViewById(R.id.pic_iv);
        ImageView ivDelete = item.findViewById(R.id.ivDelete);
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
                // Walks three parents up from the delete icon to reach the LinearLayout holding
                // the item, which depends on the pic_grid_item nesting. Removing the item re-shows
                // the camera button and drops the URL from imageMap.
                LinearLayout layDel = (LinearLayout) v.getParent().getParent().getParent();
                layDel.removeView(item);
                ivPic.setVisibility(View.VISIBLE);
                delItemData(PictureName);
            }
        });
        // The same URL is both key and value. A URL uploaded twice adds two views but only one map
        // entry.
        addItemData(PictureName, PictureName);
        // Closes the loading dialog opened in ToPhoto now that the photo is shown.
        DialogUIUtils.dismiss(dialog);
    }


    public void addItemData(String picUrl, String PictureName) {
        imageMap.put(PictureName, picUrl + "");
    }

    /**
     * Removes the matching key. The loop breaks right after the removal because continuing to
     * iterate a HashMap key set after removing from it would throw
     * ConcurrentModificationException.
     */
    public void delItemData(String productName) {
        Set<String> keyset = imageMap.keySet();
        for (String mapkey : keyset) {
            if (mapkey.equals(productName)) {
                imageMap.remove(productName);
                break;
            }
        }
    }

    /**
     * Builds the shared loading dialog with a transparent window background and turns off
     * touch-outside and cancel. The key listener consumes back-key events whose repeat count is 0.
     */
    protected void setProcessDialog() {

        processDialog = new MaterialDialog.Builder(getActivity()).customView(R.layout.dialog_loading, false).canceledOnTouchOutside(false).build();
        processDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        processDialog.setCancelable(false);
        processDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
    }

    /**
     * Used by onDestroy with null so later null checks skip the dialog.
     */
    public void setProcessDialog(MaterialDialog processDialog) {
        this.processDialog = processDialog;
    }

    public MaterialDialog getProcessDialog() {
        return processDialog;
    }

    /**
     * 获取区域数据
     */
    public void getAreaListData(boolean isOnclick) {
        HashMap<String, Object> map = new HashMap<>();
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/city/findCity", map)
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
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        if (code != 200) {
                            if (!isOnclick) {
                                getWorkerTypeListData(false);
                            } else {
                                ToastShowImg.showText(getActivity(), msg);
                            }
                        } else {
                            // Replaces areaListData, then updateSelectArea re-derives the
                            // confirmed area against the new list before any picker opens.
                            DataReturnModel data = JSON.parseObject(response, new TypeReference<DataReturnModel<List<WorkerTypeModel>>>() {
                            });
                            areaListData = (List<WorkerTypeModel>) data.data;
                            updateSelectArea();
                            if (isOnclick) {
                                popwShow2AreaList();
                            }
                            if (getProcessDialog() != null) {
                                getProcessDialog().dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Resolves the confirmed area against areaListData. It starts from the stored "city"
     * preference but prefers the current twoAreaData name, so a refetch keeps the user's choice.
     * The first child whose name the city string contains becomes twoAreaData; for example a city
     * "ABC City" matches a child named "ABC". An empty city picks the first area and its first
     * child.
     */
    public void updateSelectArea() {
        String city = SpUtil.getString(getActivity(), "city", "");
        if (areaListData != null && areaListData.size() > 0) {
            if (twoAreaData != null) {
                city = twoAreaData.getName();
            }
            if (!TextUtils.isEmpty(city)) {
                for (int i = 0; i < areaListData.size(); i++) {
                    for (int j = 0; j < areaListData.get(i).getChild().size(); j++) {
                        if (city.contains(areaListData.get(i).getChild().get(j).getName())) {
                            oneAreaData = areaListData.get(i);
                            twoAreaData = oneAreaData.getChild().get(j);
                            // This break leaves only the child loop; the outer loop then ends as
                            // soon as twoAreaData is non-null.
                            break;
                        }
                    }
                    if (twoAreaData != null) {
                        break;
                    }
                }
            } else {
                oneAreaData = areaListData.get(0);
                if (oneAreaData.getChild() != null && oneAreaData.getChild().size() > 0) {
                    twoAreaData = oneAreaData.getChild().get(0);
                }
            }
        }
        // The label is set only when an area was resolved, so an empty list leaves tvAdress
        // unchanged.
        if (twoAreaData != null) {
            tvAdress.setText(twoAreaData.getName());
        }
    }


    /**
     * 获取工种数据
     */
    public void getWorkerTypeListData(boolean isOnclick) {
        HashMap<String, Object> map = new HashMap<>();
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/workType/findWorkType", map)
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
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        if (code == 200) {
                            DataReturnModel data = JSON.parseObject(response, new TypeReference<DataReturnModel<List<WorkerTypeModel>>>() {
                            });
                            oneTypeListData = (List<WorkerTypeModel>) data.getData();
                            if (selectWorkListData != null && selectWorkListData.size() > 0) {
                                updateViewList();
                            }
                            if (isOnclick) {
                                if (oneTypeListData != null && oneTypeListData.size() > 0) {
                                    popwShow2WorkerTypeList();
                                } else {
                                    ToastUtils.showShort("暂无工种可选");
                                }
                            }

                        } else {
                            ToastUtils.showShort("暂无工种可选");
                        }
                    }
                });
    }

    /**
     * 获取代理商数据
     *
     * @param isOnclick
     */
    public void getPanterListData(boolean isOnclick) {
        HashMap<String, Object> map = new HashMap<>();
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/user/partner/list", map)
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
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        if (code == 200) {
                            DataReturnModel data = JSON.parseObject(response, new TypeReference<DataReturnModel<List<StringListMOdel>>>() {
                            });
                            panterListData = (List<StringListMOdel>) data.getData();
                            if (isOnclick) {
                                if (panterListData != null && panterListData.size() > 0) {
                                    popwShow2Panter();
                                } else {
                                    ToastUtils.showShort("暂无代理商可选");
                                }
                            }

                        } else {
                            ToastUtils.showShort("暂无代理商可选");
                        }
                    }
                });
    }

    /**
     * 选择代理商
     */
    public void popwShow2Panter() {
        if (customPopWindowPanter == null) {
            View contentViewFilter = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_string_list3, null);
            rlvPanterList = contentViewFilter.findViewById(R.id.rlv_list);
            View view_filter = contentViewFilter.findViewById(R.id.view_filter);
            panterAdapter = new ReleasePanterListAdapter(R.layout.item_string, panterListData);
            rlvPanterList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rlvPanterList.setAdapter(panterAdapter);
            customPopWindowPanter = new CustomPopWindow.PopupWindowBuilder(getActivity())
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
                    customPopWindowPanter.dissmiss();
                }
            });
        }
        if (customPopWindowPanter != null && !customPopWindowPanter.getPopupWindow().isShowing()) {
            panterAdapter.setNewData(panterListData);
            panterAdapter.setOnItemClick(new ReleasePanterListAdapter.OnItemClick() {
                @Override
                public void onClickOne(StringListMOdel item) {
                    customPopWindowPanter.dissmiss();
                    panterDataTemp = item;
                    tvAgentName.setText(item.getName());
                }
            });
            customPopWindowPanter.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 选择工种
     */
    public void popwShow2WorkerTypeList() {

        if (customPopWindowWorkerType == null) {
            View contentViewFilter = LayoutInflater.from(getActivity()).inflate(R.layout.layout_work_type_select, null);
            rlvWorkerTypeList = contentViewFilter.findViewById(R.id.rlv_list);
            rlvWorkerTypeTwoList = contentViewFilter.findViewById(R.id.rlv_list_two);
            View view_filter = contentViewFilter.findViewById(R.id.view_filter);

            if (oneTypeListData != null && oneTypeListData.size() > 0) {
                twoWorkerTypeAdapter = new ReleaseDataSelectListAdapter(getActivity(), false, oneTypeListData.get(0).getChild(), 0);
            } else {
                twoWorkerTypeAdapter = new ReleaseDataSelectListAdapter(getActivity(), false, null, 0);
            }
            oneWorkerTypeAdapter = new ReleaseDataSelectListAdapter(getActivity(), true, oneTypeListData, 0);
            rlvWorkerTypeList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rlvWorkerTypeTwoList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rlvWorkerTypeList.setAdapter(oneWorkerTypeAdapter);
            rlvWorkerTypeTwoList.setAdapter(twoWorkerTypeAdapter);
            customPopWindowWorkerType = new CustomPopWindow.PopupWindowBuilder(getActivity())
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
            // Index 0 is read without a size check; both callers open the picker only when
            // oneTypeListData is non-empty.
            twoWorkerTypeAdapter.setNewData(oneTypeListData.get(0).getChild(), oneTypeListData.get(0), 0);

            oneWorkerTypeAdapter.setOnItemClick(new ReleaseDataSelectListAdapter.OnItemClick() {
                @Override
                public void onClickOne(WorkerTypeModel item, int postion) {
                    // Moves the left highlight and swaps the right column to the tapped entry's
                    // children.
                    oneWorkerTypeAdapter.setPostionOne(postion);
                    twoWorkerTypeAdapter.setNewData(item.getChild(), item, postion);
                }

                @Override
                public void onClick(WorkerTypeModel oneAreaData, WorkerTypeModel item, int postion, int postionOne) {
                }
            });
            twoWorkerTypeAdapter.setOnItemClick(new ReleaseDataSelectListAdapter.OnItemClick() {

                @Override
                public void onClick(WorkerTypeModel oneAreaData, WorkerTypeModel item, int postion, int postionOne) {
                    // Appends the choice as new objects built from id and name only, linked
                    // through setChildren, so the entry sent as workTypeList is separate from the
                    // server tree. The originals are also flagged selected so the picker shows the
                    // choice, and the right column is refreshed at the same first-level position.
                    customPopWindowWorkerType.dissmiss();
                    WorkerTypeModel workerTModel = new WorkerTypeModel(oneAreaData.getId(), oneAreaData.getName());
                    WorkerTypeModel workerChild = new WorkerTypeModel(item.getId(), item.getName());
                    workerTModel.setSelect(true);
                    workerChild.setSelect(true);
                    oneAreaData.setSelect(true);
                    item.setSelect(true);
                    workerTModel.setChildren(workerChild);
                    selectWorkListData.add(workerTModel);
                    addDelView();
                    updateOneWorkTypeData(oneAreaData, item);
                    twoWorkerTypeAdapter.setNewData(oneAreaData.getChild(), oneAreaData, postionOne);
                }

                @Override
                public void onClickOne(WorkerTypeModel item, int postion) {

                }

            });
            customPopWindowWorkerType.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Sets the controls from the list size: 0 shows only add, exactly 5 shows only delete, and any
     * other size shows both. Example: adding a fifth type hides add, and deleting one brings it
     * back. It then refreshes the list adapter.
     */
    public void addDelView() {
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

    /**
     * 更新一级二级
     *
     * @param workerTypeModel
     */
    public void updateOneWorkTypeData(WorkerTypeModel workerTypeModel, WorkerTypeModel twoData) {
        if (oneTypeListData != null && oneTypeListData.size() > 0) {
            for (int i = 0; i < oneTypeListData.size(); i++) {
                if (workerTypeModel != null && workerTypeModel.getId() == oneTypeListData.get(i).getId()) {
                    oneTypeListData.get(i).setSelect(workerTypeModel.isSelect());
                    for (int j = 0; j < oneTypeListData.get(i).getChild().size(); j++) {
                        if (twoData != null && twoData.getId() == oneTypeListData.get(i).getChild().get(j).getId()) {
                            oneTypeListData.get(i).getChild().get(j).setSelect(twoData.isSelect());
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Re-applies every current selection onto a freshly fetched tree, whose select flags come from
     * the server.
     */
    public void updateViewList() {
        for (int i = 0; i < selectWorkListData.size(); i++) {
            updateOneWorkTypeData(selectWorkListData.get(i), selectWorkListData.get(i).getChildren());
        }

    }

    /**
     * Area picker on the same two-column layout. The adapters receive the confirmed ids, or -1
     * when nothing is confirmed; the right column starts with the confirmed area's children or
     * else those of the first area.
     */
    public void popwShow2AreaList() {
        if (customPopWindowArea == null) {
            View contentViewFilter = LayoutInflater.from(getActivity()).inflate(R.layout.layout_work_type_select, null);
            rlvAreaList = contentViewFilter.findViewById(R.id.rlv_list);
            rlvAreaTwoList = contentViewFilter.findViewById(R.id.rlv_list_two);
            View view_filter = contentViewFilter.findViewById(R.id.view_filter);
            oneAreaAdapter = new AreaAdapter(R.layout.item_home_string, areaListData, true, null, oneAreaData != null ? oneAreaData.getId() : -1);
            if (areaListData != null && areaListData.size() > 0) {
                twoAreaAdapter = new AreaAdapter(R.layout.item_home_string, oneAreaData == null ? areaListData.get(0).getChild() : (oneAreaData.getChild()), false, oneAreaData != null ? oneAreaData : null,
                        twoAreaData != null ? twoAreaData.getId() : -1);
            } else {
                twoAreaAdapter = new AreaAdapter(R.layout.item_home_string, null, false, oneAreaData != null ? oneAreaData : null,
                        twoAreaData != null ? twoAreaData.getId() : -1);
            }
            rlvAreaList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rlvAreaTwoList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rlvAreaList.setAdapter(oneAreaAdapter);
            rlvAreaTwoList.setAdapter(twoAreaAdapter);
            customPopWindowArea = new CustomPopWindow.PopupWindowBuilder(getActivity())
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
            // Reopening restores the highlight to the confirmed area, discarding any left-side
            // preview that was not confirmed.
            if (oneAreaData != null) {
                oneAreaAdapter.setNewData(oneAreaData.getId());
                twoAreaAdapter.setNewData(oneAreaData.getChild(), oneAreaData, twoAreaData != null ? twoAreaData.getId() : -1);
            }
            oneAreaAdapter.setOnItemClick(new AreaAdapter.OnItemClick() {
                @Override
                public void onClick(boolean isOneLevel, WorkerTypeModel oneAreaData, WorkerTypeModel item) {
                    if (isOneLevel) {
                        // A left tap only previews: it stores oneAreaDataTemp and swaps the right
                        // column, leaving the confirmed area unchanged.
                        oneAreaDataTemp = item;
                        oneAreaAdapter.setNewData(item.getId());
                        twoAreaAdapter.setNewData(oneAreaDataTemp.getChild(), oneAreaDataTemp, twoAreaData != null ? twoAreaData.getId() : -1);
                    }
                }

            });
            twoAreaAdapter.setOnItemClick(new AreaAdapter.OnItemClick() {
                @Override
                public void onClick(boolean isOneLevel, WorkerTypeModel oneAreaData, WorkerTypeModel item) {
                    // A right tap confirms. The parent comes from the adapter callback, the label
                    // is updated, and the detailed address is cleared because it belonged to the
                    // previous area.
                    if (!isOneLevel) {
                        customPopWindowArea.dissmiss();
                        ProjectPublishFragment.this.oneAreaData = oneAreaData;
                        twoAreaData = item;
                        tvAdress.setText(twoAreaData.getName());
                        edAddress.setText("");//清空项目地址
                    }
                }

            });
            customPopWindowArea.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 提交数据
     */
    public void doUploadData() {
        // Assembles the request body. imgList is reused and refilled from imageMap's keys. isTeam
        // comes from radioBtn, and type from isPersonal: 1 for personal, 2 for team. Team mode
        // also sends the selected work types and the agent id.
        HashMap<String, Object> map = new HashMap<>();
        if (imgList == null)
            imgList = new ArrayList<>();
        else
            imgList.clear();
        if (imageMap != null && imageMap.size() > 0) {
            Set<String> keyset = imageMap.keySet();
            for (String mapkey : keyset) {
                imgList.add(mapkey);
            }
        }
        map.put("imgList", imgList);
        map.put("position", edAddress.getText().toString().trim());
        map.put("region", tvAdress.getText().toString().trim());
        map.put("latitude", la);
        map.put("longitude", lo);
        map.put("isTeam", !radioBtn.isChecked() ? 1 : 0);
        if (isPersonal) {
            map.put("type", 1);// 1=个人 2=团队
        } else {
            map.put("type", 2);
            map.put("workTypeList", selectWorkListData);
            map.put("partnerId", panterDataTemp.getId());
        }
        map.put("details", edProjectComment.getText().toString().trim());
        map.put("name", edProjectName.getText().toString().trim());
        map.put("contactInformation", edPhone.getText().toString().trim());
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        // The server message is toasted in every outcome. Only a 200 code opens
        // PersonalReleaseListActivity and resets the form.
        HttpMoths.getIntance().startServerRequestBody("/api/recruitment/releaseRecruitment", map)
                .subscribe(new BaseServer() {
                    @Override
                    public void onSuccess(String myBean) {

                    }

                    @Override
                    public void onError() {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        ToastUtils.showShort("提交失败");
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
                        ToastUtils.showShort(msg);
                        if (code == 200) {
                            Intent orderIntent17 = new Intent(getActivity(), PersonalReleaseListActivity.class);
                            startActivity(orderIntent17);
                            clearView();
                        }
                    }
                });
    }

    /**
     * Resets work types, agent, photos and text fields, and scrolls to the top. The mode, area
     * label and coordinates are kept. It runs after doUploadData has created imgList, which the
     * clear inside the photo branch depends on.
     */
    public void clearView() {
        ivPic.setVisibility(View.VISIBLE);
        selectWorkListData.clear();
        releaseWorkTypeListAdapter.setNewData(selectWorkListData);
        panterDataTemp = null;
        if (imageMap != null && imageMap.size() > 0) {
            imgList.clear();
            imageMap.clear();
            EditLayPhotos.removeAllViews();
        }
        // The list was just cleared, so the first branch applies: add is shown and delete hidden.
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
        edAddress.setText("");
        edPhone.setText("");
        edProjectComment.setText("");
        edProjectName.setText("");
        // fling(0) stops any scroll in progress before the smooth scroll back to the top.
        nestedScrollView.fling(0);
        nestedScrollView.smoothScrollTo(0, 0);
        tvAgentName.setText("");
    }
}
