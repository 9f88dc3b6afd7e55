// Stands in for SmartRefreshLayout of SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout),
// with only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Hosts one content view (its first XML child) at full size. Pulling the content down from its
 * top refreshes; pulling it up at its end, or scrolling a RecyclerView content to its end, loads
 * more. {@link #finishRefresh()} and {@link #finishLoadMore()} end them.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private View content;

    private View header;

    /**
     * A fixed small spinner that nothing can replace, while the library offers setRefreshFooter
     * for swapping in another footer.
     */
    private ProgressBar footer;

    /**
     * Only None, Refreshing and Loading ever occur here: during a pull the state stays None, while
     * the library reports pull and release states such as PullDownToRefresh.
     */
    private RefreshState state = RefreshState.None;

    private boolean enableRefresh = true;

    private boolean enableLoadMore = true;

    private boolean enableAutoLoadMore = true;

    private OnRefreshListener refreshListener;

    private OnLoadMoreListener loadMoreListener;

    private final int touchSlop;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private float downY;

    private boolean dragging;

    /** Content offset: positive while pulled down, negative while pulled up. */
    private int offset;

    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        footer = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        addView(footer);
        if (header == null) {
            setRefreshHeader(new MaterialHeader(getContext()));
        }
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && enableAutoLoadMore && !dragging && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    /**
     * This and the other setters return nothing in this stub, while the library's setters return
     * the layout so calls can be chained.
     */
    public void setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) {
            removeView(header);
        }
        header = refreshHeader.getView();
        addView(header);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    public RefreshState getState() {
        return state;
    }

    /** Enters Refreshing at once and calls the refresh listener on the next main-loop turn. */
    public void autoRefresh() {
        // The library's autoRefresh returns whether a refresh started; this one returns nothing
        // and silently skips when busy or when refresh is disabled.
        if (state != RefreshState.None || !enableRefresh) {
            return;
        }
        state = RefreshState.Refreshing;
        animateOffset(header == null ? 0 : header.getMeasuredHeight());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Refreshing && refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
    }

    public void finishRefresh() {
        if (state == RefreshState.Refreshing) {
            state = RefreshState.None;
            animateOffset(0);
        }
    }

    public void finishLoadMore() {
        if (state == RefreshState.Loading) {
            state = RefreshState.None;
            animateOffset(0);
        }
    }

    private void startRefresh() {
        state = RefreshState.Refreshing;
        animateOffset(header.getMeasuredHeight());
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (state != RefreshState.None || !enableLoadMore || loadMoreListener == null) {
            return;
        }
        state = RefreshState.Loading;
        animateOffset(-footer.getMeasuredHeight());
        loadMoreListener.onLoadMore(this);
    }

    private boolean canPullDown() {
        return enableRefresh && refreshListener != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return enableLoadMore && loadMoreListener != null && !content.canScrollVertically(1);
    }

    /** Starts a drag once the finger has moved past the touch slop in a direction that applies. */
    private boolean checkDragStart(float y) {
        if (state != RefreshState.None || content == null) {
            return false;
        }
        float dy = y - downY;
        dragging = (dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp());
        if (dragging && animator != null) {
            animator.cancel();
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || checkDragStart(ev.getY());
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || checkDragStart(ev.getY())) {
                    // Half the finger distance, and never past the start into the other direction.
                    float pulled = (ev.getY() - downY) / 2;
                    boolean down = ev.getY() > downY;
                    setOffset(down && canPullDown() ? (int) pulled : !down && canPullUp() ? (int) pulled : 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset > 0 && offset >= header.getMeasuredHeight()) {
                        startRefresh();
                    } else if (offset < 0 && -offset >= footer.getMeasuredHeight()) {
                        startLoadMore();
                    } else {
                        animateOffset(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void animateOffset(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(int value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth() + horizontalPadding;
            height = content.getMeasuredHeight() + verticalPadding;
        }
        width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width - horizontalPadding, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - verticalPadding, MeasureSpec.EXACTLY));
        }
        int barWidth = MeasureSpec.makeMeasureSpec(width - horizontalPadding, MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) {
            header.measure(barWidth, unspecified);
        }
        if (footer != null) {
            footer.measure(unspecified, unspecified);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (footer != null) {
            int footerLeft = (r - l - footer.getMeasuredWidth()) / 2;
            footer.layout(footerLeft, bottom, footerLeft + footer.getMeasuredWidth(),
                    bottom + footer.getMeasuredHeight());
        }
        // A refresh started before the first layout (autoRefresh in onCreateView) shows its header now.
        if (state == RefreshState.Refreshing && offset == 0 && header != null) {
            setOffset(header.getMeasuredHeight());
        }
    }
}
