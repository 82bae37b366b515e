/*
 * Promotion callback that, on confirm, sets the static SettingActivity.promoteChanged flag, which
 * is shared by every instance of that screen.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.util.PromoteUtils;

class SettingFlagCallback implements PromoteUtils.PromoteCallback {

	private final SettingActivity activity;

	SettingFlagCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		SettingActivity.promoteChanged = true;
	}
}
