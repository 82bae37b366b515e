/*
 * Handles message code 0 on the handler's thread. A showing loading dialog is closed and its
 * reference cleared, then needsRefresh is set and the reminders are rebuilt. Other codes are
 * ignored.
 */
package com.seltavio.periodtracker.setting;

import android.os.Handler;
import android.os.Message;

class ReminderHandler extends Handler {
    final ReminderActivity activity;

    ReminderHandler(ReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                    activity.loadingDialog = null;
                }
                activity.needsRefresh = true;
                activity.refreshReminders();
                break;
        }
    }
}
