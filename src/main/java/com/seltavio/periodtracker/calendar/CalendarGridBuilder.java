/*
 * Lays out one month as rows of DayView cells inside the given LinearLayout, one horizontal row
 * per week and seven square cells per row, each about screen width / 7 wide. buildCalendar runs
 * from the constructor and again after each edit, through EditResultCallback or
 * DayAnimationCallback. Each run clears the container and recreates every cell from monthMillis,
 * the first-day-of-week setting and the records map, which is keyed by each day's millisecond
 * time. It also marks today, blocks days after the date seven days from now, and in edit mode
 * gives each selectable day a DayClickListener.
 */
package com.seltavio.periodtracker.calendar;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.FlagSettings;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 日历网格构建器
 */
public class CalendarGridBuilder {
    /**
     * Package-visible so DayClickListener can pass this context and the records map to
     * PeriodEditUtil.
     */
    Context context;
    private LinearLayout container;
    /**
     * Treated as day 1 of the month: its weekday sets the first row's offset, and each cell finds
     * its date by adding day − 1 days to it.
     */
    private long monthMillis;
    HashMap<Long, FlagSettings> records;
    private boolean editable;

    /**
     * Builds the grid immediately, so the container must already have layout params.
     */
    public CalendarGridBuilder(Context context, LinearLayout container, long monthMillis,
                               HashMap<Long, FlagSettings> records, boolean editable) {
        this.context = context;
        this.container = container;
        this.monthMillis = monthMillis;
        this.records = records;
        this.editable = editable;
        buildCalendar();
    }

    final void buildCalendar() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(monthMillis);

        // Calendar numbers weekdays 1 (Sunday) to 7 (Saturday), so this gives 0 to 6, and
        // firstDayOfWeek is compared on that same scale.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        int firstDayOfWeek = AppSettings.getFirstDayOfWeek(context);
        int daysInMonth = AppSettings.DateUtil.getDaysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));

        int offset;
        int totalWeeks;
        // Counts the blank cells before day 1. A month starting on Wednesday (3) with Monday-first
        // weeks (1) gives offset 2, and a Sunday start (0) wraps to 0 + 7 − 1 = 6.
        if (dayOfWeek < firstDayOfWeek) {
            offset = dayOfWeek + 7 - firstDayOfWeek;
        } else {
            offset = dayOfWeek - firstDayOfWeek;
        }

        // Rounds the cell count up to whole weeks. Offset 2 with 31 days gives 33 cells, and 33 %
        // 7 = 5, so 4 + 1 = 5 rows; 28 days with offset 0 fill exactly 4 rows.
        if ((offset + daysInMonth) % 7 == 0) {
            totalWeeks = (offset + daysInMonth) / 7;
        } else {
            totalWeeks = (offset + daysInMonth) / 7 + 1;
        }

        int week = 7;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        container.removeAllViews();
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // Rounds to the nearest pixel: a 1080 px screen gives 154.3, so cells are 154 px square,
        // and five rows make the container 770 px tall.
        int dayWidth = (int) ((screenWidth / (float) week) + 0.5f);
        params.width = screenWidth;
        params.height = totalWeeks * dayWidth;
        container.setLayoutParams(params);

        Calendar today = Calendar.getInstance();
        long todayLong = today.getTimeInMillis();
        int todayDate = Integer.MIN_VALUE;
        // todayDate gets a real day only when now falls inside this month. Otherwise MIN_VALUE can
        // never equal a computed cell date, so no cell is marked as today.
        if (monthMillis <= todayLong && todayLong < AppSettings.DateUtil.getMonthEnd(monthMillis)) {
            todayDate = today.get(Calendar.DAY_OF_MONTH);
        }

        boolean isOneMoreMoth = false;
        int birthDate = -1;
        // From here on, today holds the moment seven days from now, the last date that can be
        // picked.
        today.add(Calendar.DAY_OF_MONTH, 7);
        todayLong = today.getTimeInMillis();
        long maxTime = today.getTimeInMillis();

        // If that moment is before this month, every day is blocked. If it falls inside this
        // month, days after its day of month are blocked. For earlier months birthDate stays -1
        // and every day stays selectable.
        if (maxTime < monthMillis) {
            isOneMoreMoth = true;
        } else if (monthMillis <= maxTime && maxTime < AppSettings.DateUtil.getMonthEnd(monthMillis)) {
            birthDate = today.get(Calendar.DAY_OF_MONTH);
        }

        for (int row = 0; row < totalWeeks; row++) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, dayWidth));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int col = 0; col < 7; col++) {
                int date = 0;
                // Both branches reduce to row * 7 + col + 1 − offset. With offset 2, row 0 col 2
                // is day 1 and row 1 col 0 is day 6.
                if (dayOfWeek < firstDayOfWeek) {
                    date = row * 7 + col + 1 - dayOfWeek - (7 - firstDayOfWeek);
                } else {
                    date = row * 7 + col + 1 - dayOfWeek + firstDayOfWeek;
                }

                DayInfo dayInfo = new DayInfo();
                // Cells before day 1 or after the last day keep the default day value. They are
                // drawn blank and get no record lookup or click handler.
                if (date > 0 && date <= daysInMonth) {
                    dayInfo.day = date;
                }
                if (todayDate == date) {
                    dayInfo.isToday = true;
                }
                if (birthDate != -1 && date > birthDate) {
                    dayInfo.selectable = false;
                }
                if (isOneMoreMoth) {
                    dayInfo.selectable = false;
                }

                // Lets DayView skip the right border in the last column and add a bottom border in
                // the last row.
                if (col == 6) {
                    dayInfo.isLastColumn = true;
                }
                if (row == totalWeeks - 1) {
                    dayInfo.isLastRow = true;
                }

                FlagSettings dayRecord = null;
                if (dayInfo != null && dayInfo.day > 0) {
                    // Resets cal to the month start and moves it forward by day − 1 days. A record
                    // is found only when a key equals that exact millisecond time.
                    cal.setTimeInMillis(monthMillis);
                    cal.add(Calendar.DAY_OF_MONTH, dayInfo.day - 1);
                    long timeInMillis = cal.getTimeInMillis();
                    if (records.containsKey(timeInMillis)) {
                        dayRecord = records.get(timeInMillis);
                    }
                }
                DayView dayView = new DayView(context, dayWidth, dayWidth, dayInfo, dayRecord, editable);
                if (dayInfo != null && dayInfo.day > 0) {
                    if (dayInfo.selectable) {
                        // Captured now, so the click outcome is judged against the state at build
                        // time; the rebuild after each edit refreshes it.
                        boolean hasData = dayRecord != null && dayRecord.getShowCalendar();
                        if (editable) {
                            // cal still holds this cell's date from the lookup above, because both
                            // blocks run under the same day > 0 condition.
                            long currentTime = cal.getTimeInMillis();
                            dayView.setOnClickListener(new DayClickListener(this, hasData, dayView, currentTime, dayInfo));
                        }
                    }
                }
                dayView.setTag(dayInfo);
                linearLayout.addView(dayView);
            }
            container.addView(linearLayout);
        }
    }
}
