/*
 * Connects the views of a RecordWorkpointsAddActivity layout to the activity's fields and sends
 * clicks on five of them to the activity's onCLickView. The constructor looks up each id under a
 * root view, casts it to the field's type and stores it on the target. Views with a click handler
 * are also kept in this object's own fields, so that unbind can detach their listeners. unbind
 * reverses all of this and may run only once per instance.
 */
package com.zallefen.fastin.activity.project;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallefen.fastin.R;

public class RecordWorkpointsAddActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call detects this and throws.
   */
  private RecordWorkpointsAddActivity target;

  private View view7f09043f;

  private View view7f090437;

  private View view7f0901d6;

  private View view7f0901a2;

  private View view7f090210;

  /**
   * Uses the activity window's decor view as the lookup root, so the whole window is searched. The
   * content view must already be set, or the required lookups fail.
   */
  public RecordWorkpointsAddActivity_ViewBinding(RecordWorkpointsAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordWorkpointsAddActivity_ViewBinding(final RecordWorkpointsAddActivity target,
      View source) {
    this.target = target;

    // Temporary holder for each view that gets a click listener. It is looked up as a plain View
    // so it can be cast into a field and also kept for listener removal.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The description string names both the field and the method, and appears in the error if the
    // id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onCLickView'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view7f09043f = view;
    // Every handler passes the clicked view on, so onCLickView must tell the five sources apart by
    // id. The debouncing base class drops a rapid repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choice_date, "field 'tvChoiceDate' and method 'onCLickView'");
    target.tvChoiceDate = Utils.castView(view, R.id.tv_choice_date, "field 'tvChoiceDate'", TextView.class);
    view7f090437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
    target.tvWorkerTypeTwo = Utils.findRequiredViewAsType(source, R.id.tv_worker_type_two, "field 'tvWorkerTypeTwo'", TextView.class);
    target.tvWorkerTypeOne = Utils.findRequiredViewAsType(source, R.id.tv_worker_type_one, "field 'tvWorkerTypeOne'", TextView.class);
    target.edCount = Utils.findRequiredViewAsType(source, R.id.ed_count, "field 'edCount'", EditText.class);
    target.edRemark = Utils.findRequiredViewAsType(source, R.id.ed_remark, "field 'edRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'ivPic' and method 'onCLickView'");
    target.ivPic = Utils.castView(view, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    view7f0901d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
    target.layPhotos = Utils.findRequiredViewAsType(source, R.id.layPhotos, "field 'layPhotos'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.layoutSelectUser = Utils.findRequiredViewAsType(source, R.id.layout_select_user, "field 'layoutSelectUser'", RelativeLayout.class);
    target.rlvUser = Utils.findRequiredViewAsType(source, R.id.rlv_list_user, "field 'rlvUser'", RecyclerView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_select_user, "field 'tvUser'", TextView.class);
    target.tvNumAll = Utils.findRequiredViewAsType(source, R.id.tv_num_all, "field 'tvNumAll'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    // iv_back and layout_add get only a click handler and no field on the activity, so this object
    // holds the only reference to them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onCLickView'");
    view7f0901a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_add, "method 'onCLickView'");
    view7f090210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is cleared before any field, so a repeated call hits the exception rather than
    // nulling fields twice.
    RecordWorkpointsAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvConfirm = null;
    target.tvMonth = null;
    target.tvChoiceDate = null;
    target.tvWorkerTypeTwo = null;
    target.tvWorkerTypeOne = null;
    target.edCount = null;
    target.edRemark = null;
    target.ivPic = null;
    target.layPhotos = null;
    target.tvTips = null;
    target.layoutSelectUser = null;
    target.rlvUser = null;
    target.tvUser = null;
    target.tvNumAll = null;
    target.tv2 = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous handlers. All five fields are non-null here because the constructor assigned each
    // one.
    view7f09043f.setOnClickListener(null);
    view7f09043f = null;
    view7f090437.setOnClickListener(null);
    view7f090437 = null;
    view7f0901d6.setOnClickListener(null);
    view7f0901d6 = null;
    view7f0901a2.setOnClickListener(null);
    view7f0901a2 = null;
    view7f090210.setOnClickListener(null);
    view7f090210 = null;
  }
}
