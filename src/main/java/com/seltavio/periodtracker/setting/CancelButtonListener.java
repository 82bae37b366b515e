/*
 * Dialog button handler whose click only dismisses the clicked dialog and has no effect on the
 * backup activity.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class CancelButtonListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    CancelButtonListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
