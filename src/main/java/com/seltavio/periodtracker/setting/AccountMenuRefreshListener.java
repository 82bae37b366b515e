package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class AccountMenuRefreshListener implements DialogInterface.OnClickListener {
    final AccountActivity activity;

    AccountMenuRefreshListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The chosen account is deleted (the list is rebuilt) before the options menu is redrawn.
        activity.deleteAccount();
        activity.supportInvalidateOptionsMenu();
    }
}
