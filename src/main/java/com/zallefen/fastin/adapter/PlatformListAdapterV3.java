/*
 * Renders a list of PersonalPlatformModel entries as text rows in the shared item_home_string
 * layout and highlights the selected entry. setNewData stores the selection and the list together
 * and then rebinds. Each bind compares the row's work-type id with the selection's, and a tap
 * reports the row's position and model to the caller. Because the constructor sets no selection,
 * nothing is highlighted until setNewData is called.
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
import com.zallefen.fastin.bean.PersonalPlatformModel;

import java.util.List;

/**
 * Dropdown of the user's certified platform work types. The row whose work-type id equals the
 * selected one's is highlighted; a null selection highlights none.
 */
public class PlatformListAdapterV3 extends RecyclerView.Adapter<PlatformListAdapterV3.ViewHolder> {
    public Context mContext;
    private List<PersonalPlatformModel> dataList;
    /**
     * Null until setNewData gives one. While null, every row uses the normal colour.
     */
    PersonalPlatformModel selectModel;
    OnItemClick onItemClick;

    public PlatformListAdapterV3(Context context, List<PersonalPlatformModel> list) {
        mContext = context;
        dataList = list;
    }

    /**
     * The selection is stored before notifyDataSetChanged so the rebind already compares against
     * the new selection.
     */
    public void setNewData(PersonalPlatformModel selectModel, List<PersonalPlatformModel> list) {
        this.selectModel = selectModel;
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
        PersonalPlatformModel item = dataList.get(position);
        // Matching uses getWorkTypeId, not object identity, so a selection taken from another list
        // can still highlight its row.
        if (selectModel != null && selectModel.getWorkTypeId() == item.getWorkTypeId()) {
            holder.tvString.setTextColor(ContextCompat.getColor(mContext, R.color.color_42d0e5));
        } else {
            // The else branch resets the colour that a recycled, previously highlighted holder may
            // still have.
            holder.tvString.setTextColor(ContextCompat.getColor(mContext, R.color.color_141414));
        }
        holder.tvString.setText(item.getName());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // Passes the bind-time position and model. The caller decides what selecting
                    // means and calls setNewData to move the highlight.
                    onItemClick.onClick(position, item);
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
        void onClick(int position, PersonalPlatformModel item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_string)
        TextView tvString;
        @BindView(R.id.linearLayout)
        LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
