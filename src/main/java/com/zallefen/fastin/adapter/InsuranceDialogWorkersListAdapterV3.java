/*
 * Binds a plain worker row for an insurance dialog: the avatar from headimg with a fallback
 * drawable on load failure, the username, and the ID number shown in the view with id tv_date.
 * Rows set no click handlers.
 */
package com.zallefen.fastin.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.InsuranceUserInfoBean;

import java.util.List;

public class InsuranceDialogWorkersListAdapterV3 extends BaseQuickAdapter<InsuranceUserInfoBean, BaseViewHolder> {


    public InsuranceDialogWorkersListAdapterV3(int layoutResId, List<InsuranceUserInfoBean> data) {
        super(layoutResId, data);

    }


    @Override
    protected void convert(BaseViewHolder helper, InsuranceUserInfoBean item) {
        if (item == null) {
            return;
        }
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvDate = helper.getView(R.id.tv_date);
        ImageView ivLogo = helper.getView(R.id.iv_select);


        Glide.with(mContext).load(item.getHeadimg())
                .error(ContextCompat.getDrawable(mContext, R.mipmap.ic_look_personal_bg))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivLogo);


        // A null or empty value writes an empty string, so a recycled row never keeps a previous
        // worker's text; the ID number below follows the same rule.
        if (!TextUtils.isEmpty(item.getUsername())) {
            tvName.setText(item.getUsername());
        }else {
            tvName.setText("");
        }
        if (!TextUtils.isEmpty(item.getIdNo())) {
            tvDate.setText(item.getIdNo());
        }else {
            tvDate.setText("");
        }

    }



}
