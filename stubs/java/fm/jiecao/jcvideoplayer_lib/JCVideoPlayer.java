// Stands in for JCVideoPlayer of JieCaoVideoPlayer (fm.jiecao.jcvideoplayer_lib): a video player view
// built on Android's VideoView, with only the members this app calls.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the URL given to {@link #setUp} when its play button is tapped, with the system media
 * controls (pause, seek). Only one player plays at a time. The fullscreen button moves the player
 * over the whole activity content until {@link #backPress()}.
 */
public abstract class JCVideoPlayer extends FrameLayout {

    private static JCVideoPlayer current;
    private static JCVideoPlayer fullscreen;

    private final VideoView videoView;
    private final ImageView startButton;
    private String url;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        videoView.setMediaController(new MediaController(context));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                startButton.setVisibility(VISIBLE);
            }
        });
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideo();
            }
        });
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));
        ImageView fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullscreen == JCVideoPlayer.this) {
                    exitFullscreen();
                } else {
                    enterFullscreen();
                }
            }
        });
        addView(fullscreenButton, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    /** Sets the video URL; screen (normal 0, list 1, fullscreen 2) and objects are the subclass's. */
    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
    }

    /** The play button was tapped: playback starts (subclasses hide their cover). */
    protected void onStartVideo() {
    }

    /** Playback was released (subclasses show their cover again). */
    protected void onReleaseVideo() {
    }

    private void startVideo() {
        if (url == null) {
            return;
        }
        if (current != this) {
            releaseAllVideos();
            current = this;
            videoView.setVideoURI(Uri.parse(url));
        }
        startButton.setVisibility(GONE);
        onStartVideo();
        videoView.start();
    }

    private void enterFullscreen() {
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        fullscreen = this;
        moveTo(content, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void exitFullscreen() {
        fullscreen = null;
        moveTo(normalParent, normalIndex, normalParams);
    }

    /** Re-parenting recreates the video surface, so playback resumes from the same position. */
    private void moveTo(ViewGroup parent, int index, ViewGroup.LayoutParams params) {
        boolean playing = videoView.isPlaying();
        int position = videoView.getCurrentPosition();
        ((ViewGroup) getParent()).removeView(this);
        parent.addView(this, index, params);
        if (current == this) {
            videoView.seekTo(position);
            if (playing) {
                videoView.start();
            }
        }
    }

    /** Leaves fullscreen if a player is in it; true when it did. */
    public static boolean backPress() {
        if (fullscreen == null) {
            return false;
        }
        fullscreen.exitFullscreen();
        return true;
    }

    /** Leaves fullscreen, and stops and releases the playing player, if any. */
    public static void releaseAllVideos() {
        if (fullscreen != null) {
            fullscreen.exitFullscreen();
        }
        if (current != null) {
            JCVideoPlayer player = current;
            current = null;
            player.videoView.stopPlayback();
            player.startButton.setVisibility(VISIBLE);
            player.onReleaseVideo();
        }
    }
}
