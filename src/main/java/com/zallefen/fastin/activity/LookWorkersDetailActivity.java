/*
 * Shows a worker's card with name, masked phone, work labels and a list of work types, and lets
 * the user call that number. onCreate binds views, then initView fills the screen from a
 * RecruitmentListModel passed in the intent, and initdata requests the record by the intent's "id"
 * and redraws it through updateView when the server answers with code 200. deatilBean is the state
 * shared by the click handlers, the permission callback and both fills. Dialing goes through
 * callPhone, which checks CALL_PHONE at runtime and stores a lasting refusal under the
 * "phone_refused" preference so it stops asking.
 */
package com.zallefen.fastin.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.donkingliang.labels.LabelsView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.adapter.ResumeDetailAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.RecruitmentListModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.DialogUtils;
import com.zallefen.fastin.utils.GlobalVariable;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.SystemUtils;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.HashMap;

public class LookWorkersDetailActivity extends BaseActivity {

    @BindView(R.id.labels)
    LabelsView labels;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.rlv_list)
    RecyclerView rlvList;
    /**
     * Created in initView with no data; setNewData later fills it with the bean's work types.
     */
    ResumeDetailAdapterV3 detailAdapterV3;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_top_title)
    TextView tvTitle;

    /**
     * Taken from the intent extra "id" and sent unchanged as the request parameter, even if the
     * extra is absent and it is null.
     */
    String id ;
    /**
     * Null until the intent supplies one or the request succeeds. callPhone reads it without a
     * check, so it is reached only after onViewClicked has checked it.
     */
    RecruitmentListModel deatilBean;
    int type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_worker_detail);
        ButterKnife.bind(this);

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.topview));
        initView();
        // initView runs first so the bean from the intent shows at once; initdata then replaces it
        // with the server copy.
        initdata();
    }

    public void initView(){
        id = getIntent().getStringExtra("id");
        deatilBean = (RecruitmentListModel) getIntent().getSerializableExtra("RecruitmentListModel");
        detailAdapterV3 = new ResumeDetailAdapterV3(R.layout.item_look_workers,null);
        rlvList.setAdapter(detailAdapterV3);
        rlvList.setLayoutManager(new LinearLayoutManager(this));
        if(deatilBean!=null){
            Glide.with(this).load(deatilBean.getHeadimg()).error(ContextCompat.getDrawable(this,R.mipmap.ic_look_personal_bg)).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivLogo);
            if(!TextUtils.isEmpty(deatilBean.getUsername())){
                // Appends a fixed "'s card" suffix to the user name and falls back to the bare
                // label when the name is empty.
                tvTitle.setText(deatilBean.getUsername()+"的名片");
            }else{
                tvTitle.setText("名片");
            }
            // Only a masked number is shown here; the full number appears only in the tv_to_free
            // dialog.
            tvPhone.setText(SystemUtils.hiddenMobileNum(deatilBean.getPhone()));
            // An empty name leaves whatever text the view already has.
            if(!TextUtils.isEmpty(deatilBean.getUsername()))
                tvName.setText(deatilBean.getUsername());
            labels.setLabels(deatilBean.getWorkNames());
            detailAdapterV3.setNewData(deatilBean.getWorkTypes());
        }
    }
    public void initdata(){
        getWorkerResumeData(id);
    }







    @OnClick({R.id.iv_back, R.id.tv_look_phone, R.id.tv_to_free})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_look_phone:
                // tv_look_phone reports the call and dials without confirmation, and does nothing
                // at all when there is no number.
                if(deatilBean!=null&&!TextUtils.isEmpty(deatilBean.getPhone())) {
                    // The report is sent before the permission check, so it is sent even if the
                    // call is never placed.
                    updatePhoneTimeData(deatilBean.getId());
                    callPhone();
                }
                break;
            case R.id.tv_to_free:
                // tv_to_free shows the full number in a dialog and dials only on confirmation;
                // with no number it shows a toast instead.
                if(deatilBean!=null&&!TextUtils.isEmpty(deatilBean.getPhone())) {
                    DialogUtils.dialogShowNormal(this, "联系方式：" + deatilBean.getPhone(), "提示", "拨打电话", 0, new DialogUtils.ListItemListener() {
                        @Override
                        public void goToConfirm(int postion, boolean isCancel) {
                            // isCancel is false when the confirm button is pressed.
                            if(!isCancel)
                                callPhone();
                        }
                    });
                }else{
                    Toast.makeText(this,"暂无联系方式！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    public void callPhone(){
        // Below API 23 a dangerous permission is granted at install, so the number is dialed
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(LookWorkersDetailActivity.this,
                    Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                // A stored refusal means the user chose not to be asked again, so instead of
                // another request the user is told to change the permission by hand.
                if (SpUtil.getBoolean(this, "phone_refused", false)) {
                    ToastUtils.showShort("您已拒绝拨打电话授权，无法继续，您可手动修改权限！");
                } else {
                    // Request code 4 must match the check in onRequestPermissionsResult, or the
                    // grant is never acted on.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            4);
                }
            } else {
                // The permission is now held, for example after a change in system settings, so
                // the stored refusal is reset.
                SpUtil.putBoolean(this, "phone_refused", false);
                SystemUtils.doPone(this,deatilBean.getPhone());
            }
        } else {
            SystemUtils.doPone(this,deatilBean.getPhone());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SpUtil.putBoolean(this, "phone_refused", false);
                // Guards against a null bean and dials an empty string in that case.
                SystemUtils.doPone(this, deatilBean!=null?deatilBean.getPhone():"");
            } else {
                // After a denial, false means the user chose "don't ask again", so the refusal is
                // stored. A plain denial leaves the flag unset, so the next tap asks again.
                boolean noMark = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE);
                if (!noMark) {
                    SpUtil.putBoolean(this, "phone_refused", true);
                    Toast.makeText(LookWorkersDetailActivity.this, "您拒绝了权限，拨打电话无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Posts to the main thread because it is called from the network callback. It repeats
     * initView's fill using the fetched bean.
     */
    public void updateView(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(deatilBean!=null){
                    Glide.with(LookWorkersDetailActivity.this).load(deatilBean.getHeadimg()).error(ContextCompat.getDrawable(LookWorkersDetailActivity.this,R.mipmap.ic_look_personal_bg)).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivLogo);
                    if(!TextUtils.isEmpty(deatilBean.getUsername())){
                        tvTitle.setText(deatilBean.getUsername()+"的名片");
                    }else{
                        tvTitle.setText("名片");
                    }
                    tvPhone.setText(SystemUtils.hiddenMobileNum(deatilBean.getPhone()));
                    if(!TextUtils.isEmpty(deatilBean.getUsername()))
                        tvName.setText(deatilBean.getUsername());
                    labels.setLabels(deatilBean.getWorkNames());
                    detailAdapterV3.setNewData(deatilBean.getWorkTypes());
                }
            }
        });
    }


    public void getWorkerResumeData( String id){
        HashMap<String,Object> map = new HashMap<>();
        map.put("id",id);
        // The progress dialog may be absent, so each show and dismiss is guarded.
        if(getProcessDialog()!=null){
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/generalResume/findGeneralResumeDetails", map)
                .subscribe(new BaseServer() {
                    @Override
                    public void onSuccess(String myBean) {

                    }

                    @Override
                    public void onError() {
                        if(getProcessDialog()!=null){
                            getProcessDialog().dismiss();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if(getProcessDialog()!=null){
                            getProcessDialog().dismiss();
                        }
                        ToastShowImg.showText(LookWorkersDetailActivity.this,msg);
                    }

                    @Override
                    public void onResponse(String response, int code, String msg) {

                        // Any code other than 200 hides the dialog and shows the server message.
                        if (code != 200) {
                            if(getProcessDialog()!=null){
                                getProcessDialog().dismiss();
                            }
                            ToastShowImg.showText(LookWorkersDetailActivity.this,msg);
                            // 401 ends the session: it clears the token flag and the stored user,
                            // then opens login while this activity stays on the stack.
                            if(code==401){
                                GlobalVariable.TOKEN_VALID = false;
                                SpUtil.clearveUser(LookWorkersDetailActivity.this);
                                Intent intent = new Intent(LookWorkersDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }else{
                            // The body is a DataReturnModel wrapping a RecruitmentListModel, and
                            // its inner code is checked separately from the outer one.
                            DataReturnModel data = JSON.parseObject(response, new TypeReference<DataReturnModel<RecruitmentListModel>>(){});
                            // Only an inner code of 200 replaces the bean and redraws the screen.
                            if(data.code == 200) {
                                deatilBean = (RecruitmentListModel) data.getData();
                                updateView();
                                if(getProcessDialog()!=null){
                                    getProcessDialog().dismiss();
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Sends toUserId with a fixed time of 20 to the call endpoint. Every callback is empty, so the
     * result and any failure are ignored.
     */
    public void updatePhoneTimeData(String id){
        HashMap<String,Object> map = new HashMap<>();
        map.put("toUserId",id);
        map.put("time",20);

        HttpMoths.getIntance().startServerRequest("/api/user-contact/phone/call", map).subscribe(new BaseServer() {
            @Override
            public void onSuccess(String myBean) {

            }



            @Override
            public void onError() {

            }

            @Override
            public void onFailed(String msg) {

            }


            @Override
            public void onResponse(String response, int code, String msg) {

            }
        });
    }

}
