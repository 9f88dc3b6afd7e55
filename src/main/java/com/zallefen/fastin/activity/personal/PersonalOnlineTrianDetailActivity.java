/*
 * Plays one training video passed in through the "video" intent extra and shows its name, duration
 * and introduction below the player. Back presses, from the toolbar arrow or the system button, go
 * to JCVideoPlayer first. onPause releases every player, so playback stops whenever the screen is
 * left.
 */
package com.zallefen.fastin.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.TrainVideoModel;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.TimeUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class PersonalOnlineTrianDetailActivity extends BaseActivity {
    @BindView(R.id.player_list_video)
    JCVideoPlayerStandard player;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;

    TrainVideoModel videoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_online_train_detail);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        initView();
    }

    public void initView() {
        Intent intent = getIntent();
        // Cast to TrainVideoModel; without a source URL nothing below runs, and the views keep
        // their layout defaults.
        videoModel = (TrainVideoModel) intent.getSerializableExtra("video");
        if (null != videoModel && null != videoModel.getSrc()) {
            player.setUp(videoModel.getSrc(), 0, "");
            // The thumbnail is loaded from the same source address as the video.
            Glide.with(this).load(videoModel.getSrc()).into(player.thumbImageView);
            tvName.setText(null != videoModel.getName() ? videoModel.getName() : "");
            // A duration of zero or less shows fixed zero-time text instead of calling TimeUtil.
            if (videoModel.getDuration() > 0) {
                tvTime.setText(TimeUtil.timeConversion(videoModel.getDuration()) + " s");
            } else {
                tvTime.setText("00:00:00 s");
            }
            tvContent.setText(null != videoModel.getIntroduce() ? videoModel.getIntroduce() : "");
        }
    }

    public void initData() {
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // When backPress returns true the player has handled the press itself, so the
                // activity stays open.
                if (JCVideoPlayer.backPress()) {
                    return;
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }
}
