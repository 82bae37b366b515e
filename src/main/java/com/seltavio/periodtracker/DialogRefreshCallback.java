/*
 * Pregnancy-dialog callback that redraws the calendar for currentMonth once pregnancy mode has
 * been turned off.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.dialog.NowPregnancyDialog;

class DialogRefreshCallback implements NowPregnancyDialog.PregnancyTurnOffListener {

    final CalendarActivity activity;

    DialogRefreshCallback(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTurnOff() {
        activity.refreshCalendar(activity.currentMonth);
    }
}
