/*
 * Binds RecruitmentCenterFragment's fields to views in its layout, ButterKnife style. The
 * constructor looks up each required view in source and stores it on the fragment. For fourteen
 * views it also attaches a debouncing click listener that forwards to target.onViewClicked. unbind
 * clears the fragment's fields, removes those listeners and drops the target, and it throws if
 * called a second time.
 */
package com.zallefen.fastin.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zallefen.fastin.R;

public class RecruitmentCenterFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings were already cleared.
   */
  private RecruitmentCenterFragment target;

  /**
   * These fields exist only so unbind can detach each click listener; several of these views, such
   * as iv_search or tv_date_sort, have no field on the fragment.
   */
  private View tvLookWorkersView;
  private View tvLookProjectView;
  private View layoutAddress2View;
  private View layoutLookProjectView;
  private View layoutLookWorkersView;
  private View ivSearchView;
  private View layoutManagementView;
  private View layoutCalculateView;
  private View layoutConstructionView;
  private View layoutWorkerTypeView;
  private View layoutWorkerType2View;
  private View layoutAddressView;
  private View tvDateSortView;
  private View ivDateSortView;

  public RecruitmentCenterFragment_ViewBinding(final RecruitmentCenterFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view has another type;
    // the quoted text names the field in that error.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rlvLookProject = Utils.findRequiredViewAsType(source, R.id.rlv_look_project, "field 'rlvLookProject'", RecyclerView.class);
    target.rlvLookWorkers = Utils.findRequiredViewAsType(source, R.id.rlv_look_workers, "field 'rlvLookWorkers'", RecyclerView.class);
    // One lookup serves both the field and the click listener; the view is cast to its field type
    // after it is found, and the same local is reused for every later clickable view.
    View view = Utils.findRequiredView(source, R.id.tv_look_workers, "field 'tvLookWorkers' and method 'onViewClicked'");
    target.tvLookWorkers = Utils.castView(view, R.id.tv_look_workers, "field 'tvLookWorkers'", TextView.class);
    tvLookWorkersView = view;
    // Every click listener here calls the same onViewClicked, so the fragment must tell the views
    // apart by the view passed in; the debouncing listener filters rapid repeat clicks before
    // calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lineLookWorkers = Utils.findRequiredView(source, R.id.line_look_workers, "field 'lineLookWorkers'");
    view = Utils.findRequiredView(source, R.id.tv_look_project, "field 'tvLookProject' and method 'onViewClicked'");
    target.tvLookProject = Utils.castView(view, R.id.tv_look_project, "field 'tvLookProject'", TextView.class);
    tvLookProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lineLookProject = Utils.findRequiredView(source, R.id.line_look_project, "field 'lineLookProject'");
    target.layoutLookWorkerTag = Utils.findRequiredViewAsType(source, R.id.layout_look_worker_tag, "field 'layoutLookWorkerTag'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.main_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.tvTypeWork2 = Utils.findRequiredViewAsType(source, R.id.tv_type_work2, "field 'tvTypeWork2'", TextView.class);
    target.tvTypeWork = Utils.findRequiredViewAsType(source, R.id.tv_type_work, "field 'tvTypeWork'", TextView.class);
    // Ids and names cross here: tvAddress is the tv_address2 view and tvAddress2 is the tv_address
    // view, so fragment code using either field works on the other id.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address2, "field 'tvAddress'", TextView.class);
    target.tvAddress2 = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress2'", TextView.class);
    // The same crossing holds for the layouts: the layoutAddress2 field is the layout_address
    // view, while layoutAddressView further down holds layout_address2.
    view = Utils.findRequiredView(source, R.id.layout_address, "field 'layoutAddress2' and method 'onViewClicked'");
    target.layoutAddress2 = Utils.castView(view, R.id.layout_address, "field 'layoutAddress2'", LinearLayout.class);
    layoutAddress2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_look_project, "field 'layoutLookProject' and method 'onViewClicked'");
    target.layoutLookProject = Utils.castView(view, R.id.layout_look_project, "field 'layoutLookProject'", RelativeLayout.class);
    layoutLookProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_look_workers, "field 'layoutLookWorkers' and method 'onViewClicked'");
    target.layoutLookWorkers = Utils.castView(view, R.id.layout_look_workers, "field 'layoutLookWorkers'", RelativeLayout.class);
    layoutLookWorkersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    // The search icon is bound only for its click; the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_management, "method 'onViewClicked'");
    layoutManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_calculate, "method 'onViewClicked'");
    layoutCalculateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_construction, "method 'onViewClicked'");
    layoutConstructionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_worker_type, "method 'onViewClicked'");
    layoutWorkerTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_worker_type2, "method 'onViewClicked'");
    layoutWorkerType2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_address2, "method 'onViewClicked'");
    layoutAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_sort, "method 'onViewClicked'");
    tvDateSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_date_sort, "method 'onViewClicked'");
    ivDateSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clearing target first makes a second call fail at the null check instead of running twice.
   */
  @Override
  public void unbind() {
    RecruitmentCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields keeps the fragment from holding the view tree after it is
    // unbound.
    target.smartRefreshLayout = null;
    target.rlvLookProject = null;
    target.rlvLookWorkers = null;
    target.tvLookWorkers = null;
    target.lineLookWorkers = null;
    target.tvLookProject = null;
    target.lineLookProject = null;
    target.layoutLookWorkerTag = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.appBarLayout = null;
    target.tvTypeWork2 = null;
    target.tvTypeWork = null;
    target.tvAddress = null;
    target.tvAddress2 = null;
    target.layoutAddress2 = null;
    target.layoutLookProject = null;
    target.layoutLookWorkers = null;
    target.topLayout = null;
    target.edSearch = null;

    // Each anonymous listener holds the final target from the constructor, so removing the
    // listeners lets the views stop holding the fragment.
    tvLookWorkersView.setOnClickListener(null);
    tvLookWorkersView = null;
    tvLookProjectView.setOnClickListener(null);
    tvLookProjectView = null;
    layoutAddress2View.setOnClickListener(null);
    layoutAddress2View = null;
    layoutLookProjectView.setOnClickListener(null);
    layoutLookProjectView = null;
    layoutLookWorkersView.setOnClickListener(null);
    layoutLookWorkersView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    layoutManagementView.setOnClickListener(null);
    layoutManagementView = null;
    layoutCalculateView.setOnClickListener(null);
    layoutCalculateView = null;
    layoutConstructionView.setOnClickListener(null);
    layoutConstructionView = null;
    layoutWorkerTypeView.setOnClickListener(null);
    layoutWorkerTypeView = null;
    layoutWorkerType2View.setOnClickListener(null);
    layoutWorkerType2View = null;
    layoutAddressView.setOnClickListener(null);
    layoutAddressView = null;
    tvDateSortView.setOnClickListener(null);
    tvDateSortView = null;
    ivDateSortView.setOnClickListener(null);
    ivDateSortView = null;
  }
}
