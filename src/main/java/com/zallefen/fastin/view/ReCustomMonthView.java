/*
 * Draws each day cell of a range-selection month grid: a band across selected days, a circle for
 * marked days, and the day number above its lunar text. onPreviewHook sets the circle radius and a
 * snapshot of the current time, which onDrawText uses to grey out days that have not yet come.
 * Text paint is picked by priority: selected first, then future days, then solar terms, then
 * today, current month or other month.
 */
package com.zallefen.fastin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.blankj.utilcode.util.ConvertUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.RangeMonthView;

/**
 * 范围选择月视图
 */

public class ReCustomMonthView extends RangeMonthView {

    private Paint solarTextPaint = new Paint();
    private Paint dayTextPaint;
    private Paint lunarTextPaint;
    private Paint pointPaint = new Paint();
    private Paint nextDayPaint = new Paint();
    private Paint nextLunarPaint = new Paint();
    private int radius;
    /**
     * Epoch milliseconds taken in onPreviewHook; while it is 0, every day counts as a future day.
     */
    private long cureentTimeInterval = 0;

    public ReCustomMonthView(Context context) {
        super(context);
        solarTextPaint.setColor(0xFFFF804C);
        solarTextPaint.setAntiAlias(true);
        solarTextPaint.setTextAlign(Paint.Align.CENTER);

        // Future days use light grey, bold 18dp for the day number and regular 10dp for the lunar
        // text.
        nextDayPaint.setColor(0XFFDFDFDF);
        nextDayPaint.setAntiAlias(true);
        nextDayPaint.setTextAlign(Paint.Align.CENTER);
        nextDayPaint.setFakeBoldText(true);
        nextDayPaint.setTextSize(ConvertUtils.dp2px(18));

        nextLunarPaint.setAntiAlias(true);
        nextLunarPaint.setTextAlign(Paint.Align.CENTER);
        nextLunarPaint.setColor(0XFFDFDFDF);
        nextLunarPaint.setFakeBoldText(false);
        nextLunarPaint.setTextSize(ConvertUtils.dp2px(10));
        pointPaint.setColor(0xFFFF804C);
    }

    @Override
    protected void onPreviewHook() {
        // Division runs first: a 100 by 90 cell gives 90 / 5 = 18, then 18 * 2 = 36, so the circle
        // is 72 of the 90 pixels across.
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        cureentTimeInterval = System.currentTimeMillis();
    }

    /**
     * Joins selected neighbours into one band 2 * radius high: a middle day fills the whole cell,
     * the last day draws the left half plus a circle, the first day the right half plus a circle,
     * and a lone day only a circle.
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
     * Marked days get a filled circle the same size as the selection circle.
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
        // top lifts the day number a sixth of the cell above y so the lunar text fits below it.
        int top = y - mItemHeight / 6;
        // True when the day's timestamp is not earlier than the snapshot taken in onPreviewHook.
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

            // A non-empty solar term swaps only the lunar text to the orange paint.
            if (!TextUtils.isEmpty(calendar.getSolarTerm())) {
                lunarTextPaint = solarTextPaint;
            }

            // Days still to come, except today, override both paints, even on a solar-term day.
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
