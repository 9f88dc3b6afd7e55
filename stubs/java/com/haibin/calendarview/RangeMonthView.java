// Stands in for RangeMonthView of haibin CalendarView (com.haibin.calendarview): the month page of a
// range-selecting calendar, which leaves the drawing of each day to the hooks of its subclass.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.GregorianCalendar;

/**
 * Six weeks (Sunday first) around one month. Each draw pass calls {@link #onPreviewHook()} once,
 * then for every day {@link #onDrawSelected} if it is in the selected range and {@link #onDrawText}.
 * Taps are handed to the owning {@link CalendarView2}.
 */
public abstract class RangeMonthView extends View {

    private static final int ROWS = 6;

    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mSelectedLunarTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurDayLunarTextPaint = new Paint();
    protected Paint mCurMonthLunarTextPaint = new Paint();

    private final Calendar[] days = new Calendar[ROWS * 7];
    private CalendarView2 owner;

    public RangeMonthView(Context context) {
        super(context);
        float dp = getResources().getDisplayMetrics().density;
        mItemHeight = (int) (56 * dp);
        style(mSelectedPaint, 0xFF42D0E5, 0, false);
        style(mSchemePaint, 0xFFFF804C, 0, false);
        style(mSelectTextPaint, Color.WHITE, 18 * dp, true);
        style(mSelectedLunarTextPaint, Color.WHITE, 10 * dp, false);
        style(mCurDayTextPaint, 0xFFFF804C, 18 * dp, true);
        style(mCurMonthTextPaint, 0xFF333333, 18 * dp, true);
        style(mOtherMonthTextPaint, 0xFFCCCCCC, 18 * dp, true);
        style(mCurDayLunarTextPaint, 0xFFFF804C, 10 * dp, false);
        style(mCurMonthLunarTextPaint, 0xFF999999, 10 * dp, false);
    }

    private static void style(Paint paint, int color, float textSize, boolean bold) {
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(bold);
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }
    }

    /** Called once per draw pass, after the cell size is known. */
    protected abstract void onPreviewHook();

    /**
     * Draws the selection background of a day; isSelectedPre/Next tell whether the day before and
     * after are selected too. Returns whether the scheme should still be drawn.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y,
                                              boolean hasScheme, boolean isSelectedPre, boolean isSelectedNext);

    /** Draws the scheme mark of a day that has one (this stand-in keeps no schemes). */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected);

    /** Draws the day number and lunar text of a day. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                       boolean isSelected);

    void attach(CalendarView2 owner) {
        this.owner = owner;
        setClickable(true);
    }

    /** Fills the grid for year/month (1-based month). */
    void setMonth(int year, int month, int todayKey) {
        GregorianCalendar date = new GregorianCalendar(year, month - 1, 1);
        date.add(java.util.Calendar.DAY_OF_MONTH, 1 - date.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < days.length; i++) {
            days[i] = new Calendar(date, month, todayKey);
            date.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItemHeight * ROWS);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = w / 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (owner == null || days[0] == null) {
            return;
        }
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
        onPreviewHook();
        for (int i = 0; i < days.length; i++) {
            Calendar calendar = days[i];
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            int key = calendar.key();
            boolean selected = owner.isSelected(key);
            if (selected) {
                onDrawSelected(canvas, calendar, x, y, false,
                        owner.isSelected(CalendarView2.shift(key, -1)), owner.isSelected(CalendarView2.shift(key, 1)));
            }
            onDrawText(canvas, calendar, x, y, false, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            int col = (int) (event.getX() / mItemWidth);
            int row = (int) (event.getY() / mItemHeight);
            if (col >= 0 && col < 7 && row >= 0 && row < ROWS) {
                owner.onDayClick(days[row * 7 + col]);
            }
        }
        return super.onTouchEvent(event);
    }
}
