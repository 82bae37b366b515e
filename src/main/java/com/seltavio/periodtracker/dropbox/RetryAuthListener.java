/*
 * Retry button of the auth-failure dialog. It recreates the session if the field is null, sends a
 * retry event and starts login again, leaving pendingAuthAction unchanged.
 */
package com.seltavio.periodtracker.dropbox;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class RetryAuthListener implements android.content.DialogInterface.OnClickListener {

	final DropboxActivity activity;

	RetryAuthListener(DropboxActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (activity.dropboxSession == null) {
			activity.dropboxSession = new DropboxSession(activity);
		}
		GaTracker.getInstance().sendEvent(activity, activity.pageName,
				"dropbox授权", "失败retry", null);
		activity.dropboxSession.startLogin();
	}
}
