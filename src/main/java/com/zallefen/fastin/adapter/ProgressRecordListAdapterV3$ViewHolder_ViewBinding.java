/*
 * Wires the views of one progress-record row into a ProgressRecordListAdapterV3.ViewHolder and
 * later releases them. The constructor looks up each view by resource id in the inflated row and
 * assigns it straight to the matching holder field, and unbind clears those same fields.
 * ButterKnife.bind in the holder's constructor finds this class by name, so the ids here must
 * exist in the row layout.
 */
package com.zallefen.fastin.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallefen.fastin.R;

public class ProgressRecordListAdapterV3$ViewHolder_ViewBinding implements Unbinder {
  private ProgressRecordListAdapterV3.ViewHolder target;

  /**
   * Each findRequired call throws if its id is missing from source, and the AsType variants also
   * cast the view, so a layout lacking any of these thirteen ids fails when the holder is built
   * rather than at first use. The quoted field name is used only in that error message.
   */
  public ProgressRecordListAdapterV3$ViewHolder_ViewBinding(
      ProgressRecordListAdapterV3.ViewHolder target, View source) {
    this.target = target;

    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvStatusEnd = Utils.findRequiredViewAsType(source, R.id.tv_status_end, "field 'tvStatusEnd'", TextView.class);
    target.tvStatusStart = Utils.findRequiredViewAsType(source, R.id.tv_status_start, "field 'tvStatusStart'", TextView.class);
    target.rlvListStart = Utils.findRequiredViewAsType(source, R.id.rlv_list_start, "field 'rlvListStart'", RecyclerView.class);
    target.rlvListEnd = Utils.findRequiredViewAsType(source, R.id.rlv_list_end, "field 'rlvListEnd'", RecyclerView.class);
    target.rlvListHalfway = Utils.findRequiredViewAsType(source, R.id.rlv_halfway, "field 'rlvListHalfway'", RecyclerView.class);
    target.tvStatusHalfway = Utils.findRequiredViewAsType(source, R.id.tv_status_halfway, "field 'tvStatusHalfway'", TextView.class);
    // The dotted lines and status icons are kept as plain View, so no cast is checked for them.
    target.ivDottedLine = Utils.findRequiredView(source, R.id.iv_dotted_line, "field 'ivDottedLine'");
    target.ivDottedLine2 = Utils.findRequiredView(source, R.id.iv_dotted_line2, "field 'ivDottedLine2'");
    target.ivStart = Utils.findRequiredView(source, R.id.iv_status_start, "field 'ivStart'");
    target.ivHalfway = Utils.findRequiredView(source, R.id.iv_status_halfway, "field 'ivHalfway'");
    target.ivEnd = Utils.findRequiredView(source, R.id.iv_status_end, "field 'ivEnd'");
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled first, so a second unbind call hits the
    // IllegalStateException instead of clearing again.
    ProgressRecordListAdapterV3.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field in the holder reads null, so the holder must not be used for
    // binding rows again.
    target.tvNum = null;
    target.tvDate = null;
    target.tvStatusEnd = null;
    target.tvStatusStart = null;
    target.rlvListStart = null;
    target.rlvListEnd = null;
    target.rlvListHalfway = null;
    target.tvStatusHalfway = null;
    target.ivDottedLine = null;
    target.ivDottedLine2 = null;
    target.ivStart = null;
    target.ivHalfway = null;
    target.ivEnd = null;
  }
}
