/*
 * Binds one ProjectEvaluateModel.ProjectInfoBean per row to item_project_evaluate, with avatar,
 * name, rating bar, comment field and a horizontal PicDelListAdapterV3 of photos. The adapter
 * never writes edits back into the beans. Star changes, text changes, photo taps and the add-photo
 * tap are all forwarded through two listener interfaces, each registered separately. Each bind
 * first detaches the rating and text listeners, then sets the values, then attaches new listeners,
 * and this order keeps a rebind from echoing the values just set back to the caller.
 */
package com.zallefen.fastin.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.ProjectEvaluateModel;

import java.util.List;

/**
 * One editable evaluation per worker: stars, comment and photos. Every edit is reported to the
 * caller, which keeps the values in its own list; positions match that list.
 */
public class ProjectEvaluateAdapter extends RecyclerView.Adapter<ProjectEvaluateAdapter.ViewHolder> {
    public Context mContext;
    private List<ProjectEvaluateModel.ProjectInfoBean> dataList;
    /**
     * When null, comment edits are not reported.
     */
    onTextChangeListener textChangeListener;
    /**
     * Receives the rating, photo and add-photo events. When null, those events are dropped, though
     * tapping a picture still opens the preview.
     */
    OnItemClick onItemClickWorker;

    public ProjectEvaluateAdapter(Context context, List<ProjectEvaluateModel.ProjectInfoBean> list) {
        mContext = context;
        dataList = list;
    }

    /**
     * Replaces the reference and rebinds every row, which also rebuilds each row's photo adapter.
     */
    public void setNewData(List<ProjectEvaluateModel.ProjectInfoBean> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_evaluate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProjectEvaluateModel.ProjectInfoBean item = dataList.get(position);
        Glide.with(mContext).load(item.getHeadimg())
                .error(R.mipmap.ic_personal_logo_1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivLogo);
        holder.tvName.setText(item.getUsername());

        // The old listeners are removed before the values are set, so rebinding a recycled row
        // does not report the previous worker's values.
        holder.ratingBar.setOnRatingBarChangeListener(null);
        holder.ratingBar.setRating(item.getStar());
        holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser filters out the setRating call made during binding, so only user input
                // is reported.
                if (fromUser && onItemClickWorker != null) {
                    // The float is truncated to an int, so 3.5 is reported as 3. The position is
                    // read at change time, not taken from bind time.
                    onItemClickWorker.onRatingChanged(holder.getAdapterPosition(), (int) rating);
                }
            }
        });

        // The watcher is kept on the holder so the next bind can remove exactly this one. On the
        // first bind the field is still null.
        if (holder.textWatcher != null) {
            holder.edContent.removeTextChangedListener(holder.textWatcher);
        }
        // A null comment is shown as an empty field.
        holder.edContent.setText(item.getComment() != null ? item.getComment() : "");
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // getAdapterPosition returns NO_POSITION while the holder is not tied to an item,
                // for example during removal. Such edits are not reported.
                if (textChangeListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    textChangeListener.onTextChanged(holder.getAdapterPosition(), s.toString());
                }
            }
        };
        holder.edContent.addTextChangedListener(holder.textWatcher);

        // Shows delete icons and passes 0 by 0, so the thumbnail layout size is kept. A new photo
        // adapter is built per bind from this bean's image list.
        PicDelListAdapterV3 picDelListAdapterV3 = new PicDelListAdapterV3(mContext, true, 0, 0, item.getImg());
        picDelListAdapterV3.setOnItemClick(new PicDelListAdapterV3.OnItemClick() {
            @Override
            public void onClick(int picPos, String url, boolean isDelClick) {
                // Only a non-delete tap on a non-empty URL opens the preview.
                if (!isDelClick && !TextUtils.isEmpty(url)) {
                    ImagePreview.getInstance().setContext(mContext).setIndex(0).setImage(url).start();
                }
                if (onItemClickWorker != null) {
                    // Both kinds of tap are passed on with the picture index and the bean.
                    // Removing a photo is left to the caller.
                    onItemClickWorker.onClickDelImg(picPos, url, isDelClick, item);
                }
            }
        });
        holder.rlvPic.setAdapter(picDelListAdapterV3);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rlvPic.setLayoutManager(linearLayoutManager);

        holder.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickWorker != null) {
                    // Reports the holder's current adapter position together with the bean
                    // captured at bind time.
                    onItemClickWorker.onClickTakeImg(holder.getAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList != null ? dataList.size() : 0;
    }

    public void setOnTextChangeListener(onTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setOnItemClickWorker(OnItemClick onItemClickWorker) {
        this.onItemClickWorker = onItemClickWorker;
    }

    public interface onTextChangeListener {
        void onTextChanged(int pos, String text);
    }

    public interface OnItemClick {
        void onClickDelImg(int picPos, String pic, boolean isDel, ProjectEvaluateModel.ProjectInfoBean bean);

        void onClickTakeImg(int pos, ProjectEvaluateModel.ProjectInfoBean bean);

        void onRatingChanged(int pos, int stars);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.ratingBar)
        RatingBar ratingBar;
        @BindView(R.id.ed_content)
        EditText edContent;
        @BindView(R.id.rlv_pic)
        RecyclerView rlvPic;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        /**
         * Set during binding and not by ButterKnife. It holds the watcher currently attached to
         * edContent.
         */
        TextWatcher textWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
