/*
 * Connects ProjectDetailActivity's view fields to the views in its layout and sends clicks on four
 * of those views to its onViewClicked method. The constructor looks each view up by id under a
 * root view and assigns it to the matching field. unbind reverses this by clearing every field and
 * removing the click listeners. The two are meant to be called once each, in that order.
 */
package com.zallefen.fastin.activity.project;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallefen.fastin.R;

/**
 * Implements Unbinder so the activity can release all its bound views through one call.
 */
public class ProjectDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks that unbinding has already
   * happened.
   */
  private ProjectDetailActivity target;

  /**
   * Kept only so unbind can remove the listener later; the three view fields below serve the same
   * purpose for the other clickable views.
   */
  private View view7f0902a7;

  private View view7f090466;

  private View view7f090441;

  private View view7f0901a2;

  public ProjectDetailActivity_ViewBinding(ProjectDetailActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // content; setContentView must already have run or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectDetailActivity_ViewBinding(final ProjectDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which needs both a field assignment and a click listener.
    View view;
    // Each findRequiredViewAsType call throws when the id is not found under source or the view
    // has another type. A layout change that removes or retypes one of these views therefore fails
    // here at bind time, not later as a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvOriginator = Utils.findRequiredViewAsType(source, R.id.tv_originator, "field 'tvOriginator'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvWorkers = Utils.findRequiredViewAsType(source, R.id.tv_workers, "field 'tvWorkers'", TextView.class);
    // Looked up as a plain View first, because the same view is cast for the field and also kept
    // for the listener.
    view = Utils.findRequiredView(source, R.id.ly_workers, "field 'lyWorkers' and method 'onViewClicked'");
    target.lyWorkers = Utils.castView(view, R.id.ly_workers, "field 'lyWorkers'", RelativeLayout.class);
    view7f0902a7 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // dispatched, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method, which must tell the views apart by their id.
        target.onViewClicked(p0);
      }
    });
    target.tvEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_evaluate, "field 'tvEvaluate'", TextView.class);
    target.ivEvaluateLine = Utils.findRequiredViewAsType(source, R.id.iv_evaluate_line, "field 'ivEvaluateLine'", ImageView.class);
    target.ivEvaluateLine2 = Utils.findRequiredViewAsType(source, R.id.iv_evaluate_line2, "field 'ivEvaluateLine2'", ImageView.class);
    target.ivEvaluateCircle = Utils.findRequiredViewAsType(source, R.id.iv_evaluate_circle, "field 'ivEvaluateCircle'", ImageView.class);
    // Same pattern as lyWorkers: this view is stored in a field and also given a click listener.
    view = Utils.findRequiredView(source, R.id.tv_evaluate_status, "field 'tvEvaluateStatus' and method 'onViewClicked'");
    target.tvEvaluateStatus = Utils.castView(view, R.id.tv_evaluate_status, "field 'tvEvaluateStatus'", TextView.class);
    view7f090466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutEvaluate = Utils.findRequiredViewAsType(source, R.id.layout_evaluate, "field 'layoutEvaluate'", RelativeLayout.class);
    target.tvConfirmed = Utils.findRequiredViewAsType(source, R.id.tv_confirmed, "field 'tvConfirmed'", TextView.class);
    target.ivConfirmedLine = Utils.findRequiredViewAsType(source, R.id.iv_confirmed_line, "field 'ivConfirmedLine'", ImageView.class);
    target.ivConfirmedLine2 = Utils.findRequiredViewAsType(source, R.id.iv_confirmed_line2, "field 'ivConfirmedLine2'", ImageView.class);
    target.ivConfirmedCircle = Utils.findRequiredViewAsType(source, R.id.iv_confirmed_circle, "field 'ivConfirmedCircle'", ImageView.class);
    // This is a separate view from tv_confirmed and tvConfirmed above; the id and field name must
    // match the layout and the activity exactly as written.
    view = Utils.findRequiredView(source, R.id.tv_confrimed_status, "field 'tvConfrimedStatus' and method 'onViewClicked'");
    target.tvConfrimedStatus = Utils.castView(view, R.id.tv_confrimed_status, "field 'tvConfrimedStatus'", TextView.class);
    view7f090441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlvProgress = Utils.findRequiredViewAsType(source, R.id.rlv_progress, "field 'rlvProgress'", RecyclerView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvFinished = Utils.findRequiredViewAsType(source, R.id.tv_finished, "field 'tvFinished'", TextView.class);
    target.ivFinishedCircle = Utils.findRequiredViewAsType(source, R.id.iv_finished_circle, "field 'ivFinishedCircle'", ImageView.class);
    target.ivFinishedLine = Utils.findRequiredViewAsType(source, R.id.iv_finished_line, "field 'ivFinishedLine'", ImageView.class);
    target.ivFinishedLine2 = Utils.findRequiredViewAsType(source, R.id.iv_finished_line2, "field 'ivFinishedLine2'", ImageView.class);
    // The field name differs from its id, iv_personal_logo_crown; the lookup goes by id, so only
    // the id has to match the layout.
    target.ivCrown = Utils.findRequiredViewAsType(source, R.id.iv_personal_logo_crown, "field 'ivCrown'", ImageView.class);
    target.ivStart = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'ivStart'", ImageView.class);
    target.ivStartCircle = Utils.findRequiredViewAsType(source, R.id.iv_start_circle, "field 'ivStartCircle'", ImageView.class);
    target.ivStartLine = Utils.findRequiredViewAsType(source, R.id.iv_start_line, "field 'ivStartLine'", ImageView.class);
    target.ivStartLine2 = Utils.findRequiredViewAsType(source, R.id.iv_start_line2, "field 'ivStartLine2'", ImageView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvStartNomal = Utils.findRequiredViewAsType(source, R.id.tv_start_nomal, "field 'tvStartNomal'", TextView.class);
    target.tvStart1 = Utils.findRequiredViewAsType(source, R.id.tv_start1, "field 'tvStart1'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_progress_user_name, "field 'tvUserName'", TextView.class);
    target.ivProgressLogo = Utils.findRequiredViewAsType(source, R.id.iv_progress_logo, "field 'ivProgressLogo'", ImageView.class);
    target.ivTeam = Utils.findRequiredViewAsType(source, R.id.iv_team, "field 'ivTeam'", ImageView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.tvEvaluateComment = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_comment, "field 'tvEvaluateComment'", TextView.class);
    target.rlvPic = Utils.findRequiredViewAsType(source, R.id.rlv_pic, "field 'rlvPic'", RecyclerView.class);
    target.rlvUser = Utils.findRequiredViewAsType(source, R.id.rlv_user, "field 'rlvUser'", RecyclerView.class);
    target.rlvList = Utils.findRequiredViewAsType(source, R.id.rlv_list, "field 'rlvList'", RecyclerView.class);
    target.layoutUser = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'layoutUser'", RelativeLayout.class);
    // The back button has no field in the activity, only a click binding, so findRequiredView is
    // used without a cast.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f0901a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProjectDetailActivity target = this.target;
    // A second unbind call throws instead of running again, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding cannot be reused even if a later step throws.
    this.target = null;

    // Nulling each field drops the activity's references to the views, so the old layout is no
    // longer reachable through them.
    target.tvTitle = null;
    target.tvStatus = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvOriginator = null;
    target.tvContent = null;
    target.tvWorkers = null;
    target.lyWorkers = null;
    target.tvEvaluate = null;
    target.ivEvaluateLine = null;
    target.ivEvaluateLine2 = null;
    target.ivEvaluateCircle = null;
    target.tvEvaluateStatus = null;
    target.layoutEvaluate = null;
    target.tvConfirmed = null;
    target.ivConfirmedLine = null;
    target.ivConfirmedLine2 = null;
    target.ivConfirmedCircle = null;
    target.tvConfrimedStatus = null;
    target.rlvProgress = null;
    target.tvProgress = null;
    target.tvFinished = null;
    target.ivFinishedCircle = null;
    target.ivFinishedLine = null;
    target.ivFinishedLine2 = null;
    target.ivCrown = null;
    target.ivStart = null;
    target.ivStartCircle = null;
    target.ivStartLine = null;
    target.ivStartLine2 = null;
    target.tvStartDate = null;
    target.tvStartNomal = null;
    target.tvStart1 = null;
    target.tvStart = null;
    target.tvUserName = null;
    target.ivProgressLogo = null;
    target.ivTeam = null;
    target.ratingBar = null;
    target.tvEvaluateComment = null;
    target.rlvPic = null;
    target.rlvUser = null;
    target.rlvList = null;
    target.layoutUser = null;

    // Listeners are removed before the references are dropped, so a view that outlives the
    // activity can no longer call into it.
    view7f0902a7.setOnClickListener(null);
    view7f0902a7 = null;
    view7f090466.setOnClickListener(null);
    view7f090466 = null;
    view7f090441.setOnClickListener(null);
    view7f090441 = null;
    view7f0901a2.setOnClickListener(null);
    view7f0901a2 = null;
  }
}
