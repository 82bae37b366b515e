/*
 * Row action that only calls showSelectPillDialog. This class itself neither refreshes nor stores
 * anything.
 */
package com.seltavio.periodtracker.setting;

import com.dralavia.periodcalendar.model.SettingItem;

class ReminderRefreshCallback implements SettingItem.SettingItemAction {
    final ReminderActivity activity;

    ReminderRefreshCallback(ReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.showSelectPillDialog();
    }
}
