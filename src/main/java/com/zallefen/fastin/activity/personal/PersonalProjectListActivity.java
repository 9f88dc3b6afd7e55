/*
 * Shows the user's projects in swipeable tabs, each holding a ProjectTabListFragment. The tab set
 * depends on type. type is read from the "type" extra and forced to 1 when the stored user_role_id
 * is 4 or more. Type 0 gives five tabs, type 1 gives four, and any other value gives only the
 * first tab. initView fills the titles before creating the adapter, because getCount and
 * getPageTitle read listData. The inner adapter turns each tab position into the fragment's
 * argument.
 */
package com.zallefen.fastin.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.fragment.ProjectTabListFragment;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalProjectListActivity extends BaseActivity {

    public static final String TAB_INDEX = "tab_index";


    @BindView(R.id.order_vp)
    ViewPager orderVp;
    @BindView(R.id.tablayout)
    SlidingTabLayout orderTab;

    List<String> listData;

    private int defaultIndex = 0;

    /**
     * Decides both the tab titles in initView and the position-to-argument mapping in getItem, so
     * it must be final before initView runs.
     */
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_project);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));

        if (getIntent() != null) {
            defaultIndex = getIntent().getIntExtra(TAB_INDEX, 0);
            type = getIntent().getIntExtra("type", 0);
        }
        // Runs after the intent is read so the stored role overrides any passed type. For example,
        // role 4 with a "type" extra of 0 still ends with type 1.
        if(SpUtil.getInt(this, "user_role_id", 0) >= 4) {
            type = 1;
        }

        initView();

    }


    public void initView() {
        listData = new ArrayList<String>();
        listData.add("全部");

        if (type == 0) {
            listData.add("未开始");
            listData.add("在建中");
            listData.add("待评价");
            listData.add("在保中");
        } else if (type == 1) {
            listData.add("在建项目");
            listData.add("在保项目");
            listData.add("已完成项目");
        }


        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        orderVp.setAdapter(sectionsPagerAdapter);
        orderTab.setViewPager(orderVp);
        // defaultIndex counts positions in listData, so the same TAB_INDEX value selects different
        // tabs for type 0 and type 1.
        orderVp.setCurrentItem(defaultIndex);
    }

    public void initData() {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }


    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // For type 1 the tab position is not the fragment argument. Position 1 gives 2,
            // position 2 gives 4, position 3 gives 3, and position 0 stays 0 through the fallback
            // below. For type 0, positions 0 to 4 are passed unchanged.
            if (type == 1) {
                if (position == 1) {
                    return ProjectTabListFragment.newInstance(2);
                } else if (position == 2) {
                    return ProjectTabListFragment.newInstance(4);
                } else if (position == 3) {
                    return ProjectTabListFragment.newInstance(3);
                }

                return ProjectTabListFragment.newInstance(position);
            } else {
                return ProjectTabListFragment.newInstance(position);
            }
        }

        @Override
        public int getCount() {
            return listData.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            String orderTabBean = listData.get(position);

            // Falls back to "--" for a null or empty title.
            if (!TextUtils.isEmpty(orderTabBean)) {
                return orderTabBean;
            } else {
                return "--";
            }
        }

        /**
         * Not calling super means FragmentStatePagerAdapter neither removes nor saves state for
         * pages that leave the retained range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // pages are intentionally not destroyed
        }
    }

}
