/*
 * Binds one project entry per row: region, creation time, name and details text, a team or
 * personal label with matching icon, an extra icon shown only for type 2, and an apply button
 * whose text and background follow the apply state. Taps on the whole row and on the apply button
 * are passed to the listener with the row's bound model. The listener is read when the tap
 * happens, not at bind time, so it can be set or replaced after rows are shown; while it is null,
 * taps do nothing.
 */
package com.zallefen.fastin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.ProjectsDeatilBean.ProjectDeatilModel;

import java.util.List;

public class LookProjectListAdapterV3 extends BaseQuickAdapter<ProjectDeatilModel, BaseViewHolder> {
    public LookProjectListItemListener getListener() {

        return listener;

    }

    public void setListener(LookProjectListItemListener listener) {

        this.listener = listener;

    }

    /**
     * Package-private and null until setListener is called; each click handler checks it at tap
     * time.
     */
    LookProjectListItemListener listener;



    public LookProjectListAdapterV3(int layoutResId, @Nullable List<ProjectDeatilModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectDeatilModel item) {

        // A null item returns before any view is touched, so a recycled row keeps whatever the
        // previous item put there.
        if (item == null) return;

        final ProjectDeatilModel model = item;

        RelativeLayout layout = helper.getView(R.id.layout);
        ImageView ivLogo = helper.getView(R.id.iv_logo);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_apply_job = helper.getView(R.id.tv_apply_job);
        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_address = helper.getView(R.id.tv_address);
        TextView tv_personal = helper.getView(R.id.tv_personal);
        ImageView ivType = helper.getView(R.id.iv_type);
        ImageView iv_fastin = helper.getView(R.id.iv_fastin);


        tv_address.setText(model.getRegion());
        tv_date.setText(model.getCreateTime());
        tv_title.setText(model.getName());
        tv_content.setText(model.getDetails());

        // Only an exact 1 counts as a team; 0 or any other value, e.g. 2, shows the personal label
        // and icon.
        if (model.getIsTeam() == 1) {
            tv_personal.setText("团队");
            ivType.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_order_type_team));
        } else {
            tv_personal.setText("个人");
            ivType.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_order_type_personal));

        }
        // Visibility is set in both branches because rows are recycled: without the GONE branch, a
        // row that once showed a type-2 item would keep the icon for every later item.
        if(model.getType()==2){
            iv_fastin.setVisibility(View.VISIBLE);
        }else{
            iv_fastin.setVisibility(View.GONE);

        }

        // Values other than 0, 1 and 2, e.g. 3 or -1, reach the final branch and show the apply
        // label on its own background.
        if (model.getApplystate() == 0) {//0应聘中1申请通过2已拒绝
            tv_apply_job.setText("待审核");
            tv_apply_job.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_ffa040_4));
        } else if (model.getApplystate() == 1) {
            tv_apply_job.setText("申请通过");
            tv_apply_job.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_93ce34_4));
        } else if (model.getApplystate() == 2) {
            tv_apply_job.setText("已拒绝");
            tv_apply_job.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_f9cccc_4));
        } else {
            tv_apply_job.setText("应聘");
            tv_apply_job.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_42d0e5_4));
        }

        // A fresh listener is attached on every bind, so the closure always holds the item now
        // bound to this row rather than an earlier one.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {

                    listener.goToDetail(item);

                }

            }

        });

        // Taps are forwarded whatever the apply state is; for example, a row already in state 1
        // still calls goToApplyJob.
        tv_apply_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {

                    listener.goToApplyJob(item);

                }

            }

        });

    }


    /**
     * Both callbacks receive the model bound to the tapped row; it is up to the receiver to act on
     * its apply state.
     */
    public interface LookProjectListItemListener {

        void goToDetail(ProjectDeatilModel model);

        void goToApplyJob(ProjectDeatilModel model);

    }


}
