/*
 * Worker behind the send-log button. It writes a fresh backup into the backup directory, then
 * copies that file over debug.log in the log directory. When done it posts message 21, which
 * DropboxActivity names msgFileReady, to the activity's handler.
 */
package com.seltavio.periodtracker.dropbox;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.BackupUtils;
import com.seltavio.periodtracker.util.GaTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class CopyDebugLogTask implements Runnable {

	final DropboxActivity activity;

	CopyDebugLogTask(DropboxActivity activity) {
		this.activity = activity;
	}

	public void run() {
		String path = new BackupUtils().backupToDirectory(activity, this,
				AppSettings.dataManager, AppSettings.dbHelper,
				BackupFileUtil.getInstance().getBackupDir(activity),
				false);
		File debugFile = new File(BackupFileUtil.getInstance().getLogDir(activity)
				+ "/debug.log");
		FileInputStream in = null;
		FileOutputStream fos = null;
		// An IOException while creating or copying is logged with code 68 and ends the copy;
		// message 21 is still sent afterwards.
		try {
			if (!debugFile.exists()) {
				debugFile.createNewFile();
			}

			File file = new File(path);
			in = new FileInputStream(file);
			fos = new FileOutputStream(debugFile);
			// Copies in 4096-byte chunks. Each pass writes only the len bytes actually read, and
			// read returns -1 at end of file.
			byte[] bufer = new byte[4096];
			int len = -1;
			while ((len = in.read(bufer)) != -1) {
				fos.write(bufer, 0, len);
			}

		} catch (IOException e) {
			GaTracker.getInstance().logError(activity, DropboxActivity.class.getSimpleName(), 68, e, "");
			e.printStackTrace();
		} finally {
			// Flushes and closes the output before the input; a failure here is logged with code
			// 69.
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				GaTracker.getInstance().logError(activity, DropboxActivity.class.getSimpleName(), 69, e, "");
				e.printStackTrace();
			}
		}
		activity.handler.sendEmptyMessage(21);
	}
}
