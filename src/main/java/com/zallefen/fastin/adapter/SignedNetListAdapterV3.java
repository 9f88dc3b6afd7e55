/*
 * Binds signed projects together with their contract state. When isContract is 1, the row shows an
 * uploaded label, a divider and a horizontal strip of contract pictures from PicListLookAdapterV3.
 * Otherwise it shows an upload prompt and hides the strip and divider. Tapping the status label
 * calls goToDetail only for items whose isContract is 0, and only when a listener is set.
 */
package com.zallefen.fastin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.ProjectsDeatilBean;

import java.util.List;

public class SignedNetListAdapterV3 extends BaseQuickAdapter<ProjectsDeatilBean.ProjectDeatilModel, BaseViewHolder> {

    ListItemListener listener;

    public ListItemListener getListener() {
        return listener;
    }

    public void setListener(ListItemListener listener) {
        this.listener = listener;
    }

    public SignedNetListAdapterV3(int layoutResId, @Nullable List<ProjectsDeatilBean.ProjectDeatilModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProjectsDeatilBean.ProjectDeatilModel item) {
        if (item == null) {
            return;
        }
        RecyclerView rlv_pic = helper.getView(R.id.rlv_project_pic);
        TextView tv_status = helper.getView(R.id.tv_status);
        TextView tv_name = helper.getView(R.id.tv_name);
        View line = helper.getView(R.id.line);
        // A null or empty name is written as "", so a recycled row does not keep the previous
        // project's name.
        if (!TextUtils.isEmpty(item.getName())) {
            tv_name.setText(item.getName());
        } else {
            tv_name.setText("");
        }
        // Both branches set the visibility of the strip and the divider, so a recycled row that
        // showed pictures hides them when rebound to a project without a contract.
        if (item.getIsContract() == 1) {
            tv_status.setText("已上传");
            tv_status.setBackground(ContextCompat.getDrawable(mContext, R.color.color_42d0e5));
            // A new adapter per bind carries this item's contract images only.
            PicListLookAdapterV3 picListAdapter = new PicListLookAdapterV3(R.layout.item_project_contnet_pic, item.getContractimg());
            rlv_pic.setAdapter(picListAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rlv_pic.setLayoutManager(linearLayoutManager);
            rlv_pic.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            tv_status.setText("点击上传");
            tv_status.setBackground(ContextCompat.getDrawable(mContext, R.color.color_ffa040));
            rlv_pic.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only isContract 0 starts an upload. A value of 1, or any other value, ignores
                // the tap, so rows already marked uploaded do nothing here.
                if (item.getIsContract() == 0) {
                    if (listener != null) {
                        listener.goToDetail(item);
                    }
                }
            }
        });


    }

    public interface ListItemListener {
        void goToDetail(ProjectsDeatilBean.ProjectDeatilModel item);
    }
}
