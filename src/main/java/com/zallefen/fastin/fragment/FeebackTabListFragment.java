/*
 * Shows a list of feedback entries for one tab, where the tab number comes from the fragment
 * arguments. The entries can be refreshed by pull-down or on resume. Each request posts only the
 * tab's state value, and a successful reply replaces the whole list at once, so load-more stays
 * disabled. The isResume field is set by the item callbacks and read in onResume: returning from
 * an image preview skips the reload, while returning from the detail screen reloads. A shared
 * loading dialog is shown around each request and released in onDestroy.
 */
package com.zallefen.fastin.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.shinichi.library.ImagePreview;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.project.ProjectFeebackDetailActivity;
import com.zallefen.fastin.adapter.PicListAdapter;
import com.zallefen.fastin.adapter.ProjectFeebackListAdapterV3;
import com.zallefen.fastin.bean.ProjectInsurModel;
import com.zallefen.fastin.bean.RecruitmentProjectModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeebackTabListFragment extends Fragment {

    @BindView(R.id.order_list)
    RecyclerView recyclerView;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    ProjectFeebackListAdapterV3 listAdapterV3;

    /**
     * Replaced by the parsed list after each successful response, not appended to.
     */
    List<ProjectInsurModel>listProjectsData;

    /**
     * Declared but not assigned anywhere in this class.
     */
    RecruitmentProjectModel listModel;

    public static final String PROJECT_BEAN = "project_status";
    int status;

    public static FeebackTabListFragment newInstance(int  orderTabBean) {
        FeebackTabListFragment orderFragment = new FeebackTabListFragment();
        Bundle args = new Bundle();
        args.putInt(PROJECT_BEAN, orderTabBean);
        orderFragment.setArguments(args);
        return orderFragment;
    }

    /**
     * Tells onResume whether to reload. It starts true so the first resume loads data. Opening the
     * image preview sets it false, and opening the detail screen sets it true.
     */
    boolean isResume=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_project_list, container, false);
        ButterKnife.bind(this,view);

        if (getArguments() != null) {
            status = getArguments().getInt(PROJECT_BEAN);
        }
        // Paging is off because the request sends no page values and each reply carries the full
        // list. Only pull-to-refresh is enabled.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        setProcessDialog();
        listProjectsData=new ArrayList<>();
            listAdapterV3 = new ProjectFeebackListAdapterV3(R.layout.item_feeback_reply, listProjectsData);
            listAdapterV3.setOnItemClick(new PicListAdapter.OnItemClick() {
                @Override
                public void onClick(String item) {
                    if (!TextUtils.isEmpty(item)) {
                        // Returning from the preview triggers onResume. Clearing the flag first
                        // keeps the list as it was, without a reload.
                        isResume=false;
                        ImagePreview.getInstance().setContext(getActivity()).setIndex(0).setImage(item).start();
                    }

                }
            });
            listAdapterV3.setListItemListener(new ProjectFeebackListAdapterV3.ListItemListener() {
                @Override
                public void goToDetail(ProjectInsurModel item) {
                    // Setting the flag back to true makes the return from the detail screen reload
                    // the list.
                    isResume=true;
                    Intent intent = new Intent(getActivity(), ProjectFeebackDetailActivity.class);
                    intent.putExtra("ProjectInsurModel", item);
                    startActivity(intent);
                }
            });
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_layout, null);
        TextView msgView=emptyView.findViewById(R.id.msg_tv);
        if(msgView!=null){
            msgView.setText("暂无相关数据~");
        }
        listAdapterV3.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(listAdapterV3);


        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Pull-to-refresh re-fetches the full list for this tab.
                getOrderProject(true,false);
            }
        });

        return view;
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if(isResume){
            getOrderProject(true,true);
        }
    }



    /**
     * Neither flag changes the request or how the reply is applied. Every successful call replaces
     * the list with the server's full result.
     */
    public  void  getOrderProject(boolean isRefresh,boolean isResume){
        //异步请求数据
        HashMap<String, Object> map = new HashMap<>();
        // The state filter is the tab number minus one. For example, tab 1 sends state 0.
        map.put("state", status-1);

        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }

        HttpMoths.getIntance().startServerRequest("/api/feedback/list", map)
                .subscribe(new BaseServer() {

                    @Override
                    public void onSuccess(String myBean) {

                    }

                    @Override
                    public void onError() {
                        // Errors leave the current list on screen. Only the refresh indicator and
                        // the dialog are cleared.
                        smartRefreshLayout.finishRefresh();
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        smartRefreshLayout.finishRefresh();
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int code, String msg) {
                        smartRefreshLayout.finishRefresh();
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        if (code == 200) {
                            // The reply is parsed as a DataReturnModel envelope whose data is the
                            // list of feedback entries.
                            DataReturnModel data = JSON.parseObject(response, new TypeReference<DataReturnModel<List<ProjectInsurModel>>>() {});
                            // A null data field keeps the previous list, so the screen never goes
                            // empty because of that.
                            if(data.getData()!=null){
                                listProjectsData=(List<ProjectInsurModel>) data.getData();
                                listAdapterV3.setNewData(listProjectsData); //设置适配器数据
                            }

                        } else {
                            // A non-200 code also keeps the previous list and shows only the
                            // server message.
                            ToastUtils.showShort(msg);
                        }
                    }
                });

    }
    /**
     * 第三方弹
     */
    public MaterialDialog processDialog;

    /**
     * 第三方弹
     */
    protected void setProcessDialog() {
        // The dialog is built only once per fragment. The transparent window background leaves
        // only the custom loading layout visible.
        if (processDialog == null) {
            processDialog = new MaterialDialog.Builder(getActivity()).customView(R.layout.dialog_loading, false).canceledOnTouchOutside(false).build();
            processDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            processDialog.setCancelable(false);
            processDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The first back-key event is consumed, so the back key cannot close the
                    // dialog while a request is running.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                        return true;
                    }
                    return false;
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field makes late callbacks skip the dialog, since each of them checks
        // getProcessDialog() for null first.
        if (getProcessDialog() != null) {
            if (getProcessDialog().isShowing()) {
                getProcessDialog().dismiss();
            }
            setProcessDialog(null);
        }

    }


    public void setProcessDialog(MaterialDialog processDialog) {
        this.processDialog = processDialog;
    }

    public MaterialDialog getProcessDialog() {
        return processDialog;
    }


}
