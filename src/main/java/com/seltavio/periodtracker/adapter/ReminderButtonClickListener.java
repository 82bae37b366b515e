/*
 * Forwards an image button tap in a reminder row to the SettingItem's click listener, and does
 * nothing when the item has none.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.dralavia.periodcalendar.model.SettingItem;

class ReminderButtonClickListener implements View.OnClickListener {
    final ReminderAdapter adapter;
    final SettingItem item;

    ReminderButtonClickListener(ReminderAdapter adapter, SettingItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.getClickListener() != null) {
            item.getClickListener().onClick();
        }
    }
}
