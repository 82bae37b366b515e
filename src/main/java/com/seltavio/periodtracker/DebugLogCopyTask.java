/*
 * Background job that writes a backup of the user's data, copies the resulting file to debug.log
 * in the log directory, then posts message 2 with that path to the security screen's handler. The
 * handler passes the path on to sendEmail. The copy runs in 4 KB chunks, and the message is posted
 * even when the copy fails.
 */
package com.seltavio.periodtracker;

import android.os.Message;

import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.BackupUtils;
import com.seltavio.periodtracker.util.GaTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class DebugLogCopyTask implements Runnable {

	private final SecurityActivity activity;

	DebugLogCopyTask(SecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BackupUtils BackupUtils = new BackupUtils();
		// backupToDirectory returns the path of the file it wrote, and that path is the copy
		// source below.
		String log = BackupUtils.backupToDirectory(activity, this, activity.settings, activity.userDao, BackupFileUtil.getInstance().getBackupDir(activity), false);
		File todir = new File(BackupFileUtil.getInstance().getLogDir(activity)+ "/debug.log");
		try {
			// Creates the target ahead of time; the FileOutputStream below truncates any earlier
			// contents anyway.
			if (!todir.exists())
				todir.createNewFile();
			FileInputStream f = new FileInputStream(new File(log));
			try {
				FileOutputStream out = new FileOutputStream(todir);
				try {

					byte[] data = new byte[4096];
					int count;
					// read returns -1 at end of file, and only the count bytes actually read are
					// written on each pass.
					while ((count = f.read(data)) != -1) {
						out.write(data, 0, count);
					}
					out.flush();
				} finally {
					out.close();
				}
			} finally {
				f.close();
			}
		} catch (IOException e) {
			GaTracker.getInstance().logError(activity, "SecurityActivity", 8, e, "");
			e.printStackTrace();
		}
		// Sent outside the try so the handler always gets the target path, even when the copy
		// threw and the file may be empty or stale.
		Message msg = Message.obtain();
		msg.what = 2;
		msg.obj = todir.getAbsolutePath();
		activity.handler.sendMessage(msg);
	}
}
