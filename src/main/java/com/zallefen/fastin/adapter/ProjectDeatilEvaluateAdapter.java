/*
 * Fills each project review row from a ProjectEvaluateModel.ProjectInfoBean: the star rating, the
 * reviewer's avatar loaded with Glide, a name line with a rating label, the comment text, and a
 * six-column grid of review photos. BaseQuickAdapter drives the rows and calls convert for each
 * one. A single PicListAdapter.OnItemClick, set through setOnItemClick, is handed to every row's
 * photo grid. The isName value is stored by both the constructor and setNewData alongside the
 * data.
 */
package com.zallefen.fastin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.GApp;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.ProjectEvaluateModel;

import java.util.List;

public class ProjectDeatilEvaluateAdapter extends BaseQuickAdapter<ProjectEvaluateModel.ProjectInfoBean, BaseViewHolder> {


    public ProjectDeatilEvaluateAdapter(int layoutResId, List<ProjectEvaluateModel.ProjectInfoBean> data, int isName ) {
        super(layoutResId, data);
        this.isName = isName;
    }
    private int isName;
    /**
     * isName is stored before the base adapter receives the new data, so the value is already in
     * place when rows rebind.
     */
    public void setNewData( List<ProjectEvaluateModel.ProjectInfoBean> data, int isName ){
        this.isName = isName;
        super.setNewData( data );
    }


    @Override
    protected void convert(BaseViewHolder helper, final ProjectEvaluateModel.ProjectInfoBean item) {
        // A null item leaves the recycled row's views exactly as they were.
        if( item == null )return;

        TextView tvName = (TextView) helper.getView( R.id.tv_name );
        ImageView ivLogo = (ImageView) helper.getView( R.id.iv_logo );
        TextView tvComment = (TextView)helper.getView( R.id.tv_evaluate_comment );
        RecyclerView rlvPic = (RecyclerView)helper.getView( R.id.rlv_pic );
        RatingBar ratingBar = (RatingBar) helper.getView( R.id.ratingBar );

        ratingBar.setRating( item.getStar() );

        // Glide is given the application context, so loads are not tied to a screen's lifecycle. A
        // failed load shows ic_personal_logo_1, and results are cached on disk in all forms.
        Glide.with(GApp.getAppContext()).load(item.getHeadimg())
                .error(R.mipmap.ic_personal_logo_1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into( ivLogo );

        // Without a username, the 评分 (rating) label still shows, padded with two spaces.
        if( !TextUtils.isEmpty(item.getUsername()) ){
            tvName.setText( item.getUsername() +"评分" );
        }else{
            tvName.setText( "  评分" );
        }
        if( !TextUtils.isEmpty( item.getComment() ) ){
            tvComment.setText( item.getComment() );
        }else {
            tvComment.setText( "暂无评价内容" );
        }
        // Photos show only when the list is non-empty. Each bind creates a new adapter and a
        // 6-column GridLayoutManager using the base adapter's mContext. The shared onItemClick
        // must be set before a row binds to reach that row's photos.
        if( item.getImg() != null && item.getImg().size() > 0 ){
            PicListAdapter picListAdapter = new PicListAdapter( R.layout.item_pic_resume_detail_32, 0,0, item.getImg() );
            picListAdapter.setOnItemClick(onItemClick);
            rlvPic.setAdapter( picListAdapter );


            rlvPic.setLayoutManager( new GridLayoutManager( mContext, 6 ) );
            rlvPic.setVisibility( View.VISIBLE );
        }else{
            rlvPic.setVisibility( View.GONE );
        }
    }
    PicListAdapter.OnItemClick onItemClick;
    public void setOnItemClick(PicListAdapter.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
