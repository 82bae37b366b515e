package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class ForumCancelListener implements DialogInterface.OnCancelListener {

	final ForumActivity activity;

	ForumCancelListener( ForumActivity owner ) {
		activity = owner;
	}

	@Override
	public void onCancel( DialogInterface dialog ) {
		// Cancelling the dialog, for example with back, closes the screen without opening any forum.
		activity.closeActivity();
	}

}
