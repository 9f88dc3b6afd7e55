/*
 * Binds each released project to a list row: title, description, a team or personal type icon, an
 * extra marker shown only for type 2, and a status label, user button and close button whose texts
 * and colours follow the project's close flag. The roleId given at construction decides whether
 * the user button appears at all. Taps are passed to the ListItemListener set through setListener,
 * and while none is set they do nothing. Each click handler captures the item from its convert
 * call, so it acts on the project most recently bound to that row.
 */
package com.zallefen.fastin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.ProjectsDeatilBean;

import java.util.List;

public class ReleaseProjectListAdapterV3 extends BaseQuickAdapter<ProjectsDeatilBean.ProjectDeatilModel, BaseViewHolder> {
    int status;
    /**
     * Compared against 4 in convert, and only values above 4 show the user button: 5 shows it, 4
     * hides it.
     */
    int roleId;
    ListItemListener listener;

    public ListItemListener getListener() {
        return listener;
    }

    public void setListener(ListItemListener listener) {
        this.listener = listener;
    }

    public ReleaseProjectListAdapterV3(int roleId, int status, int layoutResId, @Nullable List<ProjectsDeatilBean.ProjectDeatilModel> data) {
        super(layoutResId, data);
        this.status = status;
        this.roleId = roleId;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProjectsDeatilBean.ProjectDeatilModel item) {
        // A null item skips all binding, so the row keeps whatever its views and listeners held
        // before.
        if (item == null) {
            return;
        }
        RelativeLayout view = helper.getView(R.id.layout);
        ImageView iv_status = helper.getView(R.id.iv_status);
        ImageView iv_fastin = helper.getView(R.id.iv_fastin);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_status = helper.getView(R.id.tv_status);
        TextView tv_modify = helper.getView(R.id.tv_modify);
        TextView tv_close = helper.getView(R.id.tv_close);
        final TextView tv_user = helper.getView(R.id.tv_user);
        TextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setText(item.getDetails());

        tv_title.setText(item.getName());
        // Only isTeam 1 picks the team icon. Any other value, including 0, falls through to the
        // personal icon.
        if (item.getIsTeam() == 1) {
            iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_order_type_team));
        } else {
            iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_order_type_personal));
        }
        if (item.getType() == 2) {
            iv_fastin.setVisibility(View.VISIBLE);
        } else {
            iv_fastin.setVisibility(View.GONE);
        }
        // Only close == 1 counts as closed, and the close button then offers to restart
        // recruiting. Any other value takes the open branch, whose close button offers to close.
        if (item.getClose() == 1) {
            tv_status.setText("已招满");
            tv_user.setText("名单已上传");
            tv_status.setBackground(ContextCompat.getDrawable(mContext, R.color.color_42d0e5));
            tv_close.setText("重新招工");
        } else {
            tv_status.setText("正在招");
            tv_user.setText("应聘名单/上传");
            tv_status.setBackground(ContextCompat.getDrawable(mContext, R.color.color_93ce34));
            tv_close.setText("关闭招工");
        }
        if (roleId > 4) {
            tv_user.setVisibility(View.VISIBLE);
        } else {
            tv_user.setVisibility(View.GONE);
        }
        // The listener field is read when the tap happens, not at bind time, so a listener set
        // after binding still receives taps.
        tv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goToUpload(item);
                }
            }
        });
        // Editing fires only for close == 0, with type true and isClose false. A closed project
        // (1), or any other close value, ignores the tap.
        tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (item.getClose() == 0)
                        listener.goToDetail(item, true, false);
                }
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends type false, with isClose as the inverse of the closed flag. An open
                    // project (close 0) sends true to ask for closing, and a closed one (1) sends
                    // false to ask for reopening.
                    listener.goToDetail(item, false, item.getClose() != 1);
                }
            }
        });
    }

    /**
     * The edit and close buttons both call goToDetail, and the host tells them apart by the type
     * and isClose flags.
     */
    public interface ListItemListener {
        void goToDetail(ProjectsDeatilBean.ProjectDeatilModel item, boolean type, boolean isClose);

        void goToUpload(ProjectsDeatilBean.ProjectDeatilModel item);
    }
}
