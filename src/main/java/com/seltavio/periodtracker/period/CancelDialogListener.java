/*
 * Dialog button handler whose click takes no action, leaving both the dialog state and the edit
 * activity unchanged.
 */
package com.seltavio.periodtracker.period;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final PeriodEditActivity activity;

    CancelDialogListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
