package com.zallefen.fastin.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * description：底部 tab 切换。所有 fragment 放在同一个容器里，用 show/hide 切换（不 replace），
 * 所以每次切换都会走 onHiddenChanged；fragment 第一次选中时才 add。
 */
public class FragmentTabAdapter {

    private final FragmentActivity activity;
    private final List<Fragment> fragments;
    private final int containerId;
    private int currentTab;
    private OnTabChangeListener onTabChangeListener;

    public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId) {
        this.activity = activity;
        this.fragments = fragments;
        this.containerId = containerId;
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, fragments.get(0))
                .commitNowAllowingStateLoss();
    }

    /**
     * Hides the current tab and shows tab index, adding it first if needed. Committed at once so a
     * second switch sees the add; state loss is allowed because HomeActivity can switch tabs from an
     * event while it is stopped.
     */
    public void setCurrentFragment(int index) {
        Fragment fragment = fragments.get(index);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (index != currentTab) {
            ft.hide(fragments.get(currentTab));
        }
        if (!fragment.isAdded()) {
            ft.add(containerId, fragment);
        }
        ft.show(fragment);
        ft.commitNowAllowingStateLoss();
        currentTab = index;
        if (onTabChangeListener != null) {
            onTabChangeListener.OnTabChanged(index);
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    public interface OnTabChangeListener {
        void OnTabChanged(int index);
    }
}
