/*
 * Runs the backup and restore settings screen. It lists a restore entry, a backup entry and, while
 * no Google account is saved, a backup reminder, and turns a tap into a dialog of targets such as
 * local storage, email, Dropbox and Google Drive. Each long job shows a ProgressDialog kept in a
 * field and then runs a task object on a new Thread; the tasks and the handler work with shared
 * fields such as progressDialog, scanDialog, fileCount, accountName and actionType. Results from
 * pickers and account screens come back through onActivityResult by request code, and actionType
 * (1 restore, 2 backup) decides which flow resumes. Failures end in dialogs that show a numeric
 * error code and also log it to analytics and to CrashLogger.
 */
package com.seltavio.periodtracker.setting;

import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.seltavio.periodtracker.AdActivity;
import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.NewUserActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DatabaseUtils;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.dialog.AppAlertDialog.AppAlertDialogBuilder;
import com.seltavio.periodtracker.dialog.BackupRestoreDialog;
import com.seltavio.periodtracker.dialog.BackupTypeDialog;
import com.seltavio.periodtracker.dialog.RestoreDialog;
import com.seltavio.periodtracker.dropbox.DropboxSession;
import com.seltavio.periodtracker.googledrive.GoogleDriveHelper;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.adapter.SettingListAdapter;
import com.seltavio.periodtracker.util.AccountUtils;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.util.MemoryInfo;
import com.dralavia.periodcalendar.util.NetworkChecker;
import com.dralavia.periodcalendar.data.AppState;
import com.dralavia.periodcalendar.googledrive.ShowFile;
import com.dralavia.periodcalendar.model.SettingItem;
import com.tiexin.smallyl.R;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is also the list's item click listener; initListeners registers it after initData
 * has attached the adapter.
 */
public class BackupActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {
	/**
	 * Backing list of the adapter. refreshItemList clears and refills this same instance, so the
	 * adapter built in initData keeps pointing at current data.
	 */
	private ArrayList<SettingItem> itemList;
	private SettingListAdapter adapter;
	private ListView listView;
	/**
	 * Created once in initData; isLinked() is asked on every refresh and whenever a backup or
	 * restore dialog opens, to decide whether the Dropbox status view gets a listener.
	 */
	DropboxSession dropboxHelper;
	/**
	 * Filled in initData from the static AppSettings.databaseUtils field.
	 */
	DatabaseUtils appSettings;
	/**
	 * Filled in initData from the static AppSettings.dateFormatter field.
	 */
	DateFormatter appData;
	/**
	 * Rewritten on every refreshItemList call to mirror dropboxHelper.isLinked().
	 */
	private boolean dropboxLoggedIn;
	/**
	 * Holds the last plain alert dialog built here (backup target, file list, restore choices), so
	 * onPause can close it. The RestoreDialog and BackupRestoreDialog are held in local variables
	 * of the same name, so onPause does not reach them.
	 */
	private Dialog dialog;
	/**
	 * One shared progress dialog for most jobs: each start method replaces it with a new one and
	 * dismissProgress closes whichever is current, so only the latest job's dialog is tracked.
	 */
	ProgressDialog progressDialog;
	/**
	 * Kept apart from progressDialog so the file scan can update its own message through
	 * updateScanProgress while it runs.
	 */
	ProgressDialog scanDialog;
	/**
	 * Set to 1 when the restore dialog opens and to 2 when the backup dialog opens;
	 * onActivityResult reads it for request codes 5 and 7 to resume the right flow.
	 */
	int actionType;
	/**
	 * Number of files found by the scan; scanBackupFiles sets it to 0 before the scan thread
	 * starts and updateScanProgress prints it.
	 */
	int fileCount;
	private final int codeZero = 0;
	private final int codeOne = 1;
	private final int codeTwo = 2;
	private final int codeFour = 4;
	private final int codeEight = 8;
	private final int codeNine = 9;
	private final int codeEleven = 11;
	private final int codeTwelve = 12;
	private final int codeFourteen = 14;
	private final int codeFifteen = 15;
	private final int codeSixteen = 16;
	private final int codeSeventeen = 17;
	private final int codeEighteen = 18;
	private final int codeTwentyOne = 21;
	private final int codeTwentyTwo = 22;
	/**
	 * Progress dialog for runLoadTask only; unlike progressDialog it is left cancelable.
	 */
	ProgressDialog loadDialog;
	/**
	 * When true, the next onResume finishes a Dropbox login; onResume sets it back to false before
	 * starting that work.
	 */
	boolean isBusy = false;
	/**
	 * Cleared when the backup or restore dialog closes (handler message 19).
	 */
	boolean loading = false;
	private final int codeOneB = 1;
	private final int codeTwoB = 2;
	private final int codeZeroB = 0;
	private final int codeOneC = 1;
	private final int codeTwoC = 2;
	private final int codeThree = 3;
	private final int codeFourB = 4;
	private final int codeFive = 5;
	private final int codeSix = 6;
	private final int codeSeven = 7;
	/**
	 * Built lazily by getGoogleCredential and then reused for the rest of the activity's life.
	 */
	private GoogleAccountCredential googleCredential;
	/**
	 * The empty string means no Google account is chosen. initData loads it from settings and
	 * checks that the account still exists, showAccountChooser preselects the first account, and a
	 * cancelled request 7 clears it again.
	 */
	String accountName = "";
	private final int codeOneD = 1;
	private final int codeTwoD = 2;
	private final int codeThreeB = 3;
	private final int codeFourC = 4;
	private final int codeFiveB = 5;
	private final int codeSixB = 6;
	private final int codeSevenB = 7;
	private final int codeEightB = 8;
	private final int codeNineB = 9;
	private final int codeTen = 10;
	private final int codeElevenB = 11;
	private final int codeTwelveB = 12;
	private final int codeThirteen = 13;
	private final int codeFourteenB = 14;
	private final int codeFifteenB = 15;
	private final int code403 = 403;
	private final String needUseGdKey = "needUseGd";
	private final int code1000 = 1000;
	/**
	 * Offset added to the number shown in some restore error dialogs: showFormatError(true, 516)
	 * shows 2516, while analytics and CrashLogger still get the raw 516.
	 */
	private final int code2000 = 2000;
	private final int code100 = 100;
	private final int code200 = 200;
	private final int code300 = 300;
	private final int code400 = 400;
	private final int code500 = 500;
	private final int codeZeroC = 0;
	private final int codeTwoE = 2;
	private final int codeThreeC = 3;
	private final int codeFourD = 4;
	private final int codeFiveC = 5;
	private final int codeSixC = 6;
	private final int codeNineC = 9;
	private final int codeTenB = 10;
	private final int codeElevenC = 11;
	private final int codeTwelveC = 12;
	private final int codeThirteenB = 13;
	private final int codeFourteenC = 14;
	private final int codeFifteenC = 15;
	private final int codeSixteenB = 16;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: initViews finds the ListView, initData attaches the adapter to it,
		// and initListeners registers the click listener on it, so swapping these calls would use
		// a null list.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npc_setting);
		initViews();
		initData();
		initListeners();
		// The "type" extra opens a dialog at once: 1 opens restore options and 2 opens backup
		// options. A missing extra reads as 0 and leaves only the list on screen; handleBack and
		// finishWithResult also branch on this same extra.
		int type = getIntent().getIntExtra("type", 0);
		switch (type) {
			case 1:
				showRestoreOptions();
				break;
			case 2:
				showBackupOptions();
				break;
		}
	}

	@Override
	public void onResume() {
		// Runs on every resume, including the first after onCreate, so the Dropbox link state and
		// reminder summary are re-read after any screen that may change them.
		refreshItemList();
		super.onResume();
		// Back from the Dropbox sign-in a Dropbox option started: finish the login, then go on
		// with the pending backup or restore (handler message 22).
		if (isBusy) {
			isBusy = false;
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.loding));
			progressDialog.setCancelable(false);
			progressDialog.show();
			new Thread(new BackupDropboxLoginTask(this)).start();
		}
	}

	public void initViews() {
		listView = (ListView) findViewById(R.id.setting_list);
	}

	public void initData() {
		// A saved name must match one of the device's Google accounts; if getGoogleAccounts
		// returns null, the name counts as not found. For example a saved account that has been
		// removed from the device is reset to "" both here and in settings.
		accountName = AppSettings.getAccountName(this);
		// Forget the saved Google account if it is no longer on the device
		if (!accountName.equals("")) {
			boolean findAccount = false;
			String[] strings = AccountUtils.getGoogleAccounts(this);
			if (strings != null) {
				for (int i = 0; i < strings.length; i++) {
					if (accountName.equals(strings[i])) {
						findAccount = true;
						break;
					}
				}
			}
			if (!findAccount) {
				AppSettings.setAccountName(this, "");
				accountName = "";
			}
		}
		// Must exist before onResume calls refreshItemList, which asks it for the link state.
		dropboxHelper = new DropboxSession(this);
		appSettings = AppSettings.databaseUtils;
		appData = AppSettings.dateFormatter;
		itemList = new ArrayList<SettingItem>();
		// The adapter wraps itemList by reference, which is why refreshItemList only clears and
		// refills the list.
		adapter = new SettingListAdapter(this, itemList);
		listView.setAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = false;
		switch (item.getItemId()) {
			// The action bar home button goes through handleBack, the same path as the hardware
			// back key, so a new user is routed on in both cases.
			case android.R.id.home:
				handleBack();
				returnValue = true;
				break;
			default:
				returnValue = super.onOptionsItemSelected(item);
				break;
		}
		return returnValue;
	}

	public void initListeners() {
		setTitle(getString(R.string.set_backup));
		listView.setOnItemClickListener(this);
	}

	final void refreshItemList() {
		// Rebuilds two or three rows: restore, then backup, then the reminder row when no Google
		// account is saved. onItemClick dispatches on each row's title resource and not on its
		// position, so the order of rows does not affect which action runs.
		itemList.clear();
		SettingItem restoreItem = new SettingItem();
		restoreItem.setType(0);
		restoreItem.setTitleRes(R.string.restore);
		restoreItem.setTitle(getString(R.string.restore));
		restoreItem.setIconRes(getRestoreIconRes());
		itemList.add(restoreItem);
		SettingItem backupItem = new SettingItem();
		backupItem.setType(0);
		backupItem.setTitleRes(R.string.backup);
		backupItem.setTitle(getString(R.string.backup));
		backupItem.setIconRes(getBackupIconRes());
		itemList.add(backupItem);
		SettingItem remindItem;
		if (dropboxHelper.isLinked()) {
			dropboxLoggedIn = true;
		} else {
			dropboxLoggedIn = false;
		}
		// The reminder is only offered while no Google Drive account is set
		if (AppSettings.getAccountName(this).equals("")) {
			remindItem = new SettingItem();
			remindItem.setType(1);
			remindItem.setTitleRes(R.string.backup_reminder);
			remindItem.setTitle(getString(R.string.backup_reminder));
			// The stored value -1 means no reminder is set. Values 0 and 2 show the weekly summary
			// and 1 and 3 show the monthly one; for example 3 shows monthly. Any other value shows
			// the summary area with no summary text set.
			int month = AppSettings.getBackupReminder(this, -1);
			if (month > -1) {
				remindItem.setShowSummary(true);
				switch (month) {
					case 0:
					case 2:
						remindItem.setSummary(getString(R.string.backup_weekly));
						break;
					case 1:
					case 3:
						remindItem.setSummary(getString(R.string.backup_monthly));
						break;
				}
			} else {
				remindItem.setShowSummary(false);
			}
			itemList.add(remindItem);
		}
		// Needed because the list was changed in place; without it the ListView keeps drawing the
		// old rows.
		adapter.notifyDataSetChanged();
	}

	private void toggleReminder() {
		// Tapping the reminder row acts as a toggle: with no reminder set it asks for weekly or
		// monthly, and with a reminder set it clears it and redraws the list at once.
		if (AppSettings.getBackupReminder(this, -1) == -1) {
			showReminderChoice();
		} else {
			AppSettings.clearBackupReminder(this, -1);
			refreshItemList();
		}
	}

	private int getRestoreIconRes() {
		return R.drawable.npc_icon_restore;
	}

	private int getBackupIconRes() {
		return R.drawable.npc_icon_setting_backup;
	}

	final void runLoadTask() {
		// Shows loadDialog before BackupPathTask starts on its own thread, so work off the main
		// thread has a dialog to close when it ends.
		loadDialog = new ProgressDialog(this);
		loadDialog.setMessage(getString(R.string.loding));
		loadDialog.show();
		Thread thread = new Thread(new BackupPathTask(this));
		thread.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SettingItem item = itemList.get(position);
		// Rows are matched by string resource ID, so a row with any other title does nothing.
		int titleId = item.getTitleRes();
		if (titleId == R.string.restore) {
			showRestoreOptions();
		} else if (titleId == R.string.backup) {
			showBackupOptions();
		} else if (titleId == R.string.backup_reminder) {
			toggleReminder();
		}
	}

	@Override
	public void onPause() {
		// Closes only the dialog kept in the dialog field, so its window is not left attached to
		// an activity that may be going away.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		super.onPause();
	}

	final void showBackupTargetDialog() {
		AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
		builder.setTitle(R.string.backup_to);
		// The message shows the current backup folder path from BackupFileUtil; the positive
		// button goes on to back up there, and the negative button goes on to choose another
		// folder.
		builder.setMessage(BackupFileUtil.getInstance().getBackupDir(this));
		builder.setPositiveButton(R.string.backup, new ConfirmBackupListener(this));

		builder.setNegativeButton(R.string.select_folder, new FolderSelectClickListener(this));
		dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are acted on, except request 7, whose cancellation clears the
		// in-memory account name. The list is refreshed at the end in every case.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0:
					// Cases 0, 1, 3 and 6 read the result intent without a null check, so those
					// requests must return an intent; cases 4 and 5 check for null.
					String folder = data.getStringExtra("folder");
					File file = new File(folder);
					// A folder that cannot be written is not backed up; it shows the read-only tip
					// with code 1112 instead.
					if (file.canWrite()) {
						startCustomFolderBackup(folder);
					} else {
						showReadOnlyTip(1112);
					}
					break;
				case 1:
					String path = data.getStringExtra("file");
					// The literal "dropbox" in place of a file path closes the screen through
					// finishWithResult instead of starting a local restore.
					if (!path.equals("dropbox")) {
						GaTracker.getInstance().sendEvent(this, pageName, "本地恢复", "选择文件恢复", null);
						startUriRestore(path, null, false);
					} else {
						finishWithResult();
					}
					break;
				case 2:
					finishWithResult();
					break;
				case 3:
					// The "path" and "rev" extras are passed on as the two arguments of
					// startDropboxRestoreFile.
					String accessToken = data.getStringExtra("path");
					String accessTokenSecret = data.getStringExtra("rev");
					startDropboxRestoreFile(accessToken, accessTokenSecret);
					break;
				case 4:
					if (data != null && data.getData() != null) {
						try {
							Uri uri = data.getData();
							// file: URIs are turned into a File and accepted only when the name
							// ends in ".pc"; any other name shows the format error with 516
							// (displayed as 2516). content: URIs skip the name check and are
							// restored through the Uri itself; other schemes do nothing.
							if (uri.toString().startsWith("file:")) {
								File f = new File(new URI(data.getData().toString()));
								if (f != null && f.getName().endsWith(".pc")) {
									try {
										String reuqestFilePath = f.getAbsolutePath();
										AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
										builder.setTitle(getString(R.string.tip));
										builder.setMessage(getString(R.string.is_cover_data_tip));
										// Restoring overwrites current data, so the restore only
										// starts from the positive button of this confirmation,
										// which gets the absolute path.
										builder.setPositiveButton(getString(R.string.restore), new RestoreFromCloudListener(this, reuqestFilePath));
										builder.setNegativeButton(getString(R.string.cancel), null);
										builder.create();
										builder.show();
									} catch (Exception e) {
										GaTracker.getInstance().logError(this, "BackupActivity", 10, e, "");
										e.printStackTrace();
									}
								} else {
									showFormatError(true, 516);
								}
							} else if (uri.toString().startsWith("content:")) {
								try {
									AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
									builder.setTitle(getString(R.string.tip));
									builder.setMessage(getString(R.string.is_cover_data_tip));
									builder.setPositiveButton(getString(R.string.restore), new RestoreFromUriListener(this, uri));
									builder.setNegativeButton(getString(R.string.cancel), null);
									builder.create();
									builder.show();
								} catch (Exception e) {
									GaTracker.getInstance().logError(this, "BackupActivity", 11, e, "");
									e.printStackTrace();
								}
							}
						} catch (URISyntaxException e) {
							e.printStackTrace();
						} catch (Exception e) {
							GaTracker.getInstance().logError(this, "BackupActivity", 13, e, "");
							e.printStackTrace();
							showFormatError(true, 516);
						}
					}
					break;
				case 5:
					if (data != null && data.getExtras() != null) {
						// A chosen account is kept in memory only; startGoogleLogin(true) runs for
						// the backup flow (actionType 2) and false otherwise. An empty or null
						// name shows a network error instead: 2215 for restore, 1215 for backup.
						String name = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
						if (name != null && !name.equals("")) {
							accountName = name;
							if (actionType == 2) {
								startGoogleLogin(true);
							} else {
								startGoogleLogin(false);
							}
						} else {
							switch (actionType) {
								case 1:
									showNetworkRestoreError(false, 2215);
									break;
								case 2:
									showNetworkBackupError(1215);
									break;
							}
						}
					}
					break;
				case 6:
					// Both the file ID and the revision ID must be present, or nothing is
					// restored.
					if (data.getExtras().getString("fileId") != null
							&& data.getExtras().getString("revisionId") != null) {
						startGoogleDriveRestoreFile(data.getExtras().getString("fileId"),
								data.getExtras().getString("revisionId"));
					}
					break;
				case 7:
					// Request 7 is where the chosen account is saved to settings; after that,
					// actionType resumes either the Drive restore (1) or the Drive backup (2), and
					// any other value only saves the account.
					if (!accountName.equals("")) {
						AppSettings.setAccountName(this, accountName);
						switch (actionType) {
							case 1:
								startGoogleDriveRestore();
								break;
							case 2:
								startGoogleDriveBackup();
								break;
						}
					}
					break;
			}
		} else {
			switch (requestCode) {
				case 7:
					// A cancelled request 7 clears only the field; a name saved in settings
					// earlier stays there.
					accountName = "";
					break;
			}
		}
		refreshItemList();
	}

	void startDefaultFolderBackup(boolean userGd) {
		// Shows a progress dialog the user cannot cancel, sends an analytics event, then runs
		// LocalBackupTask on its own thread; the userGd flag is passed to the task.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.backup_to_sdcard));
		progressDialog.setCancelable(false);
		progressDialog.show();
		GaTracker.getInstance().sendEvent(this, pageName, "备份方式", "本地备份_默认文件夹", null);
		Thread thread = new Thread(new LocalBackupTask(this, userGd));
		thread.start();
	}

	private void startCustomFolderBackup(String folder) {
		// Only reached from request 0 after the folder passed the canWrite check, and it backs up
		// into that folder through BackupToPathTask.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.backup_to_sdcard));
		progressDialog.setCancelable(false);
		progressDialog.show();
		GaTracker.getInstance().sendEvent(this, pageName, "备份方式", "本地备份_自定义文件夹", null);
		Thread thread = new Thread(new BackupToPathTask(this, folder));
		thread.start();
	}

	void startEmailBackup(boolean isGmail) {
		progressDialog = new ProgressDialog(this);
		// isGmail picks both the progress message and the analytics label; the same
		// BackupEmailTask runs either way, with the flag passed on.
		if (isGmail) {
			progressDialog.setMessage(getString(R.string.backup_to_gmail));
			GaTracker.getInstance().sendEvent(this, pageName, "备份方式", "email_gmail", null);
		} else {
			progressDialog.setMessage(getString(R.string.backup_to_cloud));
			GaTracker.getInstance().sendEvent(this, pageName, "备份方式", "email_云存储", null);
		}
		progressDialog.setCancelable(false);
		progressDialog.show();
		Thread thread = new Thread(new BackupEmailTask(this, isGmail));
		thread.start();
	}

	final void showLocalBackupFiles() {
		try {
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			File dir = new File(BackupFileUtil.getInstance().getBackupDir(this));
			// list() returns raw file names with no filtering, and returns null when the folder is
			// missing or unreadable; both null and empty show showPermissionError(2110) instead of
			// a list.
			String[] files = dir.list();
			if (files != null && files.length > 0) {
				builder.setTitle("");
				// The listener gets the same names array, so the tapped index maps straight back
				// to a file name.
				builder.setItems(files, new BackupFileRestoreListener(this, files));
				dialog = builder.create();
				dialog.show();
			} else {
				showPermissionError(2110);
			}
		} catch (Exception e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 14, e, "");
			e.printStackTrace();
		}
	}

	final void scanBackupFiles() {
		scanDialog = new ProgressDialog(this);
		scanDialog.setMessage(getString(R.string.loding));
		scanDialog.show();
		// Reset before the thread starts, so updateScanProgress counts from zero for each scan.
		fileCount = 0;
		Thread thread = new Thread(new BackupLoadTask(this));
		thread.start();
	}

	void updateScanProgress(String path) {
		// It changes scanDialog, so as a UI call it belongs on the main thread. Example: fileCount
		// 3 and path "/storage/emulated/0/backups/a.pc" (32 characters) give "3 files found" then
		// "...lated/0/backups/a.pc". Since the plural needs a count above 1, 0 prints "0 file
		// found".
		StringBuffer buffer = new StringBuffer();
		buffer.append(fileCount);
		if (fileCount > 1) {
			buffer.append(" files");
		} else {
			buffer.append(" file");
		}
		buffer.append(" found\n");
		// Show only the last 20 characters of long paths
		if (path.length() > 20) {
			buffer.append("...").append(path.substring(path.length() - 20));
		} else {
			buffer.append(path);
		}
		scanDialog.setMessage(buffer.toString());
	}

	void editSelectableBackupFiles(String path) {
		try {
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			// The choices come from the local_restore_ways array, and the listener keeps the path
			// the choices apply to.
			builder.setItems(getResources().getStringArray(R.array.local_restore_ways),
					new BackupRestoreChoiceListener(this, path));
			dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 16, e, "");
			e.printStackTrace();
		}
	}

	final void showRestoreOptions() {
		try {
			// Set before the dialog opens, so an account picker started from it (request 5) or an
			// authorization result (request 7) resumes the restore path.
			actionType = 1;
			RestoreDialog dialog = new RestoreDialog(this,
					GoogleDriveHelper.checkGooglePlayServices(this) || GoogleDriveHelper.isPlayStoreInstalled(this),
					handler);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			dialog.getDropboxLayout().setOnClickListener(new BackupDropboxClickListener2(this, dialog));
			// The Dropbox status view is only clickable while Dropbox is linked, and the Google
			// Drive status view only while an account name is set.
			if (dropboxHelper.isLinked()) {
				dialog.getDropboxAuthStatus().setOnClickListener(new BackupLocalRestoreClickListener(this, dialog));
			}
			dialog.getLocalLayout().setOnClickListener(new BackupLocalStoreClickListener(this, dialog));
			dialog.getGmailLayout().setOnClickListener(new BackupGmailClickListener2(this, dialog));
			dialog.getCloudLayout().setOnClickListener(new BackupCloudClickListener(this, dialog));
			dialog.getHelpLayout().setOnClickListener(new RestoreHelpClickListener(this, dialog));
			dialog.getGoogleDriveLayout().setOnClickListener(new RestoreGoogleDriveClickListener(this, dialog));
			if (!accountName.equals("")) {
				dialog.getGoogleDriveAuthStatus().setOnClickListener(new RestoreDialogCloseListener(this, dialog));
			}
		} catch (Exception e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 18, e, "");
			e.printStackTrace();
		}
	}

	final void showBackupOptions() {
		try {
			// Set to 2 so results from account screens resume the backup path.
			actionType = 2;

			BackupRestoreDialog dialog = new BackupRestoreDialog(this,
					GoogleDriveHelper.checkGooglePlayServices(this) || GoogleDriveHelper.isPlayStoreInstalled(this),
					handler);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			dialog.getDropboxLayout().setOnClickListener(new BackupDropboxClickListener(this, dialog));
			// The same rule as the restore dialog: status views are only clickable for a linked
			// Dropbox or a chosen Google account.
			if (dropboxHelper.isLinked()) {
				dialog.getDropboxAuthStatus().setOnClickListener(new BackupSecondaryClickListener(this, dialog));
			}
			dialog.getLocalLayout().setOnClickListener(new BackupLocalStorageClickListener(this, dialog));
			dialog.getGmailLayout().setOnClickListener(new BackupGmailClickListener(this, dialog));
			dialog.getCloudLayout().setOnClickListener(new BackupCloudStorageClickListener(this, dialog));
			dialog.getHelpLayout().setOnClickListener(new BackupHelpClickListener(this, dialog));
			dialog.getGoogleDriveLayout().setOnClickListener(new BackupGoogleDriveClickListener(this, dialog));
			if (!accountName.equals("")) {
				dialog.getGoogleDriveAuthStatus().setOnClickListener(new BackupCancelClickListener(this, dialog));
			}
		} catch (Exception e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 20, e, "");
			e.printStackTrace();
		}
	}

	final void confirmDropboxLogout() {
		try {
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			// A new DropboxSession is built just to read the display name shown in the logout
			// prompt.
			builder.setMessage(getString(R.string.dropbox_log_out, (new DropboxSession(this)).getDisplayName()));
			builder.setPositiveButton(getString(R.string.log_out), new DropboxUnlinkClickListener(this));
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.create();
			builder.show();
		} catch (Exception e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 21, e, "");
			e.printStackTrace();
		}
	}

	final void startDropboxBackup() {
		try {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.backup_to_dropbox));
			progressDialog.setCancelable(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		GaTracker.getInstance().sendEvent(this, pageName, "备份方式", "dropbox", null);
		Thread thread = new Thread(new DropboxBackupTask(this));
		thread.start();
	}

	final void startDropboxRestore() {
		GaTracker.getInstance().sendEvent(this, pageName, "dropbox恢复", "获取备份文件", null);
		try {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.loding));
			progressDialog.setCancelable(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This first step lists backup files; the chosen file comes back as request 3 and is
		// restored by startDropboxRestoreFile.
		Thread thread = new Thread(new DropboxListTask(this));
		thread.start();
	}

	private void startDropboxRestoreFile(String accessToken, String accessTokenSecret) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.restore_data));
		progressDialog.setCancelable(false);
		progressDialog.show();
		GaTracker.getInstance().sendEvent(this, pageName, "恢复方式", "dropbox", null);
		Thread thread = new Thread(new DropboxRestoreTask(this, accessToken, accessTokenSecret));
		thread.start();
	}

	final void startGoogleDriveBackup() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.backup_to_google_drive));
		progressDialog.setCancelable(false);
		progressDialog.show();
		GaTracker.getInstance().sendEvent(this, pageName, "备份方式", "googledrive", null);
		Thread thread = new Thread(new GoogleDriveBackupTask(this));
		thread.start();
	}

	final void confirmGoogleDriveLogout() {
		try {
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			// The name in the prompt comes from saved settings, not from the accountName field.
			builder.setMessage(getString(R.string.google_drive_log_out, AppSettings.getAccountName(this)));
			builder.setPositiveButton(getString(R.string.log_out), new GoogleDriveUnlinkListener(this));
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.create();
			builder.show();
		} catch (Exception e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 27, e, "");
			e.printStackTrace();
		}
	}


	void startGoogleLogin(boolean isBackup) {
		// Unlike the other jobs this dialog is left cancelable. GoogleDriveRestoreTask runs for
		// both flows, and isBackup tells it which one.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.login) + "...");
		progressDialog.show();
		Thread thread = new Thread(new GoogleDriveRestoreTask(this, isBackup));
		thread.start();
	}

	final void showCoverDataTip() {
		try {
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			builder.setTitle(R.string.tip);
			builder.setMessage(R.string.cover_data_tip);
			// The positive button is labelled restore and the negative one continue backup.
			builder.setPositiveButton(R.string.restore, new BackupDialogClickListener(this));
			builder.setNegativeButton(R.string.continue_backup, new RestoreDialogClickListener(this));
			builder.create();
			builder.show();
		} catch (Exception e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 35, e, "");
			e.printStackTrace();
		}
	}

	final void startRestoreData() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.restore_data));
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Runs RestoreFromDriveTask behind a progress dialog the user cannot cancel.
		Thread thread = new Thread(new RestoreFromDriveTask(this));
		thread.start();
	}

	void showGoogleDriveFiles(ArrayList<ShowFile> fileList) {
		// Only the first file is described, from its first revision: the "title" value is parsed
		// as a long and formatted with dateFormat, and "size" is shown as is. A null or empty list
		// shows nothing; a missing revision or a title that is not a number is caught, logged as
		// 38, and no dialog appears.
		if (fileList != null && fileList.size() > 0 && fileList.get(0) != null) {
			try {
				ShowFile fileInfo = fileList.get(0);
				StringBuffer buffer = new StringBuffer();
				buffer.append(fileInfo.getName());
				buffer.append("\n");
				buffer.append(getString(R.string.backup_time));
				buffer.append(" "
						+ AppSettings.dateFormatter.formatDate(this,
						Long.parseLong((String) ((HashMap) fileInfo.getRevisions().get(0)).get("title")), dateFormat));
				buffer.append("\n");
				buffer.append(getString(R.string.file_size));
				buffer.append(" " + (String) ((HashMap) fileInfo.getRevisions().get(0)).get("size"));
				AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
				builder.setTitle(R.string.google_drive);
				builder.setMessage(buffer.toString());
				// The negative button opens a list of more backups and the positive one restores
				// the described file.
				builder.setNegativeButton(R.string.more_backup, new OpenDriveFileListClickListener(this, fileList));
				builder.setPositiveButton(R.string.restore, new RestoreDriveRevisionClickListener(this, fileInfo));
				builder.create();
				builder.show();
			} catch (Exception e) {
				GaTracker.getInstance().logError(this, "BackupActivity", 38, e, "");
				e.printStackTrace();
			}
		}
	}

	final void startGoogleDriveRestore() {
		try {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.loding));
			progressDialog.setCancelable(false);
			progressDialog.show();
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 39, e, "");
			e.printStackTrace();
			return;
		}
		Thread thread = new Thread(new LoadDriveFileListTask(this));
		thread.start();
	}

	void startGoogleDriveRestoreFile(String fileId, String revisionId) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.restore_data));
		progressDialog.setCancelable(false);
		progressDialog.show();
		GaTracker.getInstance().sendEvent(this, pageName, "恢复方式", "googledrive", null);
		// Restores the exact revision chosen, using the IDs from request 6.
		Thread thread = new Thread(new RestoreRevisionTask(this, fileId, revisionId));
		thread.start();
	}

	void startUriRestore(String path, Uri uri, boolean useGd) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.restore_data));
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Callers pass either a file path or a content Uri; request 1 passes a path with a null
		// Uri.
		Thread thread = new Thread(new RestoreBackupTask(this, useGd, uri, path));
		thread.start();
	}

	private void showReminderChoice() {
		try {
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			String[] items = new String[2];
			items[0] = getResources().getString(R.string.backup_weekly);
			items[1] = getResources().getString(R.string.backup_monthly);
			// Nothing is preselected (-1). Index 0 is weekly and index 1 is monthly, matching the
			// labels refreshItemList shows.
			builder.setSingleChoiceItems(items, -1, new ChoiceClickListener(this));
			builder.setOnCancelListener(new CancelListener(this));
			builder.create();
			builder.show();
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 56, e, "");
			e.printStackTrace();
		}
	}

	final String getDeviceInfo() {
		// Model and OS release joined by a comma, for example a model "ModelA" on release 9 gives
		// "ModelA,OS v9".
		String model = Build.MODEL + "," + "OS v" + Build.VERSION.RELEASE;
		return model;
	}

	void showErrorNeedUpgrade(Context context, int num) {
		try {
			GaTracker.getInstance().sendEvent(this, "恢复错误提示", "需要升级", pageName, null);
			// The dialog is built on the context passed in, while its strings come from this
			// activity. The displayed code is code2000 plus num, but the num is not sent to
			// analytics or CrashLogger here.
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(context);
			builder.setTitle(getString(R.string.tip));
			String message = "<br>" + getString(R.string.error_code)
					+ " : <font color='red'>" + (code2000 + num) + "</font>";
			builder.setMessage(
					Html.fromHtml((getString(R.string.cannt_restore_tip) + message).replace("\n", "<br>")));
			builder.setPositiveButton(getString(R.string.update), new RestoreDialogClickListener(this));
			builder.setNegativeButton(getString(R.string.cancel), new CancelDialogListener(this));
			builder.create();
			builder.show();
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 55, e, "");
			e.printStackTrace();
		}
	}

	void showPermissionError(int num) {
		try {
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			// Each error dialog below follows one pattern: an HTML message with the code in red,
			// then the raw number sent to analytics and to CrashLogger. Here the number is shown
			// without the 2000 offset.
			String message = "<br>" + getString(R.string.error_code) + " : <font color='red'>" + num + "</font>";
			builder.setMessage(Html.fromHtml(getString(R.string.no_backup_file_tip) + message));
			builder.setPositiveButton(getString(R.string.restore), new ReloadClickListener(this));
			builder.setNegativeButton(getString(R.string.cancel), new DismissOnlyListener(this));
			builder.create();
			builder.show();
			GaTracker.getInstance().sendEvent(this, "ErrorCode", "" + num, "", null);
			CrashLogger.getInstance().writeLog(this, "" + num);
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 57, e, "");
			e.printStackTrace();
		}
	}

	void showNetworkRestoreError(boolean useGd, int num) {
		try {
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			String message = "<br>" + getString(R.string.error_code) + " : <font color='red'>" + num + "</font>";
			builder.setMessage(Html.fromHtml(getString(R.string.network_error_restore_tip) + message));
			// Retry passes useGd on to its listener, so the retry can use the same storage choice.
			builder.setPositiveButton(getString(R.string.retry), new ConditionalActionListener(this, useGd));
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.create();
			builder.show();
			GaTracker.getInstance().sendEvent(this, "ErrorCode", "" + num, "", null);
			CrashLogger.getInstance().writeLog(this, "" + num);
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 58, e, "");
			e.printStackTrace();
		}
	}

	void showUnknownRestoreError(int num) {
		try {
			GaTracker.getInstance().sendEvent(this, "恢复错误提示", "未知错误", pageName, null);
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			// The displayed code has the 2000 offset but the logged one does not:
			// showUnknownRestoreError(7) shows 2007 and logs "7".
			String message = "<br>" + getString(R.string.error_code)
					+ " : <font color='red'>" + (code2000 + num) + "</font>";
			builder.setMessage(Html.fromHtml(getString(R.string.unknown_error_restore_tip) + message));
			builder.setPositiveButton(getString(R.string.send_us_log), new ShowLoadingDismissListener(this));
			builder.setNegativeButton(getString(R.string.retry), new TaskDismissListener(this));
			builder.create();
			builder.show();
			GaTracker.getInstance().sendEvent(this, "ErrorCode", "" + num, "", null);
			CrashLogger.getInstance().writeLog(this, "" + num);
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 59, e, "");
			e.printStackTrace();
		}
	}

	final void showNetworkBackupError(int num) {
		try {
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			String message = "<br>" + getString(R.string.error_code) + " : <font color='red'>" + num + "</font>";
			builder.setMessage(Html.fromHtml(getString(R.string.network_error_backup_tip) + message));
			// Retry reopens the backup options; this dialog has no create() call before show(),
			// which the builder's show() covers.
			builder.setPositiveButton(getString(R.string.retry), new ShowBackupOptionsListener(this));
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.show();
			GaTracker.getInstance().sendEvent(this, "ErrorCode", "" + num, "", null);
			CrashLogger.getInstance().writeLog(this, "" + num);
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 60, e, "");
			e.printStackTrace();
		}
	}

	final void showUnknownBackupError(int num) {
		try {
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			String message = "<br>" + getString(R.string.error_code) + " : <font color='red'>" + num + "</font>";
			builder.setMessage(Html.fromHtml(getString(R.string.unknown_error_backup_tip) + message));
			builder.setPositiveButton(getString(R.string.send_us_log), new LoadingProgressDismissListener(this));
			// The positive button is labelled send us log and the negative one retry.
			builder.setNegativeButton(getString(R.string.retry), new ShowBackupOptionsDismissListener(this));
			builder.create();
			builder.show();
			GaTracker.getInstance().sendEvent(this, "ErrorCode", "" + num, "", null);
			CrashLogger.getInstance().writeLog(this, "" + num);
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 61, e, "");
			e.printStackTrace();
		}
	}

	final void showOtherFolderReadOnlyError(int num) {
		try {
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			String message = "<br>" + getString(R.string.error_code) + " : <font color='red'>" + num + "</font>";
			builder.setMessage(Html.fromHtml(getString(R.string.read_only_error) + message));
			builder.setPositiveButton(getString(R.string.ok), new CancelButtonListener(this));
			builder.create();
			builder.show();
			GaTracker.getInstance().sendEvent(this, "ErrorCode", "" + num, "", null);
			CrashLogger.getInstance().writeLog(this, "" + num);
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 62, e, "");
			e.printStackTrace();
		}
	}

	final void showDefaultFolderReadOnlyError(int num) {
		try {
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			String message = "<br>" + getString(R.string.error_code) + " : <font color='red'>" + num + "</font>";
			builder.setMessage(
					Html.fromHtml((getString(R.string.backup_failed_read_only) + message).replace("\n", "<br>")));
			// Newlines in the message are turned into HTML line breaks before parsing, since
			// Html.fromHtml folds plain newlines into spaces.
			builder.setPositiveButton(getString(R.string.ok), new DismissButtonListener(this));
			builder.create();
			builder.show();
			GaTracker.getInstance().sendEvent(this, "ErrorCode", "" + num, "", null);
			CrashLogger.getInstance().writeLog(this, "" + num);
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 63, e, "");
			e.printStackTrace();
		}
	}

	private void showReadOnlyTip(int num) {
		try {
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			String message = "<br>" + getString(R.string.error_code) + " : <font color='red'>" + num + "</font>";
			builder.setMessage(Html.fromHtml(getString(R.string.read_onlt_tip) + message));
			builder.setPositiveButton(getString(R.string.ok), new DismissDialogListener(this));
			builder.create();
			builder.show();
			GaTracker.getInstance().sendEvent(this, "ErrorCode", "" + num, "", null);
			CrashLogger.getInstance().writeLog(this, "" + num);
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 64, e, "");
			e.printStackTrace();
		}
	}

	final void showBackupNoSpaceError(int num) {
		try {
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			MemoryInfo memoryInfo = new MemoryInfo();
			Float availableSpace = 0f;
			// Free space is measured on external storage when it is mounted and on the app cache
			// folder otherwise, then put into the message along with the literal 6 as format
			// arguments.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				availableSpace = memoryInfo.getAvailableSpace(Environment.getExternalStorageDirectory().getPath());
			} else {
				availableSpace = memoryInfo.getAvailableSpace(getCacheDir().getAbsolutePath());
			}
			String message = "<br>" + getString(R.string.error_code) + " : <font color='red'>" + num + "</font>";
			builder.setMessage(
					Html.fromHtml((getString(R.string.no_space_error, availableSpace, 6) + message).replace("\n", "<br>")));
			builder.setPositiveButton(getString(R.string.ok), new DismissOnlyListener(this));
			builder.create();
			builder.show();
			GaTracker.getInstance().sendEvent(this, "ErrorCode", "" + num, "", null);
			CrashLogger.getInstance().writeLog(this, "" + num);
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 65, e, "");
			e.printStackTrace();
		}
	}

	final void showRestoreReadOnlyError(int num) {
		try {
			GaTracker.getInstance().sendEvent(this, "恢复错误提示", "文件只读", pageName, null);
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			String message = "<br>" + getString(R.string.error_code) + " : <font color='red'>" + num + "</font>";
			builder.setMessage(Html.fromHtml(getString(R.string.restore_read_only_error) + message));
			builder.setPositiveButton(getString(R.string.ok), new ClosePromptListener(this));
			builder.create();
			builder.show();
			GaTracker.getInstance().sendEvent(this, "ErrorCode", "" + num, "", null);
			CrashLogger.getInstance().writeLog(this, "" + num);
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 66, e, "");
			e.printStackTrace();
		}
	}

	final void showRestoreNoSpaceError(int num) {
		try {
			GaTracker.getInstance().sendEvent(this, "恢复错误提示", "空间不足", pageName, null);
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);

			builder.setTitle(getString(R.string.tip));

			MemoryInfo memoryInfo = new MemoryInfo();
			Float availableSpace = 0f;
			// The same free space measure as showBackupNoSpaceError, used with the restore
			// wording.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				availableSpace = memoryInfo.getAvailableSpace(Environment.getExternalStorageDirectory().getPath());
			} else {
				availableSpace = memoryInfo.getAvailableSpace(getCacheDir().getAbsolutePath());
			}
			String message = "<br>" + getString(R.string.error_code) + " : <font color='red'>" + num + "</font>";
			builder.setMessage(Html
					.fromHtml((getString(R.string.restore_no_space_error, availableSpace, 6) + message).replace("\n", "<br>")));
			builder.setPositiveButton(getString(R.string.ok), new DismissNoticeListener(this));
			builder.create();
			builder.show();
			GaTracker.getInstance().sendEvent(this, "ErrorCode", "" + num, "", null);
			CrashLogger.getInstance().writeLog(this, "" + num);
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 67, e, "");
			e.printStackTrace();
		}
	}

	void showCloudNoSpaceError(int type, int num) {
		try {
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);

			builder.setTitle(getString(R.string.tip));

			String message = "<br>" + getString(R.string.error_code) + " : <font color='red'>" + num + "</font>";
			builder.setMessage(Html.fromHtml(
					type == 10 ? getString(R.string.dropbox_no_space_tip) + message : getString(R.string.google_no_space_tip)
							+ message));
			builder.setPositiveButton(getString(R.string.ok), new DismissNoticeListener(this));
			builder.create();
			builder.show();
			GaTracker.getInstance().sendEvent(this, "ErrorCode", "" + num, "", null);
			CrashLogger.getInstance().writeLog(this, "" + num);
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 66, e, "");
			e.printStackTrace();
		}
	}

	final void showFilesystemError(int num) {
		try {
			GaTracker.getInstance().sendEvent(this, "恢复错误提示", "文件系统损坏", pageName, null);
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			String message = "<br>" + getString(R.string.error_code) + " : <font color='red'>" + num + "</font>";
			// The positive button is labelled restart phone and the negative one send us log.
			builder.setMessage(Html.fromHtml(getString(R.string.restart_phone_tip) + message));
			builder.setPositiveButton(getString(R.string.restart_phone), new HideDialogListener(this));
			builder.setNegativeButton(getString(R.string.send_us_log), new ConfirmLoadingDismissListener(this));
			builder.create();
			builder.show();
			GaTracker.getInstance().sendEvent(this, "ErrorCode", "" + num, "", null);
			CrashLogger.getInstance().writeLog(this, "" + num);
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 67, e, "");
			e.printStackTrace();
		}
	}

	void showFormatError(boolean showDialog, int num) {
		try {
			GaTracker.getInstance().sendEvent(this, "恢复错误提示", "格式错误", pageName, null);
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			String message = "<br>" + getString(R.string.error_code)
					+ " : <font color='red'>" + (code2000 + num) + "</font>";
			builder.setMessage(Html.fromHtml(getString(R.string.wrong_file_type_tip, getString(R.string.app_name)) + message));
			// With showDialog true the user gets reselect and cancel; with false only an OK button
			// that just closes.
			if (showDialog) {
				builder.setPositiveButton(getString(R.string.reselect), new CloseAfterTaskListener(this));
				builder.setNegativeButton(getString(R.string.cancel), null);
			} else {
				builder.setPositiveButton(getString(R.string.ok), null);
			}
			builder.create();
			builder.show();
			GaTracker.getInstance().sendEvent(this, "ErrorCode", "" + num, "", null);
			CrashLogger.getInstance().writeLog(this, "" + num);
		} catch (Exception e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 9, e, "");
			e.printStackTrace();
		}
	}

	final void showLoadingProgress() {
		// The static ProgressDialog.show builds and shows the dialog in one call, then
		// CopyDebugLogTask runs on its own thread.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.loding));
		progressDialog.setCancelable(false);
		Thread thread = new Thread(new CopyDebugLogTask(this));
		thread.start();
	}

	final GoogleAccountCredential getGoogleCredential() {
		// Built on first call with only the drive.appdata scope and reused after that; no account
		// is set on it here.
		if (googleCredential == null) {
			ArrayList<String> scopes = new ArrayList<String>();
			scopes.add("https://www.googleapis.com/auth/drive.appdata");
			googleCredential = GoogleAccountCredential.usingOAuth2(this, scopes);
		}
		return googleCredential;
	}

	final void showGoogleDriveTip() {
		DropboxSession dropboxSession = new DropboxSession(this);
		// Runs only with a network, no saved Google account and no linked Dropbox. With Play
		// services and at least one Google account it offers the account chooser; otherwise it
		// offers the Dropbox dialog.
		if (NetworkChecker.isNetworkAvailable(this) && AppSettings.getAccountName(this).equals("")
				&& !dropboxSession.isLinked()) {
			if (GoogleDriveHelper.checkGooglePlayServices(this)) {
				String[] accountList = AccountUtils.getGoogleAccounts(this);
				if (accountList != null && accountList.length > 0) {
					showAccountChooser(accountList);
				} else {
					showDropboxDialog(dropboxSession);
				}
			} else {
				showDropboxDialog(dropboxSession);
			}
		}
	}

	private void showAccountChooser(String[] accountList) {

		try {

			// The first account is preselected and written to accountName at once, so pressing OK
			// without touching the list uses it. Callers must pass a non-empty array, as
			// showGoogleDriveTip does.
			accountName = accountList[0];
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			builder.setTitle(getString(R.string.backup_to));
			builder.setSingleChoiceItems(accountList, 0, new SelectItemListener(this, accountList));
			builder.setPositiveButton(getString(R.string.ok), new DisableSyncListener(this));
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.show();

		} catch (Exception e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 70, e, "");
			e.printStackTrace();
		}

	}

	private void showDropboxDialog(DropboxSession dropboxSession) {
		try {
			BackupTypeDialog dialog = new BackupTypeDialog(this, false);
			// Touches outside do not close it; only the Dropbox, later and no-thanks views act.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			dialog.getDropboxLayout().setOnClickListener(new ConfirmCloudSyncListener(this, dropboxSession, dialog));
			dialog.getLaterText().setOnClickListener(new DismissDialogClickListener(this, dialog));
			dialog.getNoThxText().setOnClickListener(new DismissDialogViewListener(this, dialog));
		} catch (Exception e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 71, e, "");
			e.printStackTrace();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through handleBack, so the default finish never
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void handleBack() {
		Intent intent = getIntent();
		// A null intent counts as type 0. For type 1 the user goes on to NewUserActivity with
		// isNewUser set to true rather than back; any other type just finishes.
		int type = intent != null ? intent.getIntExtra("type", 0) : 0;
		switch (type) {
			case 1:
				Intent newUserIntent = new Intent(BackupActivity.this, NewUserActivity.class);
				newUserIntent.putExtra("isNewUser", true);
				startActivity(newUserIntent);
				BackupActivity.this.finish();
				break;
			default:
				BackupActivity.this.finish();
				break;
		}
	}

	final void finishWithResult() {
		int type = getIntent().getIntExtra("type", 0);
		switch (type) {
			case 1:
				// For type 1, the activity held in AppState is finished if there is one, and
				// AdActivity opens; other types report RESULT_OK to the caller and finish.
				if (AppState.getInstance().currentActivity != null) {
					AppState.getInstance().currentActivity.finish();
				}
				Intent intent = new Intent(this, AdActivity.class);
				startActivity(intent);
				BackupActivity.this.finish();
				break;
			default:
				BackupActivity.this.setResult(RESULT_OK);
				BackupActivity.this.finish();
				break;
		}
	}

	final void showGooglePlayError() {
		try {
			GaTracker.getInstance().sendEvent(this, "备份恢复错误提示", "需要下载google service", pageName, null);
			AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
			builder.setTitle(getString(R.string.tip));
			builder.setMessage(getString(R.string.reset_for_google_play));
			// The positive button carries a listener; the negative one only closes.
			builder.setPositiveButton(getString(R.string.ok), new RateAppClickListener(this));
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.create();
			builder.show();
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 73, e, "");
			e.printStackTrace();
		}
	}

	final void dismissProgress() {
		try {
			// Safe to call when no job ran or its dialog is already gone; a failure to dismiss,
			// for example on a detached window, is caught and logged as 72.
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		} catch (Exception e) {
			GaTracker.getInstance().logError(this, "BackupActivity", 72, e, "");
			e.printStackTrace();
		}
	}

	/**
	 * A field initializer, so it exists from construction, before onCreate opens any dialog that
	 * takes it as a constructor argument.
	 */
	Handler handler = new BackupHandler(this);

	@Override
	public void setPageTitle() {
		// pageName is the screen label this activity sends with its analytics events.
		pageName = "备份恢复页面";
	}

}
