/*
 * Toggles a reminder check box. The item's check listener receives the new state while the item
 * still holds the old one, and only then is the item's checked flag flipped.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.dralavia.periodcalendar.model.SettingItem;

class ReminderCheckClickListener implements View.OnClickListener {
    final ReminderAdapter adapter;
    final SettingItem item;

    ReminderCheckClickListener(ReminderAdapter adapter, SettingItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // getCheckListener is not null here, because ReminderAdapter attaches this listener only
        // when the item has one.
        item.getCheckListener().onToggle(!item.isChecked(), item);
        item.setChecked(!item.isChecked());
    }
}
