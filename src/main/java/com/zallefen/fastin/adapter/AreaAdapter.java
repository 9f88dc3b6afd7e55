/*
 * Renders one level of a two-level selection list of WorkerTypeModel entries, highlighting the
 * selected row and reporting taps through OnItemClick. Selection state is held in selectId and,
 * for the second level, in oneAreaData, the parent entry. Both are read on every bind, so they
 * must change before the rows redraw, and both setNewData overloads set them before triggering the
 * redraw.
 */
package com.zallefen.fastin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.WorkerTypeModel;

import java.util.List;

public class AreaAdapter extends BaseQuickAdapter<WorkerTypeModel, BaseViewHolder> {

    /**
     * True for the parent level; false makes each row match against both selectId and the parent
     * in oneAreaData.
     */
    boolean isOneLevel = true;
    int selectId;
    WorkerTypeModel oneAreaData;
    OnItemClick onItemClick;

    public AreaAdapter(int layoutResId, List<WorkerTypeModel> data, boolean isOneLevel, WorkerTypeModel oneAreaData, int selectId) {
        super(layoutResId, data);
        this.isOneLevel = isOneLevel;
        this.selectId = selectId;
        this.oneAreaData = oneAreaData;
    }

    public void setNewData(List<WorkerTypeModel> data, WorkerTypeModel oneAreaData, int selectId) {
        this.selectId = selectId;
        this.oneAreaData = oneAreaData;
        super.setNewData(data);
    }

    /**
     * Changes only the highlighted id and redraws every row, keeping the current list and parent.
     */
    public void setNewData(int selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
    }



    @Override
    protected void convert(BaseViewHolder helper, WorkerTypeModel item) {
        if (item == null) {
            return;
        }
        TextView view = helper.getView(R.id.tv_string);
        LinearLayout layout = helper.getView(R.id.linearLayout);

        if (isOneLevel) {
            if (selectId == item.getId()) {
                view.setTextColor(ContextCompat.getColor(mContext, R.color.color_42d0e5));
                layout.setBackground(ContextCompat.getDrawable(mContext, R.color.color_white));
            } else {
                view.setTextColor(ContextCompat.getColor(mContext, R.color.color_141414));
                layout.setBackground(ContextCompat.getDrawable(mContext, R.color.color_f8f9fc));
            }
        } else {
            // Second-level rows always get the white background, and only the text colour marks
            // selection. A row is highlighted only when it belongs to the current parent and has
            // the selected id: with parent id 5 and selectId 12, an item with id 12 and pid 5 is
            // highlighted, while id 12 with pid 7 is not. A null parent highlights nothing.
            layout.setBackground(ContextCompat.getDrawable(mContext, R.color.color_white));
            if (oneAreaData!=null&&oneAreaData.getId() == item.getPid() && selectId == item.getId()) {
                view.setTextColor(ContextCompat.getColor(mContext, R.color.color_42d0e5));
            } else {
                view.setTextColor(ContextCompat.getColor(mContext, R.color.color_141414));
            }
        }
        view.setText(item.getName());
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // Passes the level flag, the current parent (possibly null) and the tapped
                    // row; the listener field is read at tap time, so a listener set after binding
                    // still fires.
                    onItemClick.onClick(isOneLevel, oneAreaData, item);
                }
            }
        });

    }

    public interface OnItemClick {
        void onClick(boolean isOne, WorkerTypeModel oneData, WorkerTypeModel twoData);
    }

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
