/*
 * Pregnancy-dialog callback that redraws CalendarActivity's current month once pregnancy mode is
 * turned off.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.dialog.NowPregnancyDialog;

class ReloadCallback implements NowPregnancyDialog.PregnancyTurnOffListener {

    final CalendarActivity activity;

    ReloadCallback(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTurnOff() {
        //刷新月历
        activity.refreshCalendar(activity.currentMonth);
    }
}
