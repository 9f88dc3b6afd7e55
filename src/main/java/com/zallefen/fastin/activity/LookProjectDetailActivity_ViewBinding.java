/*
 * Wires a LookProjectDetailActivity to its layout: the constructor finds each required view under
 * a source view, stores it in the activity's fields, and attaches debounced click listeners that
 * all forward to the activity's single onViewClicked handler. The four clickable views are also
 * kept in their own fields so unbind can remove those listeners. unbind clears the activity fields
 * and listeners, and it can run only once because it nulls target and a second call throws.
 */
package com.zallefen.fastin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.zallefen.fastin.R;

public class LookProjectDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set for the life of the binding; unbind sets it to null, which marks the binding as cleared.
   */
  private LookProjectDetailActivity target;

  /**
   * This field and the three View fields below keep the clickable views so unbind can detach their
   * listeners without finding them again.
   */
  private View view7f0a00d5;

  private View view7f0a0517;

  private View view7f0a0521;

  private View view7f0a0524;

  public LookProjectDetailActivity_ViewBinding(LookProjectDetailActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public LookProjectDetailActivity_ViewBinding(final LookProjectDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTitle'", TextView.class);
    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvProjectName'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.layoutToJob = Utils.findRequiredViewAsType(source, R.id.layout_to_job, "field 'layoutToJob'", RelativeLayout.class);
    // tv_to_job is both a bound field and a click target, so it is found once as a plain View,
    // cast to TextView for the field, and kept raw for the listener.
    view = Utils.findRequiredView(source, R.id.tv_to_job, "field 'tvApplyJob' and method 'onViewClicked'");
    target.tvApplyJob = Utils.castView(view, R.id.tv_to_job, "field 'tvApplyJob'", TextView.class);
    view7f0a0517 = view;
    // The debouncing listener lets rapid repeated taps reach onViewClicked once instead of once
    // per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.labels = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labels'", LabelsView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvProjectContent = Utils.findRequiredViewAsType(source, R.id.tv_project_content, "field 'tvProjectContent'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCityName'", TextView.class);
    target.rlvPic = Utils.findRequiredViewAsType(source, R.id.rlv_pic, "field 'rlvPic'", RecyclerView.class);
    // iv_back, tv_to_phone and tv_to_company get no field; they are found only to receive the
    // shared handler, which tells them apart by the clicked view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f0a00d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_phone, "method 'onViewClicked'");
    view7f0a0524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_company, "method 'onViewClicked'");
    view7f0a0521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LookProjectDetailActivity target = this.target;
    // The target doubles as a once-only flag, so a second unbind fails loudly instead of touching
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvProjectName = null;
    target.ivLogo = null;
    target.tvDate = null;
    target.tvName = null;
    target.layoutToJob = null;
    target.tvApplyJob = null;
    target.labels = null;
    target.tvPhone = null;
    target.tvProjectContent = null;
    target.tvAddress = null;
    target.tvCityName = null;
    target.rlvPic = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // holding the activity after unbind.
    view7f0a0517.setOnClickListener(null);
    view7f0a0517 = null;
    view7f0a00d5.setOnClickListener(null);
    view7f0a00d5 = null;
    view7f0a0524.setOnClickListener(null);
    view7f0a0524 = null;
    view7f0a0521.setOnClickListener(null);
    view7f0a0521 = null;
  }
}
