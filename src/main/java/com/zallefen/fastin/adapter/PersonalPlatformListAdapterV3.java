/*
 * Binds rows of platform entries: a name, a lock icon and status badge driven by the state, a
 * close button that passes the entry to the listener's goToDel, and a horizontal nested list of
 * the entry's images. A new PicListAdapter is built on every bind; tapping one of its images opens
 * ImagePreview on that single image.
 */
package com.zallefen.fastin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.PersonalPlatformModel;
import com.zallefen.fastin.utils.DisplayUtil;

import java.util.List;

public class PersonalPlatformListAdapterV3 extends BaseQuickAdapter<PersonalPlatformModel, BaseViewHolder> {
    public ListItemListener getListener() {

        return listener;

    }

    public void setListener(ListItemListener listener) {

        this.listener = listener;

    }

    ListItemListener listener;


    public PersonalPlatformListAdapterV3(int layoutResId, @Nullable List<PersonalPlatformModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PersonalPlatformModel item) {

        if (item == null) return;

        ImageView iv_lock = helper.getView(R.id.iv_lock);
        TextView tv_title = helper.getView(R.id.tv_title);
        RecyclerView rlv_list = helper.getView(R.id.rlv_list);
        TextView tv_status = helper.getView(R.id.tv_status);
        TextView tv_close = helper.getView(R.id.tv_close);

        if (!TextUtils.isEmpty(item.getName())) {

            tv_title.setText(item.getName());

        } else {

            tv_title.setText("");

        }

        // The lock is hidden first on every bind and shown again only for state 1, so a recycled
        // row never keeps it for another state.
        iv_lock.setVisibility(View.GONE);

        // 1 shows certified and 2 shows failed; any other value, e.g. 0, shows under review.
        if (item.getState() == 1) {

            iv_lock.setVisibility(View.VISIBLE);
            tv_status.setText("已认证");
            tv_status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_93ce34_2));

        } else if (item.getState() == 2) {

            tv_status.setText("认证失败");
            tv_status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_d70d0d_2));

        } else {

            tv_status.setText("审核中");
            tv_status.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_ffa040_2));

        }

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.goToDel(item);
                }

            }

        });

        // Built from the item's image list, with two pixel sizes computed by DisplayUtil.dp2px
        // from 42 and 30.
        PicListAdapter adapter2 = new PicListAdapter(R.layout.item_pic_resume_detail, DisplayUtil.dp2px(mContext, 42), DisplayUtil.dp2px(mContext, 30), item.getImg());
        adapter2.setOnItemClick(new PicListAdapter.OnItemClick() {

            @Override
            public void onClick(String item) {

                if (!TextUtils.isEmpty(item)) {
                    ImagePreview.getInstance().setContext(mContext).setIndex(0).setImage(item).start();
                }

            }

        });

        // Setting the adapter and then a new horizontal layout manager on every bind replaces
        // whatever the recycled row's nested list showed before.
        rlv_list.setAdapter(adapter2);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
        layoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        rlv_list.setLayoutManager(layoutManager2);

    }

    /**
     * The close button in this adapter calls only goToDel, passing the row's entry.
     */
    public interface ListItemListener {

        void goToDel(PersonalPlatformModel item);

        void goToModify(PersonalPlatformModel item, String id);

    }

}
