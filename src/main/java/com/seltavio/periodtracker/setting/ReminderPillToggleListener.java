/*
 * Turns one pill's notification switch on or off. It writes 1 or 0 into the pill, recomputes the
 * row summary for the current time, saves the pill through the shared pill manager and refreshes
 * the list. Unlike the cycle switches, it makes no notification check.
 */
package com.seltavio.periodtracker.setting;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.pill.Pill;
import com.dralavia.periodcalendar.model.SettingItem;

class ReminderPillToggleListener implements SettingItem.OnToggleListener {
    final ReminderActivity activity;
    final Pill pill;

    ReminderPillToggleListener(ReminderActivity activity, Pill pill) {
        this.activity = activity;
        this.pill = pill;
    }

    @Override
    public void onToggle(boolean toggle, SettingItem item) {
        if (toggle) {
            this.pill.setNotificationSwitch(1);
        } else {
            this.pill.setNotificationSwitch(0);
        }
        item.setSummary(this.pill.getDescription(this.activity, System.currentTimeMillis()));
        AppSettings.pillManager.savePill(this.activity, this.pill);
        this.activity.adapter.notifyDataSetChanged();
    }
}
