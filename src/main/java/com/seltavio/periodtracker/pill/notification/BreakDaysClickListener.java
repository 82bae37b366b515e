/*
 * Opens a number picker for the break-day count on the patch screen, seeded with
 * activity.continueDays; BreakDaysPickedListener writes the chosen value back.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.dialog.NumberPickerDialog;
import com.tiexin.smallyl.R;

class BreakDaysClickListener implements View.OnClickListener {
    final PatchSetDaysActivity activity;

    BreakDaysClickListener(PatchSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Built with 1, the current count and 99; the listener reaches the activity through this
        // object.
        NumberPickerDialog numberDialog = new NumberPickerDialog(activity, 1, activity.continueDays,
                99, new BreakDaysPickedListener(this));
        numberDialog.setMode(2);
        numberDialog.setTitle(activity.getString(R.string.break_days_tip));
        numberDialog.show();
    }
}
