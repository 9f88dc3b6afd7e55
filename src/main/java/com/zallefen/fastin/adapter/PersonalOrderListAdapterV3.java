/*
 * Binds project entries for an order list: creation time, region, details and name, a team or
 * personal icon, and a status badge worked out from the apply state and then the project status. A
 * row tap reaches the listener only for entries whose apply state is 1.
 */
package com.zallefen.fastin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.ProjectsDeatilBean.ProjectDeatilModel;

import java.util.List;

public class PersonalOrderListAdapterV3 extends BaseQuickAdapter<ProjectDeatilModel, BaseViewHolder> {
    public PersonalOrderListItemListener getListener() {

        return listener;

    }

    public void setListener(PersonalOrderListItemListener listener) {

        this.listener = listener;

    }

    PersonalOrderListItemListener listener;


    public PersonalOrderListAdapterV3(int layoutResId, @Nullable List<ProjectDeatilModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ProjectDeatilModel item) {

        if (item == null) return;

        RelativeLayout layout = helper.getView(R.id.layout);


        ImageView ivLogo = helper.getView(R.id.iv_logo);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvDate = helper.getView(R.id.tv_date);
        TextView tvStatus = helper.getView(R.id.tv_status);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvAddress = helper.getView(R.id.tv_address);
        TextView tvLookDetail = helper.getView(R.id.tv_look_detail);

        tvDate.setText(item.getCreateTime());

        tvAddress.setText(item.getRegion());
        tvContent.setText(item.getDetails());
        tvTitle.setText(item.getName());

        // Only an exact 1 picks the team icon; any other value shows the personal one.
        if (item.getIsTeam() == 1) {
            ivLogo.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_team_white_bg));
        } else {
            ivLogo.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_personal_white_bg));
        }

        // Apply state 1 defers to the project status: 1 is in progress, 2 is completed, and
        // anything else, e.g. 0, shows not started. Apply state 2 shows refused, and every other
        // apply state, 0 included, shows under review.
        if (item.getApplystate() == 1) {
            if (item.getProjectStatus() == 1) {
                tvStatus.setText("进行中");
                // ContextCompat.getDrawable on a color resource returns a plain color drawable, so
                // these badges get a flat fill rather than a shaped background.
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.color.color_93ce34));
            } else if (item.getProjectStatus() == 2) {
                tvStatus.setText("已完工");
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.color.color_42d0e5));
            } else {
                tvStatus.setText("未开始");
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.color.color_ffa040));
            }
        } else if (item.getApplystate() == 2) {
            tvStatus.setText("已拒绝");
            tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.color.color_ffa040));
        } else {
            tvStatus.setText("审核中");
            tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.color.color_ffa040));
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The apply state is read again at tap time from the item object. Example: an item
                // with state 0 ignores taps, and if that same object is later changed to state 1,
                // the next tap goes through even before a rebind.
                if (listener != null && item.getApplystate() == 1) {

                    listener.goToDetail(item);

                }

            }

        });

    }

    public interface PersonalOrderListItemListener {

        void goToDetail(ProjectDeatilModel item);

    }

}
