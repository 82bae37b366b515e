/*
 * Toggles a checkbox setting row: it tells the item's check listener the new state and then stores
 * that state on the item.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.dralavia.periodcalendar.model.SettingItem;

class CheckClickListener implements View.OnClickListener {
	
	final SettingListAdapter adapter;
	final SettingItem item;
	
	CheckClickListener(SettingListAdapter adapter, SettingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The listener is called before the stored state flips, so it receives the new value while
		// the item still reports the old one.
		item.getCheckListener().onToggle(!item.isChecked(), item);
		item.setChecked(!item.isChecked());
	}	
}
