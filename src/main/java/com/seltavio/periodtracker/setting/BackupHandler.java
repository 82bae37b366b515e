/*
 * Turns the results that background backup, restore, scan and account tasks post as Messages into
 * what the user sees on a BackupActivity. msg.what picks which job finished; arg1 usually carries
 * its result code, and arg2, obj or the data Bundle carry extras such as a file path, a scan map
 * or an Intent to launch. Most result branches first dismiss the progress dialog, send a GaTracker
 * event, then show a toast, show an error dialog with a numeric code, or start another activity.
 * The handler reads and writes the activity's fields directly (dialogs, accountName, actionType,
 * fileCount, loading), so it shares that state with the activity. The no-argument Handler
 * constructor binds it to the constructing thread's Looper, which is where handleMessage runs.
 */
package com.seltavio.periodtracker.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.FeedbackDialog;
import com.seltavio.periodtracker.dropbox.DropboxActivity;
import com.seltavio.periodtracker.dropbox.DropboxFileActivity;
import com.seltavio.periodtracker.util.AccountUtils;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.ToastUtils;
import com.tiexin.smallyl.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Dispatcher from worker-thread results to BackupActivity UI calls; senders must use the what and
 * arg1 codes matched below, since unmatched codes fall to a default branch that does nothing.
 */
class BackupHandler extends Handler {
	/**
	 * Strong reference, so each queued Message, which targets this handler, keeps the activity
	 * reachable until it is handled.
	 */
	final BackupActivity activity;

	BackupHandler(BackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Each outer case ends with break, so exactly one job's handling runs per message.
		switch (msg.what) {
		case 0:
			// local restore finished
			activity.dismissProgress();
			// In the result switches below, arg1 of 1 leads to the success path and the other
			// values to distinct failure dialogs; an unlisted arg1 only leaves the progress dialog
			// dismissed.
			switch (msg.arg1) {
			case 1:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"恢复", "成功", null);
				// msg.obj is passed as the format argument of restore_success, so the sender must
				// put a printable value in obj.
				ToastUtils.showGravityToast(new WeakReference<>(activity),
						activity.getString(R.string.restore_success, msg.obj),
						"显示toast/备份恢复页/本地恢复成功");
				// Only success closes the screen; every failure branch leaves the activity open so
				// the user can retry.
				activity.finishWithResult();
				break;
			case 2:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"恢复", "失败", null);
				// Each call site passes its own number, so a shown error can be traced back to the
				// exact job and result that produced it.
				activity.showUnknownRestoreError(100);
				break;
			case 6:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"恢复", "失败-需要升级", null);
				activity.showErrorNeedUpgrade(activity, 111);
				break;
			case 8:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"恢复", "失败-空间不足", null);
				activity.showRestoreNoSpaceError(2102);
				break;
			case 9:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"恢复", "失败-文件只读", null);
				activity.showRestoreReadOnlyError(2105);
				break;
			case 11:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"恢复", "失败-文件系统损坏", null);
				activity.showFilesystemError(2106);
				break;
			case 15:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"恢复", "失败-文件格式错误", null);
				activity.showFormatError(false, 116);
				break;
			default:
				break;
			}
			break;
		case 1:
			// backup to email finished
			activity.dismissProgress();
			switch (msg.arg1) {
			case 1:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至email", "成功", null);
				// On success obj must be the backup file's path as a String; the cast fails for
				// any other type.
				final String path = (String) msg.obj;
				Intent intent = new Intent(Intent.ACTION_SEND);
				boolean usingGmail = false;
				try {
					intent.setType("application/octet-stream");
					intent.putExtra(Intent.EXTRA_SUBJECT,
							activity.getString(R.string.backup_gmail_title));
					// EXTRA_EMAIL takes an array, here holding the single address returned by
					// AccountUtils.getGmailAccount.
					intent.putExtra(Intent.EXTRA_EMAIL,
							new String[] { AccountUtils
									.getGmailAccount(activity) });
					// The time text comes from activity.appData.format, so the mail body uses the
					// same formatting as the rest of the app.
					String time = activity.appData
							.format(System.currentTimeMillis());
					intent.putExtra(Intent.EXTRA_TEXT, activity.getString(
							R.string.backup_gmail_tip, time));
					// The backup file is attached as a file URI built from the path in obj.
					intent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(new File(path)));
					// FLAG_ACTIVITY_NEW_TASK replaces any flags set earlier on this Intent, since
					// setFlags overwrites rather than adds.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// usingGmail is set only after setPackage succeeds, so the catch block knows
					// whether a narrower target was tried and a wider one is still possible.
					if (msg.arg2 == 0) {// 指定使用gmail
						intent.setPackage("com.google.android.gm");
						usingGmail = true;
					}
					activity.startActivity(intent);

				} catch (ActivityNotFoundException e) {
					GaTracker.getInstance().logError(activity, "BackupActivity", 0, e, "");
					e.printStackTrace();
					// Fallback chain for a pinned Gmail target: retry with the com.android.email
					// package, then with no package so any ACTION_SEND handler can resolve, and
					// finally open DropboxActivity with from=3 and request code 2.
					if (usingGmail) {// 用户手机上没有gmail
						try {
							intent.setPackage("com.android.email");
							activity.startActivity(intent);
						} catch (ActivityNotFoundException e1) {
							GaTracker.getInstance().logError(activity, "BackupActivity", 1, e1, "");
							e1.printStackTrace();
							try {
								intent.setPackage(null);
								activity.startActivity(intent);
							} catch (Exception e2) {
								GaTracker.getInstance().logError(activity, "BackupActivity", 2, e2, "");
								Intent intentDropbox = new Intent(activity,
										DropboxActivity.class);
								intentDropbox.putExtra("from", 3);
								activity.startActivityForResult(intentDropbox, 2);
								e2.printStackTrace();
							}
						}
					} else {
						// Without a pinned package the system already found no handler for the
						// unpinned Intent, so the code goes straight to the Dropbox route.
						Intent intentDropbox = new Intent(activity,
								DropboxActivity.class);
						intentDropbox.putExtra("from", 3);
						activity.startActivityForResult(intentDropbox, 2);
					}
				}
				break;
			case 2:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至email", "失败", null);
				activity.showUnknownBackupError(1400);
				break;
			case 8:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至email", "失败-空间不足", null);
				activity.showBackupNoSpaceError(1402);
				break;
			case 9:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至email", "失败-文件只读", null);
				activity.showFilesystemError(1405);
				break;
			case 11:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至email", "失败-文件系统损坏", null);
				activity.showFilesystemError(1406);
				break;
			default:
				break;
			}
			break;
		case 2:
			// local backup finished
			activity.dismissProgress();
			switch (msg.arg1) {
			case 1: {
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至本地", "成功", null);
				String backupPath = (String) msg.obj;
				ToastUtils.showGravityToast(new WeakReference<>(activity),
						activity.getString(R.string.backup_google_drive_success) + "\n" + backupPath,
						"显示toast/备份恢复页/备份到本地成功");
				// Bundle.getBoolean returns false when the key is absent, so the tip shows only
				// when the sender set needUseGd to true.
				if (msg.getData().getBoolean("needUseGd")) {
					activity.showGoogleDriveTip();
				}
				break;
			}
			case 2:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至本地", "失败", null);
				activity.showUnknownBackupError(1100);
				break;
			case 8:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至本地", "失败-空间不足", null);
				activity.showBackupNoSpaceError(1102);
				break;
			case 9:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至本地", "失败-文件只读", null);
				// obj must hold the target folder path here; when it matches the default backup
				// directory from BackupFileUtil, the default-folder dialog is shown, otherwise the
				// other-folder one, with the same number 1105.
				if (((String) msg.obj).equals(BackupFileUtil.getInstance().getBackupDir(activity))) {
					activity.showDefaultFolderReadOnlyError(1105);
					break;
				}
				activity.showOtherFolderReadOnlyError(1105);
				break;
			case 11:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至本地", "失败-文件系统损坏", null);
				activity.showFilesystemError(1106);
				break;
			default:
				break;
			}
			break;
		case 4:
			// scan for backup files finished
			if (activity.scanDialog != null && activity.scanDialog.isShowing()) {
				try {
					// dismiss can throw IllegalArgumentException when the dialog's window is no
					// longer attached; catching it lets the result still be shown.
					activity.scanDialog.dismiss();
				} catch (IllegalArgumentException e) {
					GaTracker.getInstance().logError(activity, "BackupActivity", 3, e, "");
					e.printStackTrace();
				}

				// arg1 of 0 means obj holds the scan map; any other value shows the local backup
				// file list instead.
				if (msg.arg1 == 0) {
					Intent intent = new Intent(activity,
							FileSelectActivity.class);
					LinkedHashMap<String, ArrayList<String>> map = (LinkedHashMap<String, ArrayList<String>>) msg.obj;
					Iterator<String> it = map.keySet().iterator();
					ArrayList<String> folderList = new ArrayList<String>();
					ArrayList<Integer> markList = new ArrayList<Integer>();
					// Flattens the map into two parallel lists: each key is added with mark 1 and
					// its paths follow with mark 0. Example: {A:[a1,a2], B:[]} gives folderList
					// [A,a1,a2,B] and markList [1,0,0,1]. LinkedHashMap keeps insertion order, so
					// each key's paths directly follow it.
					while (it.hasNext()) {
						String apkPath = it.next();
						ArrayList<String> dbPathList = map.get(apkPath);
						folderList.add(apkPath);
						// add at index size() appends, so markList stays the same length as
						// folderList.
						markList.add(markList.size(), 1);
						for (String dbPath : dbPathList) {
							folderList.add(dbPath);
							markList.add(markList.size(), 0);
						}
					}
					intent.putExtra("folder_list", folderList);
					intent.putExtra("mark_list", markList);
					// Request code 1 lets onActivityResult tell this file-selection result apart
					// from the Dropbox and Drive screens, which use 2, 3 and 7.
					activity.startActivityForResult(intent, 1);
				} else {
					activity.showLocalBackupFiles();
				}
			}
			break;
		case 5:
			// Closes the scan dialog only if it is still showing before the toast about the memory
			// card appears.
			if (activity.scanDialog != null && activity.scanDialog.isShowing()) {
				activity.scanDialog.dismiss();
			}
			ToastUtils
					.showGravityToast(
							new WeakReference<>(activity),
							activity.getString(R.string.sd_unmount),
							"显示toast/备份恢复页/不能发现记忆卡");
			break;
		case 6:
			// Progress text is applied only while the scan dialog is up; obj.toString needs a
			// non-null obj.
			if (activity.scanDialog != null && activity.scanDialog.isShowing()) {
				String msgStr = msg.obj.toString();
				activity.updateScanProgress(msgStr);
			}
			break;
		case 7:
			// Adds each message's arg1 to a running total on the activity; it does not check any
			// dialog, so counts are kept even after the scan dialog closes.
			activity.fileCount += msg.arg1;
			break;
		case 8:
			// Acts only while the load dialog is still showing; a missing path in the data Bundle
			// starts a fresh scan, a present one opens that path for editing.
			if (activity.loadDialog != null) {
				if (activity.loadDialog.isShowing()) {
					activity.loadDialog.dismiss();
					String loadPath = msg.getData().getString("path");
					if (loadPath == null) {
						activity.scanBackupFiles();
					} else {
						activity.editSelectableBackupFiles(loadPath);
					}
				}
			}
			break;
		case 9:
			// backup to Dropbox finished
			activity.dismissProgress();
			switch (msg.arg1) {
			case 1:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至Dropbox", "成功", null);
				ToastUtils.showGravityToast(new WeakReference<>(activity),
						activity.getString(R.string.backup_dropbox_success),
						"显示toast/备份恢复页/备份dropbox成功");
				break;
			case 2:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至Dropbox", "失败", null);
				activity.showUnknownBackupError(1300);
				break;
			case 5:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至Dropbox", "失败-网络异常", null);
				activity.showNetworkBackupError(1313);
				break;
			case 8:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至Dropbox", "失败-空间不足", null);
				activity.showBackupNoSpaceError(1302);
				break;
			case 9:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至Dropbox", "失败-文件只读", null);
				activity.showFilesystemError(1305);
				break;
			case 10:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至Dropbox", "失败-dropbox空间不足", null);
				// The first argument, 10, is the same value as arg1 here, just as 403 is passed
				// for the Google Drive case below.
				activity.showCloudNoSpaceError(10, 1303);
				break;
			case 11:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至Dropbox", "失败-文件系统损坏", null);
				activity.showFilesystemError(1306);
				break;
			default:
				break;
			}
			break;
		case 11:
			activity.dismissProgress();
			// Success opens DropboxFileActivity with request code 3; arg1 4 and 5 show the
			// permission and network errors.
			switch (msg.arg1) {
			case 1: {
				Intent intent = new Intent(activity, DropboxFileActivity.class);
				activity.startActivityForResult(intent, 3);
				break;
			}
			case 4:
				activity.showPermissionError(2310);
				break;
			case 5:
				activity.showNetworkRestoreError(false, 2313);
				break;
			default:
				break;
			}
			break;
		case 12:
			// restore from Dropbox finished
			activity.dismissProgress();
			switch (msg.arg1) {
			case 1:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从Dropbox恢复", "成功", null);
				ToastUtils.showGravityToast(new WeakReference<>(activity),
						activity.getString(R.string.restore_success, "Dropbox"),
						"显示toast/备份恢复页/dropbox恢复成功");
				activity.finishWithResult();
				break;
			case 2:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从Dropbox恢复", "失败", null);
				activity.showUnknownRestoreError(300);
				break;
			case 5:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从Dropbox恢复", "失败-网络异常", null);
				activity.showNetworkRestoreError(false, 2313);
				break;
			case 6:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从Dropbox恢复", "失败-需要升级", null);
				activity.showErrorNeedUpgrade(activity, 311);
				break;
			case 8:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从Dropbox恢复", "失败-空间不足", null);
				activity.showRestoreNoSpaceError(2303);
				break;
			case 9:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从Dropbox恢复", "失败-文件只读", null);
				activity.showRestoreReadOnlyError(2305);
				break;
			case 11:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从Dropbox恢复", "失败-文件系统损坏", null);
				activity.showFilesystemError(2306);
				break;
			case 15:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从Dropbox恢复", "失败-文件格式错误", null);
				activity.showFormatError(false, 316);
				break;
			default:
				break;
			}
			break;
		case 14:
			activity.dismissProgress();
			// The progress dialog is dismissed before the login flow starts, so it does not stay
			// over the login screen.
			activity.dropboxHelper.startLogin();
			break;
		case 15:
			// backup to Google Drive finished
			activity.dismissProgress();
			switch (msg.arg1) {
			case 1:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至GoogleDrive", "成功", null);
				ToastUtils
						.showGravityToast(
								new WeakReference<>(activity),
								activity.getString(R.string.backup_google_drive_success),
								"显示toast/备份恢复页/备份googledrive成功");
				break;
			case 2:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至GoogleDrive", "失败", null);
				activity.showUnknownBackupError(1200);
				break;
			case 3:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至GoogleDrive", "失败-需要授权", null);
				try {
					// For an authorization result, obj must be an Intent; it is launched with
					// request code 7, the same code the other Google Drive branches use, so
					// onActivityResult handles all of them in one place.
					activity.startActivityForResult((Intent) msg.obj, 7);
				} catch (ActivityNotFoundException e) {
					GaTracker.getInstance().logError(activity, "BackupActivity", 4, e, "");
					e.printStackTrace();
					activity.showUnknownBackupError(1209);
				}
				break;
			case 5:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至GoogleDrive", "失败-网络异常", null);
				activity.showNetworkBackupError(1213);
				break;
			// arg1 5 and 7 get different GaTracker labels but the same dialog and number 1213.
			case 7:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至GoogleDrive", "失败-抛出异常", null);
				activity.showNetworkBackupError(1213);
				break;
			case 8:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至GoogleDrive", "失败-空间不足", null);
				activity.showBackupNoSpaceError(1202);
				break;
			case 9:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至GoogleDrive", "失败-文件只读", null);
				activity.showFilesystemError(1205);
				break;
			case 11:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至GoogleDrive", "失败-文件系统损坏", null);
				activity.showFilesystemError(1206);
				break;
			case 403:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"备份至GoogleDrive", "失败-drive 空间不足", null);
				activity.showCloudNoSpaceError(403, 1204);
				break;
			default:
				break;
			}
			break;
		case 16:
			activity.dismissProgress();
			switch (msg.arg1) {
			case 1:
				// On success obj is passed to the activity as an untyped ArrayList.
				activity.showGoogleDriveFiles((ArrayList) msg.obj);
				break;
			case 3:
				// Same request code 7 as the other authorization branches; a missing handler turns
				// into the unknown restore error 209.
				try {
					activity.startActivityForResult((Intent) msg.obj, 7);
				} catch (ActivityNotFoundException e) {
					GaTracker.getInstance().logError(activity, "BackupActivity", 5, e, "");
					e.printStackTrace();
					activity.showUnknownRestoreError(209);
				}
				break;
			case 4:
				activity.showPermissionError(2210);
				break;
			case 5:
				activity.showNetworkRestoreError(false, 2213);
				break;
			case 7:
				activity.showNetworkRestoreError(false, 2214);
				break;
			default:
				break;
			}
			break;
		case 17:
			// restore from Google Drive finished
			activity.dismissProgress();
			switch (msg.arg1) {
			case 1:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从GoogleDrive恢复", "成功", null);
				ToastUtils.showGravityToast(new WeakReference<>(activity),
						activity.getString(R.string.restore_success, "GoogleDrive"),
						"显示toast/备份恢复页/googledrive恢复成功");
				activity.finishWithResult();
				break;
			case 2:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从GoogleDrive恢复", "失败", null);
				activity.showUnknownRestoreError(200);
				break;
			case 3:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从GoogleDrive恢复", "失败-需要授权", null);
				try {
					activity.startActivityForResult((Intent) msg.obj, 7);
				} catch (ActivityNotFoundException e) {
					GaTracker.getInstance().logError(activity, "BackupActivity", 6, e, "");
					e.printStackTrace();
					activity.showUnknownRestoreError(209);
				}
				break;
			case 5:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从GoogleDrive恢复", "失败-网络异常", null);
				activity.showNetworkRestoreError(false, 2213);
				break;
			case 6:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从GoogleDrive恢复", "失败-需要升级", null);
				activity.showErrorNeedUpgrade(activity, 211);
				break;
			case 7:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从GoogleDrive恢复", "", null);
				activity.showNetworkRestoreError(false, 2214);
				break;
			case 8:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从GoogleDrive恢复", "覆盖失败-空间不足", null);
				activity.showRestoreNoSpaceError(2204);
				break;
			case 9:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从GoogleDrive恢复", "覆盖失败-文件只读", null);
				activity.showRestoreReadOnlyError(2205);
				break;
			case 11:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从GoogleDrive恢复", "覆盖失败-文件系统损坏", null);
				activity.showFilesystemError(2206);
				break;
			// arg1 13 is a second success path: same toast and finishWithResult as arg1 1, but a
			// different GaTracker label.
			case 13:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从GoogleDrive恢复", "覆盖成功", null);
				ToastUtils.showGravityToast(new WeakReference<>(activity),
						activity.getString(R.string.restore_success, "GoogleDrive"),
						"显示toast/备份恢复页/googledrive恢复成功");
				activity.finishWithResult();
				break;
			case 14:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从GoogleDrive恢复", "覆盖失败", null);
				// The only call here that passes true as the first argument of
				// showNetworkRestoreError; all others pass false.
				activity.showNetworkRestoreError(true, 2200);
				break;
			case 15:
				GaTracker.getInstance().sendEvent(activity, activity.pageName,
						"从GoogleDrive恢复", "覆盖失败-文件格式错误", null);
				activity.showFormatError(false, 216);
				break;
			default:
				break;
			}
			break;
		case 18:
			// Google Drive account initialization finished
			if (activity.progressDialog != null) {
				if (activity.progressDialog.isShowing()) {
					try {
						activity.progressDialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						GaTracker.getInstance().logError(activity, "BackupActivity", 7, e, "");
					}
					// dismiss is caught for IllegalArgumentException first so that the account
					// result is still applied.
					switch (msg.arg1) {
					case 1:
						// The account is saved and the list refreshed only when accountName is not
						// empty; the failure branches below clear it, so a failed setup is never
						// saved.
						if (!activity.accountName.equals("")) {
							AppSettings.setGoogleDriveAccount(activity,
									activity.accountName);
							activity.refreshItemList();
						}
						// actionType picks the next step: 1 goes on to a restore and 2 to a
						// backup.
						switch (activity.actionType) {
						case 1:
							activity.startGoogleDriveRestore();
							break;
						case 2:
							// With a non-null obj and arg2 of 12, the user first sees the
							// cover-data tip instead of the backup starting at once.
							if (msg.obj != null && msg.arg2 == 12) {
								activity.showCoverDataTip();
							} else {
								activity.startGoogleDriveBackup();
							}
							break;
						default:
							break;
						}
						break;
					case 3:
						try {
							activity.startActivityForResult((Intent) msg.obj, 7);
						} catch (ActivityNotFoundException e) {
							GaTracker.getInstance().logError(activity, "BackupActivity", 8, e, "");
							e.printStackTrace();
							// When the authorization Intent cannot launch, the error matches the
							// pending action: the restore error 209 or the backup error 1209.
							switch (activity.actionType) {
							case 1:
								activity.showUnknownRestoreError(209);
								break;
							case 2:
								activity.showUnknownBackupError(1209);
								break;
							default:
								break;
							}
						}
						break;
					case 5:
						// Clearing accountName stops a later branch 1 from saving an account whose
						// setup failed.
						activity.accountName = "";
						switch (activity.actionType) {
						case 1:
							activity.showNetworkRestoreError(false, 2213);
							break;
						case 2:
							activity.showNetworkBackupError(1213);
							break;
						default:
							break;
						}
						break;
					case 7:
						activity.accountName = "";
						switch (activity.actionType) {
						case 1:
							activity.showNetworkRestoreError(false, 2214);
							break;
						case 2:
							activity.showNetworkBackupError(1214);
							break;
						default:
							break;
						}
						break;
					default:
						break;
					}
				}
			}
			break;
		case 19:
			// Clears the loading flag before the refresh so the list is redrawn in its loaded
			// state.
			activity.loading = false;
			activity.refreshItemList();
			break;
		case 21:
			activity.dismissProgress();
			// The callback wraps this handler, so feedback dialog events can report back through
			// it.
			new FeedbackDialog(new BackupFeedbackCallback(this)).showFeedbackDialog(activity);
			break;
		case 22:
			// Dropbox account check finished
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			// arg1 of 0 goes straight into the Dropbox restore or backup picked by actionType;
			// otherwise, only when arg2 is 1, the options list for that action is shown again.
			if (msg.arg1 == 0) {
				switch (activity.actionType) {
				case 1:
					activity.startDropboxRestore();
					break;
				case 2:
					activity.startDropboxBackup();
					break;
				default:
					break;
				}
			} else {
				if (msg.arg2 == 1) {
					switch (activity.actionType) {
					case 1:
						activity.showRestoreOptions();
						break;
					case 2:
						activity.showBackupOptions();
						break;
					default:
						break;
					}
				}
			}
			// Runs in every branch of this case, so the item list matches the account state after
			// each check.
			activity.refreshItemList();
			break;
		default:
			break;
		}
	}
}
