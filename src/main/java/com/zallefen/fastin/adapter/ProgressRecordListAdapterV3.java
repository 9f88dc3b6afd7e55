/*
 * Shows a list of project progress records, one row per ProjectProgressRecordModel, each with a
 * date and up to three stages: start photos, a nested list of halfway entries, and end remarks
 * with end photos. On every bind, onBindViewHolder builds fresh child adapters and layout managers
 * for each stage that is present and hides that stage's views when it is null. The whole list is
 * replaced through setNewData, which redraws every row. The ViewHolder gets its views through
 * ButterKnife. Tapping a stage photo opens a one-image preview of it through ImagePreview.
 */
package com.zallefen.fastin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.shinichi.library.ImagePreview;

import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.ProjectProgressRecordModel;

import java.util.List;

public class ProgressRecordListAdapterV3 extends RecyclerView.Adapter<ProgressRecordListAdapterV3.ViewHolder> {
    /**
     * Passed to the child layout managers, the halfway adapter and ImagePreview. It is public and
     * can be reassigned from outside.
     */
    public Context mContext;
    /**
     * Held by reference, not copied. getItemCount treats null as empty, but onBindViewHolder needs
     * a non-null list with an entry at each bound position.
     */
    private List<ProjectProgressRecordModel> dataList;

    public ProgressRecordListAdapterV3(Context context, List<ProjectProgressRecordModel> list) {
        mContext = context;
        dataList = list;
    }

    /**
     * Swaps in the new list and calls notifyDataSetChanged, so every visible row rebinds. Passing
     * null empties the view, because getItemCount then returns 0.
     */
    public void setNewData( List<ProjectProgressRecordModel> list ){


        dataList = list;

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself, while parent
        // is still passed so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.item_project_progress_record, parent, false);
        final ViewHolder viewHolder = new ViewHolder( view );
        return viewHolder;
    }
    @Override
    public void onBindViewHolder( ViewHolder holder, final int position) {
        // The empty-string branch matters because rows are recycled: without it, a row with no
        // date would keep the previous record's date.
        ProjectProgressRecordModel recordModel = dataList.get( position );
        if( !TextUtils.isEmpty( recordModel.getDate())){

            holder.tvDate.setText( recordModel.getDate() );
        }else{
            holder.tvDate.setText( "" );
        }
        // Each bind makes a new PicListAdapter and LinearLayoutManager for the start list,
        // replacing whatever the recycled row had.
        if( recordModel.getStart() != null ){ //开工
            PicListAdapter picListAdapter = new PicListAdapter( R.layout.item_pic_resume_detail, 0,0, recordModel.getStart().getImg() );
            picListAdapter.setOnItemClick(new PicListAdapter.OnItemClick() {
                @Override
                public void onClick(String item) {

                    // Empty image entries are ignored. Otherwise the preview opens on just that
                    // one image, which is why the index is 0.
                    if( !TextUtils.isEmpty( item ) ){
                        ImagePreview.getInstance().setContext(mContext).setIndex( 0 ).setImage( item ).start();
                    }
                }
            });
            holder.rlvListStart.setAdapter( picListAdapter  );
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager( mContext );
            linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rlvListStart.setLayoutManager( linearLayoutManager2 );
            holder.rlvListStart.setVisibility( View.VISIBLE );
        }else{
            holder.rlvListStart.setVisibility( View.GONE );
        }
        // The halfway entries get their own vertical list adapter, built from the whole
        // getHalfway() list on each bind.
        if( recordModel.getHalfway() != null ){ //半全 halfway


            ProgressRecordHalfWayListAdapterV3 progressRecordHalfWayListAdapterV3 = new ProgressRecordHalfWayListAdapterV3( mContext, recordModel.getHalfway() );
            holder.rlvListHalfway.setAdapter( progressRecordHalfWayListAdapterV3 );
            holder.rlvListHalfway.setLayoutManager( new LinearLayoutManager( mContext ) );
            holder.rlvListHalfway.setVisibility( View.VISIBLE );
        }else{
            holder.rlvListHalfway.setVisibility( View.GONE );
        }
        // tvNum belongs to the end stage. It shows the end remarks, or 暂无 (none yet) when they are
        // empty, and it is hidden together with the end photo list when getEnd() is null.
        if( recordModel.getEnd() != null ){ //完工
            if( !TextUtils.isEmpty( recordModel.getEnd().getRemarks() )){
                holder.tvNum.setText( recordModel.getEnd().getRemarks() );
            }else{
                holder.tvNum.setText( "暂无" );
            }

            PicListAdapter picListAdapter2 = new PicListAdapter( R.layout.item_pic_resume_detail, 0,0, recordModel.getEnd().getImg() );
            picListAdapter2.setOnItemClick(new PicListAdapter.OnItemClick() {
                @Override
                public void onClick(String item) {
                    if( !TextUtils.isEmpty( item ) ){
                        ImagePreview.getInstance().setContext(mContext).setIndex( 0 ).setImage( item ).start();
                    }
                }
            });
            holder.rlvListEnd.setAdapter( picListAdapter2 );
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager( mContext );
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rlvListEnd.setLayoutManager( linearLayoutManager );

            holder.tvNum.setVisibility( View.VISIBLE );
            holder.rlvListEnd.setVisibility( View.VISIBLE );
        }else{
            holder.tvNum.setVisibility( View.GONE );
            holder.rlvListEnd.setVisibility( View.GONE );

        }

    }

    @Override
    public int getItemCount() {
        // A null dataList reports 0 rows, so an adapter built with null shows nothing instead of
        // failing.
        return dataList!=null? dataList.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView( R.id.tv_num )
        TextView tvNum;
        @BindView( R.id.tv_date )
        TextView tvDate;
        @BindView( R.id.tv_status_end )
        TextView tvStatusEnd;
        @BindView( R.id.tv_status_start )
        TextView tvStatusStart;
        @BindView( R.id.rlv_list_start )
        RecyclerView rlvListStart;
        @BindView( R.id.rlv_list_end )
        RecyclerView rlvListEnd;
        @BindView( R.id.rlv_halfway )
        RecyclerView rlvListHalfway;


        @BindView( R.id.tv_status_halfway )
        TextView tvStatusHalfway;
        @BindView( R.id.iv_dotted_line )
        View ivDottedLine;
        @BindView( R.id.iv_dotted_line2 )
        View ivDottedLine2;
        @BindView( R.id.iv_status_start )
        View ivStart;
        @BindView( R.id.iv_status_halfway )
        View ivHalfway;
        @BindView( R.id.iv_status_end )
        View ivEnd;

        public ViewHolder( View rootView) {
            super(rootView);
            ButterKnife.bind( this, rootView);
        }
    }
    ProgressRecordListAdapterV3.OnItemClick onItemClick;
    public interface OnItemClick{
        void onClick(int position);
    }
    public void setOnItemClick(ProgressRecordListAdapterV3.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
