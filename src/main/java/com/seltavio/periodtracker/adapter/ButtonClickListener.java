/*
 * Runs the image-button action of one setting row when its button is tapped, by calling the item's
 * stored button action.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.dralavia.periodcalendar.model.SettingItem;

class ButtonClickListener implements View.OnClickListener {
	
	final SettingListAdapter adapter;
	final SettingItem item;
	
	ButtonClickListener(SettingListAdapter adapter, SettingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The action is read from the item at click time, so this listener fires whatever action
		// the item holds when tapped.
		item.getButtonAction().onClick();
	}	
}
