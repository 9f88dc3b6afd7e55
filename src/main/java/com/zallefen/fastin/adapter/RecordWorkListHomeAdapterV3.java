/*
 * Binds one row per project in a home list: name, a lock icon, a team or personal badge, and a
 * horizontal nested list of dated records built by RecordDateAdapterV3. One ListItemListener
 * receives every navigation tap of the row and is also handed to each nested adapter at bind time.
 * A project counts as a team project for the team area and the record action when its userlist is
 * non-null and non-empty. Row click handlers read the listener at tap time, but nested lists keep
 * the value they got when bound.
 */
package com.zallefen.fastin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.ProjectsDeatilBean;

import java.util.List;

public class RecordWorkListHomeAdapterV3 extends BaseQuickAdapter<ProjectsDeatilBean.ProjectDeatilModel, BaseViewHolder> {
    ListItemListener listItemListener;

    public RecordWorkListHomeAdapterV3(int layoutResId, @Nullable List<ProjectsDeatilBean.ProjectDeatilModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectsDeatilBean.ProjectDeatilModel item) {
        if (item == null) {
            return;
        }
        RecyclerView rlvPic = helper.getView(R.id.rlv_list);
        ImageView ivType = helper.getView(R.id.iv_pic_type);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvPersonal = helper.getView(R.id.tv_personal);
        TextView tvStatistical = helper.getView(R.id.tv_statistical);
        LinearLayout layoutTeam = helper.getView(R.id.layout_team);
        // The team area shows only for a non-empty userlist; the record tap below uses the same
        // test to choose team or personal mode.
        if (item.getUserlist() != null && item.getUserlist().size() > 0) {
            layoutTeam.setVisibility(View.VISIBLE);
        } else {
            layoutTeam.setVisibility(View.GONE);
        }
        LinearLayout layout = helper.getView(R.id.layout);
        ImageView ivClock = helper.getView(R.id.iv_clock);
        tvName.setText(item.getName());

        // Only the value 1 shows the lock icon; any other value hides it.
        if (item.getIsLocking() == 1) {
            ivClock.setVisibility(View.VISIBLE);
        } else {
            ivClock.setVisibility(View.GONE);
        }
        // isTeam equal to 1 selects the team icon and its background shape; any other value falls
        // back to the personal pair.
        if (item.getIsTeam() == 1) {
            ivType.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_team_white_bg));
            ivType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_638af8_2));
        } else {
            ivType.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_personal_white_bg));
            ivType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_42d0e5_2));
        }


        // A nested adapter is created per bind with this project's date list and the project
        // itself. It gets the listener's current value, so a listener set later reaches only
        // nested lists bound after that.
        RecordDateAdapterV3 adapterV3 = new RecordDateAdapterV3(mContext, item.getDatelist(), item);
        adapterV3.setItemListener(listItemListener);
        rlvPic.setAdapter(adapterV3);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rlvPic.setLayoutManager(linearLayoutManager);
        // The personal label and the whole row both open the detail as personal (true); only the
        // team area opens it with false.
        tvPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listItemListener != null) {
                    listItemListener.goToDetailById(item, true);
                }
            }
        });
        layoutTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listItemListener != null) {
                    listItemListener.goToDetailById(item, false);
                }
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listItemListener != null) {
                    listItemListener.goToDetailById(item, true);
                }
            }
        });
        //录工点
        tvStatistical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listItemListener != null) {
                    // Picks team mode when the project has users, e.g. a userlist of three gives
                    // goToRecordById(item, false); a null or empty list gives true.
                    if (item.getUserlist() != null && item.getUserlist().size() > 0) {
                        listItemListener.goToRecordById(item, false);
                    } else {
                        listItemListener.goToRecordById(item, true);
                    }
                }
            }
        });
    }

    public void setListItemListener(ListItemListener listItemListener) {
        this.listItemListener = listItemListener;
    }

    /**
     * goToDetailByDate is never called in this adapter; the listener carrying it is passed to
     * RecordDateAdapterV3.
     */
    public interface ListItemListener {
        void goToDetailById(ProjectsDeatilBean.ProjectDeatilModel model, boolean isPersonal);

        void goToRecordById(ProjectsDeatilBean.ProjectDeatilModel model, boolean isPersonal);

        void goToDetailByDate(ProjectsDeatilBean.ProjectDeatilModel projectModel, ProjectsDeatilBean.DateRecordWorkBean workBean, int postion);
    }
}
