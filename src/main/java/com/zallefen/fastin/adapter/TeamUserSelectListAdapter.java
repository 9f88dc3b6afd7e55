/*
 * Binds a selectable team-user row: a Glide avatar with a fallback picture, a masked name, the
 * phone number, and a selected or normal check icon chosen from isSelect. Tapping the row's top
 * layout hands the item to the OnItemClick callback. The adapter never changes the selection
 * itself, so the caller must update isSelect and refresh the row before the icon changes.
 */
package com.zallefen.fastin.adapter;

import android.text.TextUtils;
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

public class TeamUserSelectListAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {
    OnItemClick onItemClick;

    public TeamUserSelectListAdapter(int layoutResId, @Nullable List<UserInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item) {
        if (item == null) {
            return;
        }
        ImageView iv_pic = helper.getView(R.id.iv_logo);
        ImageView iv_select = helper.getView(R.id.iv_select);
        TextView tv_phone = helper.getView(R.id.tv_phone);
        TextView tv_name = helper.getView(R.id.tv_name);
        RelativeLayout top = helper.getView(R.id.top);
        Glide.with(mContext)
                .load(item.getHeadimg())
                .error(ContextCompat.getDrawable(mContext, R.mipmap.ic_personal_logo_1))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_pic);
        // Only the first character of the name is shown, the rest is masked
        if (!TextUtils.isEmpty(item.getUsername())) {
            // The result is always three characters, whatever the name's length: "a" and "abcdef"
            // both become "a**". The emptiness check above keeps substring(0, 1) from running on
            // an empty or null name.
            tv_name.setText(item.getUsername().substring(0, 1)+"**");
        } else {
            tv_name.setText("");
        }
        tv_phone.setText(item.getPhone());
        // The icon reflects isSelect only at bind time.
        if (item.isSelect()) {
            iv_select.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_auth_select_bg));
        } else {
            iv_select.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_auth_normal_bg));
        }
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onClick(item);
                }
            }
        });
    }


    /**
     * Row-tap callback. The adapter holds one reference to it, set through setOnItemClick and read
     * at tap time.
     */
    public interface OnItemClick {
        void onClick(UserInfoBean item);
    }

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
