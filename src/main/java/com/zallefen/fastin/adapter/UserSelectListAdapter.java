/*
 * Binds a selectable user row: a Glide avatar with a fallback picture, the full unmasked name, the
 * phone number, and a check icon chosen from isSelect. Tapping the top layout passes the item to
 * OnItemClick. The adapter does not toggle selection itself, so the caller updates isSelect and
 * refreshes the row before the icon changes.
 */
package com.zallefen.fastin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.UserInfoBean;

import java.util.List;

public class UserSelectListAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {
    OnItemClick onItemClick;

    public UserSelectListAdapter(int layoutResId, @Nullable List<UserInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item) {
        if(item == null){
            return;
        }
        ImageView iv_pic = helper.getView(R.id.iv_logo);
        ImageView iv_select = helper.getView(R.id.iv_select);
        TextView tv_phone = helper.getView(R.id.tv_phone);
        TextView tv_name = helper.getView(R.id.tv_name);
        RelativeLayout top = helper.getView(R.id.top);
        // DiskCacheStrategy.ALL keeps the avatar on disk. The personal logo is shown when loading
        // fails.
        Glide.with(mContext)
                .load(item.getHeadimg())
                .error(ContextCompat.getDrawable(mContext,R.mipmap.ic_personal_logo_1))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_pic);
        tv_name.setText(item.getUsername());
        tv_phone.setText(item.getPhone());
        // The icon reflects isSelect only at bind time.
        if(item.isSelect()){
            iv_select.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_auth_select_bg));
        }else{
            iv_select.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_auth_normal_bg));
        }
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time, so it may be set after binding, and taps are
                // ignored while it is null.
                if(onItemClick!= null){
                    onItemClick.onClick(item);
                }
            }
        });
    }


    /**
     * Row-tap callback, stored through setOnItemClick.
     */
    public interface OnItemClick{
        void onClick(UserInfoBean item);
    }

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
