/*
 * Pregnancy-dialog callback that, once pregnancy mode is turned off, redraws the current month of
 * the click listener's activity.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.dialog.NowPregnancyDialog;

class AddPeriodDialogCallback implements NowPregnancyDialog.PregnancyTurnOffListener {

    final AddPeriodClickListener outer;

    AddPeriodDialogCallback(AddPeriodClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onTurnOff() {
        outer.activity.refreshCalendar(outer.activity.currentMonth);
    }
}
