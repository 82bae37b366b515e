/*
 * Negative-button handler for NumberPickerDialog. It clears the owning BaseActivity's
 * dialogShowing flag so another picker can open.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.BaseActivity;

class NumberPickerCancelListener implements DialogInterface.OnClickListener {
    final NumberPickerDialog dialog;

    NumberPickerCancelListener(NumberPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((BaseActivity)this.dialog.context).dialogShowing = false;
    }
}
