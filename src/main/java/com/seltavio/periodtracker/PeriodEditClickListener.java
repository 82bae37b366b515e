/*
 * Click handler on the entry screen for editing periods. With pregnancy mode on, it shows the
 * pregnancy dialog, whose callback opens the editor once the mode is turned off. Otherwise it logs
 * the event and opens the period start picker directly.
 */
package com.seltavio.periodtracker;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.NowPregnancyDialog;
import com.seltavio.periodtracker.period.PeriodStartCalendarActivity;
import com.seltavio.periodtracker.util.GaTracker;

class PeriodEditClickListener implements View.OnClickListener {

    final EntryActivity activity;

    PeriodEditClickListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppSettings.isPregnant(activity)) {
            NowPregnancyDialog dialog = new NowPregnancyDialog();
            dialog.setListener(new PeriodEditDialogCallback(this));
            dialog.showPregnancyDialog(activity, 0);
        } else {
            GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "点击period-edit", "", null);
            Intent intent = new Intent(activity, PeriodStartCalendarActivity.class);
            intent.putExtra("edit_type", 2);
            // Request code 12 and edit_type 2 match PeriodEditDialogCallback, so both paths return
            // to EntryActivity in the same way.
            activity.startActivityForResult(intent, 12);
        }
    }
}
