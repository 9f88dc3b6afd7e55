/*
 * Binds project records into list rows that show a name, date, details, a team or personal tag and
 * a coloured status label. The adapter-wide status passed to the constructor is checked before
 * each item's own project status: 4 forces every row into the insured presentation. Taps on the
 * row, detail text, detail icon and evaluate button are forwarded to an optional ListItemListener
 * along with the bound item.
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

public class PersonalProjectListAdapterV3 extends BaseQuickAdapter<ProjectsDeatilBean.ProjectDeatilModel, BaseViewHolder> {

    /**
     * Optional callback target, null until setListener is called; every click handler checks it
     * for null, so taps before then are ignored.
     */
    ListItemListener listener;
    public ListItemListener getListener() {
        return listener;
    }

    public void setListener(ListItemListener listener) {
        this.listener = listener;
    }


    //status==4 在保中
    int status;

    /**
     * status applies to every row; only the value 4 changes rendering, and any other value lets
     * each item's project status decide the label.
     */
    public PersonalProjectListAdapterV3(int status,int layoutResId, List<ProjectsDeatilBean.ProjectDeatilModel> data) {
        super(layoutResId, data);
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectsDeatilBean.ProjectDeatilModel item) {
        // Null items leave the row's views as they were last bound.
        if(item==null){
            return;
        }
        RelativeLayout layout = helper.getView(R.id.layout);
        ImageView iv_logo =  helper.getView(R.id.iv_logo);
        ImageView iv_status = helper.getView(R.id.iv_status);
        ImageView iv_type_status =  helper.getView(R.id.iv_type_status);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_status =helper.getView(R.id.tv_status);
        TextView tv_content =helper.getView(R.id.tv_content);
        TextView tv_address = helper.getView(R.id.tv_address);
        TextView tv_evaluate = helper.getView(R.id.tv_evaluate);
        TextView tv_look_detail = helper.getView(R.id.tv_look_detail);

        tv_date.setText(item.getCreateTime());
        tv_content.setText(item.getDetails());
        tv_title.setText(item.getName());
        // Only an isTeam value of exactly 1 counts as a team; 0 or any other value shows the
        // personal tag and icon.
        if(item.getIsTeam()==1){
            tv_address.setText("团队");
            iv_status.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_order_type_team));
        }else {
            tv_address.setText("个人");
            iv_status.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_order_type_personal));
        }
        // Rows are recycled, so the evaluate button, detail text and detail icon are reset to
        // defaults here before the branches below override them; without this a row could keep the
        // insured text or a visible evaluate button from an earlier item.
        tv_evaluate.setVisibility(View.GONE);
        tv_look_detail.setText("查看详情");
        iv_type_status.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_look_detail_blue));

        // With adapter status 4 the item's projectStatus is never read, so every row shows the
        // insured label and the insurance icon.
        if(status==4){
            tv_status.setText("在保中");
            tv_look_detail.setText("查看保单详情");
            iv_type_status.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_insurance));
            tv_status.setBackground(ContextCompat.getDrawable(mContext,R.color.color_b573f7));
        }else {

            // Project status 1, 2 and 0 map to in-progress, completed and not-started labels, each
            // with its own background colour.
            if(item.getProjectStatus()==1){
                tv_status.setText("进行中");
                tv_status.setBackground(ContextCompat.getDrawable(mContext,R.color.color_93ce34));
            }else if(item.getProjectStatus()==2){
                tv_status.setText("已完工");
                tv_status.setBackground(ContextCompat.getDrawable(mContext,R.color.color_42d0e5));
                // The evaluate button appears only on completed projects whose isEvaluate is not
                // 1.
                if(item.getIsEvaluate()==1){
                    tv_evaluate.setVisibility(View.GONE);
                }else {
                    tv_evaluate.setVisibility(View.VISIBLE);
                }
            }else if(item.getProjectStatus()==0){
                tv_status.setText("未开始");
                tv_status.setBackground(ContextCompat.getDrawable(mContext,R.color.color_ffa040));
            }else {
                // Any other project status falls back to policy days: for example projectStatus 3
                // with policyDays 5 shows the insured label and icon, while policyDays 0 shows
                // not-started.
                if(item.getPolicyDays()>0){
                    tv_status.setText("在保中");
                    tv_look_detail.setText("查看保单详情");
                    iv_type_status.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_insurance));
                    tv_status.setBackground(ContextCompat.getDrawable(mContext,R.color.color_b573f7));
                }else {
                    tv_status.setText("未开始");
                    tv_status.setBackground(ContextCompat.getDrawable(mContext,R.color.color_ffa040));
                }
            }
        }

        //评价
        tv_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.goToEvaluate(item);
                }
            }
        });

        //详情
        iv_type_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // The detail icon and detail text pass true for isInsurance only when the
                    // adapter status is 4, whatever the item's own status.
                    listener.goToDetail(item,status==4);
                }
            }
        });

        tv_look_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.goToDetail(item,status==4);
                }
            }
        });

        //详情
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // A tap on the row itself always passes false for isInsurance, even in status
                    // 4 mode.
                    listener.goToDetail(item,false);
                }
            }
        });
    }

    /**
     * Implemented by the hosting screen to handle detail and evaluate navigation for a tapped
     * item.
     */
    public interface ListItemListener {
        void goToDetail(ProjectsDeatilBean.ProjectDeatilModel item, boolean isInsurance);
        void goToEvaluate(ProjectsDeatilBean.ProjectDeatilModel item);
    }
}
