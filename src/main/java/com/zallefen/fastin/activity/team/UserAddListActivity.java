/*
 * Lets the user pick workers from the user list of the ProjectDeatilModel passed in as
 * "projectDeatilModel", one at a time or all at once, and on confirm returns the edited model as
 * "DataModel". Selection is kept in two places: each UserInfoBean's select flag, which travels
 * back with the model, and userMap, keyed by user id, which drives only the count text and the
 * select-all icon. updatedata and updateAlldata keep the two in step and then call updateAllBg.
 */
package com.zallefen.fastin.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.project.RecordWorkpointsAddActivity;
import com.zallefen.fastin.adapter.UserSelectListAdapter;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.bean.UserInfoBean;
import com.zallefen.fastin.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

public class UserAddListActivity extends BaseActivity {

    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.rlv_list)
    RecyclerView rlvList;
    @BindView(R.id.tv_select_num)
    TextView tvNum;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    ProjectsDeatilBean.ProjectDeatilModel projectDeatilModel;

    /**
     * Keyed by user id, so the shown count is the number of distinct selected ids.
     */
    Map<String, UserInfoBean> userMap;

    UserSelectListAdapter userSelectListAdapter;
    boolean isSelectAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_record);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        initView();
        initData();
    }

    /**
     * 初始化view
     */
    public void initView() {
        tvTitle.setText("请选择记工工友");
        // Requires this extra to be present and to have a non-null user list; the adapter line
        // below and every loop in this class read it without checking.
        projectDeatilModel = (ProjectsDeatilBean.ProjectDeatilModel) getIntent().getSerializableExtra("projectDeatilModel");
        userMap = new HashMap<>();
        userSelectListAdapter = new UserSelectListAdapter(R.layout.item_my_team_select, projectDeatilModel.getUserlist());
        userSelectListAdapter.setOnItemClick(new UserSelectListAdapter.OnItemClick() {
            @Override
            public void onClick(UserInfoBean user) {
                // Toggles the tapped item's flag and adds it to, or removes it from, userMap to
                // match.
                if (user.isSelect()) {
                    user.setSelect(false);
                    userMap.remove(user.getId());
                } else {
                    user.setSelect(true);
                    userMap.put(user.getId(), user);
                }

                updatedata(user);
            }
        });


        rlvList.setAdapter(userSelectListAdapter);
        rlvList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 资源初始化
     */
    public void initData() {
        // Seeds userMap from flags that are already set, so users who arrive preselected are
        // counted from the start; it must run after initView, which creates userMap.
        for (int i = 0; i < projectDeatilModel.getUserlist().size(); i++) {
            if (projectDeatilModel.getUserlist().get(i).isSelect()) {
                userMap.put(projectDeatilModel.getUserlist().get(i).getId(), projectDeatilModel.getUserlist().get(i));
            }
        }
        updateAllBg();
    }

    @OnClick({R.id.iv_back, R.id.layout_select_all, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent();
                // Back returns the same result code as confirm but without the "DataModel" extra.
                setResult(RecordWorkpointsAddActivity.RESULT_SELECT_USER, intent);
                finish();
                break;
            case R.id.layout_select_all:
                // Flips the intended state first, then updateAlldata applies it to every user.
                if (isSelectAll) {
                    isSelectAll = false;
                } else {
                    isSelectAll = true;
                }
                updateAlldata();
                break;
            case R.id.tv_confirm:
                Intent intentc = new Intent();
                intentc.putExtra("DataModel", projectDeatilModel);
                setResult(RecordWorkpointsAddActivity.RESULT_SELECT_USER, intentc);
                finish();
                break;
        }
    }



    public void updateAllBg() {
        tvNum.setText("已选中" + userMap.size() + "人");
        // The icon is on only when the count equals the list size: with 3 of 3 selected it is on,
        // and deselecting one turns it off. An empty list gives 0 == 0, so it shows as on.
        if (userMap.size() == projectDeatilModel.getUserlist().size()) {
            isSelectAll = true;
            ivSelectAll.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_auth_select_bg));
        } else {
            isSelectAll = false;
            ivSelectAll.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_auth_normal_bg));
        }
    }

    /**
     * 更新单个item数据
     *
     * @param user
     */
    public void updatedata(UserInfoBean user) {
        // Copies the flag onto the first list entry with the same id, then reloads the adapter
        // from the model's list.
        for (int i = 0; i < projectDeatilModel.getUserlist().size(); i++) {
            if (user.getId().equals(projectDeatilModel.getUserlist().get(i).getId())) {
                projectDeatilModel.getUserlist().get(i).setSelect(user.isSelect());
                break;
            }
        }
        userSelectListAdapter.setNewData(projectDeatilModel.getUserlist());
        updateAllBg();
    }

    /**
     * 更新所有数据
     */
    public void updateAlldata() {
        // Clears the map and refills it with all users or none; for example, with 5 users,
        // selecting all leaves 5 entries and the text reads "已选中5人".
        userMap.clear();
        for (int i = 0; i < projectDeatilModel.getUserlist().size(); i++) {
            projectDeatilModel.getUserlist().get(i).setSelect(isSelectAll);
            if (isSelectAll) {
                userMap.put(projectDeatilModel.getUserlist().get(i).getId(), projectDeatilModel.getUserlist().get(i));
            }
        }
        userSelectListAdapter.setNewData(projectDeatilModel.getUserlist());
        updateAllBg();
    }

}
