/*
 * Binds team members. A crown marks captains. A member who left gets a grey placeholder, a
 * left-team suffix and no edit icon, while other members get their avatar, name and edit icon. The
 * isCaptain given at construction marks whether the viewer is captain, and only then does a long
 * press on a non-captain member reach OnItemLongListener, together with the TeamListModel also
 * given at construction.
 */
package com.zallefen.fastin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.TeamListModel;
import com.zallefen.fastin.bean.UserInfoBean;

import java.util.List;

public class UserListLookAdapterV3 extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {

    ListItemListener listener;
    TeamListModel teamListModel;

    public ListItemListener getListener() {
        return listener;
    }

    public void setListener(ListItemListener listener) {
        this.listener = listener;
    }

    /**
     * Stays 0 when the three-argument constructor is used, and only the value 1 enables the
     * long-press action.
     */
    int isCaptain;

    public UserListLookAdapterV3(int layoutResId, @Nullable List<UserInfoBean> data, int isCaptain, TeamListModel teamListModel) {
        super(layoutResId, data);
        this.isCaptain = isCaptain;
        this.teamListModel = teamListModel;
    }

    public UserListLookAdapterV3(int layoutResId, @Nullable List<UserInfoBean> data, TeamListModel teamListModel) {
        super(layoutResId, data);
        this.teamListModel = teamListModel;
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserInfoBean item) {
        if (item == null) {
            return;
        }
        ImageView iv_pic = helper.getView(R.id.iv_pic);
        ImageView iv_crown = helper.getView(R.id.iv_crown);
        ImageView iv_edit = helper.getView(R.id.iv_edit);
        TextView tv_name = helper.getView(R.id.tv_name);
        LinearLayout layout = helper.getView(R.id.layout);
        // INVISIBLE rather than GONE keeps the crown's space in the layout for non-captains.
        if (item.getIsCaptain() == 1) {
            iv_crown.setVisibility(View.VISIBLE);
        } else {
            iv_crown.setVisibility(View.INVISIBLE);
        }
        // Only isLeave 1 counts as having left. Without a username, the row shows just the suffix.
        if (item.getIsLeave() == 1) {
            iv_edit.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(item.getUsername())) {
                tv_name.setText(item.getUsername() + "(已离队)");
            } else {
                tv_name.setText("(已离队)");
            }
            // Clearing Glide first cancels any pending avatar load for this recycled view, so a
            // late result cannot replace the grey placeholder.
            Glide.with(mContext).clear(iv_pic);
            iv_pic.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_team_gray));
        } else {
            iv_edit.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getUsername())) {
                tv_name.setText(item.getUsername());
            } else {
                tv_name.setText("");
            }
            Glide.with(mContext)
                    .load(item.getHeadimg())
                    .error(ContextCompat.getDrawable(mContext, R.mipmap.ic_look_personal_bg))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_pic);
        }
        // Always returns true, consuming the long press even when the listener is not called, so
        // no normal click follows it.
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongListener != null) {
                    // Requires the viewer to be captain and the target not to be: isCaptain 1 with
                    // a member whose isCaptain is 0 calls the listener, while a captain member (1)
                    // does not.
                    if (isCaptain == 1 && item.getIsCaptain() != 1) {
                        onItemLongListener.OnItemLongClick(teamListModel, item);
                    }
                }
                return true;
            }
        });

    }

    public interface ListItemListener {

        void goToDetail(UserInfoBean item);
    }

    boolean isAdd;

    /**
     * Receives the team passed at construction together with the long-pressed member.
     */
    public interface OnItemLongListener {
        void OnItemLongClick(TeamListModel info, UserInfoBean item);
    }

    OnItemLongListener onItemLongListener;

    public void setOnItemLongListener(OnItemLongListener onItemLongListener) {
        this.onItemLongListener = onItemLongListener;
    }
}
