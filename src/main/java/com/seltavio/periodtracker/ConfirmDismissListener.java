/*
 * Dialog button listener that dismisses the dialog for any button index and has no other effect on
 * MainActivity.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ConfirmDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
