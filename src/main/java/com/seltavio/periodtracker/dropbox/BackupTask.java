/*
 * Worker for a backup. It writes a local backup file, uploads it with DropboxBackup, and reports
 * the outcome to the activity's handler as a message number.
 */
package com.seltavio.periodtracker.dropbox;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.BackupUtils;

class BackupTask implements Runnable {

	final DropboxActivity activity;

	BackupTask(DropboxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String path = new BackupUtils().backupToDirectory(activity, this,
				AppSettings.dataManager, AppSettings.dbHelper,
				BackupFileUtil.getInstance().getBackupDir(activity), true);
		String result = DropboxBackup.backupToDropbox(activity,activity.dropboxSession.getApi(), path);
		// A null result or the literal ENOSPC sends message 2. The literal string null sets
		// pending action 2 and sends message 6. Any other result sends message 1.
		if (result != null && !result.equals("ENOSPC")) {
			if (result.equals("null")) {
				activity.pendingAuthAction = 2;
				activity.handler.sendEmptyMessage(6);
			}else{
				activity.handler.sendEmptyMessage(1);
			}
		}else{
			activity.handler.sendEmptyMessage(2);
		}
	}
}
