/*
 * Finds the views of RecordWorkpointsActivity by id under a root view and stores nine of them in
 * the activity's fields. It routes clicks on four views to onCLickView through debouncing
 * listeners. The ids match the activity's @BindView and @OnClick annotations, and ButterKnife.bind
 * in onCreate reaches this class by its name. unbind clears everything the constructor set and
 * throws if called again.
 */
package com.zallefen.fastin.activity.project;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallefen.fastin.R;

public class RecordWorkpointsActivity_ViewBinding implements Unbinder {
  private RecordWorkpointsActivity target;

  /**
   * Click sources are kept here so unbind can remove their listeners; the statistics buttons and
   * iv_back exist only in these fields, not in the activity.
   */
  private View tvConfirmView;

  private View ivBackView;

  private View tvStatisticalView;

  private View tvStatistical2View;

  /**
   * Searches the whole window's decor view, so the activity must have called setContentView before
   * binding; onCreate does that just before ButterKnife.bind.
   */
  public RecordWorkpointsActivity_ViewBinding(RecordWorkpointsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordWorkpointsActivity_ViewBinding(final RecordWorkpointsActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlvListDate = Utils.findRequiredViewAsType(source, R.id.rlv_list, "field 'rlvListDate'", RecyclerView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // tv_confirm is both a field and a click source, so one lookup serves both and the two always
    // name the same view.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onCLickView'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
    target.tvIncomeNum = Utils.findRequiredViewAsType(source, R.id.tv_income_num, "field 'tvIncomeNum'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.tvWorkpointsNum = Utils.findRequiredViewAsType(source, R.id.tv_record_workpoints_num, "field 'tvWorkpointsNum'", TextView.class);
    target.tvWorkpoints = Utils.findRequiredViewAsType(source, R.id.tv_record_workpoints, "field 'tvWorkpoints'", TextView.class);
    target.rlvRecord = Utils.findRequiredViewAsType(source, R.id.rlv_item, "field 'rlvRecord'", RecyclerView.class);
    // The back button has no field; this click binding alone lets onCLickView finish the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onCLickView'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_statistical, "method 'onCLickView'");
    tvStatisticalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
    // Both statistics views call the same handler, which treats their ids as one case.
    view = Utils.findRequiredView(source, R.id.tv_statistical2, "method 'onCLickView'");
    tvStatistical2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecordWorkpointsActivity target = this.target;
    // The null target marks an earlier unbind, so a second call fails here instead of touching
    // views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rlvListDate = null;
    target.tvDate = null;
    target.tvConfirm = null;
    target.tvIncomeNum = null;
    target.tvIncome = null;
    target.tvWorkpointsNum = null;
    target.tvWorkpoints = null;
    target.rlvRecord = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the views
    // no longer keep it reachable.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvStatisticalView.setOnClickListener(null);
    tvStatisticalView = null;
    tvStatistical2View.setOnClickListener(null);
    tvStatistical2View = null;
  }
}
