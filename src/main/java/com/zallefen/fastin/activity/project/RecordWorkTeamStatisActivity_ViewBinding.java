/*
 * Finds the views of RecordWorkTeamStatisActivity by id under a root view and stores them in the
 * activity's fields. It also routes clicks on four views to the activity's onCLickView through
 * debouncing listeners. The constructor must run first; unbind then undoes every field and
 * listener it set, and may run only once. A second unbind throws, because the cleared target is
 * the marker that the work is done.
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

public class RecordWorkTeamStatisActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null here means the bindings are already cleared.
   */
  private RecordWorkTeamStatisActivity target;

  /**
   * Click-source views are kept in their own fields so unbind can detach their listeners, even for
   * views the activity never receives as fields.
   */
  private View tvUserView;

  private View tvSelectDateView;

  private View ivBackView;

  private View tvShotView;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole window;
   * the activity's content view must already be set or every required lookup fails.
   */
  public RecordWorkTeamStatisActivity_ViewBinding(RecordWorkTeamStatisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordWorkTeamStatisActivity_ViewBinding(final RecordWorkTeamStatisActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class fails right away, with the quoted text naming the
    // field in the error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The view is looked up once, cast into the field, and reused as the click source, so the
    // field and the listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'onCLickView'");
    target.tvUser = Utils.castView(view, R.id.tv_user, "field 'tvUser'", TextView.class);
    tvUserView = view;
    // ButterKnife's debouncing listener collapses rapid repeated taps, so the activity handler is
    // not run several times for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_date, "field 'tvSelectDate' and method 'onCLickView'");
    target.tvSelectDate = Utils.castView(view, R.id.tv_select_date, "field 'tvSelectDate'", TextView.class);
    tvSelectDateView = view;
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
    target.tvWorkpoints = Utils.findRequiredViewAsType(source, R.id.tv_record_workpoints, "field 'tvWorkpoints'", TextView.class);
    target.tvWorkpointsNum = Utils.findRequiredViewAsType(source, R.id.tv_record_workpoints_num, "field 'tvWorkpointsNum'", TextView.class);
    target.rlvRecord = Utils.findRequiredViewAsType(source, R.id.rlv_item, "field 'rlvRecord'", RecyclerView.class);
    // iv_back and tv_shot get no activity field; they are bound only for clicks, and the reference
    // is kept only so unbind can clear the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onCLickView'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shot, "method 'onCLickView'");
    tvShotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecordWorkTeamStatisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the check above even
    // if this one fails partway.
    this.target = null;

    target.tvTitle = null;
    target.tvUser = null;
    target.tvSelectDate = null;
    target.tvCustomDate = null;
    target.ivCustomDate = null;
    target.tvDateAll = null;
    target.tvName = null;
    target.tvWorkpoints = null;
    target.tvWorkpointsNum = null;
    target.rlvRecord = null;

    // Each anonymous listener holds the activity, so removing it breaks the view-to-activity
    // reference once the bindings are dropped.
    tvUserView.setOnClickListener(null);
    tvUserView = null;
    tvSelectDateView.setOnClickListener(null);
    tvSelectDateView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvShotView.setOnClickListener(null);
    tvShotView = null;
  }
}
