/*
 * Delete action of a reminder row. It only opens the confirm dialog for the pill it was built
 * with, and the deletion happens in ReminderPillDeleteListener.
 */
package com.seltavio.periodtracker.setting;

import com.seltavio.periodtracker.pill.Pill;
import com.dralavia.periodcalendar.model.SettingItem;

class ReminderPillDeleteCallback implements SettingItem.SettingItemAction {
    final ReminderActivity activity;
    final Pill pill;

    ReminderPillDeleteCallback(ReminderActivity activity, Pill pill) {
        this.activity = activity;
        this.pill = pill;
    }

    @Override
    public void onClick() {
        activity.showDeleteDialog(pill);
    }
}
