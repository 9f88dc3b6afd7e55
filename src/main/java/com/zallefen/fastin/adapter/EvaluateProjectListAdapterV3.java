/*
 * Binds project rows for an evaluation list: title, details, a team or personal type icon and an
 * evaluated-or-pending status badge. Two buttons report through ListItemListener.goToDetail with
 * the same item, differing only in the isEvaluate flag: false for the detail button, true for the
 * evaluate button.
 */
package com.zallefen.fastin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.ProjectsDeatilBean;

import java.util.List;

public class EvaluateProjectListAdapterV3 extends BaseQuickAdapter<ProjectsDeatilBean.ProjectDeatilModel, BaseViewHolder> {

    int status;

    public EvaluateProjectListAdapterV3(int status, int layoutResId, List<ProjectsDeatilBean.ProjectDeatilModel> data) {
        super(layoutResId, data);
        this.status = status;
    }


    @Override
    protected void convert(BaseViewHolder helper, ProjectsDeatilBean.ProjectDeatilModel item) {
        if (item == null) {
            return;
        }
        RelativeLayout layout = helper.getView(R.id.layout);
        ImageView iv_status = helper.getView(R.id.iv_status);
        TextView title = helper.getView(R.id.tv_title);
        TextView view_status = helper.getView(R.id.tv_status);
        TextView btn_SeeDetail = helper.getView(R.id.tv_look_detail);
        TextView btn_Evaluate = helper.getView(R.id.tv_evaluate);

        TextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setText(item.getDetails());

        title.setText(item.getName());
        // Only isTeam equal to 1 picks the team icon; any other value, 0 or an unexpected code,
        // shows the personal icon.
        if (item.getIsTeam() == 1) {
            iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_order_type_team));
        } else {
            iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_order_type_personal));
        }

        // isEvaluate equal to 1 marks the project as evaluated: the badge gets the color_42d0e5
        // background and the evaluate button is removed with GONE, so it takes no space. Any other
        // value shows the pending badge on color_ffa040 and makes the button visible again, which
        // a recycled row needs after it has shown an evaluated item.
        if (item.getIsEvaluate() == 1) {
            view_status.setText("已评价");
            view_status.setBackground(ContextCompat.getDrawable(mContext, R.color.color_42d0e5));
            btn_Evaluate.setVisibility(View.GONE);
        } else {
            view_status.setText("待评价");
            view_status.setBackground(ContextCompat.getDrawable(mContext, R.color.color_ffa040));
            btn_Evaluate.setVisibility(View.VISIBLE);
        }

        btn_SeeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goToDetail(item, false);
                }
            }
        });

        btn_Evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goToDetail(item,true);
                }
            }
        });
    }

    public interface ListItemListener {
        /**
         * isEvaluate is true when the evaluate button was tapped and false when the detail button
         * was.
         */
        void goToDetail(ProjectsDeatilBean.ProjectDeatilModel item,boolean isEvaluate);
    }

    public ListItemListener getListener() {
        return listener;
    }

    public void setListener(ListItemListener listener) {
        this.listener = listener;
    }

    ListItemListener listener;
}
