/*
 * Click handler that opens AccountActivity with a "from" extra of 1 and finishes the security
 * screen so it is not left on the back stack, then records an analytics event.
 */
package com.seltavio.periodtracker;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.setting.AccountActivity;
import com.seltavio.periodtracker.util.GaTracker;

class OpenAccountClickListener implements View.OnClickListener {

	private final SecurityActivity activity;

	OpenAccountClickListener(SecurityActivity securityActivity) {
		this.activity = securityActivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity, AccountActivity.class);
		intent.putExtra("from", 1);
		this.activity.startActivity(intent);
		this.activity.finish();
		GaTracker.getInstance().sendEvent(this.activity, this.activity.pageName, "\u70b9\u51fb\u6dfb\u52a0\u8d26\u6237", "", null);
	}
}
