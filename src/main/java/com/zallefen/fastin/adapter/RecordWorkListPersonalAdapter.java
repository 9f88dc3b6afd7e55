/*
 * Binds PersonalStatisticsModel rows in one of two forms chosen by isItem at construction.
 * Detailed rows show date, work-type name, quantity, amount, remarks and a picture grid; summary
 * rows show the quantity and, outside team lists, the income. isTeam decides whether the quantity
 * is tappable in detailed rows and whether income is shown in summary rows. Picture taps go to
 * picOnItem, read when a row binds, while quantity taps go to onItemClick, read at tap time.
 */
package com.zallefen.fastin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.PersonalStatisticsModel;
import com.zallefen.fastin.utils.SystemUtils;

import java.util.List;

public class RecordWorkListPersonalAdapter extends BaseQuickAdapter<PersonalStatisticsModel, BaseViewHolder> {
    OnItemClick onItemClick;
    /**
     * Each branch of convert looks up view ids of its own, so this flag has to fit the layout
     * resource given to the constructor.
     */
    boolean isItem = false;
    boolean isTeam = false;
    /**
     * Handed unchanged to every row's PicListAdapter when that row binds; rows bound before
     * setPicOnItem keep the earlier value.
     */
    PicListAdapter.OnItemClick picOnItem;

    public RecordWorkListPersonalAdapter(int layoutResId, @Nullable List<PersonalStatisticsModel> data, boolean isItem, boolean isTeam) {
        super(layoutResId, data);
        this.isItem = isItem;
        this.isTeam = isTeam;
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalStatisticsModel item) {
        if (item == null) {
            return;
        }
        if (isItem) {
            TextView tvDate = helper.getView(R.id.tv_date);
            TextView tvName = helper.getView(R.id.tv_work_type_name);
            TextView tvNum = helper.getView(R.id.tv_num_look);
            TextView tvMoney = helper.getView(R.id.tv_money);
            TextView tvRemark = helper.getView(R.id.tv_remark);
            RecyclerView rlvPic = helper.getView(R.id.rlv_pic);
            tvDate.setText(item.getDate());
            if (!TextUtils.isEmpty(item.getName())) {
                tvName.setText(item.getName());
            } else {
                tvName.setText("");
            }
            // Non-team rows get a suffix after the number, matching the tap handler below that
            // acts only when isTeam is false.
            if (isTeam) {
                tvNum.setText(SystemUtils.getPrice(item.getQuantity() + ""));
            } else {
                tvNum.setText(SystemUtils.getPrice(item.getQuantity() + "") + " ＞");
            }

            // The amount is shown in its plain string form followed by the currency suffix, with
            // no getPrice formatting, unlike the quantity.
            tvMoney.setText(item.getAllprice() + "元");
            if (!TextUtils.isEmpty(item.getRemarks())) {
                tvRemark.setText(item.getRemarks());
                tvRemark.setVisibility(View.VISIBLE);
            } else {
                tvRemark.setVisibility(View.GONE);
            }
            tvMoney.setText(item.getAllprice() + "元");
            RelativeLayout view = helper.getView(R.id.layout);
            tvNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires both a listener and a non-team list; otherwise the tap is ignored.
                    if (onItemClick != null && !isTeam) {
                        onItemClick.onClick(item);
                    }

                }
            });

            // A new six-column PicListAdapter is built per bind; a null or empty image list hides
            // the grid.
            if (item.getImg() != null && item.getImg().size() > 0) {
                PicListAdapter picListAdapter = new PicListAdapter(R.layout.item_pic_resume_detail_32, 0, 0, item.getImg());
                picListAdapter.setOnItemClick(picOnItem);
                rlvPic.setAdapter(picListAdapter);
                rlvPic.setLayoutManager(new GridLayoutManager(mContext, 6));
                rlvPic.setVisibility(View.VISIBLE);
            } else {
                rlvPic.setVisibility(View.GONE);
            }

        } else {
            TextView tvNum = helper.getView(R.id.tv_record_workpoints);
            RelativeLayout view = helper.getView(R.id.layout_workpoints);
            RelativeLayout layoutIncome = helper.getView(R.id.layout_income);
            tvNum.setText(SystemUtils.getPrice(item.getQuantity() + ""));
            // Team summaries hide the income block; non-team ones show it with a label before the
            // amount.
            if (isTeam) {
                layoutIncome.setVisibility(View.GONE);
            } else {
                layoutIncome.setVisibility(View.VISIBLE);
                TextView tvMoney = helper.getView(R.id.tv_income);
                tvMoney.setText("收入：" + item.getAllprice() + "元");
            }

        }

    }

    public void setPicOnItem(PicListAdapter.OnItemClick picOnItem) {
        this.picOnItem = picOnItem;
    }

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Fired only from the quantity of detailed rows in non-team lists.
     */
    public interface OnItemClick {
        void onClick(PersonalStatisticsModel item);
    }
}
