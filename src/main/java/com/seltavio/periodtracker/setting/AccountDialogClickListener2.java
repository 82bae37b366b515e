package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class AccountDialogClickListener2 implements DialogInterface.OnClickListener {
    final AccountActivity activity;

    AccountDialogClickListener2(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.pending) {
            // 若为添加账号，则跳转选中新加的账号
            activity.selectedPosition = activity.users.size() - 1;
            // Cleared so the jump to the last account happens once per add; the switch runs
            // either way.
            activity.pending = false;
        }
        activity.deleteCurrentAccount();
    }
}
