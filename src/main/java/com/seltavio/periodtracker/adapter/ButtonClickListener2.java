/*
 * Click listener for a setting row's image button; a tap runs the row item's button action, which
 * is read at click time.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.dralavia.periodcalendar.model.SettingItem;

class ButtonClickListener2 implements View.OnClickListener {
	final SettingAdapter adapter;
	final SettingItem item;

	ButtonClickListener2(SettingAdapter adapter, SettingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		item.getButtonAction().onClick();
	}
}
