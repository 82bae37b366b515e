/*
 * Button handler used with PeriodDatePickerDialog that dismisses the dialog that was clicked. Any
 * exception is logged through GaTracker with the picker's context and then swallowed.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class DismissOnClickListener implements DialogInterface.OnClickListener {
    final PeriodDatePickerDialog dialog;

    DismissOnClickListener(PeriodDatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try{
            dialog.dismiss();
        }catch (Exception e) {
            GaTracker.getInstance().logError(this.dialog.context,"PCDatePickerDialog",0,e,"");
            e.printStackTrace();
        }
    }
}
