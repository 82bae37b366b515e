/*
 * Forwards taps on an item's tip icon to the action that SettingListAdapter passes in for rows
 * other than headers.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.dralavia.periodcalendar.model.SettingItem;

class TipClickListener implements View.OnClickListener {
	
	final SettingListAdapter adapter;
	final SettingItem.SettingItemAction info;
	
	TipClickListener(SettingListAdapter adapter, SettingItem.SettingItemAction info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// This only calls the action; the tip icon is shown or hidden by the adapter, not here.
		info.onClick();
	}	
}
