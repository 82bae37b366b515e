/*
 * Handles taps on the backup row. A linked session starts the backup at once; otherwise it records
 * pending action 2 and starts login, so onResume will check the result.
 */
package com.seltavio.periodtracker.dropbox;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class BackupClickListener implements View.OnClickListener {

	final DropboxActivity activity;

	BackupClickListener(DropboxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.dropboxSession.isLinked()) {
			activity.startBackup();
		} else {
			activity.pendingAuthAction = 2;
			GaTracker.getInstance().sendEvent(activity, activity.pageName, "dropbox授权", "", null);
			activity.dropboxSession.startLogin();
		}
	}
}
