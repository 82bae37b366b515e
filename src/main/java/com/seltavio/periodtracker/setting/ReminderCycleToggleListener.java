/*
 * Reacts to the cycle reminder switch. When notifications are off it rejects the change.
 * Otherwise, switching off clears and saves reminder flag value 1, and switching on hands over to
 * openCycleSetDays(1) without touching the flags here.
 */
package com.seltavio.periodtracker.setting;

import com.seltavio.periodtracker.database.AppSettings;
import com.dralavia.periodcalendar.model.SettingItem;
import com.tiexin.smallyl.R;

class ReminderCycleToggleListener implements SettingItem.OnToggleListener {
    final ReminderActivity activity;

    ReminderCycleToggleListener(ReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean toggle, SettingItem item) {
        if (!(AppSettings.isNotificationEnabled(this.activity))) {
            this.activity.showEnableTip(0);
            // Flips the switch back so the row matches the unchanged settings.
            item.setChecked(!toggle);
        } else if (!toggle) {
            // clear reminder flag bit 1
            this.activity.reminderSettings.setReminderFlags(this.activity.reminderSettings.getReminderFlags() & -2);
            // Persists the masked flags; for example, stored flags 7 become 7 & -2 = 6.
            AppSettings.saveReminderSettings(this.activity, this.activity.reminderSettings.getReminderFlags());
            item.setSummary(this.activity.getString(R.string.period_close_tip));
            this.activity.adapter.notifyDataSetChanged();
        } else {
            this.activity.openCycleSetDays(1);
        }
    }
}
