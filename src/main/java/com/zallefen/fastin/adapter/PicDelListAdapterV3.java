/*
 * Shows a list of picture URLs as thumbnails in item_pic_resume_detail rows. It can resize each
 * picture, can show a delete icon on every row, and reports taps through one OnItemClick. The
 * adapter does not change the list itself. The caller edits its own list and hands the result back
 * through setNewData, which rebinds every row. ProjectEvaluateAdapter creates one of these per
 * worker row, with deletion shown and a size of 0 by 0.
 */
package com.zallefen.fastin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zallefen.fastin.R;

import java.util.List;

/**
 * Picture thumbnails with an optional delete icon. A tap on the picture or on the icon is reported
 * with isDelClick telling which; the caller changes the list and calls setNewData.
 */
public class PicDelListAdapterV3 extends RecyclerView.Adapter<PicDelListAdapterV3.ViewHolder> {
    public Context mContext;
    private List<String> dataList;
    /**
     * Fixed at construction and applied alike to every row.
     */
    boolean isShowDel;
    /**
     * Pixels. Applied only when the width is not negative and the height is positive, as in
     * PicListAdapter; otherwise the layout's size stays.
     */
    int itemWidth;
    int itemHeight;
    /**
     * When null, taps on both the picture and the icon are ignored.
     */
    OnItemClick onItemClick;

    public PicDelListAdapterV3(Context context, boolean isShowDel, int itemWidth, int itemHeight, List<String> list) {
        mContext = context;
        this.isShowDel = isShowDel;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        dataList = list;
    }

    /**
     * Replaces the reference and redraws every row. Null gives an empty list.
     */
    public void setNewData(List<String> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_resume_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String item = dataList.get(position);
        // Example: ProjectEvaluateAdapter passes 0 and 0. Then 0 >= 0 holds but 0 > 0 fails, so
        // the layout size stays. A width of 0 with a height of 120 would set the width to 0 and
        // the height to 120.
        if (itemWidth >= 0 && itemHeight > 0) {
            ViewGroup.LayoutParams layoutParams = holder.ivPic.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            holder.ivPic.setLayoutParams(layoutParams);
        }
        // A URL that fails to load shows the error mipmap, fetched through ContextCompat so it
        // resolves against the current theme.
        Glide.with(mContext).load(item).error(ContextCompat.getDrawable(mContext, R.mipmap.ic_pic_error))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivPic);
        // Set on every bind so a recycled holder matches the current flag.
        holder.ivDelete.setVisibility(isShowDel ? View.VISIBLE : View.GONE);
        // Both listeners capture the bind-time position and URL. The boolean tells the caller
        // whether the delete icon or the picture was tapped.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onClick(position, item, true);
                }
            }
        });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onClick(position, item, false);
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
         * url is the string from dataList at that position, exactly as given.
         */
        void onClick(int position, String url, boolean isDelClick);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.ivDelete)
        ImageView ivDelete;
        @BindView(R.id.layout)
        RelativeLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
