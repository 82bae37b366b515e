/*
 * Click listener placed on a section header's title; a tap runs the info action that was captured
 * when the row was bound.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.dralavia.periodcalendar.model.SettingItem;

class InfoClickListener2 implements View.OnClickListener {
	final SettingAdapter adapter;
	final SettingItem.SettingItemAction action;

	InfoClickListener2(SettingAdapter adapter, SettingItem.SettingItemAction action) {
		this.adapter = adapter;
		this.action = action;
	}

	@Override
	public void onClick(View view) {
		action.onClick();
	}
}
