/*
 * Finds a RecordWorkTeamActivity's views under a root view, assigns them to the activity's fields,
 * and sends clicks on five views to its onCLickView. The constructor keeps those five clickable
 * views in its own fields so that unbind can detach their listeners later. unbind clears both the
 * activity's fields and this object's references, and it may run only once.
 */
package com.zallefen.fastin.activity.project;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallefen.fastin.R;

public class RecordWorkTeamActivity_ViewBinding implements Unbinder {
  private RecordWorkTeamActivity target;

  /**
   * This is the same view that is assigned to the activity's tvConfirm field. It is kept here so
   * that unbind can remove its listener.
   */
  private View confirmView;

  private View backView;

  private View statisticalView;

  private View statistical2View;

  private View extendView;

  /**
   * The window's decor view is the search root, so each id below must exist somewhere in the
   * activity's window.
   */
  public RecordWorkTeamActivity_ViewBinding(RecordWorkTeamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordWorkTeamActivity_ViewBinding(RecordWorkTeamActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception that names the quoted field if the id is missing or
    // the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlvListDate = Utils.findRequiredViewAsType(source, R.id.rlv_list, "field 'rlvListDate'", RecyclerView.class);
    target.rlvUser = Utils.findRequiredViewAsType(source, R.id.rlv_list_user, "field 'rlvUser'", RecyclerView.class);
    target.rlvPersonal = Utils.findRequiredViewAsType(source, R.id.rlv_personal, "field 'rlvPersonal'", RecyclerView.class);
    // One lookup serves both the field and the click handler, and the next line checks the view's
    // type.
    View view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onCLickView'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    // Debouncing listeners drop a click that follows another too closely. The shared handler must
    // tell the five views apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
    target.rlvRecord = Utils.findRequiredViewAsType(source, R.id.rlv_item, "field 'rlvRecord'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onCLickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_statistical, "method 'onCLickView'");
    statisticalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_statistical2, "method 'onCLickView'");
    statistical2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_extend, "method 'onCLickView'");
    extendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecordWorkTeamActivity target = this.target;
    // A second call fails here because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rlvListDate = null;
    target.rlvUser = null;
    target.rlvPersonal = null;
    target.tvConfirm = null;
    target.rlvRecord = null;

    // Removing the listeners stops the views from calling into the unbound activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;
    statisticalView.setOnClickListener(null);
    statisticalView = null;
    statistical2View.setOnClickListener(null);
    statistical2View = null;
    extendView.setOnClickListener(null);
    extendView = null;
  }
}
