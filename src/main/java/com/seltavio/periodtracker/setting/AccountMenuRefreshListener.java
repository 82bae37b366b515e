package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class AccountMenuRefreshListener implements DialogInterface.OnClickListener {
    final AccountActivity activity;

    AccountMenuRefreshListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Menu state is rebuilt before invalidating, so the redrawn options menu uses it.
        activity.refreshMenu();
        activity.supportInvalidateOptionsMenu();
    }
}
