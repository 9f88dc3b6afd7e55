/*
 * Wires PersonalIdentityAuthTwoActivity's views: the constructor finds each required view under
 * the source root, assigns it to the activity's fields and attaches click listeners that all
 * forward to the activity's onViewClicked, which tells the views apart by id. unbind reverses this
 * by clearing the fields and detaching every listener, and can run only once per instance.
 */
package com.zallefen.fastin.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallefen.fastin.R;

public class PersonalIdentityAuthTwoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private PersonalIdentityAuthTwoActivity target;

  /**
   * Each clickable view is kept here so unbind can detach its listener even after the activity's
   * own field has been nulled.
   */
  private View layoutPositiveIdCardView;

  private View layoutReverseIdCardView;

  private View layoutHoldIdCardView;

  private View ivBackView;

  private View tvConfirmView;

  @UiThread
  public PersonalIdentityAuthTwoActivity_ViewBinding(PersonalIdentityAuthTwoActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalIdentityAuthTwoActivity_ViewBinding(final PersonalIdentityAuthTwoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has the wrong type.
    target.edIdNUm = Utils.findRequiredViewAsType(source, R.id.ed_ownership, "field 'edIdNUm'", EditText.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    target.iv_positive_id_card = Utils.findRequiredViewAsType(source, R.id.iv_positive_id_card, "field 'iv_positive_id_card'", ImageView.class);
    // Each photo layout needs both a field and a listener, so one lookup serves both and castView
    // then checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.layout_positive_id_card, "field 'layoutPositiveIdCard' and method 'onViewClicked'");
    target.layoutPositiveIdCard = Utils.castView(view, R.id.layout_positive_id_card, "field 'layoutPositiveIdCard'", LinearLayout.class);
    layoutPositiveIdCardView = view;
    // The debouncing listener drops a click that comes right after another, so a double tap does
    // not launch two pickers or two confirm screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_reverse_id_card = Utils.findRequiredViewAsType(source, R.id.iv_reverse_id_card, "field 'iv_reverse_id_card'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_reverse_id_card, "field 'layoutReverseIdCard' and method 'onViewClicked'");
    target.layoutReverseIdCard = Utils.castView(view, R.id.layout_reverse_id_card, "field 'layoutReverseIdCard'", LinearLayout.class);
    layoutReverseIdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_hold_id_card = Utils.findRequiredViewAsType(source, R.id.iv_hold_id_card, "field 'iv_hold_id_card'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_hold_id_card, "field 'layoutHoldIdCard' and method 'onViewClicked'");
    target.layoutHoldIdCard = Utils.castView(view, R.id.layout_hold_id_card, "field 'layoutHoldIdCard'", LinearLayout.class);
    layoutHoldIdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back and confirm are bound only for clicks; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalIdentityAuthTwoActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edIdNUm = null;
    target.edName = null;
    target.iv_positive_id_card = null;
    target.layoutPositiveIdCard = null;
    target.iv_reverse_id_card = null;
    target.layoutReverseIdCard = null;
    target.iv_hold_id_card = null;
    target.layoutHoldIdCard = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    layoutPositiveIdCardView.setOnClickListener(null);
    layoutPositiveIdCardView = null;
    layoutReverseIdCardView.setOnClickListener(null);
    layoutReverseIdCardView = null;
    layoutHoldIdCardView.setOnClickListener(null);
    layoutHoldIdCardView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
