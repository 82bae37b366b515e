/*
 * Dialog button listener that dismisses the dialog whichever button was pressed, without touching
 * the activity.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
