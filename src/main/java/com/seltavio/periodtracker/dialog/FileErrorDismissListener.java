/*
 * Cancelling the format-error alert opens AdActivity via the owning CloudRestoreDialog, finishing
 * the main activity, and dismisses the alert; unlike the confirmation listeners it logs no event.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.MainActivity;

class FileErrorDismissListener implements DialogInterface.OnCancelListener {
    final CloudRestoreDialog owner;
    final MainActivity activity;
    FileErrorDismissListener(CloudRestoreDialog dialog, MainActivity main) {
        owner = dialog;
        activity = main;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        owner.openAdActivity(activity);
        dialog.dismiss();
    }
}
