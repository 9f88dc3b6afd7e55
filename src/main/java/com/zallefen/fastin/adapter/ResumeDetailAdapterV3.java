/*
 * Binds each platform entry of a resume: its name, plus a horizontal strip of pictures served by a
 * new PicListAdapter built on every bind. Tapping a picture with a non-empty URL opens a preview
 * of that single image through ImagePreview, starting at index 0.
 */
package com.zallefen.fastin.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.PersonalPlatformModel;
import com.zallefen.fastin.utils.DisplayUtil;

import java.util.List;

public class ResumeDetailAdapterV3 extends BaseQuickAdapter<PersonalPlatformModel, BaseViewHolder> {

    public ResumeDetailAdapterV3(int layoutResId, @Nullable List<PersonalPlatformModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PersonalPlatformModel item) {
        if (item == null) {
            return;
        }
        RecyclerView rlv_pic = helper.getView(R.id.rlv_pic);
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getName());
        // The row's RecyclerView gets a replacement adapter on every bind, holding this item's
        // images. The two size arguments are 42dp and 30dp converted to pixels for the current
        // screen density.
        PicListAdapter picListAdapter = new PicListAdapter(R.layout.item_pic_resume_detail, DisplayUtil.dp2px(mContext,42), DisplayUtil.dp2px(mContext,30), item.getImg());
       picListAdapter.setOnItemClick(new PicListAdapter.OnItemClick() {
           @Override
           public void onClick(String urI) {
                // TextUtils.isEmpty covers both null and "", so neither opens a preview.
                if(!TextUtils.isEmpty(urI)){
                    ImagePreview.getInstance()
                            // 必填：上下文
                            .setContext(mContext)
                            // 可选，设置要预览图片的索引，默认从0开始，不设置也可以。
                            .setIndex(0)
                            // 可选：当预览一个图片时，设置图片url；当预览一组图片时，设置图片url集合。
                            .setImage(urI)
                            // 可选：启动
                            .start();
                }
           }
       });
        rlv_pic.setAdapter(picListAdapter);
        // The horizontal orientation makes the pictures scroll sideways. This layout manager is
        // replaced on every bind, together with the adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rlv_pic.setLayoutManager(linearLayoutManager);
    }
}
