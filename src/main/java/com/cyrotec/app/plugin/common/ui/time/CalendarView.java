/*
 * Shows a one-month date picker built in code. The constructor builds the header and week-day row
 * once; render rebuilds the day grid whenever the shown month or the selection changes. The shared
 * state is the month field, which holds the first day of the shown month; moveMonth shifts it but
 * never before the current month. Tapping a selectable day stores it in selected and redraws so it
 * is highlighted. It then reports the day through the callback's single-day method.
 */
package com.cyrotec.app.plugin.common.ui.time;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A month of days to pick from: a header with the month and previous/next arrows, a week-day row
 * and a 7-column grid. Days before today cannot be picked; a tap on a day reports that date.
 */
public class CalendarView extends LinearLayout {

    /**
     * Receives the tapped day at midnight. If no callback is set, a tap still selects and
     * highlights the day but reports nothing.
     */
    public interface CalendarCallback {
        void OnItemClickSingle(Date date);

        void OnItemClickZone(Date start, Date end);
    }

    /**
     * The array starts with Sunday, which matches the offset render computes from Calendar.SUNDAY.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_ENABLED = Color.parseColor("#333333");
    private static final int COLOR_DISABLED = Color.parseColor("#cccccc");
    private static final int COLOR_SELECTED = Color.parseColor("#00ac8b");

    /**
     * Always the first day of a month at midnight, because it is seeded from today() and then only
     * moved by whole months.
     */
    private final Calendar month = Calendar.getInstance();
    private final TextView titleView;
    private final TextView prevView;
    private final LinearLayout grid;
    private CalendarCallback callback;
    private Date selected;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Midnight matters here. Day cells are cloned from month and compared with today(), so
        // today's own cell is not before today and stays selectable.
        month.setTime(today());
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        prevView = cell(context, "<", COLOR_ENABLED);
        titleView = cell(context, "", COLOR_ENABLED);
        TextView nextView = cell(context, ">", COLOR_ENABLED);
        // Weights 1:5:1 give the title five sevenths of the header width.
        header.addView(prevView, new LayoutParams(0, dp(44), 1));
        header.addView(titleView, new LayoutParams(0, dp(44), 5));
        header.addView(nextView, new LayoutParams(0, dp(44), 1));
        prevView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });
        addView(header);

        LinearLayout weekRow = new LinearLayout(context);
        for (String day : WEEK_DAYS) {
            weekRow.addView(cell(context, day, COLOR_DISABLED), new LayoutParams(0, dp(32), 1));
        }
        addView(weekRow);

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        render();
    }

    public void setCalendarCallback(CalendarCallback callback) {
        this.callback = callback;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void moveMonth(int delta) {
        // Works on a clone so that month stays untouched when the move is refused.
        Calendar target = (Calendar) month.clone();
        target.add(Calendar.MONTH, delta);
        Calendar first = Calendar.getInstance();
        first.setTime(today());
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Example: with today in March and March shown, delta -1 gives February 1, which is before
        // March 1, so nothing changes.
        if (target.before(first)) {
            return;
        }
        month.setTime(target.getTime());
        render();
    }

    /** Rebuilds the day grid of the shown month. */
    private void render() {
        // Calendar months are 0-based, hence the +1: MONTH 2 shows as 3月.
        titleView.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        Date today = today();
        Calendar firstOfThisMonth = Calendar.getInstance();
        firstOfThisMonth.setTime(today);
        firstOfThisMonth.set(Calendar.DAY_OF_MONTH, 1);
        // The previous arrow is only greyed, not disabled; moveMonth enforces the limit itself.
        prevView.setTextColor(month.after(firstOfThisMonth) ? COLOR_ENABLED : COLOR_DISABLED);

        grid.removeAllViews();
        Calendar day = (Calendar) month.clone();
        // Counts the blank cells before day 1. A month starting on a Wednesday (DAY_OF_WEEK 4)
        // gives offset 3.
        int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        // Example: offset 3 with 31 days gives 34 cells. Rows start at i = 0, 7, 14, 21 and 28, so
        // there are five rows and the last holds six cells.
        for (int i = 0; i < offset + days; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(7);
                grid.addView(row);
            }
            // row is never null here, because i = 0 always starts a row first.
            if (i < offset) {
                row.addView(new View(getContext()), new LayoutParams(0, dp(40), 1));
                continue;
            }
            // One calendar is reused for every cell. getTime on the next line takes a fresh Date,
            // so each listener keeps its own day.
            day.set(Calendar.DAY_OF_MONTH, i - offset + 1);
            final Date date = day.getTime();
            // Past days are greyed and get no listener.
            boolean enabled = !date.before(today);
            // equals matches because selected came from a cell built the same way, at the same
            // midnight time.
            int color = !enabled ? COLOR_DISABLED : date.equals(selected) ? COLOR_SELECTED : COLOR_ENABLED;
            TextView cell = cell(getContext(), String.valueOf(i - offset + 1), color);
            cell.setEnabled(enabled);
            if (enabled) {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected = date;
                        // Rebuilding every cell moves the highlight off the previously selected
                        // day.
                        render();
                        if (callback != null) {
                            callback.OnItemClickSingle(date);
                        }
                    }
                });
            }
            row.addView(cell, new LayoutParams(0, dp(40), 1));
        }
    }

    private TextView cell(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int value) {
        // Converts with the current display metrics and truncates to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Today at midnight. */
    private static Date today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
