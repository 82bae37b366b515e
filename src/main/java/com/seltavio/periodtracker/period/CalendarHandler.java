/*
 * Handles messages on this Handler's thread to update the calendar activity. Code 101 clears its
 * saving flag, and code 102 redraws the calendar adapter.
 */
package com.seltavio.periodtracker.period;

import android.os.Handler;
import android.os.Message;

class CalendarHandler extends Handler{
    final PeriodStartCalendarActivity activity;

    CalendarHandler(PeriodStartCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes other than 101 and 102 fall through with no effect.
        switch (msg.what) {
            case 101:
                // Clears saving so EditToggleClickListener accepts taps again.
                activity.saving = false;
                break;
            case 102:
                activity.calendarAdapter.notifyDataSetChanged();
                break;

        }
    }
}
