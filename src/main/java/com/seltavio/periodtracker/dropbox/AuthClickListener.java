/*
 * Handles taps on the account row. A linked session opens the log-out dialog; otherwise it records
 * pending action 1, sends an analytics event and starts Dropbox login.
 */
package com.seltavio.periodtracker.dropbox;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class AuthClickListener implements View.OnClickListener {

	final DropboxActivity activity;

	AuthClickListener(DropboxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.dropboxSession.isLinked()) {
			activity.showLogOutDialog();
		} else {
			activity.pendingAuthAction = 1;
			GaTracker.getInstance().sendEvent(activity, activity.pageName,
					"dropbox授权", "", null);
			activity.dropboxSession.startLogin();
		}
	}
}
