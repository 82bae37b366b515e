/*
 * Dialog button handler that closes the clicked dialog and has no other effect.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class DismissOnlyListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    DismissOnlyListener(BackupActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
