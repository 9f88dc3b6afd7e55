/*
 * Binds user records into rows that show a username, a star rating on a RatingBar with the same
 * value as text, and a circular head image loaded through Glide.
 */
package com.zallefen.fastin.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.UserInfoBean;

import java.util.List;

public class PersonalUserListAdapterV3 extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {

    PersonalInfoListItemListener listener;

    public PersonalInfoListItemListener getListener() {
        return listener;
    }

    public void setListener(PersonalInfoListItemListener listener) {
        this.listener = listener;
    }


    public PersonalUserListAdapterV3(int layoutResId, List<UserInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item) {
        if(item==null){
            return;
        }
        // The star value feeds both the RatingBar and the text beside it, so the two always show
        // the same number.
        RatingBar ratingBar =  helper.getView(R.id.ratingBar);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_star =helper.getView(R.id.tv_star);
        ImageView iv_logo =  helper.getView(R.id.iv_logo);

        tv_name.setText(item.getUsername());
        ratingBar.setRating(item.getStar());
        // Concatenation converts the star value into text for the label.
        tv_star.setText(item.getStar()+"");


        // Crops the head image to a circle and falls back to the default personal logo if loading
        // fails; disk caching keeps source and result.
        Glide.with(mContext).load(item.getHeadimg()).error(R.mipmap.ic_personal_normal_logo_bg).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_logo);
    }

    /**
     * Declares a parameterless detail callback that can be stored through setListener.
     */
    public interface PersonalInfoListItemListener {
        void goToDetail();
    }
}
