/*
 * Connects IdChoiceActivity to its layout. The constructor looks up each view by id under the
 * given root and stores it in the activity's fields. It also gives the three tiles and the confirm
 * button click listeners that all forward to onViewClicked. The clickable views are also held in
 * this object's own fields, because unbind needs them to detach listeners after it has cleared the
 * activity's references. unbind undoes the binding and may run only once.
 */
package com.zallefen.fastin.activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallefen.fastin.R;

public class IdChoiceActivity_ViewBinding implements Unbinder {
  private IdChoiceActivity target;

  /**
   * Kept only so unbind can remove the click listeners; tv_confirm has no field on the activity,
   * so this is its only reference here.
   */
  private View viewLayoutWorkers;
  private View viewLayoutPartyA;
  private View viewLayoutPanter;
  private View viewTvConfirm;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run, as it does
   * in onCreate before ButterKnife.bind.
   */
  public IdChoiceActivity_ViewBinding(IdChoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IdChoiceActivity_ViewBinding(final IdChoiceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under the root, using the description string in
    // its message. castView then checks that the view is a RelativeLayout, so one view serves as
    // both field and click target.
    view = Utils.findRequiredView(source, R.id.layout_idch_workers, "field 'layoutWorkers' and method 'onViewClicked'");
    target.layoutWorkers = Utils.castView(view, R.id.layout_idch_workers, "field 'layoutWorkers'", RelativeLayout.class);
    viewLayoutWorkers = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on the
    // main thread, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_idch_party_a, "field 'layoutPartyA' and method 'onViewClicked'");
    target.layoutPartyA = Utils.castView(view, R.id.layout_idch_party_a, "field 'layoutPartyA'", RelativeLayout.class);
    viewLayoutPartyA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_idch_panter, "field 'layoutPanter' and method 'onViewClicked'");
    target.layoutPanter = Utils.castView(view, R.id.layout_idch_panter, "field 'layoutPanter'", RelativeLayout.class);
    viewLayoutPanter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are only looked up and type-checked into the activity's fields; they get no
    // listener.
    target.ivWorkersBg = Utils.findRequiredViewAsType(source, R.id.iv_idch_workers_bg, "field 'ivWorkersBg'", ImageView.class);
    target.ivWorkersIcon = Utils.findRequiredViewAsType(source, R.id.iv_idch_workers_icon, "field 'ivWorkersIcon'", ImageView.class);
    target.tvWorkers = Utils.findRequiredViewAsType(source, R.id.tv_idch_workers, "field 'tvWorkers'", TextView.class);
    target.ivPartyABg = Utils.findRequiredViewAsType(source, R.id.iv_idch_party_a_bg, "field 'ivPartyABg'", ImageView.class);
    target.ivPartyAIcon = Utils.findRequiredViewAsType(source, R.id.iv_idch_party_a_icon, "field 'ivPartyAIcon'", ImageView.class);
    target.tvPartyA = Utils.findRequiredViewAsType(source, R.id.tv_idch_party_a, "field 'tvPartyA'", TextView.class);
    target.ivPanterBg = Utils.findRequiredViewAsType(source, R.id.iv_idch_panter_bg, "field 'ivPanterBg'", ImageView.class);
    target.ivPanterIcon = Utils.findRequiredViewAsType(source, R.id.iv_idch_panter_icon, "field 'ivPanterIcon'", ImageView.class);
    target.tvPanter = Utils.findRequiredViewAsType(source, R.id.tv_idch_panter, "field 'tvPanter'", TextView.class);
    // The confirm button is bound for clicks only; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IdChoiceActivity target = this.target;
    // A second unbind throws instead of doing nothing, since the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutWorkers = null;
    target.layoutPartyA = null;
    target.layoutPanter = null;
    target.ivWorkersBg = null;
    target.ivWorkersIcon = null;
    target.tvWorkers = null;
    target.ivPartyABg = null;
    target.ivPartyAIcon = null;
    target.tvPartyA = null;
    target.ivPanterBg = null;
    target.ivPanterIcon = null;
    target.tvPanter = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    viewLayoutWorkers.setOnClickListener(null);
    viewLayoutWorkers = null;
    viewLayoutPartyA.setOnClickListener(null);
    viewLayoutPartyA = null;
    viewLayoutPanter.setOnClickListener(null);
    viewLayoutPanter = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
