/*
 * Binds training videos into rows with a name and a duration, and forwards a tap on the row layout
 * to an optional listener with the bound video.
 */
package com.zallefen.fastin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.TrainVideoModel;
import com.zallefen.fastin.utils.TimeUtil;

import java.util.List;

public class PersonalVideoAdapterV3 extends BaseQuickAdapter<TrainVideoModel, BaseViewHolder> {

    ListItemListener listener;

    public ListItemListener getListener() {
        return listener;
    }

    public void setListener(ListItemListener listener) {
        this.listener = listener;
    }


    public PersonalVideoAdapterV3(int layoutResId, List<TrainVideoModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainVideoModel item) {
        if(item==null){
            return;
        }
        LinearLayout layout =  helper.getView(R.id.layout);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_time =helper.getView(R.id.tv_time);

        // A null name is shown as an empty string.
        tv_name.setText(item.getName()!=null?item.getName():"");
        // Positive durations are formatted by TimeUtil.timeConversion with " s" appended; zero or
        // negative durations show a fixed all-zero time instead of calling the formatter.
        if(item.getDuration()>0){
            tv_time.setText(TimeUtil.timeConversion(item.getDuration())+" s");
        }else{
            tv_time.setText("00:00:00 s");
        }

        // The whole row is the tap target; nothing happens until a listener is set.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.goToDetail(item);
                }
            }
        });
    }

    /**
     * Receives the video behind the tapped row.
     */
    public interface ListItemListener {
        void goToDetail(TrainVideoModel item);
    }
}
