/*
 * Binds notice rows: content and creation time (cleared when blank), and a title that falls back
 * to a fixed default text when blank. A tap on the confirm button calls the listener's no-argument
 * goToDetail, read at tap time, so nothing happens while no listener is set.
 */
package com.zallefen.fastin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.PersonalNoticeModel;

import java.util.List;

public class PersonalInfoListAdapterV3 extends BaseQuickAdapter<PersonalNoticeModel.NoticeBean, BaseViewHolder> {
    public PersonalInfoListItemListener getListener() {

        return listener;

    }

    public void setListener(PersonalInfoListItemListener listener) {

        this.listener = listener;

    }

    PersonalInfoListItemListener listener;


    public PersonalInfoListAdapterV3(int layoutResId, @Nullable List<PersonalNoticeModel.NoticeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PersonalNoticeModel.NoticeBean item) {

        if (item == null) return;


        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_confirm = helper.getView(R.id.tv_confirm);


        if (!TextUtils.isEmpty(item.getContent())) {

            tv_content.setText(item.getContent());

        } else {

            tv_content.setText("");

        }

        if (!TextUtils.isEmpty(item.getCreateTime())) {

            tv_date.setText(item.getCreateTime());

        } else {

            tv_date.setText("");

        }

        // Unlike content and date, a blank title is not cleared but replaced by the default
        // notification heading, so every row shows some title.
        if (!TextUtils.isEmpty(item.getTitle())) {

            tv_title.setText(item.getTitle());

        } else {

            tv_title.setText("消息通知");

        }



        // The callback carries no item, so the receiver cannot tell from this call alone which
        // row's button was pressed.
        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                if (listener != null) {

                    listener.goToDetail();

                }

            }

        });

    }

    public interface PersonalInfoListItemListener {

        void goToDetail();

    }

}
