/*
 * Reacts to the period reminder switch. With notifications off it shows tip 0 and reverts the
 * switch. Otherwise, switching off clears and saves flag value 64, and switching on calls
 * openCycleSetDays(64). Unlike the fertile and ovulation switches, it does not check cycle data
 * and sets no summary.
 */
package com.seltavio.periodtracker.setting;

import com.seltavio.periodtracker.database.AppSettings;
import com.dralavia.periodcalendar.model.SettingItem;

class ReminderPeriodToggleListener implements SettingItem.OnToggleListener {
    final ReminderActivity activity;

    ReminderPeriodToggleListener(ReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean toggle, SettingItem item) {
        if (!AppSettings.isNotificationEnabled(this.activity)) {
            this.activity.showEnableTip(0);
            item.setChecked(!toggle);
        } else {
            if ((!toggle)) {
                // clear reminder flag bit 64
                this.activity.reminderSettings.setReminderFlags(this.activity
                        .reminderSettings
                        .getReminderFlags() & -65);
                // Example: flags 65 & -65 give 1.
                AppSettings.saveReminderSettings(this.activity,
                        this.activity.reminderSettings.getReminderFlags());
                this.activity.adapter.notifyDataSetChanged();
            } else {
                this.activity.openCycleSetDays(64);
            }
        }
    }
}
