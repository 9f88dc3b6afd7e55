/*
 * Binds the activity's views by looking each id up in a root view and assigning the result to the
 * activity's fields. The three clickable views all forward to the activity's onCLickView through
 * debouncing listeners. The views behind those listeners are kept here so unbind can detach them.
 * unbind is meant to run once: it clears the activity's fields and drops the listeners, and a
 * second call throws.
 */
package com.zallefen.fastin.activity.project;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallefen.fastin.R;

public class RecordWorkPersonalStatisActivity_ViewBinding implements Unbinder {
  private RecordWorkPersonalStatisActivity target;

  /**
   * References to the three clickable views, kept only so unbind can remove their listeners; the
   * back and shot views have no field on the activity.
   */
  private View selectDateView;
  private View backView;
  private View shotView;

  public RecordWorkPersonalStatisActivity_ViewBinding(RecordWorkPersonalStatisActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set;
    // ButterKnife's findRequired helpers throw if an id is missing.
    this(target, target.getWindow().getDecorView());
  }

  public RecordWorkPersonalStatisActivity_ViewBinding(final RecordWorkPersonalStatisActivity target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // This view is both a field and a click source, so it is found once and then cast, rather than
    // looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_select_date, "field 'tvSelectDate' and method 'onCLickView'");
    target.tvSelectDate = Utils.castView(view, R.id.tv_select_date, "field 'tvSelectDate'", TextView.class);
    selectDateView = view;
    // The debouncing listener ignores further clicks until the current one has been posted
    // through, so quick repeated taps call onCLickView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
    target.tvCustomDate = Utils.findRequiredViewAsType(source, R.id.tv_custom_date, "field 'tvCustomDate'", TextView.class);
    target.ivCustomDate = Utils.findRequiredViewAsType(source, R.id.iv_custom_date, "field 'ivCustomDate'", ImageView.class);
    target.tvDateAll = Utils.findRequiredViewAsType(source, R.id.tv_date_all, "field 'tvDateAll'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.tvIncomeNum = Utils.findRequiredViewAsType(source, R.id.tv_income_num, "field 'tvIncomeNum'", TextView.class);
    target.tvIncomeAll = Utils.findRequiredViewAsType(source, R.id.tv_income_all, "field 'tvIncomeAll'", TextView.class);
    target.tvWorkpoints = Utils.findRequiredViewAsType(source, R.id.tv_record_workpoints, "field 'tvWorkpoints'", TextView.class);
    target.tvWorkpointsNum = Utils.findRequiredViewAsType(source, R.id.tv_record_workpoints_num, "field 'tvWorkpointsNum'", TextView.class);
    target.rlvRecord = Utils.findRequiredViewAsType(source, R.id.rlv_item, "field 'rlvRecord'", RecyclerView.class);
    // Found only to wire its click; nothing is stored on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onCLickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shot, "method 'onCLickView'");
    shotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecordWorkPersonalStatisActivity target = this.target;
    // target is set to null on the first call, so a second unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSelectDate = null;
    target.tvCustomDate = null;
    target.ivCustomDate = null;
    target.tvDateAll = null;
    target.tvName = null;
    target.tvIncome = null;
    target.tvIncomeNum = null;
    target.tvIncomeAll = null;
    target.tvWorkpoints = null;
    target.tvWorkpointsNum = null;
    target.rlvRecord = null;

    // Detaching the listeners drops the anonymous listeners that hold the activity.
    selectDateView.setOnClickListener(null);
    selectDateView = null;
    backView.setOnClickListener(null);
    backView = null;
    shotView.setOnClickListener(null);
    shotView = null;
  }
}
