/*
 * Negative-button handler for DayPickerDialog. It sends a GaTracker event, then clears the
 * BaseActivity dialogShowing flag that DayPickerDialog.show set, so the picker can be shown again.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.util.GaTracker;

class DayPickerCancelClickListener2 implements DialogInterface.OnClickListener {
    final DayPickerDialog dayPicker;

    DayPickerCancelClickListener2(DayPickerDialog dayPicker) {
        this.dayPicker = dayPicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEvent(dayPicker.context,"PCDayPickerDialog","cancle","",null);
        ((BaseActivity)this.dayPicker.context).dialogShowing = false;
    }
}
