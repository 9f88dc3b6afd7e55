/*
 * Shows the user's platform entries in a RecyclerView, loads them from "/api/user/myPlatformWork",
 * and deletes them one at a time through "/api/user/delPlatformWork". initView builds the adapter
 * around an empty list and an empty-state view. onResume then calls getListData each time the
 * screen comes to the front, so the list also reloads after PaltformModifyActivity, opened by the
 * confirm button, closes. A delete passes through a confirmation dialog and then delResumeData,
 * and on code 200 reloads the whole list. Both requests show the base class's progress dialog, and
 * each of their four callbacks dismisses it.
 */
package com.zallefen.fastin.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.adapter.PersonalPlatformListAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.PersonalPlatformModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.DialogUtils;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalPlatformListActivity extends BaseActivity {

    @BindView(R.id.rlv_list)
    RecyclerView rlvList;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    PersonalPlatformListAdapterV3 infoListAdapterV3;
    /**
     * Starts as the empty ArrayList from initView; each successful load replaces it with the list
     * parsed from the response.
     */
    List<PersonalPlatformModel> listData;
    MaterialDialog materialDialogTip;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_platform_list);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        tvTitle.setText("我的认证");
        tvConfirm.setText("添加认证");

        initView();
        initData();
    }


    public void initView() {
        listData = new ArrayList<PersonalPlatformModel>();
        // The cast holds only because listData was created as an ArrayList on the line above.
        // Later loads replace the adapter's contents through setNewData rather than through this
        // list.
        infoListAdapterV3 = new PersonalPlatformListAdapterV3(R.layout.item_personal_platform_list, (ArrayList<PersonalPlatformModel>) listData);
        infoListAdapterV3.setListener(new PersonalPlatformListAdapterV3.ListItemListener() {
            @Override
            public void goToDel(PersonalPlatformModel item) {
                DialogUtils.dialogShowNormal(PersonalPlatformListActivity.this, "确认删除吗？", "提示", "确定", 0, new DialogUtils.ListItemListener() {
                    @Override
                    public void goToConfirm(int postion, boolean isCancel) {
                        // Cancelling ends here, so no delete request is sent and the list stays as
                        // it is.
                        if (isCancel) {
                            return;
                        }
                        delResumeData(item);
                    }
                });
            }

            @Override
            public void goToModify(PersonalPlatformModel item, String picUrl) {
            }
        });

        // Inflated with no parent and handed to the adapter through setEmptyView. msg_tv is
        // null-checked, so a layout without that view keeps its own text instead of crashing.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
        TextView msgView = emptyView.findViewById(R.id.msg_tv);
        if (msgView != null) {
            msgView.setText("暂无相关数据~");
        }
        infoListAdapterV3.setEmptyView(emptyView);

        rlvList.setLayoutManager(new LinearLayoutManager(this));
        rlvList.setAdapter(infoListAdapterV3);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // onResume follows onCreate, so this covers the first load too. Every later return to this
        // screen fetches a fresh list from the server.
        getListData();
    }

    public void initData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        int resid = view.getId();
        if (resid == R.id.iv_back) {
            finish();
        } else if (resid == R.id.tv_confirm) {
            Intent intent = new Intent(this, PaltformModifyActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        }
    }

    public void getListData() {
        HashMap<String, Object> map = new HashMap<>();
        // A fixed type of 0 is sent here, and the same value is passed as the "type" extra to
        // PaltformModifyActivity.
        map.put("type", 0);

        // getProcessDialog is null-checked before the show and before every dismiss in the
        // callbacks below.
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/user/myPlatformWork", map).subscribe(new BaseServer() {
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
                ToastUtils.showShort("获取失败");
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
                // Only code 200 is parsed. The body is read as a DataReturnModel whose data is a
                // list of PersonalPlatformModel, and that list replaces both the field and the
                // adapter contents. Any other code only toasts the server's msg.
                if (code == 200) {
                    DataReturnModel<List<PersonalPlatformModel>> data = JSON.parseObject(response, new TypeReference<DataReturnModel<List<PersonalPlatformModel>>>() {
                    });
                    listData = data.getData();
                    infoListAdapterV3.setNewData(listData);
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    public void delResumeData(PersonalPlatformModel resumeBean) {
        HashMap<String, Object> map = new HashMap<>();
        // The item is sent only as its work type id under the key "workType"; no other field of
        // the item is used.
        map.put("workType", resumeBean.getWorkTypeId());

        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }

        HttpMoths.getIntance().startServerRequest("/api/user/delPlatformWork", map).subscribe(new BaseServer() {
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
                ToastShowImg.showText(PersonalPlatformListActivity.this, "删除失败!");
            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                ToastShowImg.showText(PersonalPlatformListActivity.this, msg);

            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                // On success the whole list is fetched again instead of removing the row locally,
                // so the rows shown after a delete come from the server.
                if (code == 200) {
                    ToastShowImg.showText(PersonalPlatformListActivity.this, "删除成功!");
                    getListData();
                } else {
                    ToastShowImg.showText(PersonalPlatformListActivity.this, msg);
                }
            }
        });
    }

}
