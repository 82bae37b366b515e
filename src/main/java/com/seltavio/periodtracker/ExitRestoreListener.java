/*
 * Dialog button listener that asks MainActivity to reload its data; it does not dismiss the dialog
 * itself.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

class ExitRestoreListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitRestoreListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.reloadData();
    }
}
