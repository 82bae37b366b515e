/*
 * Signals the end of a pill restore by posting message 0 to the activity's handler, so the
 * follow-up runs through that handler's message queue.
 */
package com.seltavio.periodtracker.setting;

import com.seltavio.periodtracker.util.RestorePillUtils;

class ReminderRefreshCallback2 implements RestorePillUtils.RestorePillCallback {
    final ReminderActivity activity;

    ReminderRefreshCallback2(ReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        this.activity.handler.sendEmptyMessage(0);
    }
}
