/*
 * Lists projects for evaluation in three tabs. Each page is an EvaluateTabListFragment built from
 * its tab position. The "tab_index" extra picks the tab shown first, and "type" changes only the
 * title. listData holds the tab titles; its size sets the page count, and the position of a title
 * is the status its fragment gets.
 */
package com.zallefen.fastin.activity.project;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.zallefen.fastin.fragment.EvaluateTabListFragment;
import com.zallefen.fastin.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabbed list of the projects to evaluate. A tab's position is the status given to its fragment:
 * 0 all, 1 not yet evaluated, 2 evaluated. "type" 1 (worker rating) only changes the title.
 */
public class PersonalEvaluateListActivity extends BaseActivity {

    /**
     * Extra key for the first tab. A missing extra gives 0, and ViewPager clamps a value outside
     * 0..2 to the nearest page.
     */
    public static final String TAB_INDEX = "tab_index";

    @BindView(R.id.tablayout)
    SlidingTabLayout orderTab;
    @BindView(R.id.order_vp)
    ViewPager orderVp;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Filled in initView before the adapter is created, because getCount and getPageTitle read it.
     */
    List<String> listData;

    private int defaultIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_release_list);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        if (getIntent().getIntExtra("type", 0) == 1) {
            tvTitle.setText("工人评分管理");
        } else {
            tvTitle.setText("项目评价");
        }
        initView();
    }

    public void initView() {
        listData = new ArrayList<String>();
        defaultIndex = getIntent().getIntExtra(TAB_INDEX, 0);
        listData.add("全部");
        listData.add("待评价");
        listData.add("已评价");

        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        orderVp.setAdapter(sectionsPagerAdapter);
        // setViewPager needs the adapter already set on the pager.
        orderTab.setViewPager(orderVp);
        // Set after the tab strip is bound, so the indicator starts on the same tab as the pager.
        orderVp.setCurrentItem(defaultIndex);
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
            // The position is passed on as the status, so "待评价" at position 1 creates the fragment
            // with status 1.
            return EvaluateTabListFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String orderTabBean = listData.get(position);
            if (!TextUtils.isEmpty(orderTabBean)) {
                return orderTabBean;
            } else {
                // Only for an empty title; the three titles added in initView are never empty.
                return "--";
            }
        }

        /**
         * Because super is not called, a page that leaves the offscreen range keeps its fragment
         * in the adapter. When the page is needed again, instantiateItem returns that same
         * fragment, so its list and scroll position survive.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // pages are intentionally not destroyed
        }
    }
}
