/*
 * Dialog button handler that only dismisses the clicked dialog; the backup activity reference
 * plays no part in the click.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class DismissButtonListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    DismissButtonListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
