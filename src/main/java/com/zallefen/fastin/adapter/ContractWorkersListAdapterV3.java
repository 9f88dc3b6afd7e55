/*
 * Binds worker rows for contract uploads: avatar, name and, when the worker has images, a
 * thumbnail of the first one with an image count. With no images the upload button shows instead.
 * Tapping the upload button hands the worker to OnItemClick, and tapping the thumbnail opens a
 * full-screen preview of all of the worker's images.
 */
package com.zallefen.fastin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.UserInfoBean;

import java.util.List;

public class ContractWorkersListAdapterV3 extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {


    public ContractWorkersListAdapterV3(int layoutResId, List<UserInfoBean> data) {
        super(layoutResId, data);

    }


    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item) {
        if (item == null) {
            return;
        }
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvNum = helper.getView(R.id.tv_num);
        ImageView logo = helper.getView(R.id.iv_select);
        TextView tvPpload = helper.getView(R.id.tv_upload);
        ImageView ivPic = helper.getView(R.id.iv_pic);
        RelativeLayout layout = helper.getView(R.id.layout);


        // Loads the avatar and shows a fallback drawable if the load fails; DiskCacheStrategy.ALL
        // caches both the source and the resized image on disk.
        Glide.with(mContext).load(item.getHeadimg())
                .error(ContextCompat.getDrawable(mContext, R.mipmap.ic_look_personal_bg))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(logo);


        // The else branch clears the name explicitly because rows are recycled and would otherwise
        // keep a previous worker's name.
        if (!TextUtils.isEmpty(item.getUsername())) {
            tvName.setText(item.getUsername());
        }else {
            tvName.setText("");
        }

        // The thumbnail block and the upload button swap visibility, and INVISIBLE rather than
        // GONE keeps each one's space in the layout. The count text uses the list size, so three
        // images give "共3张".
        if (item.getImg()!=null&&item.getImg().size()>0){
            tvPpload.setVisibility(View.INVISIBLE);
            Glide.with(mContext).load(item.getImg().get(0))
                    .error(ContextCompat.getDrawable(mContext, R.mipmap.ic_pic_error))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivPic);
            tvNum.setText("共"+item.getImg().size()+"张");
            layout.setVisibility(View.VISIBLE);
        }else {
            layout.setVisibility(View.INVISIBLE);
            tvPpload.setVisibility(View.VISIBLE);
        }


        tvPpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick!=null){
                    onItemClick.onClick(item);
                }
            }
        });

        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs again at tap time against the item's current list, so a null or
                // empty list opens no preview.
                if (item.getImg()!=null&&item.getImg().size()>0){
                    ImagePreview
                            .getInstance()
                            // 上下文
                            .setContext(mContext)
                            // 设置从第几张开始看（索引从0开始）
                            .setIndex(0)
                            .setImageList(item.getImg())
                            // 开启预览
                            .start();
                }
            }
        });
    }

    OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClick(UserInfoBean data);
    }


}
