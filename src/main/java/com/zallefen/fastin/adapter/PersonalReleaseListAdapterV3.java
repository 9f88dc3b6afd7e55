/*
 * Binds resume entries into rows that show a head image, a self-introduction line and a skills
 * line. Modify and close buttons pass the bound item to an optional listener, which does nothing
 * while unset.
 */
package com.zallefen.fastin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.ResumeListModel2;

import java.util.List;

public class PersonalReleaseListAdapterV3 extends BaseQuickAdapter<ResumeListModel2.ResumeBean, BaseViewHolder> {

    ListItemListener listener;

    public ListItemListener getListener() {
        return listener;
    }

    public void setListener(ListItemListener listener) {
        this.listener = listener;
    }


    public PersonalReleaseListAdapterV3(int layoutResId, List<ResumeListModel2.ResumeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResumeListModel2.ResumeBean item) {
        if(item==null){
            return;
        }
        ImageView iv_logo =  helper.getView(R.id.iv_logo);
        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_content =helper.getView(R.id.tv_content);
        TextView tv_modify =helper.getView(R.id.tv_modify);
        TextView tv_close =helper.getView(R.id.tv_close);

        // Loads the head image into iv_logo, shows the default personal background if the load
        // fails, and caches both the source and the transformed result on disk.
        Glide.with(mContext).load(item.getHeadimg())
                    .error(R.mipmap.ic_look_personal_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_logo);


        // TextUtils.isEmpty treats null and "" alike, so a missing introduction or skill name
        // leaves just the label prefix instead of printing "null".
        if(!TextUtils.isEmpty(item.getIntroduce())){
            tv_content.setText("自我介绍："+item.getIntroduce());
        }else {
            tv_content.setText("自我介绍：");
        }

        if(!TextUtils.isEmpty(item.getWorkTypeName())){
            tv_date.setText("我的技能："+item.getWorkTypeName());
        }else {
            tv_date.setText("我的技能：");
        }

        //修改
        tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.goToModify(item);
                }
            }
        });
        // The close button reports the item as a delete request through goToDel; with no listener
        // set the tap does nothing.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.goToDel(item);
                }
            }
        });


    }

    /**
     * Callbacks for editing or deleting the resume shown in a row.
     */
    public interface ListItemListener {
        void goToModify(ResumeListModel2.ResumeBean item);
        void goToDel(ResumeListModel2.ResumeBean item);
    }
}
