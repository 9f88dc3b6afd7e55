/*
 * Binds each recruitment entry: a Glide-loaded avatar, the username, and the work names shown as
 * labels. Tapping the recruitment button hands the item to goToModify on the listener set through
 * setListener, and nothing happens while no listener is set.
 */
package com.zallefen.fastin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.labels.LabelsView;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.RecruitmentListModel;

import java.util.List;

public class ResumeListAdapterV3 extends BaseQuickAdapter<RecruitmentListModel, BaseViewHolder> {
    ListItemListener listener;

    public ListItemListener getListener() {
        return listener;
    }

    public void setListener(ListItemListener listener) {
        this.listener = listener;
    }

    public ResumeListAdapterV3(int layoutResId, @Nullable List<RecruitmentListModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RecruitmentListModel item) {
        if (item == null) {
            return;
        }
        ImageView iv_logo = helper.getView(R.id.iv_logo);
        TextView tv_name = helper.getView(R.id.tv_name);
        LabelsView labels = helper.getView(R.id.labels);
        TextView tv_recruitment = helper.getView(R.id.tv_recruitment);
        // DiskCacheStrategy.ALL keeps both the fetched and the resized avatar on disk. The error
        // picture is shown when the load fails.
        Glide.with(mContext)
                .load(item.getHeadimg())
                .error(R.mipmap.ic_look_personal_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_logo);
        tv_name.setText(item.getUsername());
        // The labels come straight from getWorkNames, one label per list entry.
        labels.setLabels(item.getWorkNames());
        tv_recruitment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set or replaced after the rows
                // are bound.
                if (listener != null) {
                    listener.goToModify(item);
                }
            }
        });
    }

    /**
     * Host callbacks, each receiving the item captured by convert for that row.
     */
    public interface ListItemListener {
        void goToDel(RecruitmentListModel item);

        void goToModify(RecruitmentListModel item);
    }
}
