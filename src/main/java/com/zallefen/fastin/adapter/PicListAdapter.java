/*
 * Shows image URLs in a grid or list, optionally forcing every image to a fixed size given at
 * construction. Glide loads each URL with an error image, and a tap on the row layout passes the
 * URL string to an optional OnItemClick callback.
 */
package com.zallefen.fastin.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;

import java.util.List;

public class PicListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    OnItemClick onItemClick;
    
    /**
     * Pixel size applied to each image view's layout params when the check in convert passes.
     */
    int itemWidth;

    int itemHeight;


    public PicListAdapter(int layoutResId,int itemWidth,int itemHeight, List<String> data) {
        super(layoutResId, data);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if(item==null){
            return;
        }
        ImageView iv_pic =   helper.getView(R.id.iv_pic);

        // Sizing happens only when width is at least 0 and height above 0: for example (200, 0)
        // keeps the layout's own size, while (0, 150) sets width 0 and height 150.
        if(itemWidth>=0&&itemHeight>0){
            ViewGroup.LayoutParams layoutParams = iv_pic.getLayoutParams();
            layoutParams.height = itemHeight;
            layoutParams.width = itemWidth;
            iv_pic.setLayoutParams(layoutParams);
        }

        ImageView ivDelete = helper.getView(R.id.ivDelete);
        RelativeLayout layout = helper.getView(R.id.layout);

        // Failed loads show the error image; disk caching keeps both source and transformed
        // result.
        Glide.with(mContext).load(item).error(ContextCompat.getDrawable(mContext,R.mipmap.ic_pic_error))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_pic);

        // The click hands back the URL string rather than a position, so callers match items by
        // value.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClick!=null){
                    onItemClick.onClick(item);
                }
            }
        });
    }

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Callback receiving the URL of the tapped image.
     */
    public interface OnItemClick {
        void onClick(String item);
    }

}
