/*
 * Dialog button handler that just closes the dialog it was attached to, leaving the backup
 * activity untouched.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    CancelDialogListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
