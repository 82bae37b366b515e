/*
 * Dismiss listener for NumberPickerDialog. It resets the owning BaseActivity's dialogShowing flag
 * however the dialog closes.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.BaseActivity;

class NumberPickerOnDismissListener implements DialogInterface.OnDismissListener {
    final NumberPickerDialog dialog;

    NumberPickerOnDismissListener(NumberPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((BaseActivity)this.dialog.context).dialogShowing = false;
    }
}
