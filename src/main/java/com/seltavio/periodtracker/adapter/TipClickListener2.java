/*
 * Click listener placed on a row's tip icon; a tap runs the info action that was captured when the
 * row was bound.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.dralavia.periodcalendar.model.SettingItem;

class TipClickListener2 implements View.OnClickListener {
	final SettingAdapter adapter;
	final SettingItem.SettingItemAction action;

	TipClickListener2(SettingAdapter adapter, SettingItem.SettingItemAction action) {
		this.adapter = adapter;
		this.action = action;
	}

	@Override
	public void onClick(View view) {
		action.onClick();
	}
}
