/*
 * Decides on each call whether to remind the user to back up, and when a reminder is due starts
 * AutoBackupService and shows a tip dialog with backup and cancel buttons. Nothing happens once a
 * backup file is stored or a Dropbox session is linked. The stored reminder type picks the
 * interval: when no type is stored yet, the call only records type 0 and the current time. Later
 * calls compare the time since that stored time with seven or thirty days.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Intent;
import android.view.WindowManager;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dropbox.DropboxSession;
import com.seltavio.periodtracker.service.AutoBackupService;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

public class BackupReminderDialog {

	public void checkBackupReminder(final BaseActivity activity) {
		DropboxSession dropboxSession = new DropboxSession(activity);
		String backupFile = AppSettings.getBackupFile(activity);
		if (!backupFile.equals("") || dropboxSession.isLinked()) {
			return;
		}
		int reminderType = AppSettings.getBackupReminderType(activity, -2);
		// -2 is the default passed to the getter, so it marks a type never stored; storing 0 and
		// the time here starts the first weekly countdown instead of showing a tip now.
		if (reminderType == -2) {
			AppSettings.setBackupReminderType(activity, 0);
			AppSettings.saveBackupReminderTime(activity);
		} else {
			// Any other negative type turns reminders off.
			if (reminderType < 0) {
				return;
			}
			scheduleBackupReminder(activity, reminderType);
		}
	}

	private void scheduleBackupReminder(final BaseActivity activity, int reminderType) {
		long lastBackupTime = AppSettings.getBackupReminderTime(activity);
		// Types 0 and 2 share the weekly check and tip 0, and types 1 and 3 share the monthly
		// check and tip 1; other types do nothing. E.g. a stored time eight days ago with type 0
		// shows the weekly tip.
		switch (reminderType) {
			case 0:
			case 2: {
				long sevenDays = 7 * 24 * 60 * 60 * 1000;
				if (System.currentTimeMillis() - lastBackupTime >= sevenDays) {
					showBackupTip(activity, 0);
				}
			}
			break;
			case 1:
			case 3: {
				long thirtyDays = 30L * 24 * 60 * 60 * 1000;
				if (System.currentTimeMillis() - lastBackupTime >= thirtyDays) {
					showBackupTip(activity, 1);
				}
			}
			break;
			default:
		}
	}

	private void showBackupTip(final BaseActivity activity, int tipType) {
		// A due reminder also makes the automatic backup (local, then Google Drive when an account
		// is set).
		activity.startService(new Intent(activity, AutoBackupService.class));
		try {
			AppAlertDialog.AppAlertDialogBuilder mAppAlertDialogBuilder;
			String[] remindList = new String[]{activity.getResources().getString(R.string.backup_weekly_tip),
											   activity.getResources().getString(R.string.backup_monthly_tip)};
			mAppAlertDialogBuilder = new AppAlertDialog.AppAlertDialogBuilder(activity);
			mAppAlertDialogBuilder.setTitle(R.string.tip);
			// tipType indexes remindList, so only 0 and 1 are valid.
			mAppAlertDialogBuilder.setMessage(remindList[tipType]);
			mAppAlertDialogBuilder.setPositiveButton(R.string.backup,
													 new BackupClickListener(this, activity));
			mAppAlertDialogBuilder.setNegativeButton(R.string.cancel,
													 new BackupReminderDismissListener(this, activity));
			mAppAlertDialogBuilder.create();
			mAppAlertDialogBuilder.show();
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(activity, "BackupReminder", 1, e, "");
			e.printStackTrace();
		}
	}
}
