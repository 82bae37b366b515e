/*
 * Negative-button handler for the restore-failed dialog. It launches MainActivity, finishes the
 * current activity, and then dismisses the dialog.
 */
package com.seltavio.periodtracker.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.seltavio.periodtracker.MainActivity;

class RestoreCancelClickListener implements DialogInterface.OnClickListener {
    final RestoreFailedDialog owner;
    final Activity activity;
    RestoreCancelClickListener(final RestoreFailedDialog owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        Intent i;
        i= new Intent(activity, MainActivity.class);
        activity.startActivity(i);
        // Finishing the activity takes the failed-restore screen off the back stack, so Back does
        // not return to it.
        activity.finish();
        dialog.dismiss();
    }
}
