/*
 * Wires PersonalSettingActivity to its layout: it fills four view fields and sends clicks from six
 * views to the activity's onViewClicked. The cache and notification views are both stored in
 * fields and clickable, the version and notification text views are display-only, and the back,
 * emergency, confirm and cancellation views are clickable without a field. unbind reverses all of
 * this, clearing the fields and the six listeners.
 */
package com.zallefen.fastin.activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallefen.fastin.R;

public class PersonalSettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used as the guard against unbinding twice.
   */
  private PersonalSettingActivity target;

  /**
   * One reference per clickable view, kept so unbind can remove exactly the listeners set here.
   */
  private View tvCacheView;
  private View ivNotificationView;
  private View ivBackView;
  private View layoutEmergencyView;
  private View tvConfirmView;
  private View layoutCancellationView;

  public PersonalSettingActivity_ViewBinding(PersonalSettingActivity target) {
    // Looks views up under the window's decor view, covering the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalSettingActivity_ViewBinding(final PersonalSettingActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup both fills tvCache and attaches the click listener, so the field and the
    // clickable view are the same object.
    view = Utils.findRequiredView(source, R.id.tv_cache, "field 'tvCache' and method 'onViewClicked'");
    target.tvCache = Utils.castView(view, R.id.tv_cache, "field 'tvCache'", TextView.class);
    tvCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only: these two text views get a field but no click listener.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tv_notification, "field 'tvNotification'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_notification, "field 'ivNotification' and method 'onViewClicked'");
    target.ivNotification = Utils.castView(view, R.id.iv_notification, "field 'ivNotification'", ImageView.class);
    ivNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Clickable views with no activity field; onViewClicked distinguishes them by view id.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_emergency, "method 'onViewClicked'");
    layoutEmergencyView = view;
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
    view = Utils.findRequiredView(source, R.id.layout_cancellation, "method 'onViewClicked'");
    layoutCancellationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalSettingActivity target = this.target;
    // A second call fails here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four fields set by the constructor are cleared; the clickable views without fields
    // are handled below.
    target.tvCache = null;
    target.tvVersion = null;
    target.tvNotification = null;
    target.ivNotification = null;

    // All six listeners are removed and their references dropped, so further clicks no longer
    // reach the activity.
    tvCacheView.setOnClickListener(null);
    tvCacheView = null;
    ivNotificationView.setOnClickListener(null);
    ivNotificationView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    layoutEmergencyView.setOnClickListener(null);
    layoutEmergencyView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    layoutCancellationView.setOnClickListener(null);
    layoutCancellationView = null;
  }
}
