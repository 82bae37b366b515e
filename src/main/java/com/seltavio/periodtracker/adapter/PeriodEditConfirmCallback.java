/*
 * Runs when NowPregnancyDialog calls onTurnOff and repeats the non-pregnancy path of
 * PeriodEditClickListener. It logs the period-edit event and opens PeriodStartCalendarActivity
 * with edit_type 2 under request code 12.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;

import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.dialog.NowPregnancyDialog;
import com.seltavio.periodtracker.period.PeriodStartCalendarActivity;

class PeriodEditConfirmCallback implements NowPregnancyDialog.PregnancyTurnOffListener {
    final PeriodEditClickListener parent;

    PeriodEditConfirmCallback(PeriodEditClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onTurnOff() {
        GaTracker.getInstance().sendEventDefault(parent.owner.activity, "新Entry", "点击period-edit", "", null);
        Intent intent = new Intent(parent.owner.activity, PeriodStartCalendarActivity.class);
        intent.putExtra("edit_type", 2);
        parent.owner.activity.startActivityForResult(intent, 12);
    }
}
