/*
 * Shows the feedback items for one project, taking the project's name and team flag from the
 * ProjectDeatilModel given to the constructor rather than from each item. convert fills the
 * problem text and photo strip for every item. When an item is handled, it also shows a divider, a
 * second status label, the reply text and a strip of reply photos; unhandled items hide that reply
 * block. One photo click listener, set through setOnItemClick, is passed to both photo strips of
 * each row.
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
import com.zallefen.fastin.bean.ProjectsDeatilBean;
import com.zallefen.fastin.utils.DisplayUtil;

import java.util.List;

public class ProjectInsurListAdapterV3 extends BaseQuickAdapter<ProjectInsurModel, BaseViewHolder> {
    /**
     * Shared by all rows and read on every bind, so it must be non-null before the first row is
     * shown.
     */
    ProjectsDeatilBean.ProjectDeatilModel projectDeatilModel;

    public ProjectInsurListAdapterV3(ProjectsDeatilBean.ProjectDeatilModel projectDeatilModel, int layoutResId, List<ProjectInsurModel> data) {
        super(layoutResId, data);
        this.projectDeatilModel = projectDeatilModel;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProjectInsurModel item) {
        if( item == null )return;

        ImageView iv_status = (ImageView) helper.getView( R.id.iv_status );
        View line = (View) helper.getView( R.id.line );
        TextView tvTitle = (TextView) helper.getView( R.id.tv_title );
        TextView tvStatus = (TextView) helper.getView( R.id.tv_status );
        TextView tvStatus2 = (TextView) helper.getView( R.id.tv_status2 );
        RecyclerView rlvPic = (RecyclerView) helper.getView( R.id.rlv_pic );
        RecyclerView rlvPic2 = (RecyclerView) helper.getView( R.id.rlv_pic2 );
        TextView tvContent = (TextView) helper.getView( R.id.tv_content );
        TextView tvContent2 = (TextView) helper.getView( R.id.tv_content2 );

        tvContent.setText( "反馈问题：\n" + item.getProblem() );

        tvTitle.setText( projectDeatilModel.getName() );

        // A value of 1 picks the team icon; anything else picks the personal one.
        if( projectDeatilModel.getIsTeam() == 1 ){
            iv_status.setImageDrawable( ContextCompat.getDrawable( mContext, R.mipmap.ic_order_type_team) );

        }else{
            iv_status.setImageDrawable( ContextCompat.getDrawable( mContext, R.mipmap.ic_order_type_personal) );

        }
        //    1 已解决  0 未解决
        if( item.getState()== 1 ){
            tvStatus.setText( "已处理" );
            tvStatus.setBackground( ContextCompat.getDrawable( mContext, R.color.color_42d0e5 ) );

            // The reply follows the 回复反馈问题 (reply to feedback) label and a line break.
            tvContent2.setText( "回复反馈问题：\n" + item.getReply() );

            // A fresh adapter and horizontal manager for the reply photos are made on each bind,
            // with the same 42dp and 30dp values as the main strip.
            PicListAdapter picListAdapter = new PicListAdapter( R.layout.item_pic_resume_detail, DisplayUtil.dp2px( mContext,42), DisplayUtil.dp2px( mContext,30), item.getReplyImg() );
            picListAdapter.setOnItemClick(onItemClick);
            rlvPic2.setAdapter( picListAdapter );


            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager( mContext );
            linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
            rlvPic2.setLayoutManager( linearLayoutManager2 );
            line.setVisibility( View.VISIBLE );
            tvStatus2.setVisibility( View.VISIBLE );
            rlvPic2.setVisibility( View.VISIBLE );
            tvContent2.setVisibility( View.VISIBLE );


        }else{
            tvStatus.setText( "未处理" );
            tvStatus.setBackground( ContextCompat.getDrawable( mContext, R.color.color_93ce34 ) );
            line.setVisibility( View.GONE );
            tvStatus2.setVisibility( View.GONE );
            rlvPic2.setVisibility( View.GONE );
            tvContent2.setVisibility( View.GONE );
        }
        // The item's own photos are bound for every state, after the reply block.
        PicListAdapter picListAdapter = new PicListAdapter( R.layout.item_pic_resume_detail, DisplayUtil.dp2px( mContext,42), DisplayUtil.dp2px( mContext,30), item.getImg() );
        picListAdapter.setOnItemClick(onItemClick);
        rlvPic.setAdapter( picListAdapter );


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( mContext );
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvPic.setLayoutManager( linearLayoutManager );

    }

    /**
     * Read at bind time, so it should be set before rows bind. Both strips in a row share it.
     */
    PicListAdapter.OnItemClick onItemClick;
    public void setOnItemClick(PicListAdapter.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

}
