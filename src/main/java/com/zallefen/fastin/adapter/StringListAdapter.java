/*
 * Shows one text per entry, the creation time of each TimeaBean, in a single text view, skipping
 * null entries.
 */
package com.zallefen.fastin.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.ReleaseContactModel;

import java.util.List;

public class StringListAdapter extends BaseQuickAdapter<ReleaseContactModel.TimeaBean, BaseViewHolder> {

    public StringListAdapter(int layoutResId, @Nullable List<ReleaseContactModel.TimeaBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReleaseContactModel.TimeaBean item) {
        if(item == null){
            return;
        }
        TextView tv_string = helper.getView(R.id.tv_string);
        // The time is shown exactly as getCreateTime returns it, with no formatting here.
        tv_string.setText(item.getCreateTime());

    }
}
