/*
 * Handles a click on the reminder feedback entry: shows the tip for enabling notifications, then
 * logs an analytics event with fixed category, action and label strings.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.NotificationHelper;

class ReminderFeedbackClickListener implements View.OnClickListener {
    final ReminderActivity activity;

    ReminderFeedbackClickListener(ReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NotificationHelper.getInstance().showEnableNotificationTip(this.activity);
        GaTracker.getInstance().sendEvent(this.activity, "通知问题", "自启设置", "reminder界面", null);
    }
}
