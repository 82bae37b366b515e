/*
 * Dismiss listener for a PeriodDatePickerDialog that resets the owning BaseActivity's
 * dialogShowing flag, so another picker can open later. The dialog's context must be a
 * BaseActivity.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.BaseActivity;

class ClearShowingOnDismissListener implements DialogInterface.OnDismissListener {
    final PeriodDatePickerDialog dialog;

    ClearShowingOnDismissListener(PeriodDatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((BaseActivity)this.dialog.context).dialogShowing = false;
    }
}
