package com.seltavio.periodtracker.setting;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 carries an account under key "name" and opens the switch dialog. All other codes are
 * ignored.
 */
class AccountHandler extends Handler {
    final AccountActivity activity;

    AccountHandler(AccountActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                String account = msg.getData().getString("name");
                activity.showSwitchDialog(account);
            }
            break;
            default:
                break;
        }
    }
}
