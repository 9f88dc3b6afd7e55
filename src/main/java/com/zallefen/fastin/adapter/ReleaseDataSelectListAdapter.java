/*
 * Shows a list of WorkerTypeModel names as one of two picker levels, fixed by isOneLevel.
 * First-level rows are highlighted when selected or when their index equals postionOne, and taps
 * report onClickOne. Second-level rows are highlighted only by isSelect; a tap on an unselected
 * one reports onClick with the parent workerTypeModel and postionOne, while a selected one shows a
 * toast instead. The setNewData overloads and setPostionOne replace state and redraw every row.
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

import com.blankj.utilcode.util.ToastUtils;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.WorkerTypeModel;

import java.util.List;

public class ReleaseDataSelectListAdapter extends RecyclerView.Adapter<ReleaseDataSelectListAdapter.ViewHolder> {
    public Context mContext;
    private List<WorkerTypeModel> dataList;
    OnItemClick onItemClick;
    /**
     * Fixed at construction; it chooses both the highlight rules and which callback a tap fires.
     */
    boolean isOneLevel = true;
    /**
     * Index of the first-level row highlighted by position; -1 matches no row.
     */
    int postionOne = 0;
    /**
     * Parent type passed as the first argument of onClick; stays null until setWorkerTypeModel or
     * the three-argument setNewData sets it.
     */
    WorkerTypeModel workerTypeModel;

    public ReleaseDataSelectListAdapter(Context context, boolean isOneLevel, List<WorkerTypeModel> data, int postionOne) {
        this.postionOne = postionOne;
        this.mContext = context;
        this.isOneLevel = isOneLevel;
        this.dataList = data;
    }

    public void setWorkerTypeModel(WorkerTypeModel workerTypeModel) {
        this.workerTypeModel = workerTypeModel;
    }

    /**
     * All rows are rebound so both the old and the new highlighted row repaint.
     */
    public void setPostionOne(int postionOne) {
        this.postionOne = postionOne;
        notifyDataSetChanged();
    }

    public void setNewData(List<WorkerTypeModel> data, WorkerTypeModel typeModel, int postionOne) {
        this.postionOne = postionOne;
        this.dataList = data;
        this.workerTypeModel = typeModel;
        notifyDataSetChanged();
    }

    /**
     * Resets postionOne to -1, so only isSelect highlights rows afterwards; workerTypeModel is
     * kept.
     */
    public void setNewData(List<WorkerTypeModel> data) {
        postionOne = -1;
        dataList = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_string, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // dataList is non-null here, since getItemCount reports 0 for a null list and no row is
        // bound then.
        WorkerTypeModel item = dataList.get(position);
        if (isOneLevel) {

            if (item.isSelect()) {
                holder.tvString.setTextColor(ContextCompat.getColor(mContext, R.color.color_42d0e5));
                holder.layout.setBackground(ContextCompat.getDrawable(mContext, R.color.color_white));
            } else {
                // E.g. with postionOne 2, row 2 gets the highlight text color and white background
                // even when unselected; other unselected rows get the default text and grey
                // background.
                if (postionOne == position) {
                    holder.tvString.setTextColor(ContextCompat.getColor(mContext, R.color.color_42d0e5));
                    holder.layout.setBackground(ContextCompat.getDrawable(mContext, R.color.color_white));
                } else {
                    holder.tvString.setTextColor(ContextCompat.getColor(mContext, R.color.color_141414));
                    holder.layout.setBackground(ContextCompat.getDrawable(mContext, R.color.color_f8f9fc));
                }

            }
        } else {
            // Second-level rows always have a white background; only the text color reflects
            // selection.
            holder.layout.setBackground(ContextCompat.getDrawable(mContext, R.color.color_white));
            if (item.isSelect()) {
                holder.tvString.setTextColor(ContextCompat.getColor(mContext, R.color.color_42d0e5));
            } else {
                holder.tvString.setTextColor(ContextCompat.getColor(mContext, R.color.color_141414));
            }
        }


        holder.tvString.setText(item.getName());

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    if (isOneLevel) {
                        onItemClick.onClickOne(item, position);
                    } else {
                        // Guards against adding the same type twice: a selected item shows a toast
                        // and no callback fires.
                        if (!item.isSelect()) {
                            onItemClick.onClick(workerTypeModel, item, position, postionOne);
                        } else {
                            ToastUtils.showShort("此工种已添加，不可重复！");
                        }
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return dataList != null ? dataList.size() : 0;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClick(WorkerTypeModel workerTypeModelOne, WorkerTypeModel workerTypeModel, int position, int positionOne);

        void onClickOne(WorkerTypeModel workerTypeModel, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_string)
        TextView tvString;
        @BindView(R.id.linearLayout)
        LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills tvString and layout through the generated ViewBinding class.
            ButterKnife.bind(this, itemView);

        }
    }
}
