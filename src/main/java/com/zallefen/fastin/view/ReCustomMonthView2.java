/*
 * Draws the cells of a range-selection month grid: selected days become one connected band, marked
 * days a circle, and each cell shows its day number over its lunar text. onPreviewHook stores a
 * radius from the cell size and the current time before drawing. onDrawText compares each day with
 * that time and draws days still to come in a dark grey paint, which wins over solar-term and
 * current-month colours but not over selection.
 */
package com.zallefen.fastin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.blankj.utilcode.util.ConvertUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.RangeMonthView2;

/**
 * 范围选择月视图
 */

public class ReCustomMonthView2 extends RangeMonthView2 {

    private Paint solarTextPaint = new Paint();
    private Paint dayTextPaint;
    private Paint lunarTextPaint;
    private Paint pointPaint = new Paint();
    private Paint nextDayPaint = new Paint();
    private Paint nextLunarPaint = new Paint();
    private int radius;
    /**
     * Set in onPreviewHook; while it is still 0, each day compares as lying in the future.
     */
    private long cureentTimeInterval = 0;

    public ReCustomMonthView2(Context context) {
        super(context);
        solarTextPaint.setColor(0xFFFF804C);
        solarTextPaint.setAntiAlias(true);
        solarTextPaint.setTextAlign(Paint.Align.CENTER);

        // Future-day paints are dark grey, bold 18dp for the day number and regular 10dp for the
        // lunar text.
        nextDayPaint.setColor(0XFF4F4F4F);
        nextDayPaint.setAntiAlias(true);
        nextDayPaint.setTextAlign(Paint.Align.CENTER);
        nextDayPaint.setFakeBoldText(true);
        nextDayPaint.setTextSize(ConvertUtils.dp2px(18));

        nextLunarPaint.setAntiAlias(true);
        nextLunarPaint.setTextAlign(Paint.Align.CENTER);
        nextLunarPaint.setColor(0XFF4F4F4F);
        nextLunarPaint.setFakeBoldText(false);
        nextLunarPaint.setTextSize(ConvertUtils.dp2px(10));
        pointPaint.setColor(0xFFFF804C);
    }

    @Override
    protected void onPreviewHook() {
        // The integer division comes before the multiply, so an 80 by 120 cell gives 80 / 5 = 16
        // and a radius of 32.
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        cureentTimeInterval = System.currentTimeMillis();
    }

    /**
     * Picks the shape from the neighbours' selection: both selected fills the cell's width, only
     * the previous selected draws the left half capped by a circle, only the next selected draws
     * the right half with a circle, neither draws just a circle.
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelectedPre, boolean isSelectedNext) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        if (isSelectedPre) {
            if (isSelectedNext) {
                canvas.drawRect(x, cy - radius, x + mItemWidth, cy + radius, mSelectedPaint);
            } else {
                canvas.drawRect(x, cy - radius, cx, cy + radius, mSelectedPaint);
                canvas.drawCircle(cx, cy, radius, mSelectedPaint);
            }
        } else {
            if (isSelectedNext) {
                canvas.drawRect(cx, cy - radius, x + mItemWidth, cy + radius, mSelectedPaint);
            }
            canvas.drawCircle(cx, cy, radius, mSelectedPaint);
        }
        return false;
    }

    /**
     * Marked days are drawn as a circle with the selection's radius.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, radius, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Day numbers sit a sixth of the cell higher than the baseline, and lunar text a tenth of
        // the cell lower.
        int top = y - mItemHeight / 6;
        // A day whose timestamp is at or after the time stored in onPreviewHook counts as still to
        // come.
        boolean isNextDay = (cureentTimeInterval - calendar.getTimeInMillis() <= 0);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    mSelectTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10,
                    mSelectedLunarTextPaint);
        } else {
            dayTextPaint = calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint;
            lunarTextPaint = calendar.isCurrentDay() ? mCurDayLunarTextPaint : mCurMonthLunarTextPaint;

            // A solar term changes the lunar paint but leaves the day-number paint alone.
            if (!TextUtils.isEmpty(calendar.getSolarTerm())) {
                lunarTextPaint = solarTextPaint;
            }

            // Today keeps its own paints even though it fails the future test only by time of day;
            // other future days switch both lines to dark grey.
            if (isNextDay && !calendar.isCurrentDay()) {
                dayTextPaint = nextDayPaint;
                lunarTextPaint = nextLunarPaint;
            }
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    dayTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10,
                    lunarTextPaint);
        }
    }
}
