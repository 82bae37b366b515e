/*
 * Dismisses its dialog; if dismissal throws, the error is logged through GaTracker with code 1 and
 * printed instead of propagating.
 */
package com.seltavio.periodtracker.googledrive;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final GoogleDriveFileActivity activity;

    DismissClickListener(GoogleDriveFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "GoolgleDriveFileActivity", 1, e, "");
            e.printStackTrace();
        }
    }
}
