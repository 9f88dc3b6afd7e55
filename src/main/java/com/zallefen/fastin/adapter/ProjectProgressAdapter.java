/*
 * Lists project progress entries by name and highlights the one whose id matches a selected entry.
 * The selected entry is stored with the data by the constructor or setNewData, and convert
 * compares it with each row to choose the highlight or normal text colour. Tapping a row passes
 * its item to the OnItemClick set from outside. Nothing in this class changes the selection on a
 * tap, so a caller that wants the highlight to move must call setNewData again.
 */
package com.zallefen.fastin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.ProjectsDeatilBean;

import java.util.List;

public class ProjectProgressAdapter extends BaseQuickAdapter<ProjectsDeatilBean.ProjectDeatilModel, BaseViewHolder> {

    public ProjectProgressAdapter(int layoutResId, List<ProjectsDeatilBean.ProjectDeatilModel> data, ProjectsDeatilBean.ProjectDeatilModel selectData) {
        super(layoutResId, data);
        this.selectData = selectData;
    }

    ProjectsDeatilBean.ProjectDeatilModel selectData;

    /**
     * selectData is set before the base adapter gets the data, so rebinding rows compare against
     * the new selection. A null selection leaves every row in the normal colour.
     */
    public void setNewData( List<ProjectsDeatilBean.ProjectDeatilModel> data, ProjectsDeatilBean.ProjectDeatilModel selectData ){
        this.selectData = selectData;
        super.setNewData( data );
    }


    @Override
    protected void convert(BaseViewHolder helper, final ProjectsDeatilBean.ProjectDeatilModel item) {
        if( item == null )return;

        TextView tvString = (TextView) helper.getView( R.id.tv_string );
        LinearLayout layout = (LinearLayout) helper.getView( R.id.linearLayout );
        // A row is highlighted only when its id equals the selected entry's id. Every other row is
        // reset to the normal colour, so recycled rows do not keep an old highlight.
        if( selectData != null && selectData.getId() == item.getId() ){

            tvString.setTextColor( ContextCompat.getColor( mContext, R.color.color_42d0e5 ) );
        }else{
            tvString.setTextColor( ContextCompat.getColor( mContext, R.color.color_141414 ) );
        }
        tvString.setText( item.getName() );

        // The listener captures this row's item, and onItemClick is read at click time, so a
        // listener set later still receives taps. With none set, taps are ignored.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( onItemClick != null ){
                    onItemClick.onClick( item );
                }
            }
        });
    }
    OnItemClick onItemClick;

    public interface OnItemClick{
        void onClick( ProjectsDeatilBean.ProjectDeatilModel item );
    }
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }
}
