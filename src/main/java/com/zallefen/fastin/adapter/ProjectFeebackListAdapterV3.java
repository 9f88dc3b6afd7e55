/*
 * Shows one row per feedback item (ProjectInsurModel). Each row has its problem text, name, a team
 * or personal icon, a handled or unhandled badge, a horizontal strip of its photos and a
 * view-detail link. BaseQuickAdapter calls convert for each row. Two callbacks are set from
 * outside: the photo click listener is copied into each row's PicListAdapter when the row binds,
 * and the ListItemListener receives the item when its detail link is tapped.
 */
package com.zallefen.fastin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.ProjectInsurModel;
import com.zallefen.fastin.utils.DisplayUtil;

import java.util.List;

public class ProjectFeebackListAdapterV3 extends BaseQuickAdapter<ProjectInsurModel, BaseViewHolder> {

    public ProjectFeebackListAdapterV3(int layoutResId, List<ProjectInsurModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProjectInsurModel item) {
        if( item == null )return;

        ImageView iv_status = (ImageView) helper.getView( R.id.iv_status );
        TextView tvTitle = (TextView) helper.getView( R.id.tv_title );
        TextView tvStatus = (TextView) helper.getView( R.id.tv_status );
        RecyclerView rlvPic = (RecyclerView) helper.getView( R.id.rlv_pic );
        TextView tvContent = (TextView) helper.getView( R.id.tv_content );
        TextView tvDetail = (TextView) helper.getView( R.id.tv_look_detail );

        // The problem follows the 反馈问题 (feedback problem) label and a line break. String
        // concatenation turns a null problem into the text null.
        tvContent.setText( "反馈问题：\n" + item.getProblem() );

        tvTitle.setText( item.getName() );

        // Any getIsTeam value other than 1 gets the personal icon.
        if( item.getIsTeam() == 1 ){
            iv_status.setImageDrawable( ContextCompat.getDrawable( mContext, R.mipmap.ic_order_type_team) );

        }else{
            iv_status.setImageDrawable( ContextCompat.getDrawable( mContext, R.mipmap.ic_order_type_personal) );

        }
        //    1 已解决  0 未解决
        if( item.getState()== 1 ){
            tvStatus.setText( "已处理" );
            tvStatus.setBackground( ContextCompat.getDrawable( mContext, R.color.color_42d0e5 ) );
        }else{
            tvStatus.setText( "未处理" );
            tvStatus.setBackground( ContextCompat.getDrawable( mContext, R.color.color_93ce34 ) );
        }
        // The strip is rebuilt on each bind, with 42dp and 30dp converted to pixels by
        // DisplayUtil.dp2px. It is built whatever getImg() returns, with no empty check here.
        PicListAdapter picListAdapter = new PicListAdapter( R.layout.item_pic_resume_detail, DisplayUtil.dp2px( mContext,42), DisplayUtil.dp2px( mContext,30), item.getImg() );
        picListAdapter.setOnItemClick(onItemClick);
        rlvPic.setAdapter( picListAdapter );


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( mContext );
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvPic.setLayoutManager( linearLayoutManager );

        // The listener is read when the tap happens, not at bind time, so setting it after rows
        // are shown still works. With none set, the tap does nothing.
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( listItemListener != null ){
                    listItemListener.goToDetail( item );
                }
            }
        });

    }
    ProjectFeebackListAdapterV3.ListItemListener listItemListener;

    public interface ListItemListener{
        void goToDetail(ProjectInsurModel projectsModel );
    }
    public void setListItemListener(ListItemListener listItemListener) {
        this.listItemListener = listItemListener;
    }
    PicListAdapter.OnItemClick onItemClick;
    /**
     * Captured into each PicListAdapter at bind time, so rows already on screen keep the earlier
     * listener until they rebind.
     */
    public void setOnItemClick(PicListAdapter.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
