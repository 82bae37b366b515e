/*
 * Opens the period start editor. In pregnancy mode it first shows NowPregnancyDialog and leaves
 * the launch to PeriodEditConfirmCallback, which runs when the dialog calls onTurnOff. Otherwise
 * it logs the event and opens PeriodStartCalendarActivity at once.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.NowPregnancyDialog;
import com.seltavio.periodtracker.period.PeriodStartCalendarActivity;

class PeriodEditClickListener implements View.OnClickListener {
    final EntryAdapter owner;

    PeriodEditClickListener(EntryAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (AppSettings.isPregnancyMode(owner.activity)) {
            NowPregnancyDialog pvpd = new NowPregnancyDialog();
            // If the dialog never calls onTurnOff, the editor is not opened.
            pvpd.setListener(new PeriodEditConfirmCallback(this));
            pvpd.showPregnancyDialog(owner.activity, 0);
        } else {
            GaTracker.getInstance().sendEventDefault(owner.activity, "新Entry", "点击period-edit", "", null);
            Intent intent = new Intent(owner.activity,
                    PeriodStartCalendarActivity.class);
            // edit_type 2 and request code 12 match what PeriodEditConfirmCallback sends, so both
            // paths reach the same result handling.
            intent.putExtra("edit_type", 2);
            owner.activity.startActivityForResult(intent, 12);
        }
    }
}
