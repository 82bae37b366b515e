/*
 * Opens a number picker from 1 to 365 days, seeded with the activity's continueDays and titled
 * with the continue-days tip; VRingSetDaysContinueDaysPickListener receives the value.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.dialog.NumberPickerDialog;
import com.tiexin.smallyl.R;

class VRingSetDaysContinueDaysClickListener implements View.OnClickListener {
    final VRingSetDaysActivity activity;

    VRingSetDaysContinueDaysClickListener(VRingSetDaysActivity vRingSetDaysActivity) {
        activity = vRingSetDaysActivity;
    }

    @Override
    public void onClick(View view) {
        // Unlike the pill pickers, there is no everyday guard, so every tap opens the dialog.
        NumberPickerDialog numberPickerDialog = new NumberPickerDialog(activity, 1, activity.continueDays, 365, new VRingSetDaysContinueDaysPickListener(this));
        numberPickerDialog.setMode(2);
        numberPickerDialog.setTitle(activity.getString(R.string.v_rings_continue_days_tip));
        numberPickerDialog.show();
    }
}
