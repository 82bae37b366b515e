/*
 * Cancel listener for NumberPickerDialog. It resets the owning BaseActivity's dialogShowing flag
 * when the dialog is cancelled.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.BaseActivity;

class NumberPickerOnCancelListener implements DialogInterface.OnCancelListener {
    final NumberPickerDialog dialog;

    NumberPickerOnCancelListener(NumberPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((BaseActivity)this.dialog.context).dialogShowing = false;
    }
}
