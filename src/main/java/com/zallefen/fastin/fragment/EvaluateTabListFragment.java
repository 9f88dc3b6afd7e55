/*
 * Shows a paged, pull-to-refresh list of recruitment projects for one evaluation tab, with the tab
 * number taken from the fragment arguments. onCreateView wires the adapter and refresh layout.
 * onResume and the refresh and load-more gestures all call getOrderProject, which posts the tab's
 * filter and paging values. Its callback merges the returned rows into listProjectsData, adjusts
 * page2 and limit2, and turns load-more on or off by comparing the row count with the server
 * total. One shared loading dialog is shown around every request. The dialog is built in
 * onCreateView and released in onDestroy.
 */
package com.zallefen.fastin.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.project.ProjectDetailActivity;
import com.zallefen.fastin.activity.project.ProjectEvaluateActivity;
import com.zallefen.fastin.adapter.EvaluateProjectListAdapterV3;
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.bean.RecruitmentProjectModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EvaluateTabListFragment extends Fragment {

    @BindView(R.id.order_list)
    RecyclerView recyclerView;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    EvaluateProjectListAdapterV3 listAdapterV3;

    /**
     * Rows gathered across all loaded pages. A refresh clears it in place, and each successful
     * response hands this same list to the adapter.
     */
    List<ProjectsDeatilBean.ProjectDeatilModel>listProjectsData;

    RecruitmentProjectModel listModel;

    /**
     * Argument key that newInstance writes the tab number under and onCreateView reads back.
     */
    public static final String PROJECT_BEAN = "project_status";
    /**
     * Tab number from the arguments, or 0 when none were set. It is passed to the adapter and sent
     * as status-1 in each list request.
     */
    int status;
    /**
     * Page size. The first request uses 10, and a successful resume reload sets it to the page size
     * that reload requested, so later pages follow on from the rows it loaded.
     */
    int limit2=10;
    /**
     * Page that the next load-more request asks for. onLoadMore raises it before the request.
     * Error, failure, non-200 and empty-page paths lower it again, but never below 1, so a failed
     * page is requested again next time.
     */
    int page2=1;
    /**
     * Total row count from the last successful response. Comparing it with listProjectsData.size()
     * decides whether load-more stays enabled.
     */
    int projectDataTotal=0;

    /**
     * Factory that stores the tab number in the arguments, so the value is read again in
     * onCreateView each time the view is created.
     */
    public static EvaluateTabListFragment newInstance(int  orderTabBean) {
        EvaluateTabListFragment orderFragment = new EvaluateTabListFragment();
        Bundle args = new Bundle();
        args.putInt(PROJECT_BEAN, orderTabBean);
        orderFragment.setArguments(args);
        return orderFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_evaluate_list, container, false);
        // Binding must run before recyclerView and smartRefreshLayout are used below, because both
        // fields are filled by it.
        ButterKnife.bind(this,view);

        if (getArguments() != null) {
            status = getArguments().getInt(PROJECT_BEAN);
        }
        // The dialog must exist before the first request. onResume runs after onCreateView, and
        // getOrderProject shows the dialog only when it is non-null.
        setProcessDialog();
        listProjectsData=new ArrayList<>();
            listAdapterV3 = new EvaluateProjectListAdapterV3(status,R.layout.item_release_evaluate_project, listProjectsData);
            // With isEvaluate true, the click opens the evaluation screen with the item's id and
            // name. Otherwise it opens the detail screen with the whole item as an extra.
            listAdapterV3.setListener(new EvaluateProjectListAdapterV3.ListItemListener() {
                @Override
                public void goToDetail(ProjectsDeatilBean.ProjectDeatilModel item, boolean isEvaluate) {
                    if(isEvaluate){
                        Intent intent = new Intent(getActivity(), ProjectEvaluateActivity.class);
                        intent.putExtra("id", item.getId());//项目ID
                        intent.putExtra("name", item.getName());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                        intent.putExtra("ProjectDeatilModel", item);
                        startActivity(intent);
                    }

                }
            });
        // Inflated with no parent. The adapter shows it in place of rows whenever the list is
        // empty.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_layout, null);
        TextView msgView=emptyView.findViewById(R.id.msg_tv);
        if(msgView!=null){
            msgView.setText("暂无相关数据~");
        }
        listAdapterV3.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(listAdapterV3);

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        // Pull-to-refresh reloads page 1 with the current limit2 and replaces the list.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                getOrderProject(true,false);
            }
        });

        // page2 is advanced before the request is sent. The callbacks undo the step if the page
        // fails or comes back empty.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page2++;
                getOrderProject(false,false);
            }
        });

        smartRefreshLayout.setEnableLoadMore(true);

        return view;
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this fragment reloads from page 1. The page is sized to cover every row
        // already shown plus one more page, so the list keeps its length after the refresh.
        getOrderProject(true,true);
    }



    /**
     * isRefresh makes the response replace the list rather than append to it. isResume asks for
     * page 1 with a page size equal to the current row count plus limit2. The resume path also
     * passes isRefresh true, so its result replaces the list too.
     */
    public  void  getOrderProject(boolean isRefresh,boolean isResume){
        //异步请求数据
        HashMap<String, Object> map = new HashMap<>();
        // The server filter is the tab number minus one. For example, status 2 sends isEvaluate 1.
        map.put("isEvaluate", status-1);

        // Captured before the request so that the success path can adopt exactly this size. For
        // example, 20 rows shown with limit2 at 10 asks for 30 rows on page 1.
        final int resumePageSize = listProjectsData.size()+limit2;
        if(isResume){
            map.put("currentPage", 1);
            map.put("pageSize", resumePageSize);

        }else{
            if(isRefresh){
                map.put("currentPage", 1);
            }else{
                map.put("currentPage", page2);
            }
            map.put("pageSize", limit2);
        }

        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }

        HttpMoths.getIntance().startServerRequest("/api/recruitment/findRecruitmentList", map)
                .subscribe(new BaseServer() {

                    @Override
                    public void onSuccess(String myBean) {

                    }

                    @Override
                    public void onError() {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        // Only the gesture that is actually running is finished. A
                        // resume-triggered load leaves the layout in neither state, so neither
                        // call is made.
                        if (smartRefreshLayout.getState() == RefreshState.Loading) {
                            smartRefreshLayout.finishLoadMore();
                        } else if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                            smartRefreshLayout.finishRefresh();
                        }

                        // For example, a load-more of page 3 that errors sets page2 back to 2, so
                        // the next pull asks for page 3 again.
                        if (!isRefresh) {
                            if (page2 > 1) {
                                page2--;
                            }
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        if (!isRefresh) {
                            if (page2 > 1) {
                                page2--;
                            }
                        }
                        if (smartRefreshLayout.getState() == RefreshState.Loading) {
                            smartRefreshLayout.finishLoadMore();
                        } else if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                            smartRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onResponse(String response, int code, String msg) {
                        if (getProcessDialog() != null) {
                            getProcessDialog().dismiss();
                        }
                        if (smartRefreshLayout.getState() == RefreshState.Loading) {
                            smartRefreshLayout.finishLoadMore();
                        } else if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                            smartRefreshLayout.finishRefresh();
                        }
                        if (code == 200) {
                            // The body is parsed as a DataReturnModel envelope whose data is a
                            // RecruitmentProjectModel. It holds the page of rows and the total.
                            DataReturnModel data = JSON.parseObject(response, new TypeReference<DataReturnModel<RecruitmentProjectModel>>() {});
                            RecruitmentProjectModel listModel = (RecruitmentProjectModel) data.getData();
                            if (listModel != null) {
                                // After the 30-row resume in the example, limit2 becomes 30 and
                                // page2 becomes 1. The next load-more then asks for page 2 of size
                                // 30, which is rows 31 to 60, and so follows on from the rows
                                // already held.
                                if(isResume){
                                    page2=1;
                                    limit2=resumePageSize;
                                }
                                if (isRefresh) {
                                    page2 = 1;
                                    listProjectsData.clear();
                                }
                                List<ProjectsDeatilBean.ProjectDeatilModel> beanList = listModel.getData();
                                if (beanList != null && beanList.size() > 0) {
                                    listProjectsData.addAll(beanList);
                                } else {
                                    if (!isRefresh) {
                                        if (page2 > 1) {
                                            page2--;
                                        }
                                    }
                                }
                                projectDataTotal=listModel.getTotal();
                                // The adapter receives the same list object that was cleared and
                                // filled above.
                                listAdapterV3.setNewData(listProjectsData); //设置适配器数据
                            }else{
                                if (!isRefresh) {
                                    if (page2 > 1) {
                                        page2--;
                                    }
                                }
                            }
                        } else {
                            if (!isRefresh) {
                                if (page2 > 1) {
                                    page2--;
                                }
                            }
                            ToastUtils.showShort(msg);
                        }

                        // With 25 rows held and a total of 25, load-more is switched off. With 20
                        // of 25 held, it stays on. An empty list always leaves it on, so the user
                        // can pull again.
                        if(listProjectsData.size()>0){
                            if(listProjectsData.size()==projectDataTotal){
                                smartRefreshLayout.setEnableLoadMore(false);
                            }else{
                                smartRefreshLayout.setEnableLoadMore(true);
                            }
                        }else{
                            smartRefreshLayout.setEnableLoadMore(true);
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
        // After onDestroy the field is null. Callbacks that arrive later skip the dialog, because
        // each of them checks getProcessDialog() for null first.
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


    /**
     * Sends the given id to the close endpoint with the loading dialog shown. On code 200 it shows
     * a success toast and reloads through the resume path, so the list keeps its current length.
     * Any other outcome shows a toast with a fixed text or the server message.
     */
    public void  doFeedbackData(int id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/recruitment/close", map).subscribe(new BaseServer() {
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
                ToastShowImg.showText(getActivity(),"提交失败!");

            }

            @Override
            public void onFailed(String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                ToastShowImg.showText(getActivity(),msg);
            }

            @Override
            public void onResponse(String response, int code, String msg) {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }

                if (code == 200) {
                    ToastShowImg.showText(getActivity(),"提交成功!");
                    getOrderProject(true,true);
                } else {
                    ToastShowImg.showText(getActivity(),msg);
                }


            }
        });
    }
}
