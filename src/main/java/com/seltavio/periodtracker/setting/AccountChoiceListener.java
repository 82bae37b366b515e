/*
 * Records which entry was tapped in an account choice dialog by storing its index in
 * selectedPosition on the owning activity.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class AccountChoiceListener implements DialogInterface.OnClickListener {

	final AccountActivity activity;

	AccountChoiceListener( AccountActivity owner ) {
		activity = owner;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		activity.selectedPosition = which;

	}

}
