/*
 * Runs on the thread started by initData. It refills the activity's day map, sets the loaded
 * window to 30 days before through 45 days after now, marks noted days in that window, then posts
 * message 102 to handler3.
 */
package com.seltavio.periodtracker.period;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.PeriodEditUtil;

class CalendarLoadTask implements Runnable {
    final PeriodStartCalendarActivity activity;

    CalendarLoadTask(PeriodStartCalendarActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        // The map is cleared and refilled rather than reassigned, so the field keeps the instance
        // handed to CalendarAdapter.
        activity.dayRecords.clear();
        activity.dayRecords.putAll(PeriodEditUtil.buildDayMap());

        activity.rangeStart = AppSettings.dateUtil.addDays(System.currentTimeMillis(), -30);
        activity.rangeEnd = AppSettings.dateUtil.addDays(System.currentTimeMillis(), 45);
        PeriodEditUtil.markNotedDays(activity, activity.dayRecords, activity.rangeStart, activity.rangeEnd);
        activity.handler3.sendEmptyMessage(102);
    }
}
