/*
 * Wires PersonalProjectListActivity's views. The constructor looks up the tab layout and pager by
 * id and sets a debouncing click listener on iv_back that forwards to onViewClicked; unbind
 * reverses all three.
 */
package com.zallefen.fastin.activity.personal;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zallefen.fastin.R;

public class PersonalProjectListActivity_ViewBinding implements Unbinder {
  private PersonalProjectListActivity target;

  private View ivBackView;

  /**
   * The one-argument form searches the activity's whole window decor view.
   */
  public PersonalProjectListActivity_ViewBinding(PersonalProjectListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalProjectListActivity_ViewBinding(PersonalProjectListActivity target, View source) {
    this.target = target;

    target.orderTab = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'orderTab'", SlidingTabLayout.class);
    target.orderVp = Utils.findRequiredViewAsType(source, R.id.order_vp, "field 'orderVp'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalProjectListActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderTab = null;
    target.orderVp = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
