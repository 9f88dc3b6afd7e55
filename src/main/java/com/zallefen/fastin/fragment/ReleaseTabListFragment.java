/*
 * Shows one status tab of the user's released recruitment projects as a paged, pull-to-refresh
 * list, filtered by a project type chosen from a drop-down popup. The tab status comes from the
 * fragment arguments. getOrderProject handles every load: resume, pull-down refresh, load-more and
 * filter changes. It shares page2, type and listProjectsData with the adapter and the refresh
 * layout. Item callbacks open the modify screen or the team-add screen, or post a close request
 * through doFeedbackData, whose success reloads the list. One blocking loading dialog is shown
 * around each request and released in onDestroy.
 */
package com.zallefen.fastin.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.example.zhouwei.library.CustomPopWindow;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.personal.ReleaseModifyActivity;
import com.zallefen.fastin.activity.team.MyTeamAddActivity;
import com.zallefen.fastin.adapter.ReleaseProjectListAdapterV3;
import com.zallefen.fastin.adapter.StringListAdapterV3;
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.bean.RecruitmentProjectModel;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.ToastShowImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//发布记录页
public class ReleaseTabListFragment extends Fragment {
    /**
     * Argument key under which newInstance stores the tab status; onCreateView reads it back into
     * status.
     */
    public static final String PROJECT_BEAN = "project_status";
    @BindView(R.id.order_list)
    RecyclerView recyclerView;
    @BindView(R.id.tv_project_type)
    TextView tvProjectType;

    /**
     * Recycler inside the type popup; it is looked up only once, when the popup is first built.
     */
    RecyclerView rlvDisList;


    /**
     * Built lazily on the first tap and reused afterwards, so its width comes from the anchor view
     * of that first tap.
     */
    private CustomPopWindow customPopWindowDis;


    ReleaseProjectListAdapterV3 listAdapterV3;
    RecruitmentProjectModel listModel;
    /**
     * Tab status taken from the arguments; getOrderProject sends status minus one as the close
     * parameter, so a status of 0 sends -1.
     */
    int status = 0;
    /**
     * Also the index of the selected entry in list, and the selection handed to the popup adapter
     * each time it opens.
     */
    int type = 0;/// 0=全部 1=普通 2=安的快

    /**
     * Batch size for every refresh, filter change and load-more, and the unit used to size the
     * resume request.
     */
    int limit2 = 10;
    /**
     * Number of the last loaded batch; load-more raises it before the call, and the failure paths
     * lower it again but never below 1.
     */
    int page2 = 1;

    /**
     * Total reported by the server; once a non-empty loaded list reaches this count, load-more is
     * switched off.
     */
    private int projectDataTotal = 0;
    /**
     * Backing list shared with listAdapterV3; refreshes clear it and append in place rather than
     * replacing the object.
     */
    List<ProjectsDeatilBean.ProjectDeatilModel> listProjectsData;
    StringListAdapterV3 disAdapter;
    /**
     * Popup labels, whose positions 0, 1 and 2 are sent to the server as the type code.
     */
    private List<String> list;
    /**
     * Stores the tab status in the arguments bundle, which the framework keeps when it recreates
     * the fragment.
     */
    public static ReleaseTabListFragment newInstance(int orderTabBean) {
        ReleaseTabListFragment orderFragment = new ReleaseTabListFragment();
        Bundle args = new Bundle();
        args.putInt(PROJECT_BEAN, orderTabBean);
        orderFragment.setArguments(args);
        return orderFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_release_list, container, false);
        ButterKnife.bind(this, view);

        // Without arguments status keeps its default of 0.
        if (getArguments() != null) {
            status = getArguments().getInt(PROJECT_BEAN);
        }
        // Must be read before the adapter is built below, because the adapter takes the role id in
        // its constructor.
        roleId = SpUtil.getInt(getActivity(), "user_role_id", 0);
        // Creating the dialog here means the request methods find it non-null until onDestroy
        // clears it.
        setProcessDialog();

        listProjectsData = new ArrayList<>();

        list =new ArrayList<>();

        list.add("全部项目");
        list.add("普通项目");
        list.add("安的快项目");


        // The adapter gets the role id, the tab status and the same list object that
        // getOrderProject fills.
        listAdapterV3 = new ReleaseProjectListAdapterV3(roleId, status, R.layout.item_release_project, listProjectsData);
        listAdapterV3.setListener(new ReleaseProjectListAdapterV3.ListItemListener() {
            @Override
            public void goToDetail(ProjectsDeatilBean.ProjectDeatilModel item, boolean isModify, boolean isClose) {
                // The modify path opens the edit screen with the project id and type; the other
                // path closes the project on the server and does not leave this screen.
                if (isModify) {
                    Intent intent = new Intent(getActivity(), ReleaseModifyActivity.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("type", item.getType());
                    startActivity(intent);
                } else {
                    doFeedbackData(item.getId());
                }
            }

            @Override
            public void goToUpload(ProjectsDeatilBean.ProjectDeatilModel item) {
                Intent intent = new Intent(getActivity(), MyTeamAddActivity.class);
                intent.putExtra("id", item.getId());
                startActivity(intent);
            }
        });




        // Shown by the adapter whenever the list is empty, including before the first response
        // arrives.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_layout,null);
        TextView msgView = emptyView.findViewById(R.id.msg_tv);
        if (msgView!=null){
            msgView.setText("暂无相关数据~");
        }
        listAdapterV3.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(listAdapterV3);


        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        // Pull-down reloads from page 1 with one batch and resets page2 to 1 on a good response.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getOrderProject(true, false);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; the error, failure and empty-batch
                // paths step it back so a retry asks for the same page.
                page2 = page2 + 1;
                getOrderProject(false, false);
            }
        });
        smartRefreshLayout.setEnableLoadMore(true);

        return view;
    }


    @OnClick({R.id.layout_select})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.layout_select: {
                // The list is filled in onCreateView, so this only guards against an empty label
                // list.
                if (list.size()>0) {

                    popwShow2DisList(view,type,list);

                }


            }
            break;
            default:
                break;

        }
    }

    /**
     * Shows the type picker as a drop-down under the anchor, marking the entry at the current type
     * as selected.
     */
    public void popwShow2DisList(View view,int select,List<String> list) {


        if (customPopWindowDis == null) {
            //处理弹窗内容视图

            View contentViewFilter = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_string_list, null);
            rlvDisList = contentViewFilter.findViewById(R.id.rlv_list);
            View view_filter = contentViewFilter.findViewById(R.id.view_filter);
            // Tapping the dimmed area of the popup layout closes it without changing the filter.
            view_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customPopWindowDis.dissmiss();
                }
            });
            disAdapter = new StringListAdapterV3(getActivity(), list);
            rlvDisList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rlvDisList.setAdapter(disAdapter);
            customPopWindowDis = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(contentViewFilter)
                    .size(view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                    .setTouchable(true)//是否可以点击
                    .enableOutsideTouchableDissmiss(true)
                    .setOutsideTouchable(true)//是否PopupWindow 以外触摸dissmiss
                    .setFocusable(true)//是否获取焦点
                    .create();

        }
        //弹出PopWindow
        if (customPopWindowDis != null) {
            // Setup runs only while the popup is hidden, so a second tap while it is open does
            // nothing.
            if (!customPopWindowDis.getPopupWindow().isShowing()) {
                disAdapter.setNewData(type,list);
                // Choosing an entry marks it, stores its position as type, shows its label and
                // reloads from page 1 before closing. For example, tapping the second entry sets
                // type to 1, and the request sends type 1.
                disAdapter.setOnItemClick( (position,  dataBean) -> {
                    disAdapter.setNewData(position,list);
                    type=position;
                    tvProjectType.setText(dataBean);
                    getOrderProject(true, false);
                    customPopWindowDis.dissmiss();

                });
                customPopWindowDis.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {


                    }
                });
                customPopWindowDis.showAsDropDown(view, 0, 0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first display as well as on every return. With an empty list resumePage is
        // (0 + 9) / 10 + 1 = 1, so the first load asks for one batch of 10.
        getOrderProject(true, true);
    }

    public void getOrderProject(boolean isRefresh, boolean isResume) {
        HashMap<String, Object> map = new HashMap<>();
        // Computed before the request, so the response handler uses the same value even though the
        // list changes in between. For example, 25 loaded items give (25 + 9) / 10 = 3, plus 1
        // makes 4, which requests pageSize 40.
        final int resumePage = (listProjectsData.size() + limit2 - 1) / limit2 + 1;

        if (isResume) {
            map.put("currentPage", 1);
            // The resume path reloads from page 1 and asks for everything already shown, rounded
            // up to whole batches, plus one more batch, so the list keeps its length and scroll
            // depth. For example, 30 loaded items with limit2 at 10 request pageSize 40.
            map.put("pageSize", resumePage * limit2);
        } else {
            if (isRefresh) {
                map.put("currentPage", 1);
            } else {
                map.put("currentPage", page2);
            }
            map.put("pageSize", limit2);
        }


        // The tab status is shifted down by one for the close parameter, so tab 1 sends 0 and tab
        // 2 sends 1.
        map.put("close", status - 1);
        map.put("type", type);
        // The blocking dialog is shown for every load, including pull-down and load-more.
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/recruitment/findRecruitmentList", map).subscribe(new BaseServer() {
            @Override
            public void onSuccess(String myBean) {

            }

            @Override
            public void onError() {
                // Dismisses the dialog and stops whichever indicator is running, then undoes the
                // load-more page advance; refreshes leave page2 unchanged.
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                // Only the indicator that is actually running is finished, so the same handler
                // serves both pull-down and load-more.
                if (smartRefreshLayout.getState() == RefreshState.Loading) {
                    smartRefreshLayout.finishLoadMore();
                } else if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                    smartRefreshLayout.finishRefresh();
                }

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
                // Same cleanup as onError, with the page rolled back before the indicators are
                // stopped.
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
                // The batch size stays the same for every request, so pages line up with each
                // other.
                if (smartRefreshLayout.getState() == RefreshState.Loading) {
                    smartRefreshLayout.finishLoadMore();
                } else if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                    smartRefreshLayout.finishRefresh();
                }
                // Only code 200 is parsed; any other code rolls back a load-more and shows the
                // server message as a toast.
                if (code == 200) {
                    DataReturnModel data = JSON.parseObject(response, new TypeReference<DataReturnModel<RecruitmentProjectModel>>() {
                    });

                    // This local hides the field of the same name, which this method does not
                    // assign.
                    RecruitmentProjectModel listModel = (RecruitmentProjectModel) data.getData();
                    if (null != listModel) {
                        // A resume also comes in with isRefresh true, so it clears the list and
                        // sets the page to the last batch it covered. Its larger pageSize then
                        // refills the whole list in one call.
                        if (isRefresh) {
                            page2 = isResume ? resumePage : 1;

                            listProjectsData.clear();
                        }
                        List<ProjectsDeatilBean.ProjectDeatilModel> beanList = listModel.getData();
                        // An empty or null batch on load-more lowers page2 again, so the next pull
                        // asks for the same page instead of skipping one.
                        if (beanList != null && beanList.size() > 0) {
                            listProjectsData.addAll(beanList);


                        } else {
                            if (!isRefresh) {
                                if (page2 > 1) {
                                    page2--;
                                }
                            }

                        }
                        // The total is refreshed on each good response, and the adapter is handed
                        // the same list object it already holds.
                        projectDataTotal = listModel.getTotal();
                        listAdapterV3.setNewData(listProjectsData);
                    } else {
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

                // Runs after every response, including non-200 ones. Load-more turns off only when
                // at least one item is loaded and the count equals the server total, so an empty
                // result keeps it on.
                if ((listProjectsData.size() > 0) && listProjectsData.size() == projectDataTotal) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }
            }
        });
    }

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;


    public MaterialDialog processDialog;

    /**
     * Builds the dialog once, with a transparent window background, no cancel on outside touch and
     * no cancel by back press.
     */
    protected void setProcessDialog() {
        if (processDialog == null) {
            processDialog = new MaterialDialog.Builder(getActivity()).customView(R.layout.dialog_loading, false)
                    .canceledOnTouchOutside(false)
                    .build();
            processDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            processDialog.setCancelable(false);
            processDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The first back press is consumed so the dialog stays up while a request
                    // runs; repeated key events fall through as unhandled.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        // 不让对话框消失
                        return true;
                    } else {
                        // 默认返回 false不拦截
                        return false;
                    }
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a showing dialog and drops the reference; callbacks of requests still running
        // then see null and skip their dialog handling.
        if (getProcessDialog() != null) {
            if (getProcessDialog().isShowing()) {
                getProcessDialog().dismiss();
            }
            setProcessDialog(null);
        }
    }

    /**
     * Passing null makes both request methods skip showing and dismissing the dialog.
     */
    public void setProcessDialog(MaterialDialog processDialog) {
        this.processDialog = processDialog;
    }

    public MaterialDialog getProcessDialog() {
        return processDialog;
    }

    /**
     * Filled from shared preferences in onCreateView, with 0 when nothing is stored.
     */
    int roleId;

    /**
     * Posts a close request for the given project id, with the blocking dialog shown until a
     * callback arrives.
     */
    public void doFeedbackData(int id) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("id", id);
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        HttpMoths.getIntance().startServerRequest("/api/recruitment/close", map).subscribe(new BaseServer() {
            @Override
            public void onSuccess(String myBean) {
                // The success callback only hides the dialog; the toast and reload are handled in
                // onResponse.
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
            }

            @Override
            public void onError() {
                if (getProcessDialog() != null) {
                    getProcessDialog().dismiss();
                }
                // A transport error shows a fixed failure toast, while onFailed shows the message
                // it receives.
                ToastShowImg.showText(getActivity(), "提交失败!");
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
                if (code == 200) {
                    ToastShowImg.showText(getActivity(), "提交成功!");
                    // After a successful close the list reloads with resume sizing, so it keeps
                    // its current length while picking up the new state.
                    getOrderProject(true, true);
                } else {
                    ToastShowImg.showText(getActivity(), msg);
                }
            }
        });
    }
}
