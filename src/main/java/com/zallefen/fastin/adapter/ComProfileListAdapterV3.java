/*
 * Binds company-profile cards showing a title, an indented content paragraph and a coloured marker
 * line. The marker colour depends on the title text, and the title and content are each written
 * only when non-empty.
 */
package com.zallefen.fastin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.CompanyProfileModle;

import java.util.List;

public class ComProfileListAdapterV3 extends BaseQuickAdapter<CompanyProfileModle, BaseViewHolder> {


    public ComProfileListAdapterV3(int layoutResId, List<CompanyProfileModle> data) {
        super(layoutResId, data);

    }


    @Override
    protected void convert(BaseViewHolder helper, CompanyProfileModle item) {
        if (item == null) {
            return;
        }

        View line=helper.getView(R.id.line);
        TextView title = helper.getView(R.id.tv_title);
        TextView content = helper.getView(R.id.tv_content);


        if (!TextUtils.isEmpty(item.getName())) {
            title.setText(item.getName());

            // Titles containing this fixed substring get the color_638af8 marker, and every other
            // non-empty title gets color_f78a25; an empty title leaves the line's background as it
            // was.
            if (item.getName().contains("天子")){
                line.setBackground(ContextCompat.getDrawable(mContext, R.color.color_638af8));
            }else {
                line.setBackground(ContextCompat.getDrawable(mContext, R.color.color_f78a25));
            }

        }
        if (!TextUtils.isEmpty(item.getContent())) {
            // Four tab characters are prepended to indent the paragraph's first line.
            content.setText("\t\t\t\t" + item.getContent());
        }


    }


    public ListItemListener getListener() {
        return listener;
    }

    public void setListener(ListItemListener listener) {
        this.listener = listener;
    }

    ListItemListener listener;

    public interface ListItemListener {
        void goToDetail();
    }
}
