/*
 * Opens a number picker for how many days pills are taken, unless the pill is an everyday pill;
 * PillSetDaysConsumeDaysPickListener applies the chosen count to the activity.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.dialog.NumberPickerDialog;
import com.tiexin.smallyl.R;

class PillSetDaysConsumeDaysClickListener implements View.OnClickListener {
    final PillSetDaysActivity activity;

    PillSetDaysConsumeDaysClickListener(PillSetDaysActivity pillSetDaysActivity) {
        activity = pillSetDaysActivity;
    }

    @Override
    public void onClick(View view) {
        // Ignored for an everyday pill. Picks the number of pill days, 1 to 99, starting from the current
        // count.
        if (!activity.pillSetting.isEverydayPill()) {
            // A fresh pick listener per dialog keeps a back-reference to this click listener,
            // through which it reaches the activity.
            NumberPickerDialog numberPickerDialog = new NumberPickerDialog(activity, 1, activity.pillDays, 99, new PillSetDaysConsumeDaysPickListener(this));
            numberPickerDialog.setMode(2);
            numberPickerDialog.setTitle(activity.getString(R.string.comsume_pill_days_tip));
            numberPickerDialog.show();
        }
    }
}
