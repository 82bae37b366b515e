/*
 * Builds all calendar cells for one month and hands them back to CalendarActivity. The cells and
 * the day index map are stored on the activity, then a message with what 100 and the month millis
 * goes to the activity's handler.
 */
package com.seltavio.periodtracker;

import android.os.Message;

import com.seltavio.periodtracker.util.CalendarCellBuilder;
import com.seltavio.periodtracker.util.GaTracker;

class LoadCalendarRunnable implements Runnable {

    final CalendarActivity activity;
    final long dateMillis;

    LoadCalendarRunnable(CalendarActivity activity, long dateMillis) {
        this.activity = activity;
        this.dateMillis = dateMillis;
    }

    @Override
    public void run() {
        try {
            CalendarCellBuilder calendarCellBuilder = new CalendarCellBuilder();
            activity.cells = calendarCellBuilder.getCalendarCells(activity, activity.periodUtil, activity.dbHelper, dateMillis);
            // The map is taken from the same builder instance after getCalendarCells has returned.
            activity.dayIndexMap = calendarCellBuilder.dayIndexMap;
            // Message.obtain reuses a pooled message instead of allocating a new one.
            Message message = Message.obtain();
            message.what = 100;
            message.obj = dateMillis;
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "CalendarActivity", 1, e, "");
            e.printStackTrace();
            // On failure the error is logged and isLoading is cleared, so taps that check it are
            // accepted again. No message is sent.
            activity.isLoading = false;
        }
    }
}
