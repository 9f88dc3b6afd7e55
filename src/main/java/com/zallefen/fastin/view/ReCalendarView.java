/*
 * Wraps a range calendar in a panel with a month header, previous and next arrows, and cancel and
 * confirm buttons. The constructor inflates the layout into this view, binds the child views,
 * limits picks to a span that ends today, and registers this view for month changes and range
 * picks. Each range pick stores start and end and enables confirm. Cancel and confirm taps go to
 * the listener set through setCalendarSelectedListener, or are ignored when none is set.
 */
package com.zallefen.fastin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.CalendarView2;
import com.zallefen.fastin.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReCalendarView extends LinearLayout implements CalendarView.OnMonthChangeListener, CalendarView.OnCalendarRangeSelectListener {

    @BindView(R.id.tv_month)
    TextView monthTextView;

    @BindView(R.id.iv_previous)
    ImageView previousMonthIcon;

    @BindView(R.id.iv_next)
    ImageView nextMonthIcon;

    @BindView(R.id.calendarView)
    CalendarView2 calendarView;

    @BindView(R.id.tv_cancel)
    TextView cancelButton;

    @BindView(R.id.tv_confirm)
    TextView confirmButton;

    @BindView(R.id.tv_date_tips)
    TextView tv_date_tips;

    /**
     * Receives cancel and confirm taps; may stay null, in which case both buttons only do their
     * built-in work.
     */
    private ReCalendarSelectedListener listener;
    /**
     * Stays null until the first range pick; confirm is disabled until then, and a disabled view
     * gets no clicks, so confirm cannot report a null start.
     */
    private Date start;
    private Date end;

    public ReCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_calendar_view, this);
        ButterKnife.bind(this, contentView);
        setupUI();
        setupData();
        // Confirm starts disabled because no day has been picked yet.
        makeConfirmButtonEnable(false);
    }

    private void setupUI() {
        // Header is year, the year sign, month and the month sign, the same format onMonthChange
        // writes.
        monthTextView.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
    }

    private void setupData() {
        // The upper bound is today, so later days go to onCalendarSelectOutOfRange instead of
        // being picked.
        calendarView.setRange(2004, 1, 1, calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnCalendarRangeSelectListener(this);
        calendarView.scrollToCurrent(true);
    }

    public void setCurrentData() {
        calendarView.scrollToCurrent(true);
    }

    public void setCalendarSelectedListener(ReCalendarSelectedListener calendarSelectedListener) {
        this.listener = calendarSelectedListener;
    }

    @OnClick({R.id.tv_month, R.id.iv_next, R.id.iv_previous, R.id.tv_confirm, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_next:
                calendarView.scrollToNext(true);
                break;

            case R.id.iv_previous:
                calendarView.scrollToPre(true);
                break;

            // Tapping the month title jumps back to the current month.
            case R.id.tv_month:
                calendarView.scrollToCurrent(true);
                break;

            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancelClicked();
                }
                break;

            case R.id.tv_confirm:
                if (listener != null) {
                    // start equals end when only one day of the range has been tapped.
                    listener.onConfirmClicked(start, end);
                }
                break;
        }
    }

    /**
     * Changes both the look and the clickability: grey text on a pale fill when off, white text on
     * the accent fill when on.
     */
    private void makeConfirmButtonEnable(boolean enable) {
        if (!enable) {
            confirmButton.setTextColor(Color.GRAY);
            confirmButton.setBackgroundColor(0xFFF4F4F4);
        } else {
            confirmButton.setTextColor(Color.WHITE);
            confirmButton.setBackgroundColor(0xFF42D0E5);
        }
        confirmButton.setEnabled(enable);
    }

    @Override
    public void onMonthChange(int year, int month) {
        monthTextView.setText(year + "年" + month + "月");
    }

    @Override
    public void onCalendarSelectOutOfRange(Calendar calendar) {
        // Shows a short toast for days outside the allowed span, such as any day after today.
        ToastUtils.showShort("您选中的日期暂不支持");
    }

    @Override
    public void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange) {
    }

    @Override
    public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
        // Month and day are not zero-padded, but yyyy-MM-dd still parses them because
        // SimpleDateFormat ignores the letter count of numeric fields when parsing.
        String time = calendar.getYear()+"-"+calendar.getMonth()+"-"+calendar.getDay();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        int period = 1000 * 60 * 60 * 24;
        // The span is 0, so the one-day period adds no offset and the result is the parsed day
        // itself.
        Date date = TimeUtils.getDate(time, sdf, 0L, period);
        // The first tap of a range sets both ends to one day so a single day can be confirmed; the
        // closing tap moves only end.
        if (!isEnd) {
            start = date;
            end = date;
            makeConfirmButtonEnable(true);
        } else {
            end = date;
            makeConfirmButtonEnable(true);
        }
    }

}
