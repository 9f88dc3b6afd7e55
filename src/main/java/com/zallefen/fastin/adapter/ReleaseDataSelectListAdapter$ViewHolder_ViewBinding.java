/*
 * Connects ReleaseDataSelectListAdapter.ViewHolder to its item view for ButterKnife: the
 * constructor looks up the text view and the container by id and stores them in the holder's
 * fields, and unbind clears those fields again.
 */
package com.zallefen.fastin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallefen.fastin.R;

public class ReleaseDataSelectListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReleaseDataSelectListAdapter.ViewHolder target;

  @UiThread
  public ReleaseDataSelectListAdapter$ViewHolder_ViewBinding(ReleaseDataSelectListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife throws, naming the field, if the id is missing or the view has another type.
    target.tvString = Utils.findRequiredViewAsType(source, R.id.tv_string, "field 'tvString'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReleaseDataSelectListAdapter.ViewHolder target = this.target;
    // Unbinding can happen once; the target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvString = null;
    target.layout = null;
  }
}
