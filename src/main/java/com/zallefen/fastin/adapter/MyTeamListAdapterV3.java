/*
 * Binds team rows: name and creation time, a layout_add area whose tap passes the team to
 * ListItemListener.goToDetail, and a horizontal nested list of members built with
 * UserListLookAdapterV3. The adapter keeps a uid, set in the constructor or setNewData, and on
 * each bind checks whether that uid belongs to a captain of the team. The result goes into the
 * nested adapter along with the team model and two member-level listeners held here.
 */
package com.zallefen.fastin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.TeamListModel;
import com.zallefen.fastin.bean.UserInfoBean;

import java.util.List;

public class MyTeamListAdapterV3 extends BaseQuickAdapter<TeamListModel, BaseViewHolder> {
    public ListItemListener getListener() {

        return listener;

    }

    public void setListener(ListItemListener listener) {

        this.listener = listener;

    }

    ListItemListener listener;

    /**
     * These two member-level listeners are never used by this adapter's own views; they are only
     * handed to each nested adapter when a row binds.
     */
    UserListLookAdapterV3.ListItemListener itemListener;

    UserListLookAdapterV3.OnItemLongListener onItemLongListener;

    /**
     * Compared against member ids on every bind to decide the captain flag; may be null.
     */
    String uid;

    public MyTeamListAdapterV3(int layoutResId, @Nullable List<TeamListModel> data, String uid) {
        super(layoutResId, data);

        this.uid = uid;

    }

    /**
     * uid is assigned before super.setNewData, which replaces the list and refreshes the rows, so
     * every rebind after this sees the new uid; the reverse order could bind rows against the old
     * one.
     */
    public void setNewData(@Nullable List<TeamListModel> data, String uid) {

        this.uid = uid;

        super.setNewData(data);

    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, TeamListModel item) {

        if (item == null) return;

        final TeamListModel model = item;

        RecyclerView rlv_list = helper.getView(R.id.rlv_list);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_date = helper.getView(R.id.tv_date);
        LinearLayout layout_add = helper.getView(R.id.layout_add);

        layout_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.goToDetail(item);
                }

            }

        });

        // TextUtils.isEmpty treats both null and "" as blank; the explicit empty text clears
        // leftovers from a recycled row.
        if (!TextUtils.isEmpty(model.getName())) {

            tv_name.setText(model.getName());

        } else {

            tv_name.setText("");

        }

        if (!TextUtils.isEmpty(model.getCreateTime())) {

            tv_date.setText(model.getCreateTime());

        } else {

            tv_date.setText("");

        }

        // A new nested adapter and layout manager are built on every bind. The long-press and item
        // listeners are copied in at this point, so they must be set before the rows bind.
        int isCaptain = 0;
        // A null member list skips the scan and leaves the flag at 0. Example: members [A with
        // isCaptain 1 and id "7", B] and uid "7" give 1; uid "8" gives 0. TextUtils.equals also
        // counts two null ids as equal.
        if (model.getUserlist() != null) {
            for (UserInfoBean user : model.getUserlist()) {
                if (user != null && user.getIsCaptain() == 1 && TextUtils.equals(user.getId(), uid)) isCaptain = 1;
            }
        }
        // The member list is passed as is, even when null, together with the computed flag and the
        // whole team model.
        UserListLookAdapterV3 adapter2 = new UserListLookAdapterV3(R.layout.item_my_team_user, model.getUserlist(), isCaptain, model);
        adapter2.setOnItemLongListener(onItemLongListener);
        adapter2.setListener(itemListener);
        rlv_list.setAdapter(adapter2);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
        layoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        rlv_list.setLayoutManager(layoutManager2);

    }

    public UserListLookAdapterV3.OnItemLongListener getOnItemLongListener() {

        return onItemLongListener;

    }

    public void setOnItemLongListener(UserListLookAdapterV3.OnItemLongListener onItemLongListener) {

        this.onItemLongListener = onItemLongListener;

    }

    public void setItemListener(UserListLookAdapterV3.ListItemListener itemListener) {

        this.itemListener = itemListener;

    }

    public interface ListItemListener {

        void goToDetail(TeamListModel item);

    }

}
