/*
 * Connects InsuranceAllWorkersListActivity to its layout. It looks up the search field, title,
 * refresh container and list by id under the given root and stores them in the activity. It routes
 * clicks from the back icon, the search icon and the two surrender buttons to onViewClicked.
 * unbind clears those fields and detaches the four listeners, and may be called only once.
 */
package com.zallefen.fastin.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zallefen.fastin.R;

public class InsuranceAllWorkersListActivity_ViewBinding implements Unbinder {
  private InsuranceAllWorkersListActivity target;

  /**
   * Clickable views are kept here so unbind can detach their listeners; of the four, only
   * tv_surrender is also stored on the activity.
   */
  private View viewTvSurrender;
  private View viewIvBack;
  private View viewIvSearch;
  private View viewTvSurrenderAdd;

  public InsuranceAllWorkersListActivity_ViewBinding(InsuranceAllWorkersListActivity target) {
    // Roots the lookups at the window's decor view, so setContentView must have run first, as it
    // does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public InsuranceAllWorkersListActivity_ViewBinding(final InsuranceAllWorkersListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not an EditText, naming
    // the field in the message.
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_surrender, "field 'tvSurrender' and method 'onViewClicked'");
    target.tvSurrender = Utils.castView(view, R.id.tv_surrender, "field 'tvSurrender'", TextView.class);
    viewTvSurrender = view;
    // The surrender view serves as both the tvSurrender field and a click target forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlvList = Utils.findRequiredViewAsType(source, R.id.rlv_list, "field 'rlvList'", RecyclerView.class);
    // The back, search and tv_surrender_add views are bound for clicks only, with no activity
    // field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_surrender_add, "method 'onViewClicked'");
    viewTvSurrenderAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InsuranceAllWorkersListActivity target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edSearch = null;
    target.tvSurrender = null;
    target.smartRefreshLayout = null;
    target.tvTitle = null;
    target.rlvList = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    viewTvSurrender.setOnClickListener(null);
    viewTvSurrender = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewTvSurrenderAdd.setOnClickListener(null);
    viewTvSurrenderAdd = null;
  }
}
