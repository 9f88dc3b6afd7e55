/*
 * Binds one row per PersonalStatisticsModel in a worker statistics list, choosing which widgets
 * show from the two flags fixed at construction and the isAdd toggle. With isItem set, a row shows
 * the remarks, the name in parentheses and a six-column picture grid whose taps open a full-screen
 * preview. Without it, the row shows the work name and hides the phone icon, pictures and remarks.
 * Taps on the phone icon and on the quantity go to the OnItemClick listener, which is read at tap
 * time, so it can be set before or after rows are bound.
 */
package com.zallefen.fastin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.PersonalStatisticsModel;
import com.zallefen.fastin.utils.SystemUtils;

import java.util.List;

public class RecordTeamListPersonalAdapter extends BaseQuickAdapter<PersonalStatisticsModel, BaseViewHolder> {
    OnItemClick onItemClick;
    /**
     * isItem picks the detailed row content over the compact one; isTeam hides the phone icon on
     * detailed rows and is the only condition under which quantity taps are forwarded.
     */
    boolean isItem = false;
    boolean isTeam = false;
    /**
     * Only affects non-item rows: when true, their work name is hidden but keeps its space.
     */
    boolean isAdd;

    public RecordTeamListPersonalAdapter(int layoutResId, @Nullable List<PersonalStatisticsModel> data, boolean isItem, boolean isTeam) {
        super(layoutResId, data);
        this.isTeam = isTeam;
        this.isItem = isItem;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
        // Every row is rebound because the flag changes how all non-item rows look, not one
        // position.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalStatisticsModel item) {
        if (item == null) {
            return;
        }
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvNameWork = helper.getView(R.id.tv_work_type_name);
        TextView tvNum = helper.getView(R.id.tv_num_look);
        ImageView ivPhone = helper.getView(R.id.iv_phone);
        TextView tvRemark = helper.getView(R.id.tv_remark);
        RecyclerView rlvPic = helper.getView(R.id.rlv_pic);
        // The phone icon ends up visible only when isItem is true and isTeam is false: this branch
        // hides it for team item rows, and the non-item branch below hides it again. The quantity
        // is turned into a string before SystemUtils.getPrice, e.g. a quantity of 2.5 is passed as
        // "2.5".
        if (isTeam && isItem) {
            ivPhone.setVisibility(View.GONE);
            tvNum.setText(SystemUtils.getPrice(item.getQuantity() + ""));
        } else {
            ivPhone.setVisibility(View.VISIBLE);
            tvNum.setText(SystemUtils.getPrice(item.getQuantity() + ""));
        }
        tvName.setText(item.getUsername());
        if (isItem) {
            if (!TextUtils.isEmpty(item.getRemarks())) {
                tvRemark.setText(item.getRemarks());
                tvRemark.setVisibility(View.VISIBLE);
            } else {
                tvRemark.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getName())) {
                tvNameWork.setText("(" + item.getName() + ")");
            } else {
                tvNameWork.setText("");
            }

            // A new PicListAdapter is built on every bind, so a recycled row always shows the
            // current item's pictures; a null or empty list hides the grid.
            if (item.getImg() != null && item.getImg().size() > 0) {
                PicListAdapter picListAdapter = new PicListAdapter(R.layout.item_pic_resume_detail_32, 0, 0, item.getImg());
                picListAdapter.setOnItemClick(new PicListAdapter.OnItemClick() {
                    @Override
                    public void onClick(String url) {
                        if (!TextUtils.isEmpty(url)) {
                            // The preview opens with only the tapped URL at index 0; empty URLs
                            // are ignored.
                            ImagePreview.getInstance().setContext(mContext).setIndex(0).setImage(url).start();
                        }
                    }
                });
                rlvPic.setAdapter(picListAdapter);
                rlvPic.setLayoutManager(new GridLayoutManager(mContext, 6));
                rlvPic.setVisibility(View.VISIBLE);
            } else {
                rlvPic.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(item.getWorkName())) {
                tvNameWork.setText("(" + item.getWorkName() + ")");
            } else {
                tvNameWork.setText("");
            }
            ivPhone.setVisibility(View.GONE);
            rlvPic.setVisibility(View.GONE);
            tvRemark.setVisibility(View.GONE);
            if (isAdd) {
                // INVISIBLE rather than GONE keeps the space of the work name, so the row layout
                // does not shift when isAdd toggles.
                tvNameWork.setVisibility(View.INVISIBLE);
            } else {
                tvNameWork.setVisibility(View.VISIBLE);
            }
        }
        RelativeLayout view = helper.getView(R.id.layout);
        // Listeners are reassigned on every bind so they capture this row's item rather than the
        // item a recycled view held before.
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call callback fires only for a non-empty phone number; otherwise a short
                // toast is shown and the listener is not called.
                if (!TextUtils.isEmpty(item.getPhone())) {
                    if (onItemClick != null) {
                        onItemClick.onClickCall(item);
                    }
                } else {
                    ToastUtils.showShort("暂无电话号码");
                }

            }
        });
        tvNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity taps are forwarded only in team lists; in other lists the tap does
                // nothing.
                if (isTeam) {
                    if (onItemClick != null) {
                        onItemClick.onClick(item);
                    }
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
     * onClickCall comes from the phone icon, onClick from the quantity text.
     */
    public interface OnItemClick {
        void onClickCall(PersonalStatisticsModel item);

        void onClick(PersonalStatisticsModel item);
    }
}
