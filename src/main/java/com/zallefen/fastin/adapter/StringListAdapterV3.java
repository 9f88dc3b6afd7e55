/*
 * Shows a list of strings as tappable rows and highlights the row whose index equals
 * selectPosition. A tap only reports the index and string to the OnItemClick callback and does not
 * move the highlight, so the owner must call setNewData with the new index to change it.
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

import java.util.List;

/**
 * One text row per string, for the filter popups. The row at selectPosition is highlighted; -1
 * highlights none.
 */
public class StringListAdapterV3 extends RecyclerView.Adapter<StringListAdapterV3.ViewHolder> {
    public Context mContext;
    private List<String> dataList;
    int selectPosition = -1;
    OnItemClick onItemClick;

    public StringListAdapterV3(Context context, List<String> list) {
        mContext = context;
        dataList = list;
    }

    /**
     * Sets index and list together before one refresh, so the highlight is always checked against
     * the list it came with; an index past the list's end highlights nothing.
     */
    public void setNewData(int selectPosition, List<String> list) {
        this.selectPosition = selectPosition;
        dataList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_string, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String item = dataList.get(position);
        // Both branches set the colour because a recycled row keeps the colour it was last given.
        if (position == selectPosition) {
            holder.tvString.setTextColor(ContextCompat.getColor(mContext, R.color.color_42d0e5));
        } else {
            holder.tvString.setTextColor(ContextCompat.getColor(mContext, R.color.color_141414));
        }
        holder.tvString.setText(item);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, a tap does nothing.
                if (onItemClick != null) {
                    onItemClick.onClick(position, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * A single method, so callers may pass a lambda.
     */
    public interface OnItemClick {
        /**
         * position is the index the row was last bound with, and item is the string shown in that
         * row.
         */
        void onClick(int position, String item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_string)
        TextView tvString;
        @BindView(R.id.linearLayout)
        LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            // item_home_string must hold views with the ids tv_string and linearLayout for this
            // bind to fill both fields.
            ButterKnife.bind(this, itemView);
        }
    }
}
