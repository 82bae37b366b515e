/*
 * Click handler that starts adding a period from the calendar. While pregnancy mode is on, it
 * shows the pregnancy dialog, whose turn-off callback redraws the month. Otherwise it opens the
 * period start picker and waits for a result.
 */
package com.seltavio.periodtracker;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.NowPregnancyDialog;
import com.seltavio.periodtracker.period.PeriodStartCalendarActivity;

class AddPeriodClickListener implements View.OnClickListener {

    final CalendarActivity activity;

    AddPeriodClickListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the activity's isLoading flag is set.
        if (!activity.isLoading) {
            if (AppSettings.isPregnant(activity)) {
                NowPregnancyDialog dialog = new NowPregnancyDialog();
                dialog.setListener(new AddPeriodDialogCallback(this));
                dialog.showPregnancyDialog(activity, 0);
            } else {
                // Any open popup is closed before the picker screen opens.
                if (activity.popup != null) {
                    activity.popup.dismiss();
                }
                Intent intent = new Intent(activity, PeriodStartCalendarActivity.class);
                intent.putExtra("edit_type", 2);
                // Request code 1 lets CalendarActivity tell this launch apart in its result
                // handling; the picker receives edit_type 2.
                activity.startActivityForResult(intent, 1);
            }
        }
    }
}
