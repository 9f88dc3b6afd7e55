/*
 * Displays a list of RecordBean entries in item_look_workers rows. Each row shows the record's
 * remarks and a horizontal nested RecyclerView of its pictures, whose taps open a single-image
 * preview. The list is only set in the constructor, and the adapter has no setter or outer click
 * callback. For this adapter, the view with id tv_name holds the remarks, not a name.
 */
package com.zallefen.fastin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.shinichi.library.ImagePreview;

import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.ProjectProgressRecordModel;

import java.util.List;

/**
 * The midway clock-ins of one day, each with its note and a horizontal strip of its pictures.
 */
public class ProgressRecordHalfWayListAdapterV3 extends RecyclerView.Adapter<ProgressRecordHalfWayListAdapterV3.ViewHolder> {
    public Context mContext;
    private List<ProjectProgressRecordModel.RecordBean> dataList;

    public ProgressRecordHalfWayListAdapterV3(Context context, List<ProjectProgressRecordModel.RecordBean> list) {
        mContext = context;
        dataList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look_workers, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProjectProgressRecordModel.RecordBean item = dataList.get(position);
        // Null or empty remarks show a placeholder instead.
        if (!TextUtils.isEmpty(item.getRemarks())) {
            holder.tvRemarks.setText(item.getRemarks());
        } else {
            holder.tvRemarks.setText("暂无");
        }
        // A new inner adapter is built on every bind from this record's picture list, so a
        // recycled row never keeps the previous record's pictures.
        PicListAdapter picListAdapter = new PicListAdapter(R.layout.item_pic_resume_detail, 0, 0, item.getImg());
        picListAdapter.setOnItemClick(new PicListAdapter.OnItemClick() {
            @Override
            public void onClick(String url) {
                // Only a non-empty URL opens the preview, which holds just that one image at index
                // 0.
                if (!TextUtils.isEmpty(url)) {
                    ImagePreview.getInstance().setContext(mContext).setIndex(0).setImage(url).start();
                }
            }
        });
        holder.rlvPic.setAdapter(picListAdapter);
        // The layout manager is also recreated per bind and set to horizontal so the pictures
        // scroll sideways within the row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rlvPic.setLayoutManager(linearLayoutManager);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList != null ? dataList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvRemarks;
        @BindView(R.id.rlv_pic)
        RecyclerView rlvPic;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
