/*
 * Dialog button listener whose only action is dismissing the dialog, regardless of which button
 * triggered it.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
