/*
 * Binds insurance project rows showing name and start time, with four tap targets that report
 * through ListItemListener. Name and date both open the project through goToDetail. The upload and
 * download buttons call goToLoad with isUpload set to true or false, and the item's isContract
 * value is checked before a download tap reaches the listener.
 */
package com.zallefen.fastin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.ProjectsDeatilBean;

import java.util.List;

public class InsuranceProjectListAdapterV3 extends BaseQuickAdapter<ProjectsDeatilBean.ProjectDeatilModel, BaseViewHolder> {


    public InsuranceProjectListAdapterV3(int layoutResId, List<ProjectsDeatilBean.ProjectDeatilModel> data) {
        super(layoutResId, data);

    }


    @Override
    protected void convert(BaseViewHolder helper, ProjectsDeatilBean.ProjectDeatilModel item) {
        if (item == null) {
            return;
        }
        TextView tvUpload = helper.getView(R.id.tv_upload);
        TextView tvDownload = helper.getView(R.id.tv_download);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvDate = helper.getView(R.id.tv_date);

        // Both fields fall back to an empty string so a recycled row drops the previous project's
        // text.
        if (!TextUtils.isEmpty(item.getName())) {
            tvName.setText(item.getName());
        }else {
            tvName.setText("");
        }
        if (!TextUtils.isEmpty(item.getBeginTime())) {
            tvDate.setText(item.getBeginTime());
        }else {
            tvDate.setText("");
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
        // Upload is not checked against isContract and reaches the listener whatever the contract
        // state.
        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goToLoad(item, true);
                }
            }
        });
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // download is only offered while isContract is 0
                if (item.getIsContract()!=0){
                    return;
                }
                if (listener != null) {
                    listener.goToLoad(item, false);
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
        /**
         * isUpload is true for the upload button and false for the download button.
         */
        void goToLoad(ProjectsDeatilBean.ProjectDeatilModel item, boolean isUpload);

        void goToDetail(ProjectsDeatilBean.ProjectDeatilModel item);
    }
}
