/*
 * Binds the workers of an insured project with their insurance status, in one of two modes chosen
 * by isSelect. In selection mode each row shows a checked or unchecked icon taken from the item's
 * own isSelect flag and hides the status button; otherwise the icon is removed and the status
 * button shows. Taps on the name, the ID number and the selection icon all go to goToDetail, and
 * taps on the status button go to goToLoad with true.
 */
package com.zallefen.fastin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.InsuranceUserInfoBean;

import java.util.List;

public class InsuranceProjectWorkersListAdapterV3 extends BaseQuickAdapter<InsuranceUserInfoBean, BaseViewHolder> {

    public InsuranceProjectWorkersListAdapterV3(int layoutResId, List<InsuranceUserInfoBean> data, boolean isSelect) {
        super(layoutResId, data);
        this.isSelect = isSelect;
    }

    /**
     * Mode flag read on every bind; switch it through setNewData(data, isSelect), which stores it
     * before the base call redraws the rows.
     */
    boolean isSelect = false;

    public void setNewData(List<InsuranceUserInfoBean> data, boolean isSelect) {
        this.isSelect = isSelect;
        super.setNewData(data);
    }


    @Override
    protected void convert(BaseViewHolder helper, InsuranceUserInfoBean item) {
        if (item == null) {
            return;
        }
        TextView tvUpload = helper.getView(R.id.tv_upload);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvDate = helper.getView(R.id.tv_date);
        ImageView ivSelect = helper.getView(R.id.iv_select);

        // The icon reflects item.isSelect(), which this adapter never changes; a tap on it only
        // calls goToDetail, so any toggling and redraw has to happen through the listener.
        if (isSelect) {
            if (item.isSelect()) {
                ivSelect.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_auth_select_bg));
            } else {
                ivSelect.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_auth_normal_bg));
            }
            ivSelect.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the status button's space in selection mode, while outside that mode
            // the icon uses GONE and gives its space up.
            tvUpload.setVisibility(View.INVISIBLE);
        } else {
            ivSelect.setVisibility(View.GONE);
            tvUpload.setVisibility(View.VISIBLE);
        }


        if (!TextUtils.isEmpty(item.getUsername())) {
            tvName.setText(item.getUsername());
        } else {
            tvName.setText("");
        }
        if (!TextUtils.isEmpty(item.getIdNo())) {
            tvDate.setText(item.getIdNo());
        } else {
            tvDate.setText("");
        }
        // isInsurance 2 shows the under-review label, 1 the insured label, and any other value,
        // including 0, the not-insured label, each on its own background colour.
        if (item.getIsInsurance()==2){
            tvUpload.setText("审核中");
            tvUpload.setBackground(ContextCompat.getDrawable(mContext, R.color.color_638af8));
        }else if (item.getIsInsurance()==1){
            tvUpload.setText("已参保");
            tvUpload.setBackground(ContextCompat.getDrawable(mContext, R.color.color_93ce34));
        }else {
            tvUpload.setText("未参保");
            tvUpload.setBackground(ContextCompat.getDrawable(mContext, R.color.color_ffa040));
        }

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goToDetail(item);
                }
            }
        });

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goToDetail(item);
                }
            }
        });
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goToDetail(item);
                }
            }
        });
        // The status button calls goToLoad with true whatever the insurance status; in selection
        // mode it is invisible, so it receives no taps.
        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goToLoad(item, true);
                }
            }
        });

    }


    ListItemListener listener;

    public ListItemListener getListener() {
        return listener;
    }

    public void setListener(ListItemListener listener) {
        this.listener = listener;
    }


    public interface ListItemListener {
        void goToLoad(InsuranceUserInfoBean item, boolean isUpload);

        void goToDetail(InsuranceUserInfoBean item);
    }
}
