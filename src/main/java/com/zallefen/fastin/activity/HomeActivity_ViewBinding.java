/*
 * Binds HomeActivity's tab views from a root view and routes clicks on the six tab containers to
 * onClicked. Each lookup fills a field of the activity. Tabs one, two and six have no field; their
 * views are kept here only so unbind can detach their listeners. unbind clears every field and
 * listener, and may be called only once.
 */
package com.zallefen.fastin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallefen.fastin.R;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private HomeActivity target;

    /**
     * Held only so unbind can remove the click listeners.
     */
    private View viewTabFive;
    private View viewTabThree;
    private View viewTabFour;
    private View viewTabOne;
    private View viewTabTwo;
    private View viewTabSix;

    public HomeActivity_ViewBinding(HomeActivity target) {
        // Uses the window's decor view as the root, so ids are looked up across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw when the id is missing or the view has another type; the quoted
        // text names the field in that error.
        target.ivTabOne = Utils.findRequiredViewAsType(source, R.id.iv_tab_one, "field 'ivTabOne'", ImageView.class);
        target.tvTabOne = Utils.findRequiredViewAsType(source, R.id.tv_tab_one, "field 'tvTabOne'", TextView.class);
        target.ivTabTwo = Utils.findRequiredViewAsType(source, R.id.iv_tab_two, "field 'ivTabTwo'", ImageView.class);
        target.tvTabTwo = Utils.findRequiredViewAsType(source, R.id.tv_tab_two, "field 'tvTabTwo'", TextView.class);
        target.ivTabFour = Utils.findRequiredViewAsType(source, R.id.iv_tab_four, "field 'ivTabFour'", ImageView.class);
        target.tvTabFour = Utils.findRequiredViewAsType(source, R.id.tv_tab_four, "field 'tvTabFour'", TextView.class);
        target.ivTabThree = Utils.findRequiredViewAsType(source, R.id.iv_tab_three, "field 'ivTabThree'", ImageView.class);
        target.tvTabThree = Utils.findRequiredViewAsType(source, R.id.tv_tab_three, "field 'tvTabThree'", TextView.class);
        target.ivTabFive = Utils.findRequiredViewAsType(source, R.id.iv_tab_five, "field 'ivTabFive'", ImageView.class);
        target.tvTabFive = Utils.findRequiredViewAsType(source, R.id.tv_tab_five, "field 'tvTabFive'", TextView.class);
        // The five-tab container is both a field and a click target, so it is found once, then
        // cast and wired.
        view = Utils.findRequiredView(source, R.id.ll_tab_five, "field 'llTabFive' and method 'onClicked'");
        target.llTabFive = Utils.castView(view, R.id.ll_tab_five, "field 'llTabFive'", LinearLayout.class);
        viewTabFive = view;
        // ButterKnife's debouncing listener drops a further click until the main thread has
        // handled the previous one, so a fast double tap cannot switch pages twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClicked(clickedView);
            }
        });
        target.ivTabSix = Utils.findRequiredViewAsType(source, R.id.iv_tab_six, "field 'ivTabSix'", ImageView.class);
        target.tvTabSix = Utils.findRequiredViewAsType(source, R.id.tv_tab_six, "field 'tvTabSix'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_tab_three, "field 'll_tab_three' and method 'onClicked'");
        target.ll_tab_three = Utils.castView(view, R.id.ll_tab_three, "field 'll_tab_three'", LinearLayout.class);
        viewTabThree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_tab_four, "field 'll_tab_four' and method 'onClicked'");
        target.ll_tab_four = Utils.castView(view, R.id.ll_tab_four, "field 'll_tab_four'", LinearLayout.class);
        viewTabFour = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClicked(clickedView);
            }
        });
        // Only a click target here; HomeActivity has no field for this container.
        view = Utils.findRequiredView(source, R.id.ll_tab_one, "method 'onClicked'");
        viewTabOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_tab_two, "method 'onClicked'");
        viewTabTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_tab_six, "method 'onClicked'");
        viewTabSix = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTabOne = null;
        target.tvTabOne = null;
        target.ivTabTwo = null;
        target.tvTabTwo = null;
        target.ivTabFour = null;
        target.tvTabFour = null;
        target.ivTabThree = null;
        target.tvTabThree = null;
        target.ivTabFive = null;
        target.tvTabFive = null;
        target.llTabFive = null;
        target.ivTabSix = null;
        target.tvTabSix = null;
        target.ll_tab_three = null;
        target.ll_tab_four = null;

        // Detaching listeners keeps the views from holding the closures, which refer to the old
        // activity.
        viewTabFive.setOnClickListener(null);
        viewTabFive = null;
        viewTabThree.setOnClickListener(null);
        viewTabThree = null;
        viewTabFour.setOnClickListener(null);
        viewTabFour = null;
        viewTabOne.setOnClickListener(null);
        viewTabOne = null;
        viewTabTwo.setOnClickListener(null);
        viewTabTwo = null;
        viewTabSix.setOnClickListener(null);
        viewTabSix = null;
    }
}
