/*
 * Handles taps on the restore row. A linked session fetches the backup list at once; otherwise it
 * records pending action 3, sends an analytics event and starts login.
 */
package com.seltavio.periodtracker.dropbox;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class RestoreClickListener implements View.OnClickListener {

	final DropboxActivity activity;

	RestoreClickListener(DropboxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.dropboxSession.isLinked()) {
			activity.fetchBackupList();
		} else {
			activity.pendingAuthAction = 3;
			GaTracker.getInstance().sendEvent(activity, activity.pageName, "dropbox授权", "", null);
			activity.dropboxSession.startLogin();
		}
	}
}
