/*
 * Handles an alert option in the welcome dialog. It sets the dialog's period length to 4, writes
 * that value into the edit field, and sets showLengthWarning to true.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

class WelcomeDialogOptionListener implements DialogInterface.OnClickListener {

    final WelcomeDialog dialog;

    WelcomeDialogOptionListener(WelcomeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.periodLength = 4;
        dialog.periodEdit.setText(String.valueOf(dialog.periodLength));

        // Set flag for warning
        dialog.showLengthWarning = true;
    }
}
