package com.seltavio.periodtracker.setting;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 carries the typed name under key "name" and opens the add-account dialog again. All
 * other codes are ignored.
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
                activity.addAccount(account);
            }
            break;
            default:
                break;
        }
    }
}
