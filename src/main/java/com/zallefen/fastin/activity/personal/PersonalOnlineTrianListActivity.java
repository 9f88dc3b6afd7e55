/*
 * Fetches the full list of training videos from the server and shows it in a RecyclerView, opening
 * a detail screen when an item is tapped. onCreate binds the views and styles the status bar. It
 * then runs initView, which builds the adapter and its empty view, before initData sends the
 * request, so the adapter exists when the response arrives. getVideo shows a progress dialog that
 * each callback dismisses. A 200 response replaces the adapter's rows, a 401 resets login state
 * and opens LoginActivity, and any other code shows the server message.
 */
package com.zallefen.fastin.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.adapter.PersonalVideoAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.TrainVideoModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.GlobalVariable;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.List;

public class PersonalOnlineTrianListActivity extends BaseActivity {
    @BindView(R.id.rlv_list)
    RecyclerView rlvList;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Created in initView and filled by getVideo's 200 branch through setNewData, so initView must
     * run before initData.
     */
    PersonalVideoAdapterV3 infoListAdapterV3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_online_train);
        // Binding must happen before tvTitle.setText and initView, which read the ButterKnife
        // fields; until then those fields are null.
        ButterKnife.bind(this);

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        tvTitle.setText("在线培训");
        initView();
        initData();
    }

    public void initView() {
        // Starts with null data; rows appear only when the 200 branch of getVideo calls
        // setNewData.
        infoListAdapterV3 = new PersonalVideoAdapterV3(R.layout.item_online_train, null);
        infoListAdapterV3.setListener(new PersonalVideoAdapterV3.ListItemListener() {
            @Override
            public void goToDetail(TrainVideoModel item) {
                Intent intent = new Intent(PersonalOnlineTrianListActivity.this,
                        PersonalOnlineTrianDetailActivity.class);
                // The whole TrainVideoModel is passed as the extra "video", so the detail screen
                // gets the item without a second request; putExtra only accepts such an object if
                // it is Serializable or Parcelable.
                intent.putExtra("video", item);
                startActivity(intent);
            }
        });
        // Inflated with no parent and handed to the adapter, which shows it while it holds no
        // rows.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
        TextView messageTv = emptyView.findViewById(R.id.msg_tv);
        // Guarded in case the layout has no msg_tv; the empty view then keeps its default text.
        if (messageTv != null) {
            messageTv.setText("暂无相关数据~");
        }
        infoListAdapterV3.setEmptyView(emptyView);
        rlvList.setLayoutManager(new LinearLayoutManager(this));
        rlvList.setAdapter(infoListAdapterV3);
    }

    public void initData() {
        getVideo();
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 获取培训列表
     */
    public void getVideo() {
        // The map stays empty, so the endpoint gets no paging or filter fields and the whole list
        // arrives in one response.
        HashMap<String, Object> map = new HashMap<>();
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/trainingVideo/findTrainingVideo", map)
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
                        Toast.makeText(PersonalOnlineTrianListActivity.this, "请求失败，请重试！",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        Toast.makeText(PersonalOnlineTrianListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int code, String msg) {
                        // Each status branch dismisses the dialog itself, so a new branch must do
                        // the same or the dialog stays on screen.
                        if (code == 200) {
                            // The anonymous TypeReference subclass keeps the nested generic type,
                            // so fastjson builds TrainVideoModel items inside the list instead of
                            // generic JSON objects.
                            DataReturnModel<List<TrainVideoModel>> model = JSON.parseObject(response,
                                    new TypeReference<DataReturnModel<List<TrainVideoModel>>>() {
                                    });
                            List<TrainVideoModel> data = model.getData();
                            infoListAdapterV3.setNewData(data);
                            if (getProcessDialog() != null) {
                                getProcessDialog().dismiss();
                            }
                        } else if (code == 401) {
                            if (getProcessDialog() != null) {
                                getProcessDialog().dismiss();
                            }
                            // A 401 sets the global TOKEN_VALID flag to false and calls
                            // SpUtil.clearveUser before opening LoginActivity; this activity is
                            // not finished, so it stays on the back stack.
                            GlobalVariable.TOKEN_VALID = false;
                            SpUtil.clearveUser(PersonalOnlineTrianListActivity.this);

                            Toast.makeText(PersonalOnlineTrianListActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                            startActivity(new Intent(PersonalOnlineTrianListActivity.this, LoginActivity.class));
                        } else {
                            if (getProcessDialog() != null) {
                                getProcessDialog().dismiss();
                            }
                            Toast.makeText(PersonalOnlineTrianListActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
