/*
 * Wires AccountCenterFragment's fields to views in a layout and routes clicks on nine views to its
 * single onViewClicked handler. The constructor looks up each view in source by resource ID, casts
 * it to the field type and stores it on the fragment; clickable views are also kept in private
 * fields here. unbind reverses this once: it nulls the fragment's fields, detaches each stored
 * click listener and clears the references. It must therefore run after construction and only one
 * time.
 */
package com.zallefen.fastin.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zallefen.fastin.R;

public class AccountCenterFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null here marks the bindings as already cleared.
   */
  private AccountCenterFragment target;

  /**
   * Each click-bound view is kept so unbind can remove its listener, including views that have no
   * field on the fragment.
   */
  private View layoutPersonalView;
  private View layoutTeamView;
  private View tvAllView;
  private View layoutRecordBtnView;
  private View layoutAnnualPaymentsView;
  private View layoutProjectSelectView;
  private View layoutTypeSelectView;
  private View layoutYearSelectView;
  private View ivAowView;

  public AccountCenterFragment_ViewBinding(final AccountCenterFragment target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes this throw, with the quoted text naming the field in
    // the message. Fields pair with views only through the ID given, so tvMoneyAll, for example,
    // comes from R.id.tv_money.
    target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", LinearLayout.class);
    target.layoutTopH = Utils.findRequiredViewAsType(source, R.id.layout_top_h, "field 'layoutTopH'", RelativeLayout.class);
    target.layout_2 = Utils.findRequiredViewAsType(source, R.id.layout_2, "field 'layout_2'", LinearLayout.class);
    target.tvMoneyAll = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoneyAll'", TextView.class);
    target.tvMoneyAll2 = Utils.findRequiredViewAsType(source, R.id.tv_incomme, "field 'tvMoneyAll2'", TextView.class);
    target.tvDateAll = Utils.findRequiredViewAsType(source, R.id.tv_project_select, "field 'tvDateAll'", TextView.class);
    target.tvDateAll2 = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvDateAll2'", TextView.class);
    target.tvProjectSelect = Utils.findRequiredViewAsType(source, R.id.tv_type_select, "field 'tvProjectSelect'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.tvRecordBtn = Utils.findRequiredViewAsType(source, R.id.tv_record_btn, "field 'tvRecordBtn'", TextView.class);
    // lineRecordBtn is taken as a plain View, so no cast is applied.
    target.lineRecordBtn = Utils.findRequiredView(source, R.id.line_record_btn, "field 'lineRecordBtn'");
    target.tvAnnualPayments = Utils.findRequiredViewAsType(source, R.id.tv_annual_payments, "field 'tvAnnualPayments'", TextView.class);
    target.lineAnnualPayments = Utils.findRequiredView(source, R.id.line_annual_payments, "field 'lineAnnualPayments'");
    View view;
    // The view is fetched once and used three ways: cast into the fragment field, kept here for
    // unbind, and given a debounced listener. The message names both the field and the method
    // because the view serves both.
    view = Utils.findRequiredView(source, R.id.layout_personal, "field 'layoutPersonal' and method 'onViewClicked'");
    target.layoutPersonal = Utils.castView(view, R.id.layout_personal, "field 'layoutPersonal'", RelativeLayout.class);
    layoutPersonalView = view;
    // DebouncingOnClickListener drops a click that comes right after an earlier one and otherwise
    // forwards the clicked view to onViewClicked, where the fragment can tell it apart by ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_team, "field 'layoutTeam' and method 'onViewClicked'");
    target.layoutTeam = Utils.castView(view, R.id.layout_team, "field 'layoutTeam'", RelativeLayout.class);
    layoutTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvAll is wired to the same handler as the two layouts above, so onViewClicked receives all
    // nine click sources.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onViewClicked'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    tvAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutRecord = Utils.findRequiredViewAsType(source, R.id.layout_record, "field 'layoutRecord'", RelativeLayout.class);
    target.layoutYear = Utils.findRequiredViewAsType(source, R.id.layout_year, "field 'layoutYear'", LinearLayout.class);
    target.layoutYear2 = Utils.findRequiredViewAsType(source, R.id.layout_year2, "field 'layoutYear2'", RelativeLayout.class);
    target.rlvList = Utils.findRequiredViewAsType(source, R.id.rlv_list, "field 'rlvList'", RecyclerView.class);
    target.rlvAcount = Utils.findRequiredViewAsType(source, R.id.rlv_acount, "field 'rlvAcount'", RecyclerView.class);
    // These views bind only a click method, so the fragment gets no field and the reference lives
    // only in this class.
    view = Utils.findRequiredView(source, R.id.layout_record_btn, "method 'onViewClicked'");
    layoutRecordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_annual_payments, "method 'onViewClicked'");
    layoutAnnualPaymentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_project_select, "method 'onViewClicked'");
    layoutProjectSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_type_select, "method 'onViewClicked'");
    layoutTypeSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_year_select, "method 'onViewClicked'");
    layoutYearSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_aow, "method 'onViewClicked'");
    ivAowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountCenterFragment target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field loop, so the binding counts as unbound even if a later step throws.
    this.target = null;

    // After these assignments the fragment no longer holds any view from the bound layout.
    target.layoutTopbar = null;
    target.layoutTopH = null;
    target.layout_2 = null;
    target.tvMoneyAll = null;
    target.tvMoneyAll2 = null;
    target.tvDateAll = null;
    target.tvDateAll2 = null;
    target.tvProjectSelect = null;
    target.smartRefreshLayout = null;
    target.tvRecordBtn = null;
    target.lineRecordBtn = null;
    target.tvAnnualPayments = null;
    target.lineAnnualPayments = null;
    target.layoutPersonal = null;
    target.layoutTeam = null;
    target.tvAll = null;
    target.layoutRecord = null;
    target.layoutYear = null;
    target.layoutYear2 = null;
    target.rlvList = null;
    target.rlvAcount = null;

    // Listeners are removed before the references are cleared. Each anonymous listener holds the
    // fragment, so a view that stays alive would otherwise keep calling onViewClicked on it.
    layoutPersonalView.setOnClickListener(null);
    layoutPersonalView = null;
    layoutTeamView.setOnClickListener(null);
    layoutTeamView = null;
    tvAllView.setOnClickListener(null);
    tvAllView = null;
    layoutRecordBtnView.setOnClickListener(null);
    layoutRecordBtnView = null;
    layoutAnnualPaymentsView.setOnClickListener(null);
    layoutAnnualPaymentsView = null;
    layoutProjectSelectView.setOnClickListener(null);
    layoutProjectSelectView = null;
    layoutTypeSelectView.setOnClickListener(null);
    layoutTypeSelectView = null;
    layoutYearSelectView.setOnClickListener(null);
    layoutYearSelectView = null;
    ivAowView.setOnClickListener(null);
    ivAowView = null;
  }
}
