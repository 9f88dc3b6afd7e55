/*
 * Binds RecruitmentListModel entries to item_contact_record rows and forwards row and
 * detail-button taps to one OnItemClick set through setOnItemClick. The expanded state is read
 * from each model's isUp() on every bind, so it lives in the data and not in the views. A changed
 * flag shows only after the row is bound again, for example through setNewData. The adapter keeps
 * the caller's list reference as given.
 */
package com.zallefen.fastin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.donkingliang.labels.LabelsView;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.RecruitmentListModel;

import java.util.List;

/**
 * Workers the user has contacted. A row shows avatar, name and work labels; tapping it reports
 * isDetail=false so the caller flips isUp() and the contact part opens or closes. The detail
 * button reports isDetail=true.
 */
public class ContactRecordListAdapterV3 extends RecyclerView.Adapter<ContactRecordListAdapterV3.ViewHolder> {
    public Context mContext;
    /**
     * May be null, in which case getItemCount reports 0 and nothing is bound.
     */
    private List<RecruitmentListModel> dataList;
    /**
     * When null, taps are ignored. The click listeners read this field at click time, so it can be
     * set before or after binding.
     */
    OnItemClick onItemClick;

    public ContactRecordListAdapterV3(Context context, List<RecruitmentListModel> list) {
        mContext = context;
        dataList = list;
    }

    /**
     * Swaps the reference and redraws every row with no item diff. Passing null empties the list.
     */
    public void setNewData(List<RecruitmentListModel> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecruitmentListModel item = dataList.get(position);
        // If the avatar fails to load, the placeholder mipmap is shown. DiskCacheStrategy.ALL
        // keeps both the fetched data and the decoded result on disk.
        Glide.with(mContext)
                .load(item.getHeadimg())
                .error(R.mipmap.ic_look_personal_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivLogo);
        holder.tvName.setText(item.getUsername());
        holder.labels.setLabels(item.getWorkNames());
        // TextUtils.isEmpty covers both null and "", so either case shows the placeholder text
        // after the label.
        holder.tvPhone.setText("联系电话：" + (TextUtils.isEmpty(item.getPhone()) ? "暂无" : item.getPhone()));
        // Both branches set visibility and text because a recycled holder still carries the
        // previous row's state.
        if (item.isUp()) {
            holder.layoutDetail.setVisibility(View.VISIBLE);
            holder.tvUp.setText("收起");
        } else {
            holder.layoutDetail.setVisibility(View.GONE);
            holder.tvUp.setText("展开");
        }
        // Listeners are replaced on every bind and capture the item and the bind-time position,
        // which are passed to the caller.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onClick(item, position, false);
                }
            }
        });
        holder.tvLookDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onClick(item, position, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList != null ? dataList.size() : 0;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        /**
         * position is the index the row had in dataList when it was last bound.
         */
        void onClick(RecruitmentListModel item, int position, boolean isDetail);
    }

    /**
     * ButterKnife fills these fields in the constructor, so every listed id must exist in
     * item_contact_record.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout)
        RelativeLayout layout;
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.labels)
        LabelsView labels;
        @BindView(R.id.tv_up)
        TextView tvUp;
        @BindView(R.id.layout_detail)
        LinearLayout layoutDetail;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_look_detail)
        TextView tvLookDetail;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
