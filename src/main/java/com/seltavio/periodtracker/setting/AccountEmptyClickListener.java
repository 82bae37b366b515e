/*
 * Dialog button listener whose onClick is empty; it keeps a reference to the account activity but
 * never reads it.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class AccountEmptyClickListener implements DialogInterface.OnClickListener {
    final AccountActivity activity;

    AccountEmptyClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
