/*
 * Drives a daily project clock-in screen: a map showing the phone position and the chosen
 * project's site, a photo taken or picked and then uploaded, and a confirm button that posts a
 * start, midway or end record. onResume requests the project list. When no project is chosen yet,
 * that reply selects the first one and requests its clock state, and the state reply runs
 * dataUpdate to set status, isClockIn and the visible inputs. Photos go from tv_starts_status
 * through the camera permission check and ToPhoto's sheet to the picker; onActivityResult uploads
 * them via FilePutUtils, and MyHandler passes the reply to addUpdatePhotos, which sets
 * pictureName. tv_confirm checks projectData, pictureName and the remarks text before
 * clockOrderProject posts the record and fetches the state again.
 */
package com.zallefen.fastin.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.example.zhouwei.library.CustomPopWindow;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.project.ProjectProgressRecordActivity;
import com.zallefen.fastin.adapter.ProjectProgressAdapter;
import com.zallefen.fastin.bean.ProjectProgressStateModel;
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.bean.RecruitmentProjectModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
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

/**
 * Serves as the map's LocationSource, so the map's location dot is fed through activate, and as
 * the AMapLocationClient listener, so each fix also updates the stored phone coordinates.
 */
public class ProjectProgressFragment extends Fragment implements LocationSource, AMapLocationListener {

    /**
     * The views below are injected by ButterKnife.bind in onCreateView and are null before it
     * runs, so no method touching them may be called earlier.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;//返回
    @BindView(R.id.tv_title)
    TextView tvTitle;//标题

    @BindView(R.id.tv_project_select)
    TextView tvProjectSelect;
    @BindView(R.id.top_view)
    View topView;
    @BindView(R.id.topbar)
    LinearLayout topbar;

    @BindView(R.id.tv_take_tips)
    TextView tvTakeTips;
    @BindView(R.id.pic_iv)
    ImageView picIv;

    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    /**
     * Photo preview box holding picIv and the delete icon; INVISIBLE means no photo is attached
     * yet, and GONE is used only in the finished layout where both start and end are recorded.
     */
    @BindView(R.id.layPhotos)
    RelativeLayout EditLayPhotos;

    /**
     * Shows the kind of record the next confirm will post, and also acts as the button that starts
     * the photo flow.
     */
    @BindView(R.id.tv_starts_status)
    TextView tvStartsStatus;
    /**
     * Remarks input shown only for midway and end records; its trimmed text is what
     * clockOrderProject sends as remarks.
     */
    @BindView(R.id.ed_record)
    EditText edRecord;


    @BindView(R.id.tv_look_all_record)
    TextView tvLookAllRecord;
    /**
     * Tab for the start/end record; its text colour and the underline view below it mark it as
     * selected.
     */
    @BindView(R.id.tv_clcok_btn)
    TextView tvClcokBtn;
    @BindView(R.id.line_clcok_btn)
    View lineClcokBtn;
    /**
     * Tab for midway records, highlighted the same way as the full tab but with the opposite
     * colours.
     */
    @BindView(R.id.tv_midway)
    TextView tvMidway;
    @BindView(R.id.line_midway)
    View lineMidway;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;


    /**
     * Tracks the selected tab. Both tab handlers return early when the tapped tab already matches
     * it, and dataUpdate sets it back to true after each state reload.
     */
    boolean isClockIn = true;//true 全程打卡  false 中途打卡
    /**
     * Set only by toUpdateView and dataUpdate. tv_confirm sends it as the clock type, and values 2
     * and 3 also require non-blank text in edRecord.
     */
    int status = 1;//1----上班打卡 2---中途记录上传 3---下班记录上的 4----已完成

    //地图定位
    AMap aMap;
    MyLocationStyle myLocationStyle;
    Marker markerShop;
    /**
     * Receives upload replies from FilePutUtils and routes them to addUpdatePhotos; onDestroy
     * clears its queue.
     */
    MyHandler handler;
    /**
     * Set by the map through activate and cleared in deactivate; while it is set, each successful
     * fix is forwarded to it so the map draws the location dot.
     */
    OnLocationChangedListener mListener;
    /**
     * Created lazily by getLocation or activate, whichever runs first. deactivate destroys it and
     * nulls it, after which only getLocation or activate builds a new one.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption aMapLocationClientOption = null;
    /**
     * Holds the pic value returned by the upload handler, and empty means no photo. tv_confirm
     * refuses to post while it is empty, and it is cleared by the delete icon and after a
     * successful clock-in.
     */
    String pictureName;//图片的本地路径

    @BindView(R.id.map)
    MapView map;

    String orderNo;
    /**
     * Phone position from the latest successful fix, starting at 0; showAddress centres the camera
     * on it and clockOrderProject sends it with each record.
     */
    private double addressLongitude;
    private double addressLatitude;
    /**
     * Coordinates of the selected project's site, copied from projectData on selection;
     * showAddress draws a site marker only when this latitude is above 0.
     */
    private double addressLongitude1 = 0;
    private double addressLatitude1 = 0;

    /**
     * False while the camera or album picker is pending, so onResume on return only restarts the
     * map and location. tv_confirm, the record link and the permission-denied paths set it back to
     * true.
     */
    boolean isResume = true;
    /**
     * Mirrors onHiddenChanged or setHidden; while it is true, onResume does nothing beyond the
     * superclass call.
     */
    boolean isHidden =false;

    /**
     * Loading dialog shown around each request. onDestroy dismisses it and sets it to null, and
     * every request callback checks it for null before dismissing.
     */
    public MaterialDialog processDialog;
    /**
     * Loading dialog opened when a picker option is chosen; each picker and upload outcome
     * dismisses it.
     */
    private Dialog dialog;
    /**
     * Sheet items reused by ToPhoto, which clears the list before adding so repeated taps don't
     * duplicate the entries.
     */
    List<TieBean> strings=new ArrayList<>();
    /**
     * Null until the state request answers, and reset to null when another project is picked;
     * toUpdateView and dataUpdate treat null like a day with no start record.
     */
    ProjectProgressStateModel progressStateModel;//当前进行项目的实体类  实时更新状态
    /**
     * Filled by the list request; the popup adapter is given this same list instance.
     */
    List<ProjectsDeatilBean.ProjectDeatilModel> projectListData;//进行中的项目列表
    /**
     * Null until the first list reply picks item 0 or the user picks from the popup; later list
     * reloads never replace a selection once made.
     */
    ProjectsDeatilBean.ProjectDeatilModel projectData;//当前项目信息






    /**
     * The order matters here: ButterKnife must bind before any view field is used, map.onCreate
     * must run before showAddress calls map.getMap, and handler must exist before any upload can
     * post to it.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.activity_project_prgress_home, container, false);
        ButterKnife.bind(this, mView);
        // Dark status bar icons for this screen, then top padding applied to top_view.
        QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
        StatusBarUtil.setPaddingSmart(getContext(), mView.findViewById(R.id.top_view));
        tvTitle.setText("项目进展");

        // Builds processDialog here so that every later request can show it.
        setProcessDialog();//初始化加载
        ivBack.setVisibility(View.INVISIBLE);
        tvLookAllRecord.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        handler = new MyHandler(getActivity());


        map.onCreate(savedInstanceState);

        // The first draw has no site marker because addressLatitude1 is still 0, and it is centred
        // on 0,0 until a fix arrives.
        showAddress();
        // Starts the permission check and, once granted, the first single fix.
        location();
        projectListData = new ArrayList<>();

        return mView;
    }

    /**
     * On API 23 and above, location starts only when both fine and coarse permissions are granted,
     * which also clears the stored refusal flag. A refusal stored earlier shows a toast instead of
     * asking again; otherwise both permissions are requested with code 5, which
     * onRequestPermissionsResult handles.
     */
    public void location() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果当前android 版本大于6.0  需要获取权限
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                SpUtil.putBoolean(getActivity(), "location_refused", false);
                getLocation();
            } else {
                if (SpUtil.getBoolean(getActivity(), "location_refused", false)) {
                    ToastUtils.showShort("您拒绝了地理位置授权，无法获取当前位置展示，您可手动修改权限!");
                } else {
                    requestPermissions(
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION}, 5);
                }
            }
        } else {
            getLocation();
        }
    }


    //开始定位，未创建定位客户端时先进行初始化
    public void getLocation() {
        // The options set below stay on the client, so reuse only needs a restart. Single-shot
        // mode means each startLocation gives one fix, which is why onResume calls it again to
        // refresh the position.
        if (mLocationClient != null) {

            mLocationClient.startLocation();
        } else {

            mLocationClient = new AMapLocationClient(getActivity());
            //设置定位回调监听
            mLocationClient.setLocationListener(this);
            //定位参数
            aMapLocationClientOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式  Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //需要最新地址设置为true
            aMapLocationClientOption.setNeedAddress(true);
            //定位场景模式，用户签到使用
            aMapLocationClientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            aMapLocationClientOption.setInterval(1000 * 60);//60秒定位一次
            //设置请求超时时间为不超过80秒
            aMapLocationClientOption.setHttpTimeOut(1000 * 80);
            // Single-shot, latest-result and no-cache together mean each start yields one fresh
            // fix rather than a stored position.
            aMapLocationClientOption.setOnceLocation(true);//是否单次定位
            aMapLocationClientOption.setOnceLocationLatest(true);//是否执行最新的定位请求结果
            aMapLocationClientOption.setLocationCacheEnable(false);//关闭定位缓存
            mLocationClient.setLocationOption(aMapLocationClientOption);
            mLocationClient.startLocation();

        }

    }


    //定位结果回调
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // On success this stores the coordinates, redraws the map through showAddress, and passes
        // the fix to the map's listener when activate has set one. A null result is ignored.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                addressLatitude = aMapLocation.getLatitude();
                addressLongitude = aMapLocation.getLongitude();

                Log.e("json 定位成功", aMapLocation.getCity());
                // Redrawing recentres the camera on the new fix; aMap.clear in showAddress removes
                // the site marker, and showAddress adds it again.
                showAddress();
                if (mListener != null && aMapLocation != null) {

                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                        mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                    } else {
                        String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                    }
                }

            } else if (aMapLocation.getErrorCode() == 12) {
                mLocationClient.stopLocation();
            } else {
                //定位失败
                Log.e("errorlocation", aMapLocation.getErrorCode() + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity());
            aMapLocationClientOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            aMapLocationClientOption.setOnceLocation(true);
            mLocationClient.setLocationOption(aMapLocationClientOption);
            mLocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }


    /**
     * Rebuilds the whole overlay: clears the map, adds the site marker when a site latitude above
     * 0 is known, and sets the location style and this class as location source again. It then
     * centres on the phone fix and zooms three levels below the maximum.
     */
    public void showAddress() {
        // The AMap instance is fetched once and cached, so map.onCreate must already have run when
        // this first executes.
        if (aMap == null) {
            aMap = map.getMap();
        }
        aMap.clear();
        // Only a positive latitude counts as a known site, so the initial value 0 skips the
        // marker.
        if (addressLatitude1 > 0) {
            LatLng shopLatlng = new LatLng(addressLatitude1, addressLongitude1);
            markShoppoint(shopLatlng);
        }
        /******   展示当前手机定位   ******/
        myLocationStyle = new MyLocationStyle();

        myLocationStyle.interval((long) 1000 * 60);//设置连续定位模式下的定位间隔，单位为毫秒。
        myLocationStyle.myLocationType(0);
        myLocationStyle.showMyLocation(true);//设置是否显示定位小蓝点
        //自定义定位小蓝点的图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_icon_loction));
        // 将自定义的 myLocationStyle 对象添加到地图上

        aMap.setMyLocationStyle(myLocationStyle);
        //定位资源 激活定位
        aMap.setLocationSource(this);
        //让定位图标显示

        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//关闭高德默认的定位按钮
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(addressLatitude, addressLongitude)));
        //缩放地图
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 3));
    }

    /**
     * Adds the draggable, flat site marker centred on its icon by the 0.5,0.5 anchor, and keeps it
     * in markerShop. Its only caller is showAddress, right after clear, so at most one such marker
     * is on the map.
     */
    private void markShoppoint(LatLng postion) {
        //描述一个地理坐标点
        if (aMap != null) {

            /**
             * 创建标记
             */
            MarkerOptions markerOption = new MarkerOptions();//创建一个标记选项
            markerOption.draggable(true);//设置Marker可拖动
            markerOption.position(postion);//标记的坐标点
            markerOption.setFlat(true);
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_icon_company));

            // 设置 图标的锚点
            markerOption.anchor(0.5f, 0.5f);

            markerShop = aMap.addMarker(markerOption);//通过map的addMarker添加标记物

            markerShop.showInfoWindow();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Forwards to the MapView so its state survives recreation; map can be null here if the view
     * was never created.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存地图当前的状态
        if (map != null) {
            map.onSaveInstanceState(outState);
        }
    }

    /**
     * Sets the same flag that onHiddenChanged sets, letting the host mark the fragment hidden or
     * shown; onResume reads it.
     */
    public void setHidden(boolean isFresh) {
        isHidden = isFresh;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Nothing here runs while the fragment is hidden, and that includes map.onResume. While
        // the picker result is pending only the map and location restart, with no reload. The
        // project list is otherwise always reloaded. The state is fetched here only when a
        // project is already selected.
        if (!isHidden&&isResume){
            // Unlike location(), this branch never asks for permission. It only restarts an
            // existing client or repeats the stored-refusal toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果当前android 版本大于6.0  需要获取权限
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (mLocationClient != null) {
                        mLocationClient.startLocation();
                    }
                } else {
                    if (SpUtil.getBoolean(getActivity(), "location_refused", false)) {
                        ToastUtils.showShort("您拒绝了地理位置授权，无法获取当前位置展示，您可手动修改权限!");
                    }
                }
            }
            // The list request runs first; when no project is selected yet, its reply selects item
            // 0 and requests that project's state itself, so the check below is skipped in that
            // case.
            getOrderProject(true,true);//调取进行中的项目

            //获取当前项目最新的打卡情况
            if (projectData!=null){
                getOrderProject(projectData.getId());
            }


            if (map != null) {
                //在activity执行onResume时执行mMapView.onResume (),实现地图生命周期管理
                map.onResume();
            }
        } else if (!isHidden) {
            if (mLocationClient != null) {
                mLocationClient.startLocation();
            }
            if (map != null) {
                map.onResume();
            }
        }

    }

    /**
     * Stops the client without destroying it, so onResume can call startLocation on the same
     * instance; the map is paused to match.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mLocationClient != null) {

            mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
        }
        if (map != null) {
            map.onPause();
        }



    }

    /**
     * Drops the loading dialog so late request callbacks, which check it for null, no longer touch
     * it. It also destroys the MapView and removes queued upload messages so MyHandler doesn't run
     * after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getProcessDialog() != null) {
            if (getProcessDialog().isShowing()) {
                getProcessDialog().dismiss();
            }
            setProcessDialog(null);
        }

        if (map != null) {
            map.onDestroy();
        }


        if (handler != null) {
            // 及时删除消息队列中未执行的消息
            handler.removeCallbacksAndMessages(null);
        }
    }


    /***************************************************拍照开始*********************************************************************************************/

    public void gotoTakePhoto() {
        // Only the camera permission is checked. isResume goes false first; the stored-refusal and
        // request branches set it back to true because no picker opens yet, while the granted
        // branch leaves it false for ToPhoto.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果当前android 版本大于6.0  需要获取权限
            isResume=false;
            int hasCameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                if (SpUtil.getBoolean(getActivity(), "img_refused", false)) {
                    isResume = true;
                    ToastUtils.showShort("您拒绝了权限，拍照无法继续！请手动修改权限！");
                } else {
                    // Request code 2; on grant, onRequestPermissionsResult opens ToPhoto.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
                    isResume=true;
                }

            } else {
                SpUtil.putBoolean(getActivity(), "img_refused", false);
                ToPhoto();
            }
        } else {
            isResume = false;
            ToPhoto();
        }

    }

    /**
     * One click handler for all bound buttons, chosen by view id; return and break behave the same
     * because nothing follows the switch.
     */
    @OnClick({R.id.tv_starts_status, R.id.tv_confirm, R.id.tv_clcok_btn, R.id.tv_midway, R.id.ivDelete, R.id.tv_look_all_record,R.id.tv_project_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Clears the photo locally; the empty pictureName then makes tv_confirm refuse until a
            // new upload succeeds.
            case R.id.ivDelete:
                pictureName="";
                Glide.with(this).load("").into(picIv);
                EditLayPhotos.setVisibility(View.INVISIBLE);
                break;

            case R.id.tv_clcok_btn://全程打卡
                // When both start and end are recorded, either tab only shows the finished layout
                // and leaves isClockIn and the tab highlight unchanged.
                if (progressStateModel != null && progressStateModel.getLower() == 1 && progressStateModel.getUpper() == 1) {//完成状态
                    tvStartsStatus.setText("已上传");
                    tvTakeTips.setText("可在所有记录里面查看");
                    tvConfirm.setVisibility(View.GONE);
                    edRecord.setVisibility(View.GONE);
                    EditLayPhotos.setVisibility(View.GONE);
                    break;
                }
                // Tapping the tab that is already active does nothing.
                if (isClockIn) {
                    return;
                }
                isClockIn = true;
                toUpdateView(true);//true 全程  false 中途
                break;


            case R.id.tv_midway://中途打卡

                if (progressStateModel != null && progressStateModel.getLower() == 1 && progressStateModel.getUpper() == 1) {//完成状态
                    tvStartsStatus.setText("已上传");
                    tvTakeTips.setText("可在所有记录里面查看");
                    tvConfirm.setVisibility(View.GONE);
                    edRecord.setVisibility(View.GONE);
                    EditLayPhotos.setVisibility(View.GONE);
                    break;
                }

                // Midway is blocked only when a loaded state shows no start record; the toast
                // keeps the user on the full tab.
                if (progressStateModel != null && progressStateModel.getUpper() == 0) {//未进行上班打卡
                    ToastShowImg.showText(getActivity(), "请先开工打卡");
                    return;
                }


                if (!isClockIn) {
                    return;
                }
                isClockIn = false;
                toUpdateView(false);//true 全程  false 中途
                break;

            // The status label doubles as the photo button, and it needs a selected project first.
            case R.id.tv_starts_status:
                if (projectData == null) {
                    Toast.makeText(getActivity(), "请先选择项目", Toast.LENGTH_SHORT).show();
                    return;
                }
                gotoTakePhoto();
                break;

            // Checks run in order: project, photo, then non-blank text for midway (2) and end (3)
            // records, while start (1) needs no text. Example: with status 3, a photo uploaded and
            // edRecord holding only spaces, trim gives an empty string and the work-amount toast
            // stops the post.
            case R.id.tv_confirm:
                // Restores normal reloading in onResume in case the picker path left this false.
                isResume=true;
                if (projectData==null){
                    Toast.makeText(getActivity(), "请先选择项目", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(pictureName)){
                    Toast.makeText(getActivity(), "请先上传图片", Toast.LENGTH_SHORT).show();
                    return;
                }


                if (status==3&&TextUtils.isEmpty(edRecord.getText().toString().trim())){
                    Toast.makeText(getActivity(), "请输入今日工作量", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (status==2&&TextUtils.isEmpty(edRecord.getText().toString().trim())){
                    Toast.makeText(getActivity(), "请输入今日工作量", Toast.LENGTH_SHORT).show();
                    return;
                }

                clockOrderProject(status);
                break;
            case R.id.tv_look_all_record:
                if (projectData==null){
                    Toast.makeText(getActivity(), "请先选择项目", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Set so that returning from the record screen reloads the list and the state.
                isResume=true;
                if (projectData!=null){
                    // The record screen receives the project id and name as extras named id and
                    // name.
                    Intent intent =new Intent(getActivity(), ProjectProgressRecordActivity.class);
                    intent.putExtra("id",projectData.getId());
                    intent.putExtra("name",projectData.getName());
                    startActivity(intent);
                }
                break;
            case R.id.tv_project_select:
                // The popup is offered only after the list request has filled projectListData.
                if (projectListData==null||projectListData.size()<=0){
                    Toast.makeText(getActivity(), "暂无进行中项目", Toast.LENGTH_SHORT).show();
                    return;
                }
                popwShow2ProjectList(view);
                break;
        }

    }

    /**
     * Highlights the chosen tab and derives status and the visible inputs from progressStateModel.
     * The full tab gives 4 when start and end are both recorded, 3 (end, with required work text)
     * when only start is, and 1 otherwise, null included. The midway tab gives 2 unless both are
     * recorded.
     */
    public void toUpdateView(boolean isClockIn) {
        if (isClockIn) {
            tvClcokBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.color_42d0e5));
            tvMidway.setTextColor(ContextCompat.getColor(getContext(), R.color.color_bdbdbd));
            lineClcokBtn.setVisibility(View.VISIBLE);
            lineMidway.setVisibility(View.INVISIBLE);
            edRecord.setVisibility(View.GONE);
            if (progressStateModel != null && progressStateModel.getLower() == 1 && progressStateModel.getUpper() == 1) {//完成状态
                this.status = 4;
                tvStartsStatus.setText("已上传");
                tvTakeTips.setText("可在所有记录里面查看");
                tvConfirm.setVisibility(View.GONE);
                edRecord.setVisibility(View.GONE);
                EditLayPhotos.setVisibility(View.GONE);
            } else if (progressStateModel != null && progressStateModel.getUpper() == 1 && progressStateModel.getLower() == 0) {//打了上班卡但是 没有下班卡
                this.status = 3;
                tvStartsStatus.setText("下工记录");
                tvTakeTips.setText("点击拍照");
                edRecord.setHint("请输入今日工作量（必填）");
                EditLayPhotos.setVisibility(View.INVISIBLE);
                edRecord.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.VISIBLE);
            } else {
                this.status = 1;
                tvStartsStatus.setText("今日开工");
                tvTakeTips.setText("点击拍照");
                EditLayPhotos.setVisibility(View.INVISIBLE);
                edRecord.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.VISIBLE);
            }

        } else {
            tvClcokBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.color_bdbdbd));
            tvMidway.setTextColor(ContextCompat.getColor(getContext(), R.color.color_42d0e5));
            lineClcokBtn.setVisibility(View.INVISIBLE);
            lineMidway.setVisibility(View.VISIBLE);

            if (progressStateModel != null && progressStateModel.getLower() == 1 && progressStateModel.getUpper() == 1) {//完成状态
                this.status = 4;
                tvStartsStatus.setText("已上传");
                tvTakeTips.setText("可在所有记录里面查看");
                tvConfirm.setVisibility(View.GONE);
                edRecord.setVisibility(View.GONE);
                EditLayPhotos.setVisibility(View.GONE);
            } else {
                this.status = 2;
                edRecord.setHint("请输入中途记录");
                tvStartsStatus.setText("中途记录");
                tvTakeTips.setText("点击拍照");
                EditLayPhotos.setVisibility(View.INVISIBLE);
                edRecord.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.VISIBLE);
            }
        }


    }


    /**
     * Shows a bottom sheet with camera at position 0 and album at position 1. Picking either opens
     * the loading dialog and sets isResume false before the picker starts, and the result comes
     * back through onActivityResult.
     */
    public void ToPhoto() {
        strings.clear();
        strings.add(new TieBean("拍照"));
        strings.add(new TieBean("相册"));

        DialogUIUtils.showSheet(getActivity(), strings, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                // Shown before the picker opens, so onActivityResult or MyHandler must dismiss it.
                dialog = DialogUIUtils.showLoading(getActivity(), "", false, true, false, false).show();
                if (position == 0) {
                    isResume = false;

                    PictureSelectorConfig.initCameraConfigByFragment(ProjectProgressFragment.this);//调取相机

                } else if (position == 1) {
                    isResume = false;
                    PictureSelectorConfig.initSingleConfigByFragment(ProjectProgressFragment.this, 1);//调取相册
                }
            }

            @Override
            public void onBottomBtnClick() {
            }
        }).show();

    }





    /**
     * 获取申请权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 1 and 2 get the same camera handling. A grant clears the refusal flag and opens
        // ToPhoto; a denial stores the flag only when shouldShowRequestPermissionRationale is
        // false, as after the user chose not to be asked again, so later taps toast instead of
        // asking.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:// 打开相机与相册
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isResume = false;
                    SpUtil.putBoolean(getActivity(), "img_refused", false);
                    ToPhoto();
                } else {// Permission Denied
                    boolean ret = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.CAMERA);
                    if (!ret) {
                        SpUtil.putBoolean(getActivity(), "img_refused", true);
                        isResume = true;
                        Toast.makeText(getActivity(), "您拒绝了权限，拍照无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case 2:// 打开相机与相册
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isResume = false;
                    SpUtil.putBoolean(getActivity(), "img_refused", false);
                    ToPhoto();
                } else {// Permission Denied
                    boolean ret = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.CAMERA);
                    if (!ret) {
                        SpUtil.putBoolean(getActivity(), "img_refused", true);
                        isResume = true;
                        Toast.makeText(getActivity(), "您拒绝了权限，拍照无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            // Location result: only grantResults[0], the fine permission, decides. A grant starts
            // getLocation, and any denial is stored so location() shows a toast instead of asking
            // again.
            case 5:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SpUtil.putBoolean(getActivity(), "location_refused", false);
                    getLocation();
                } else {
                    SpUtil.putBoolean(getActivity(), "location_refused", true);

                    Toast.makeText(getActivity(), "您拒绝了地理位置授权，位置无法展示！请手动修改权限！", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;

        }
    }

    /**
     * Both picker codes upload each returned image's cropped path if it was cropped, else its
     * compressed path, through FilePutUtils with handler, which later delivers the server reply to
     * MyHandler. An image that is neither cropped nor compressed is not uploaded, and the loading
     * dialog is dismissed here before any reply arrives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> picList;
                DialogUIUtils.dismiss(dialog);
                try {
                    picList = PictureSelector.obtainMultipleResult(data);
                    // An empty selection returns without uploading anything.
                    if (picList.size() == 0) {
                        DialogUIUtils.dismiss(dialog);
                        return;
                    }
                    for (LocalMedia media : picList) {
                        if (media.isCut()) {
                            //获取裁剪后路径
                            Log.d("compressPath>> 裁剪后", media.getCutPath() + "");
                            FilePutUtils.uploadAvatar("/api/file/upload", media.getCutPath(), handler);//上传图片
                        } else if (media.isCompressed()) {
                            //获取压缩后路径
                            String compressPath = media.getCompressPath();
                            Log.d("compressPath>> 压缩后", compressPath + "");
                            FilePutUtils.uploadAvatar("/api/file/upload", compressPath, handler);//上传图片

                        }
                    }
                } catch (Exception e) {
                    DialogUIUtils.dismiss(dialog);
                    e.printStackTrace();
                }

                DialogUIUtils.dismiss(dialog);
                break;
            case PictureConfig.REQUEST_CAMERA://拍照
                List<LocalMedia> lselectList;
                try {
                    lselectList = PictureSelector.obtainMultipleResult(data);
                    // A null list stops early with a log entry and the dialog dismissed.
                    if (lselectList == null || lselectList.size() < 0) {
                        DialogUIUtils.dismiss(dialog);
                        Log.e("compressPath>>", "拍照--lselectList null");
                        return;
                    }
                    Log.e("compressPath>>", "拍照--" + lselectList.size());
                    for (LocalMedia media : lselectList) {
                        if (media.isCut()) {
                            //获取裁剪后路径
                            Log.d("compressPath>> 裁剪后", media.getCutPath() + "");
                            FilePutUtils.uploadAvatar("/api/file/upload", media.getCutPath(), handler);//上传图片

                        } else if (media.isCompressed()) {
                            //获取压缩后路径
                            String compressPath = media.getCompressPath();
                            Log.d("compressPath>> 压缩后", compressPath + "");
                            FilePutUtils.uploadAvatar("/api/file/upload", compressPath, handler);//上传图片

                        } else {
                            DialogUIUtils.dismiss(dialog);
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
     * Called from MyHandler on a successful upload with the returned pic value. The check reads
     * the field, which still holds the old value, so the previous value goes to
     * SystemUtils.delFile before the new one replaces it and loads into the preview.
     */
    public void addUpdatePhotos(String PictureName) {

        if (!TextUtils.isEmpty(pictureName)){
            SystemUtils.delFile(pictureName);
        }

        pictureName = PictureName;
        Glide.with(this).load(PictureName).into(picIv);
        EditLayPhotos.setVisibility(View.VISIBLE);
        DialogUIUtils.dismiss(dialog);

    }

    /***************************************************拍照结束*********************************************************************************************/



    //获取我的工单接口

    public void getOrderProject(boolean isRefresh, boolean isResume) {
        // Requests the project list as one page of up to 99 entries. With isRefresh, the list is
        // cleared before adding, and the popup adapter sees the change because it shares the same
        // list.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 3);
        map.put("isTeam", 0);
        map.put("currentPage", 1);
        map.put("pageSize", 99);

        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        // Each failure path dismisses the loading dialog; onResponse handles every reply, whatever
        // its code.
        HttpMoths.getIntance().startServerRequest("/api/recruitment/myOrderReceiving", map).subscribe(new BaseServer() {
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
                ToastShowImg.showText(getActivity(), msg);
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                // A non-200 code only shows msg, and the list keeps its previous contents.
                if (code != 200) {
                    ToastShowImg.showText(getActivity(), msg);
                } else {
                    // The anonymous TypeReference keeps the generic parameter for fastjson, so
                    // getData yields a RecruitmentProjectModel whose own getData holds the
                    // projects.
                    DataReturnModel dataModel = JSON.parseObject(response, new TypeReference<DataReturnModel<RecruitmentProjectModel>>() {
                    });
                    RecruitmentProjectModel listModel = (RecruitmentProjectModel) dataModel.getData();
                    if (listModel != null) {
                        if (isRefresh) {
                            projectListData.clear();
                        }
                        List<ProjectsDeatilBean.ProjectDeatilModel> beanList = listModel.getData();
                        if (beanList != null && beanList.size() > 0) {
                            projectListData.addAll(beanList);
                        }
                        // Only when nothing is selected does the reply pick item 0: it sets the
                        // site coordinates, redraws the map, shows the name and requests that
                        // project's state. An existing selection stays even if the new list no
                        // longer contains it.
                        if (projectData == null && projectListData != null && projectListData.size() > 0) {
                            projectData = projectListData.get(0);
                            addressLatitude1 = projectData.getLatitude();
                            addressLongitude1 = projectData.getLongitude();
                            showAddress();
                            tvProjectSelect.setText(projectData.getName());
                            getOrderProject(projectData.getId());
                        }

                    }
                }
            }
        });
    }
    /**
     * Fetches the clock state for the project id into progressStateModel. dataUpdate runs after
     * any reply, a non-200 one included, so the views then follow whatever state was already held,
     * which is null after a project switch.
     */
    public void getOrderProject(int id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id",id);

        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/projectDebriefing/punchTheClockState", map).subscribe(new BaseServer() {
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
                ToastShowImg.showText(getActivity(), msg);
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (code != 200) {
                    ToastShowImg.showText(getActivity(), msg);
                } else {
                    DataReturnModel dataModel = JSON.parseObject(response, new TypeReference<DataReturnModel<ProjectProgressStateModel>>() {
                    });
                    progressStateModel = (ProjectProgressStateModel) dataModel.getData();
                }
                dataUpdate();
            }
        });
    }



    /*项目进展打卡接口

    type: 1（上班）    2（中途记录）  3（下班）
*/

    public void clockOrderProject(int state) {
        // Posts the record with the project id, uploaded picture, phone coordinates and type, plus
        // remarks for every type except 1. Callers must make sure projectData is non-null;
        // tv_confirm checks it.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id",projectData.getId());
        map.put("imgList",pictureName);
        map.put("latitude",addressLatitude);
        map.put("longitude",addressLongitude);

        if (state!=1){
            map.put("remarks",edRecord.getText().toString().trim());
        }

        map.put("type",state);


        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/projectDebriefing/punchTheClock", map).subscribe(new BaseServer() {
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
                ToastShowImg.showText(getActivity(), msg);
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                if (code != 200) {
                    ToastShowImg.showText(getActivity(), msg);
                } else {
                    // On success, the local upper flag is set for type 1 and lower for type 3
                    // right away. The state request below then replaces the model with the
                    // server's answer.
                    if (progressStateModel != null) {
                        if (state == 1) {//上班
                            progressStateModel.setUpper(1);

                        } else if (state == 3) {//下班
                            progressStateModel.setLower(1);

                        }
                    }
                    // Clearing the photo and text makes the next record start empty, and
                    // pictureName must be uploaded again before the next confirm.
                    pictureName="";
                    Glide.with(getActivity()).load("").into(picIv);
                    EditLayPhotos.setVisibility(View.INVISIBLE);
                    edRecord.setText("");
                    getOrderProject(projectData.getId());
                }
            }
        });
    }


    private CustomPopWindow customPopWindow2Project;
    RecyclerView rlvProjectList;
    ProjectProgressAdapter projectAdapter;

    /**
     * 弹出进行中的项目选择列表
     *
     * @param mView
     */
    public void popwShow2ProjectList(View mView) {
        // Built on first use and then cached. Example height: with a 2000 px screen, bars of 120
        // and 60, a 100 px selector, and 16 dp and 62 dp converting to 48 and 186 px, the popup is
        // 2000 − 514 = 1486 px tall.
        if (customPopWindow2Project == null) {
            int dropHeight = QMUIDisplayHelper.getScreenHeight(getActivity()) - (topbar.getHeight() + topView.getHeight() + tvProjectSelect.getHeight() + DisplayUtil.dp2px(getActivity(), 16) + DisplayUtil.dp2px(getActivity(), 62));
            View filterContentViewDropMonth = LayoutInflater.from(getActivity()).inflate(R.layout.layout_project_progress_list, null);
            rlvProjectList = filterContentViewDropMonth.findViewById(R.id.rlv_list_two);
            View view_filter = filterContentViewDropMonth.findViewById(R.id.view_filter);


            // The adapter gets the same projectListData list and the current selection, which may
            // still be null at this point.
            projectAdapter =new ProjectProgressAdapter(R.layout.item_home_string2,projectListData,projectData);
            rlvProjectList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rlvProjectList.setAdapter(projectAdapter);

            customPopWindow2Project = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(filterContentViewDropMonth).size(mView.getWidth(), dropHeight)
                    .setTouchable(true).enableOutsideTouchableDissmiss(true).setOutsideTouchable(true).setFocusable(true).create();

            // Tapping the filter area around the list dismisses the popup.
            view_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customPopWindow2Project.dissmiss();
                }
            });

        }


        // On each opening, the adapter is refreshed with the list and current selection when a
        // project is selected, and a new item listener replaces the previous one.
        if (customPopWindow2Project != null && !customPopWindow2Project.getPopupWindow().isShowing()) {

            if (projectData!=null){
                projectAdapter.setNewData(projectListData,projectData);
            }
            projectAdapter.setOnItemClick(new ProjectProgressAdapter.OnItemClick() {
                @Override
                public void onClick(ProjectsDeatilBean.ProjectDeatilModel item) {
                    customPopWindow2Project.dissmiss();
                    ProjectProgressFragment.this.projectData = item;
                    // The state is reset before the request so that, until the new project's reply
                    // arrives, the previous project's flags aren't used to choose status.
                    progressStateModel=null;
                    addressLatitude1 = projectData.getLatitude();
                    addressLongitude1 = projectData.getLongitude();
                    showAddress();
                    tvProjectSelect.setText(projectData.getName());
                    getOrderProject(projectData.getId());
                }
            });
            customPopWindow2Project.showAsDropDown(mView, 0, 0);
        }
    }

    /**
     * Turns progressStateModel into the screen state and selects the full tab when upper is 0 or 1
     * or the model is null. Upper 0 gives status 1; upper 1 with lower 0 gives status 3 with
     * required work text; both at 1 shows the finished layout; null falls back to
     * toUpdateView(true).
     */
    public  void dataUpdate( ){


        if (progressStateModel != null) {

            if (progressStateModel.getUpper() == 0) {
                status = 1;
                tvStartsStatus.setText("今日开工");
                tvTakeTips.setText("点击拍照");
                tvConfirm.setVisibility(View.VISIBLE);
                edRecord.setVisibility(View.GONE);
                EditLayPhotos.setVisibility(View.INVISIBLE);
                isClockIn=true;
                tvClcokBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.color_42d0e5));
                tvMidway.setTextColor(ContextCompat.getColor(getContext(), R.color.color_bdbdbd));
                lineClcokBtn.setVisibility(View.VISIBLE);
                lineMidway.setVisibility(View.INVISIBLE);
                edRecord.setVisibility(View.GONE);
            } else if (progressStateModel.getUpper() == 1) {

                if (progressStateModel.getLower() == 1) {//最后状态
                    tvStartsStatus.setText("已上传");
                    tvTakeTips.setText("可在所有记录里面查看");
                    tvConfirm.setVisibility(View.GONE);
                    edRecord.setVisibility(View.GONE);
                    EditLayPhotos.setVisibility(View.GONE);
                    isClockIn = true;
                    tvClcokBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.color_42d0e5));
                    tvMidway.setTextColor(ContextCompat.getColor(getContext(), R.color.color_bdbdbd));
                    lineClcokBtn.setVisibility(View.VISIBLE);
                    lineMidway.setVisibility(View.INVISIBLE);
                    edRecord.setVisibility(View.GONE);

                }else {
                    status = 3;
                    tvStartsStatus.setText("下工记录");
                    tvTakeTips.setText("点击拍照");
                    edRecord.setHint("请输入今日工作量（必填）");
                    tvConfirm.setVisibility(View.VISIBLE);
                    edRecord.setVisibility(View.VISIBLE);
                    EditLayPhotos.setVisibility(View.INVISIBLE);
                    isClockIn=true;
                    tvClcokBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.color_42d0e5));
                    tvMidway.setTextColor(ContextCompat.getColor(getContext(), R.color.color_bdbdbd));
                    lineClcokBtn.setVisibility(View.VISIBLE);
                    lineMidway.setVisibility(View.INVISIBLE);
                }
            }

        }else{
            tvStartsStatus.setText("今日开工");
            isClockIn=true;
            toUpdateView(true);


        }

    }


    /**
     * Builds the transparent, non-cancelable loading dialog. The key listener consumes Back key
     * events with a repeat count of 0, so Back can't close the dialog while a request runs.
     */
    protected void setProcessDialog() {
        processDialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.dialog_loading, false)
                .canceledOnTouchOutside(false)
                .build();
        processDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        processDialog.setCancelable(false);
        processDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {

                    return true;
                }
                return false;
            }
        });
    }

    public MaterialDialog getProcessDialog() {
        return processDialog;
    }

    /**
     * onDestroy calls this with null to drop the dialog, which the request callbacks then skip.
     */
    public void setProcessDialog(MaterialDialog processDialog) {
        this.processDialog = processDialog;
    }


    //处理图片上传结果

    class MyHandler extends Handler {

        /**
         * Activity passed in at creation and held weakly, so a queued message does not keep it
         * reachable.
         */
        WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Expects a Bundle with state and pic keys. State success with a non-empty pic hands
            // pic to addUpdatePhotos; otherwise pic, when present, is shown as the error text,
            // else a generic failure toast.
            if (mActivityReference == null) {
                return;
            }
            try {
                Bundle b = msg.getData();
                // A missing bundle or state key toasts and dismisses the loading dialog; on
                // success addUpdatePhotos dismisses it instead.
                if (b == null || !b.containsKey("state")) {
                    ToastShowImg.showText(getActivity(), "图片上传y有误，请重新上传");
                    DialogUIUtils.dismiss(dialog);
                    return;
                }
                // equals is called on the state value, so a key present with a null value throws
                // and lands in the catch, which also dismisses the dialog.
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
                    return;
                }
            } catch (Exception e) {
                DialogUIUtils.dismiss(dialog);
                Log.d("EvelEditActivity", e.getMessage());
            }
        }
    }

}
