/*
 * Checkbox click listener for a setting row that reports the new state to the item's check
 * listener, then flips its stored flag.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.dralavia.periodcalendar.model.SettingItem;

class ToggleClickListener implements View.OnClickListener {
	final SettingAdapter adapter;
	final SettingItem item;

	ToggleClickListener(SettingAdapter adapter, SettingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// onToggle receives the inverted value before setChecked runs, so item.isChecked() still
		// returns the old state inside the callback.
		item.getCheckListener().onToggle(!item.isChecked(),item);
		item.setChecked(!item.isChecked());
	}
}
