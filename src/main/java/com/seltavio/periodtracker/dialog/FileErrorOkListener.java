/*
 * The OK button of the format-error alert does the same as cancelling it: AdActivity is started,
 * the main activity finished and the alert dismissed, with no event logged.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.MainActivity;

class FileErrorOkListener implements DialogInterface.OnClickListener {
    final CloudRestoreDialog owner;
    final MainActivity activity;
    FileErrorOkListener(CloudRestoreDialog dialog, MainActivity main) {
        owner = dialog;
        activity = main;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.openAdActivity(activity);
        dialog.dismiss();
    }
}
