/*
 * Binds one row per day bean: the date text over a nested vertical list of that bean's entries.
 * Each bind builds a fresh RecordTeamListPersonalAdapter over item.getList() and a fresh
 * LinearLayoutManager for the inner RecyclerView, so a recycled row never keeps the previous day's
 * entries. The adapter has no click handling and no selection state.
 */
package com.zallefen.fastin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.StatisticsTeamAllModel;

import java.util.List;

/**
 * Team statistics grouped by day: a date header over that day's entries, one per worker.
 */
public class TeamStatisticalRecordListAdapterV3 extends RecyclerView.Adapter<TeamStatisticalRecordListAdapterV3.ViewHolder> {
    public Context mContext;
    private List<StatisticsTeamAllModel.StatisticsTeamAllBean> dataList;

    public TeamStatisticalRecordListAdapterV3(Context context, List<StatisticsTeamAllModel.StatisticsTeamAllBean> list) {
        mContext = context;
        dataList = list;
    }

    public void setNewData(List<StatisticsTeamAllModel.StatisticsTeamAllBean> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_statistical_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StatisticsTeamAllModel.StatisticsTeamAllBean item = dataList.get(position);
        // A null date shows as empty text instead of leaving the date of the row this holder
        // showed before.
        holder.tvDate.setText(item.getDate() != null ? item.getDate() : "");
        // Entry rows of a team: remarks and photos shown, no phone icon.
        RecordTeamListPersonalAdapter personalAdapter = new RecordTeamListPersonalAdapter(R.layout.item_record_team_detail_personal, item.getList(), true, true);
        holder.rlvList.setAdapter(personalAdapter);
        // The default orientation is vertical, so a day's entries stack under its date header.
        holder.rlvList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return dataList != null ? dataList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.rlv_list)
        RecyclerView rlvList;

        public ViewHolder(View itemView) {
            super(itemView);
            // item_team_statistical_record must hold a tv_date text view and the nested rlv_list
            // RecyclerView.
            ButterKnife.bind(this, itemView);
        }
    }
}
