/*
 * Shows the signed-in user's header (name, star rating and round avatar) above a pull-to-refresh
 * list of UserInfoBean rows fetched from /api/user/star/list. onCreate binds the views with
 * ButterKnife. initView then reads the stored user and wires the adapter, empty view and refresh
 * header, and initData triggers the first getList. Every pull-to-refresh calls getList again. Its
 * callbacks close the progress dialog and end whichever SmartRefreshLayout animation is running,
 * and they replace the rows only when the server answers 200 with a non-empty list. Load-more is
 * switched off, so the list always holds one unpaged response.
 */
package com.zallefen.fastin.activity.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zallefen.fastin.R;
import com.zallefen.fastin.adapter.PersonalUserListAdapterV3;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.UserInfoBean;
import com.zallefen.fastin.network.BaseServer;
import com.zallefen.fastin.network.HttpMoths;
import com.zallefen.fastin.utils.DataReturnModel;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalInfoListActivity extends BaseActivity {
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.rlv_list)
    RecyclerView rlvList;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tv_star)
    TextView tvStar;

    /**
     * Built around listData itself; getList clears and refills that same list in place, then hands
     * it back to setNewData.
     */
    PersonalUserListAdapterV3 infoListAdapterV3;
    List<UserInfoBean> listData;
    /**
     * User read from SpUtil in initView; when it is null the name, rating, star label and avatar
     * keep their layout defaults.
     */
    UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // Binding has to come before initView, because initView dereferences every @BindView
        // field.
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Hands the top_view container to StatusBarUtil.setPaddingSmart once the status bar has
        // been made translucent and switched to light mode.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        initView();
        initData();
    }

    public void initView() {
        // Created before the adapter so the adapter is constructed around this exact list
        // instance.
        listData = new ArrayList<>();
        userInfoBean = SpUtil.getUser(this);
        if (null != userInfoBean) {
            tvName.setText(userInfoBean.getUsername());
            ratingBar.setRating(userInfoBean.getStar());
            // Concatenating with an empty string turns the star value into text for the label
            // beside the rating bar.
            tvStar.setText(userInfoBean.getStar() + "");
            // The avatar is cropped to a circle and cached on disk; if the load fails, the default
            // logo mipmap is shown instead.
            Glide.with(this)
                    .load(userInfoBean.getHeadimg())
                    .error(R.mipmap.ic_personal_normal_logo_bg)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivLogo);
        }

        infoListAdapterV3 = new PersonalUserListAdapterV3(R.layout.item_personal_star_user, listData);
        // Inflated without a parent; the adapter shows it whenever the list has no rows, with
        // msg_tv's text replaced only when that view exists in the layout.
        View emptyView = LayoutInflater.from(PersonalInfoListActivity.this).inflate(R.layout.empty_view_layout, null);
        TextView msgView = emptyView.findViewById(R.id.msg_tv);
        if (msgView != null) {
            msgView.setText("暂无相关数据~");
        }
        infoListAdapterV3.setEmptyView(emptyView);
        rlvList.setLayoutManager(new LinearLayoutManager(this));
        rlvList.setAdapter(infoListAdapterV3);

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getList();
            }
        });
        // Only pull-to-refresh is used, since getList sends no paging parameters and there is no
        // further page to ask for.
        smartRefreshLayout.setEnableLoadMore(false);
    }

    public void initData() {
        getList();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 网络请求，获取列表
     */
    public void getList() {
        // Left empty, so the request carries no parameters.
        HashMap<String, Object> map = new HashMap<>();
        if (getProcessDialog() != null) getProcessDialog().show();
        HttpMoths.getIntance()
                .startServerRequest("/api/user/star/list", map)
                .subscribe(new BaseServer() {
                    @Override
                    public void onSuccess(String myBean) {

                    }

                    @Override
                    public void onError() {
                        if (getProcessDialog() != null) getProcessDialog().dismiss();
                        // The layout's own state decides which animation to end, so the same code
                        // serves the first load (neither state, nothing to end) and a
                        // pull-to-refresh.
                        if (smartRefreshLayout.getState() == RefreshState.Loading) {
                            smartRefreshLayout.finishLoadMore();
                        } else if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                            smartRefreshLayout.finishRefresh();
                        }

                    }

                    @Override
                    public void onFailed(String msg) {
                        if (getProcessDialog() != null) getProcessDialog().dismiss();
                        if (smartRefreshLayout.getState() == RefreshState.Loading) {
                            smartRefreshLayout.finishLoadMore();
                        } else if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                            smartRefreshLayout.finishRefresh();
                        }

                    }

                    @Override
                    public void onResponse(String response, int code, String msg) {
                        if (getProcessDialog() != null) getProcessDialog().dismiss();

                        if (smartRefreshLayout.getState() == RefreshState.Loading) {
                            smartRefreshLayout.finishLoadMore();
                        } else if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                            smartRefreshLayout.finishRefresh();
                        }
                        // On 200 the body is parsed as a DataReturnModel wrapping a list. A null
                        // or empty list leaves the rows already shown untouched, so an earlier
                        // result stays visible after a refresh that returns nothing.
                        if (code == 200) {
                            DataReturnModel<List<UserInfoBean>> dataReturnModel = JSON.parseObject(response, new TypeReference<DataReturnModel<List<UserInfoBean>>>() {
                            });
                            List<UserInfoBean> listModel = dataReturnModel.getData();
                            if (listModel != null && listModel.size() > 0) {
                                listData.clear();
                                listData.addAll(listModel);
                                infoListAdapterV3.setNewData(listData);
                            }
                        } else {
                            // Any other code only toasts the server message; listData is not
                            // changed.
                            ToastUtils.showShort(msg);
                        }
                    }
                });
    }
}
