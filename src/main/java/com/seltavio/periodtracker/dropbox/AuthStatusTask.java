/*
 * Runs off the UI thread once login returns. The result of finishLogin picks which analytics
 * outcome is sent, and message 7 then always goes to the activity's handler.
 */
package com.seltavio.periodtracker.dropbox;

import com.seltavio.periodtracker.util.GaTracker;

class AuthStatusTask implements Runnable {

	final DropboxActivity activity;

	AuthStatusTask(DropboxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.dropboxSession.finishLogin()) {
			GaTracker.getInstance().sendEvent(activity,
					activity.pageName, "dropbox授权结果统计", "结果:授权成功", null);
		} else {
			GaTracker.getInstance().sendEvent(activity,
					activity.pageName, "dropbox授权结果统计", "结果:仍未授权", null);
		}
		activity.handler.sendEmptyMessage(7);
	}
}
