/*
 * Shows one StringListMOdel name per row and reports a row tap to OnItemClick with the tapped
 * item; with no listener set, taps are ignored.
 */
package com.zallefen.fastin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.StringListMOdel;

import java.util.List;

public class ReleasePanterListAdapter extends BaseQuickAdapter<StringListMOdel,BaseViewHolder> {
    OnItemClick onItemClick;
    public ReleasePanterListAdapter(int layoutResId, @Nullable List<StringListMOdel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StringListMOdel item) {
        // Null entries skip binding, so no text or listener is set for that row.
        if (item == null) {
            return;
        }
        TextView tvPostion=helper.getView(R.id.tv_name);
        LinearLayout layout=helper.getView(R.id.layout);

        tvPostion.setText(item.getName());
        // Reassigned on every bind so the handler captures this row's item, not one a recycled
        // view held before.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick!=null){
                    onItemClick.onClickOne(item);
                }
            }
        });

    }

    /**
     * The field is read at tap time, so a listener set after rows are bound still receives taps.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClickOne(StringListMOdel stringListMOdel);
    }
}
