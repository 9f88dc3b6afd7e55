/*
 * Binds one project's day entries into cells that each show a short date and a recorded or
 * not-recorded label, and highlights the cell whose index equals selectPosition. A tap stores the
 * tapped index, redraws every cell so only that one stays highlighted, then passes the project
 * model, the day entry and the index to the listener set through setItemListener. setNewData swaps
 * the list but keeps selectPosition, so the highlight stays at the same index in the new list.
 */
package com.zallefen.fastin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.ProjectsDeatilBean;

import java.util.List;

/**
 * Horizontal date strip of one project. Each cell shows the day and whether work was recorded.
 * The tapped cell becomes the highlighted one; it starts at index 2, the entry the callers
 * preselect.
 */
public class RecordDateAdapterV3 extends RecyclerView.Adapter<RecordDateAdapterV3.ViewHolder> {
    public Context mContext;
    private List<ProjectsDeatilBean.DateRecordWorkBean> dataList;
    /**
     * Passed unchanged to the listener with each tap; the adapter itself reads nothing from it.
     */
    ProjectsDeatilBean.ProjectDeatilModel projectModel;
    /**
     * An index into dataList, not an id. While it points past the end of the list (with the
     * starting 2, any list of one or two days), no cell is highlighted until one is tapped.
     */
    int selectPosition = 2;
    /**
     * Optional; while it is null, a tap only moves the highlight.
     */
    RecordWorkListHomeAdapterV3.ListItemListener itemListener;

    public RecordDateAdapterV3(Context context, List<ProjectsDeatilBean.DateRecordWorkBean> list, ProjectsDeatilBean.ProjectDeatilModel projectModel) {
        mContext = context;
        dataList = list;
        this.projectModel = projectModel;
    }

    public void setNewData(List<ProjectsDeatilBean.DateRecordWorkBean> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    public void setItemListener(RecordWorkListHomeAdapterV3.ListItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_date, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProjectsDeatilBean.DateRecordWorkBean item = dataList.get(position);
        // A null date becomes the empty string, whose length is not 10, so the cell shows it as
        // is.
        String date = item.getDate() != null ? item.getDate() : "";
        // "yyyy-MM-dd" is shown as "MM-dd" to fit the cell.
        holder.tvDate.setText(date.length() == 10 ? date.substring(5) : date);
        // Only an isRecord of exactly 1 picks the recorded label; 0 or any other value picks the
        // not-recorded one.
        holder.tvStatus.setText(item.getIsRecord() == 1 ? "已记" : "未记");
        // Both branches set both colours because a recycled holder keeps the colours of the cell
        // it last showed.
        if (position == selectPosition) {
            holder.tvDate.setTextColor(ContextCompat.getColor(mContext, R.color.color_42d0e5));
            holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_42d0e5));
        } else {
            holder.tvDate.setTextColor(ContextCompat.getColor(mContext, R.color.color_141414));
            holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_bdbdbd));
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition = position;
                // Rebinding every visible cell is what clears the highlight on the previously
                // selected cell; refreshing only the tapped cell would leave two highlighted.
                notifyDataSetChanged();
                if (itemListener != null) {
                    itemListener.goToDetailByDate(projectModel, item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a row and never
        // calls get on null.
        return dataList != null ? dataList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.layout)
        LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView by id, so item_record_date must contain
            // tv_date, tv_status and layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
