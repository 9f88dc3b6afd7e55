/*
 * Binds a worker type row, writing the type's name and the name of its child entry into two text
 * views. Null items are skipped.
 */
package com.zallefen.fastin.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.WorkerTypeModel;

import java.util.List;

public class ReleaseWorkTypeListAdapter extends BaseQuickAdapter<WorkerTypeModel, BaseViewHolder> {
    public ReleaseWorkTypeListAdapter(int layoutResId, @Nullable List<WorkerTypeModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkerTypeModel item) {
        if (item == null) {
            return;
        }
        TextView tv_postion = helper.getView(R.id.tv_postion);
        TextView tv_worker_type_two = helper.getView(R.id.tv_worker_type_two);
        tv_postion.setText(item.getName());
        // Expects getChildren to return an entry for every item shown, since its name is read
        // directly.
        tv_worker_type_two.setText(item.getChildren().getName());

    }
}
