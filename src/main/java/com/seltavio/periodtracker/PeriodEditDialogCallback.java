/*
 * After pregnancy mode is turned off in the dialog, this continues the edit that
 * PeriodEditClickListener started. It logs the same event and opens the period start picker with
 * the same edit_type and request code 12.
 */
package com.seltavio.periodtracker;

import android.content.Intent;

import com.seltavio.periodtracker.dialog.NowPregnancyDialog;
import com.seltavio.periodtracker.period.PeriodStartCalendarActivity;
import com.seltavio.periodtracker.util.GaTracker;

class PeriodEditDialogCallback implements NowPregnancyDialog.PregnancyTurnOffListener {

    final PeriodEditClickListener outer;

    PeriodEditDialogCallback(PeriodEditClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onTurnOff() {
        GaTracker.getInstance().sendEventDefault(outer.activity, outer.activity.pageName, "点击period-edit", "", null);
        Intent intent = new Intent(outer.activity, PeriodStartCalendarActivity.class);
        intent.putExtra("edit_type", 2);
        // Reaches the activity through the click listener that created this callback.
        outer.activity.startActivityForResult(intent, 12);
    }
}
