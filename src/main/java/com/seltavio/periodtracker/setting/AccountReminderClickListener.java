/*
 * Dialog list listener that turns the chosen item index into an action code for the account
 * activity: item 0 sends 7, item 1 sends 2, and any other index does nothing.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class AccountReminderClickListener implements DialogInterface.OnClickListener {
    final AccountActivity activity;

    AccountReminderClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.performAction(7);
                break;
            case 1:
                activity.performAction(2);
                break;
        }
    }
}
