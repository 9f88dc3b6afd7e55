/*
 * Displays image URLs as thumbnails loaded through Glide with an error image. Tapping a thumbnail
 * opens the ImagePreview library's full-screen viewer for that one image.
 */
package com.zallefen.fastin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;

import java.util.List;

public class PicListLookAdapterV3 extends BaseQuickAdapter<String, BaseViewHolder> {

    ListItemListener listener;

    public ListItemListener getListener() {
        return listener;
    }

    public void setListener(ListItemListener listener) {
        this.listener = listener;
    }

    public PicListLookAdapterV3(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if(item==null){
            return;
        }
        ImageView iv_pic =   helper.getView(R.id.iv_pic);

        // Same loading setup for every row: error drawable on failure, full disk caching.
        Glide.with(mContext).load(item).error(ContextCompat.getDrawable(mContext,R.mipmap.ic_pic_error))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_pic);

        // The preview gets only this row's URL at index 0, so the viewer cannot page to the other
        // images; an empty URL opens nothing.
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(item)){
                    ImagePreview.getInstance().setContext(mContext).setIndex(0).setImage(item).start();
                }
            }
        });
    }

    /**
     * Declares a parameterless detail callback that can be stored through setListener.
     */
    public interface ListItemListener {
        void goToDetail();
    }
}
