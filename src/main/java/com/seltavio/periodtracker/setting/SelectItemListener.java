/*
 * Dialog handler for a list of choices that records the picked entry as the activity's account
 * name.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class SelectItemListener implements DialogInterface.OnClickListener {

    final String[] items;
    final BackupActivity activity;

    SelectItemListener(BackupActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    public void onClick(DialogInterface dialog, int which) {
        // which must be a valid index into items. Button constants are negative, so this handler
        // fits list selections only.
        activity.accountName = items[which];
    }
}
