/*
 * Dialog button handler whose only action is dismissing the dialog that received the click.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    DismissDialogListener(BackupActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
