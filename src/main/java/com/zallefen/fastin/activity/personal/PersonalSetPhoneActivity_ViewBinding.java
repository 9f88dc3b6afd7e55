/*
 * Wires PersonalSetPhoneActivity to its layout: it finds the six bound views by id, stores them in
 * the activity's fields, and routes clicks on the two code buttons, the back view and the confirm
 * view to onViewClicked. The references kept here let unbind later clear those fields and detach
 * the four click listeners.
 */
package com.zallefen.fastin.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallefen.fastin.R;

public class PersonalSetPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PersonalSetPhoneActivity target;

  /**
   * Kept only so unbind can remove listeners; the back and confirm views have no field in the
   * activity and are reachable only through these references.
   */
  private View tvCodeView;
  private View tvCode2View;
  private View ivBackView;
  private View tvConfirmView;

  public PersonalSetPhoneActivity_ViewBinding(PersonalSetPhoneActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalSetPhoneActivity_ViewBinding(final PersonalSetPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.edOldPhone = Utils.findRequiredViewAsType(source, R.id.ed_old_phone, "field 'edOldPhone'", EditText.class);
    target.edOldCode = Utils.findRequiredViewAsType(source, R.id.ed_old_code, "field 'edOldCode'", EditText.class);
    // One lookup serves both the field and the click listener; the description string is what the
    // error reports if the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCodeBtn' and method 'onViewClicked'");
    target.tvCodeBtn = Utils.castView(view, R.id.tv_code, "field 'tvCodeBtn'", TextView.class);
    tvCodeView = view;
    // The debouncing listener passes clicks through to onViewClicked, which tells the buttons
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edNewPhone = Utils.findRequiredViewAsType(source, R.id.ed_new_phone, "field 'edNewPhone'", EditText.class);
    target.edNewCode = Utils.findRequiredViewAsType(source, R.id.ed_new_code, "field 'edNewCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_code2, "field 'tvCodeBtn2' and method 'onViewClicked'");
    target.tvCodeBtn2 = Utils.castView(view, R.id.tv_code2, "field 'tvCodeBtn2'", TextView.class);
    tvCode2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
  public void unbind() {
    PersonalSetPhoneActivity target = this.target;
    // Calling unbind twice throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edOldPhone = null;
    target.edOldCode = null;
    target.tvCodeBtn = null;
    target.edNewPhone = null;
    target.edNewCode = null;
    target.tvCodeBtn2 = null;

    // Removing listeners stops clicks from reaching an activity that has been unbound.
    tvCodeView.setOnClickListener(null);
    tvCodeView = null;
    tvCode2View.setOnClickListener(null);
    tvCode2View = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
