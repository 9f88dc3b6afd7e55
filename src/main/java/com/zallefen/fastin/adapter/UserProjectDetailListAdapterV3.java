/*
 * Shows a crown on a team member row only when that member is captain. Nothing else in the row is
 * bound here.
 */
package com.zallefen.fastin.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.UserInfoBean;

import java.util.List;

public class UserProjectDetailListAdapterV3 extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {

    public UserProjectDetailListAdapterV3(int layoutResId, @Nullable List<UserInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item) {
        if (item == null) {
            return;
        }
        ImageView iv_personal_logo_crown = helper.getView(R.id.iv_personal_logo_crown);
        // Any value other than 1 hides the crown, and INVISIBLE keeps its space in the layout.
        if (item.getIsCaptain() == 1) {
            iv_personal_logo_crown.setVisibility(View.VISIBLE);
        } else {
            iv_personal_logo_crown.setVisibility(View.INVISIBLE);
        }
    }
}
