/*
 * Dialog button listener that ignores which button was pressed and always passes code 7 to the
 * account activity's performAction.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class AccountClearClickListener implements DialogInterface.OnClickListener {
    final AccountActivity activity;

    AccountClearClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.performAction(7);
    }
}
