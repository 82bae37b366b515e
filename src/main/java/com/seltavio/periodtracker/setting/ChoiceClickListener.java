/*
 * Saves the tapped item of a choice dialog as the selected option, refreshes the backup activity's
 * item list and closes the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    ChoiceClickListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the zero-based position of the tapped item, stored unchanged.
        AppSettings.setSelectedOption(this.activity, which);
        this.activity.refreshItemList();
        dialog.dismiss();
    }
}
