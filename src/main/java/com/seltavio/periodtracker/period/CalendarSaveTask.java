/*
 * Runs on the thread started by saveInBackground, passing the shared day map, handler3 and code
 * 101 to PeriodEditUtil.updatePeriods.
 */
package com.seltavio.periodtracker.period;

import com.seltavio.periodtracker.util.PeriodEditUtil;

class CalendarSaveTask implements Runnable {
    final PeriodStartCalendarActivity activity;

    CalendarSaveTask(PeriodStartCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PeriodEditUtil.updatePeriods(activity, activity.dayRecords, activity.handler3, 101);
    }
}
