/*
 * Records the item picked in a dialog by writing it into the shared selectedPosition field of
 * AccountActivity, where the activity's own code can read it after the dialog closes.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class AccountDialogClickListener implements DialogInterface.OnClickListener {

    final AccountActivity activity;

    AccountDialogClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stored as a 1-based choice
        activity.selectedPosition = which + 1;
    }
}
