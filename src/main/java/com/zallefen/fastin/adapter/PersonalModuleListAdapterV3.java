/*
 * Binds module rows from a list of beans, each giving an icon drawable and a name. A tap anywhere
 * on the row layout passes that bean to the listener, which is read at tap time and ignored while
 * null.
 */
package com.zallefen.fastin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.PersonalModuleBean;

import java.util.List;

public class PersonalModuleListAdapterV3 extends BaseQuickAdapter<PersonalModuleBean, BaseViewHolder> {
    public ListItemListener getListener() {

        return listener;

    }

    public void setListener(ListItemListener listener) {

        this.listener = listener;

    }

    ListItemListener listener;


    public PersonalModuleListAdapterV3(int layoutResId, @Nullable List<PersonalModuleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PersonalModuleBean item) {

        if (item == null) return;

        TextView name_tv = helper.getView(R.id.tv_name);
        LinearLayout layout = helper.getView(R.id.layout);
        ImageView iv_logo = helper.getView(R.id.iv_logo);

        // The drawable comes straight from the bean rather than from a resource id; a null
        // drawable leaves the image view empty.
        iv_logo.setImageDrawable(item.getDrawable());
        name_tv.setText(item.getName());

        // A fresh listener is attached on each bind, so the closure always holds the bean now
        // bound to this recycled row.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {

                    listener.goToDetail(item);
                }

            }

        });

    }

    public interface ListItemListener {

        void goToDetail(PersonalModuleBean item);

    }

}
