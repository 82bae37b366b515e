/*
 * Dialog button handler that asks the owning AccountActivity to run action 7 through performAction
 * when the button is clicked.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class AccountLogoutListener implements DialogInterface.OnClickListener {
	final AccountActivity activity;

	AccountLogoutListener( AccountActivity owner ) {
		activity = owner;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		activity.performAction( 7 );
	}
}
