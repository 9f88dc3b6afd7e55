/*
 * Connects ProjectPublishFragment's fields to views in its layout and sends clicks to the
 * fragment's onViewClicked. The constructor looks up each required view by id through
 * ButterKnife's Utils, which fails when a view is missing or has the wrong type, and assigns the
 * view to the matching target field. For clickable views it also installs a
 * DebouncingOnClickListener and keeps the view so the listener can be removed later. unbind nulls
 * the target fields, detaches every listener, and throws if it runs a second time.
 */
package com.zallefen.fastin.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallefen.fastin.R;

public class ProjectPublishFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private ProjectPublishFragment target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; for tv_confirm,
   * layout_personal_order and layout_team_order these fields are the only references, since the
   * fragment has no field for them.
   */
  private View edAddressView;

  private View tvAgentNameView;

  private View ivPicView;

  private View ivDelView;

  private View ivAddView;

  private View ivAdd2View;

  private View ivDel2View;

  private View tvAdressView;

  private View tvConfirmView;

  private View layoutPersonalOrderView;

  private View layoutTeamOrderView;

  @UiThread
  public ProjectPublishFragment_ViewBinding(final ProjectPublishFragment target, View source) {
    this.target = target;

    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.tvPersonalOrder = Utils.findRequiredViewAsType(source, R.id.tv_personal_order, "field 'tvPersonalOrder'", TextView.class);
    target.linePersonalOrder = Utils.findRequiredView(source, R.id.line_personal_order, "field 'linePersonalOrder'");
    target.tvTeamOrder = Utils.findRequiredViewAsType(source, R.id.tv_team_order, "field 'tvTeamOrder'", TextView.class);
    target.lineTeamOrder = Utils.findRequiredView(source, R.id.line_team_order, "field 'lineTeamOrder'");
    target.layoutFastinComment = Utils.findRequiredViewAsType(source, R.id.layout_fastin_comment, "field 'layoutFastinComment'", LinearLayout.class);
    // The field edProjectComment is bound to id tv_project_comment as an EditText, and
    // edProjectName to tv_project_name in the same way; a rename on either side must keep these
    // pairings.
    target.edProjectComment = Utils.findRequiredViewAsType(source, R.id.tv_project_comment, "field 'edProjectComment'", EditText.class);
    target.edProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'edProjectName'", EditText.class);
    target.radioBtn = Utils.findRequiredViewAsType(source, R.id.radioBtn, "field 'radioBtn'", RadioButton.class);
    // radioBtnTeam is bound to id radioBtn2.
    target.radioBtnTeam = Utils.findRequiredViewAsType(source, R.id.radioBtn2, "field 'radioBtnTeam'", RadioButton.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
    // A view that is both a field and a click target is looked up once, cast for the field and
    // reused for the listener; the description string names both uses in any missing-view error.
    View view = Utils.findRequiredView(source, R.id.ed_address, "field 'edAddress' and method 'onViewClicked'");
    target.edAddress = Utils.castView(view, R.id.ed_address, "field 'edAddress'", TextView.class);
    edAddressView = view;
    // The listener filters rapid repeated clicks before forwarding to onViewClicked, which must
    // tell the sources apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agent_name, "field 'tvAgentName' and method 'onViewClicked'");
    target.tvAgentName = Utils.castView(view, R.id.tv_agent_name, "field 'tvAgentName'", TextView.class);
    tvAgentNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.EditLayPhotos = Utils.findRequiredViewAsType(source, R.id.layPhotos, "field 'EditLayPhotos'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'ivPic' and method 'onViewClicked'");
    target.ivPic = Utils.castView(view, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    ivPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'ivDel' and method 'onViewClicked'");
    target.ivDel = Utils.castView(view, R.id.iv_del, "field 'ivDel'", ImageView.class);
    ivDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivAdd2 is bound to id tv_add_work_type and cast to TextView; ivDel2 below follows the same
    // pattern with tv_del_work_type.
    view = Utils.findRequiredView(source, R.id.tv_add_work_type, "field 'ivAdd2' and method 'onViewClicked'");
    target.ivAdd2 = Utils.castView(view, R.id.tv_add_work_type, "field 'ivAdd2'", TextView.class);
    ivAdd2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_del_work_type, "field 'ivDel2' and method 'onViewClicked'");
    target.ivDel2 = Utils.castView(view, R.id.tv_del_work_type, "field 'ivDel2'", TextView.class);
    ivDel2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlvWorkeType = Utils.findRequiredViewAsType(source, R.id.rlv_worke_type, "field 'rlvWorkeType'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_adress, "field 'tvAdress' and method 'onViewClicked'");
    target.tvAdress = Utils.castView(view, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    tvAdressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No field is bound for this view; only its click reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_personal_order, "method 'onViewClicked'");
    layoutPersonalOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_team_order, "method 'onViewClicked'");
    layoutTeamOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProjectPublishFragment target = this.target;
    // target is cleared before anything else, so a second call throws here instead of touching
    // views that are already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views of the layout being torn down.
    target.nestedScrollView = null;
    target.tvPersonalOrder = null;
    target.linePersonalOrder = null;
    target.tvTeamOrder = null;
    target.lineTeamOrder = null;
    target.layoutFastinComment = null;
    target.edProjectComment = null;
    target.edProjectName = null;
    target.radioBtn = null;
    target.radioBtnTeam = null;
    target.edPhone = null;
    target.edAddress = null;
    target.tvAgentName = null;
    target.EditLayPhotos = null;
    target.ivPic = null;
    target.ivDel = null;
    target.ivAdd = null;
    target.ivAdd2 = null;
    target.ivDel2 = null;
    target.rlvWorkeType = null;
    target.tvAdress = null;

    // Removing each listener stops the views from holding the fragment through the anonymous click
    // listeners that call target.onViewClicked.
    edAddressView.setOnClickListener(null);
    edAddressView = null;
    tvAgentNameView.setOnClickListener(null);
    tvAgentNameView = null;
    ivPicView.setOnClickListener(null);
    ivPicView = null;
    ivDelView.setOnClickListener(null);
    ivDelView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    ivAdd2View.setOnClickListener(null);
    ivAdd2View = null;
    ivDel2View.setOnClickListener(null);
    ivDel2View = null;
    tvAdressView.setOnClickListener(null);
    tvAdressView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    layoutPersonalOrderView.setOnClickListener(null);
    layoutPersonalOrderView = null;
    layoutTeamOrderView.setOnClickListener(null);
    layoutTeamOrderView = null;
  }
}
