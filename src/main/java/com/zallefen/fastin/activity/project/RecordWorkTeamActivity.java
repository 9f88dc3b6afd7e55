/*
 * Shows one project's team and personal work statistics for a selected date. It reads the project
 * from the "project" intent extra and sets up four lists: members, dates, personal statistics and
 * team statistics. On every resume, and on every date tap, it posts the project id and date to the
 * team record endpoint and refills the lists from the response. The confirm action opens the add
 * screen only when the project is unlocked, the date has no team records yet and the last response
 * allows recording. Phone calls go through a runtime permission check, with a stored flag for a
 * lasting refusal.
 */
package com.zallefen.fastin.activity.project;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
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
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.adapter.RecordDateAdapterV3;
import com.zallefen.fastin.adapter.RecordTeamListPersonalAdapter;
import com.zallefen.fastin.adapter.RecordWorkListHomeAdapterV3;
import com.zallefen.fastin.adapter.UserListLookAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.PersonalStatisticsModel;
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.bean.StatisticsTeamAllModel;
import com.zallefen.fastin.bean.UserInfoBean;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.GlobalVariable;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordWorkTeamActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rlv_item)
    RecyclerView rlvRecord;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.rlv_personal)
    RecyclerView rlvPersonal;
    @BindView(R.id.rlv_list_user)
    RecyclerView rlvUser;
    @BindView(R.id.rlv_list)
    RecyclerView rlvListDate;

    /**
     * Both fields use the same adapter class and differ only in the last constructor argument:
     * false for the personal list, true for the team list.
     */
    RecordTeamListPersonalAdapter recordWorkListPersonalAdapter;
    RecordTeamListPersonalAdapter recordWorkListTeamAdapter;

    UserListLookAdapterV3 userListLookAdapterV3;

    RecordDateAdapterV3 dateAdapterV3;

    ProjectsDeatilBean.ProjectDeatilModel projectDeatilModel;

    /**
     * Created in initView before the adapters that display them; later updates clear and refill
     * these same lists in place.
     */
    List<PersonalStatisticsModel> statisticsTeam, statisticsPersonal;
    /**
     * The last successful response payload; null until a response arrives, and the confirm action
     * checks it.
     */
    StatisticsTeamAllModel statisticsAllModel;

    ProjectsDeatilBean.DateRecordWorkBean dateRecordWorkBean;

    /**
     * Index of the selected date in the project's date list.
     */
    int postionDate;

    /**
     * Whether the personal list is currently shown; starts visible.
     */
    boolean isExtend = true;

    /**
     * Number from the last call tap, kept so the permission callback can still dial it.
     */
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_team_home);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(RecordWorkTeamActivity.this);
        QMUIStatusBarHelper.setStatusBarLightMode(RecordWorkTeamActivity.this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        // Placeholder title; initView replaces it with the project name when a project is present.
        tvTitle.setText("项目名称");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not just the first, so the lists refresh when the user returns,
        // for example from the add screen. The first run uses the default date set in initView.
        initData();
    }

    public void initView() {
        statisticsTeam = new ArrayList<>();
        statisticsPersonal = new ArrayList<>();

        // The project passed by the calling screen under "project".
        projectDeatilModel = (ProjectsDeatilBean.ProjectDeatilModel) getIntent().getSerializableExtra("project");

        userListLookAdapterV3 = new UserListLookAdapterV3(R.layout.item_my_team_user, projectDeatilModel.getUserlist(), 0, null);
        userListLookAdapterV3.setListener(new UserListLookAdapterV3.ListItemListener() {
            @Override
            public void goToDetail(UserInfoBean userInfoBean) {

            }
        });
        rlvUser.setAdapter(userListLookAdapterV3);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvUser.setLayoutManager(linearLayoutManager2);

        dateAdapterV3 = new RecordDateAdapterV3(this, projectDeatilModel != null ? projectDeatilModel.getDatelist() : null, projectDeatilModel);
        // Only the date tap is handled: it stores the date and its index, clears the lists through
        // btnView, then fetches that date's records.
        dateAdapterV3.setItemListener(new RecordWorkListHomeAdapterV3.ListItemListener() {

            @Override
            public void goToDetailById(ProjectsDeatilBean.ProjectDeatilModel projectDeatilModel, boolean isLock) {

            }

            @Override
            public void goToDetailByDate(ProjectsDeatilBean.ProjectDeatilModel projectDeatilModel, ProjectsDeatilBean.DateRecordWorkBean dateRecordWork, int postion) {
                RecordWorkTeamActivity.this.dateRecordWorkBean = dateRecordWork;
                RecordWorkTeamActivity.this.postionDate = postion;
                btnView();
                getRecord();
            }

            @Override
            public void goToRecordById(ProjectsDeatilBean.ProjectDeatilModel projectDeatilModel, boolean isimg) {


            }
        });

        rlvListDate.setAdapter(dateAdapterV3);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvListDate.setLayoutManager(linearLayoutManager);

        // Personal rows support a call action that saves the row's phone number and starts the
        // permission-checked call.
        recordWorkListPersonalAdapter = new RecordTeamListPersonalAdapter(R.layout.item_record_team_detail_personal, statisticsPersonal, true, false);
        recordWorkListPersonalAdapter.setOnItemClick(new RecordTeamListPersonalAdapter.OnItemClick() {
            @Override
            public void onClick(PersonalStatisticsModel model) {

            }

            @Override
            public void onClickCall(PersonalStatisticsModel model) {
                phone = model.getPhone();
                callPhone();
            }
        });
        rlvPersonal.setAdapter(recordWorkListPersonalAdapter);
        rlvPersonal.setLayoutManager(new LinearLayoutManager(this));

        recordWorkListTeamAdapter = new RecordTeamListPersonalAdapter(R.layout.item_record_team_detail_personal, statisticsTeam, true, true);
        rlvRecord.setAdapter(recordWorkListTeamAdapter);
        rlvRecord.setLayoutManager(new LinearLayoutManager(this));

        // Without a project, the title, default date and confirm state are left unset.
        if (projectDeatilModel != null) {
            tvTitle.setText(projectDeatilModel.getName());
            // The default selection is the third date, index 2, which assumes the list holds at
            // least three entries.
            postionDate = 2;
            dateRecordWorkBean = projectDeatilModel.getDatelist().get(2);
            btnView();
        }
    }


    /**
     * Dials directly below API 23. Otherwise it dials if the permission is granted and resets the
     * refused flag. If the permission is missing, it either shows a toast (after a stored lasting
     * refusal) or requests it with code 4.
     */
    public void callPhone() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(RecordWorkTeamActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                if (SpUtil.getBoolean(this, "phone_refused", false)) {
                    ToastUtils.showShort("您已拒绝拨打电话授权，无法继续，您可手动修改权限！");
                    return;
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 4);
                }
            } else {
                SpUtil.putBoolean(this, "phone_refused", false);
                SystemUtils.doPone(this, phone);
            }

        } else {
            SystemUtils.doPone(this, phone);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 4 matches the request made in callPhone.
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SpUtil.putBoolean(this, "phone_refused", false);
                    SystemUtils.doPone(this, phone);
                } else {
                    // A false result after a denial means the system will no longer show the
                    // prompt. The refusal is stored, so later calls just show the toast instead of
                    // asking again.
                    boolean doNotAskRefuse = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE);
                    if (!doNotAskRefuse) {
                        SpUtil.putBoolean(this, "phone_refused", true);
                        Toast.makeText(this, "您拒绝了权限，拨打电话无法继续！请手动修改权限！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Empties both statistics lists and pushes them to the adapters, so the previous date's rows
     * disappear before the new response. isLocking == 1 hides confirm with INVISIBLE, which keeps
     * its layout space.
     */
    public void btnView() {
        statisticsPersonal.clear();
        statisticsTeam.clear();
        recordWorkListTeamAdapter.setNewData(statisticsTeam);
        recordWorkListPersonalAdapter.setNewData(statisticsPersonal);

        if (projectDeatilModel.getIsLocking() == 1) {
            tvConfirm.setVisibility(View.INVISIBLE);
        } else {
            tvConfirm.setVisibility(View.VISIBLE);
        }
    }

    public void initData() {
        getRecord();
    }

    @OnClick({R.id.iv_back, R.id.tv_extend, R.id.tv_statistical, R.id.tv_statistical2, R.id.tv_confirm})
    public void onCLickView(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_extend:
                // Toggles only the personal list; the team list stays visible.
                if (isExtend) {
                    isExtend = false;
                    rlvPersonal.setVisibility(View.GONE);
                } else {
                    isExtend = true;
                    rlvPersonal.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_statistical:
            case R.id.tv_statistical2:
                if (projectDeatilModel != null) {
                    Intent intent = new Intent(this, RecordWorkTeamStatisActivity.class);
                    intent.putExtra("project", projectDeatilModel);
                    startActivity(intent);
                }
                break;
            case R.id.tv_confirm:
                // The checks run in order: locked, then team records already present, then the
                // response's isRecordableWork flag. For example, an unlocked project with an empty
                // team list and isRecordableWork 1 opens the add screen with isTeam 1 and type 0.
                if (projectDeatilModel.getIsLocking() == 1) {
                    ToastUtils.showShort("项目已锁定，暂时不能团队记工");
                    return;
                }
                if (statisticsTeam != null && statisticsTeam.size() > 0) {
                    ToastUtils.showShort("团队已记工");
                    return;
                }
                if (statisticsAllModel != null && statisticsAllModel.getIsRecordableWork() == 1) {
                    // The personal statistics travel to the add screen as the project's team list.
                    projectDeatilModel.setStatisticsTeam(statisticsPersonal);
                    Intent intent = new Intent(this, RecordWorkpointsAddActivity.class);
                    intent.putExtra("project", projectDeatilModel);
                    intent.putExtra("date", dateRecordWorkBean);
                    intent.putExtra("isTeam", 1);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort("暂时不能团队记工");
                    return;
                }


                break;
        }
    }

    public void getRecord() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", projectDeatilModel.getId());
        // Sends an empty date when none is selected.
        map.put("date", dateRecordWorkBean != null ? dateRecordWorkBean.getDate() : "");

        // The progress dialog is dismissed in every callback branch below, including each status
        // code of onResponse.
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }

        HttpMoths.getIntance().startServerRequest("/api/bookkeeping/teamRecordWork", map).subscribe(new BaseServer() {

            @Override
            public void onSuccess(String s) {
                // onSuccess only closes the dialog; the body is handled in onResponse.
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
            }

            @Override
            public void onError() {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                Toast.makeText(RecordWorkTeamActivity.this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                Toast.makeText(RecordWorkTeamActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (code == 200) {
                    // The body is parsed as DataReturnModel<StatisticsTeamAllModel>, and its data
                    // becomes the cached payload.
                    DataReturnModel dataReturnModel = JSON.parseObject(response, new TypeReference<DataReturnModel<StatisticsTeamAllModel>>() {
                    });
                    statisticsAllModel = (StatisticsTeamAllModel) dataReturnModel.getData();
                    if (statisticsAllModel != null) {
                        // The member list is replaced from the response, both on the project and
                        // in its adapter.
                        projectDeatilModel.setUserlist(statisticsAllModel.getUserlist());
                        userListLookAdapterV3.setNewData(projectDeatilModel.getUserlist());

                        // Cleared and refilled in place so the adapters keep the same list
                        // objects; a null team or personal part leaves that list empty.
                        statisticsTeam.clear();
                        if (statisticsAllModel.getTeam() != null) {
                            statisticsTeam.addAll(statisticsAllModel.getTeam());
                        }
                        recordWorkListTeamAdapter.setNewData(statisticsTeam);

                        statisticsPersonal.clear();
                        if (statisticsAllModel.getPersonal() != null) {
                            statisticsPersonal.addAll(statisticsAllModel.getPersonal());
                        }
                        recordWorkListPersonalAdapter.setNewData(statisticsPersonal);

                        // The date strip is refreshed only when the selected date has team
                        // records.
                        if (statisticsTeam != null && statisticsTeam.size() > 0) {
                            dateAdapterV3.setNewData(projectDeatilModel.getDatelist());
                        }
                    }

                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }
                } else if (code == 401) {
                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }
                    // Marks the token invalid, clears the stored user and opens login; this
                    // activity is not finished.
                    GlobalVariable.TOKEN_VALID = false;
                    SpUtil.clearveUser(RecordWorkTeamActivity.this);
                    Toast.makeText(RecordWorkTeamActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(RecordWorkTeamActivity.this, LoginActivity.class));
                } else {
                    if (getProcessDialog() != null) {
                        getProcessDialog().dismiss();
                    }
                    // Any other status shows the server message.
                    Toast.makeText(RecordWorkTeamActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
