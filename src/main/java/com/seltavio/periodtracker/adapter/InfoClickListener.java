/*
 * Forwards taps on a sub-title's info icon to the item action that SettingListAdapter passes in
 * when binding a type 5 row.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.dralavia.periodcalendar.model.SettingItem;

class InfoClickListener implements View.OnClickListener {
	
	final SettingListAdapter adapter;
	final SettingItem.SettingItemAction info;
	
	InfoClickListener(SettingListAdapter adapter, SettingItem.SettingItemAction info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		info.onClick();
	}	
}
