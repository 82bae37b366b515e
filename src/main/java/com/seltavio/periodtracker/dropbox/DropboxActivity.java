/*
 * Screen for linking a Dropbox account and backing up or restoring data through it. Taps on the
 * three rows go to click listeners, which act at once when the session is linked; otherwise they
 * start login and store a pending action code that onResume later uses to check the login result.
 * Login checks, backup, restore, list loading and log copying each run on a plain thread that
 * reports back by posting numeric messages to handler, with a single progressDialog shown while
 * they work. Each error dialog shows its error code in red and records it with CrashLogger and as
 * an analytics event.
 */
package com.seltavio.periodtracker.dropbox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.util.MemoryInfo;
import com.tiexin.smallyl.R;

public class DropboxActivity extends BaseActivity {

	/**
	 * Of the numbers posted by AuthStatusTask, BackupTask and CopyDebugLogTask (7, 6, 1, 2 and
	 * 21), only 21 equals one of these constants, msgFileReady.
	 */
	public final int msgInitDone = 10;
	public final int msgLoadFailed = 25;
	public final int msgRestoreDone = 22;
	public final int msgBackupDone = 23;
	public final int msgBackupFailed = 24;
	public final int msgAuthFailed = 26;
	private final int msgFileReady = 21;
	/**
	 * Worker threads post their results here through this package-private field.
	 */
	Handler handler = new DropboxHandler(this);
	private LinearLayout backupTimeLayout;
	private ProgressDialog progressDialog;
	private LinearLayout restoreTimeLayout;
	private ImageView authStatusIcon;
	private TextView backupTimeText;
	private TextView restoreTimeText;
	private TextView accountText;
	private RelativeLayout authLayout;
	private RelativeLayout backupLayout;
	private RelativeLayout restoreLayout;
	/**
	 * Created in initSession before setListeners runs, because refreshAccount and the three row
	 * click listeners call it without a null check.
	 */
	DropboxSession dropboxSession;
	/**
	 * Set to true only when onCreate starts login itself.
	 */
	boolean authStarted = false;
	/**
	 * Value of the launching intent's from extra, or 0 when it is absent; 1 makes onCreate start
	 * login immediately.
	 */
	int fromSource;
	/**
	 * Set when a login is started: 1 from the account row or auto-login, 2 from the backup row or
	 * BackupTask, 3 from the restore row. Any positive value makes onResume check the login
	 * result.
	 */
	int pendingAuthAction;

	/**
	 * Order matters here. Views must be bound and the session created before setListeners, since
	 * it fills the account text from the session.
	 */
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.npc_dropbox);
		bindViews();
		initSession();
		setListeners();
		// Launched with from=1: login starts right away, as a tap on the account row would, and
		// pending action 1 makes the next onResume check the result.
		if (fromSource == 1) {
			if (dropboxSession == null) {
				dropboxSession = new DropboxSession(this);
			}
			pendingAuthAction = 1;
			GaTracker.getInstance().sendEvent(this, pageName, "dropbox授权", "",
					null);
			dropboxSession.startLogin();
			authStarted = true;
		}
	}

	public void bindViews() {
		authLayout = (RelativeLayout) findViewById(R.id.auth_layout);
		backupLayout = (RelativeLayout) findViewById(R.id.backup_layout);
		restoreLayout = (RelativeLayout) findViewById(R.id.restore_layout);
		accountText = (TextView) findViewById(R.id.dropbox_account);
		authStatusIcon = (ImageView) findViewById(R.id.auth_status);
		backupTimeText = (TextView) findViewById(R.id.backup_time);
		restoreTimeText = (TextView) findViewById(R.id.restore_time);
		backupTimeLayout = (LinearLayout) findViewById(R.id.backup_time_layout);
		restoreTimeLayout = (LinearLayout) findViewById(R.id.restore_time_layout);
	}

	/**
	 * Also fills the account, backup and restore labels once, so the screen shows the current
	 * state on first display.
	 */
	public void setListeners() {
		authLayout.setOnClickListener(new AuthClickListener(this));
		backupLayout.setOnClickListener(new BackupClickListener(this));
		restoreLayout.setOnClickListener(new RestoreClickListener(this));
		refreshAccount();
		refreshBackupTime();
		refreshRestoreTime();
	}

	/**
	 * A linked session shows the display name and the locked icon; otherwise the name is cleared
	 * and hidden and the unlocked icon is shown.
	 */
	final void refreshAccount() {
		if (dropboxSession.isLinked()) {
			accountText.setVisibility(View.VISIBLE);
			accountText.setText(dropboxSession.getDisplayName());
			authStatusIcon.setImageResource(R.drawable.btn_dropbox_lock);
		} else {
			accountText.setText("");
			accountText.setVisibility(View.GONE);
			authStatusIcon.setImageResource(R.drawable.btn_dropbox_unlock);
		}
	}

	/**
	 * A stored time of 0 means no backup was recorded, so the time row is hidden. Any other value
	 * is formatted with the activity's locale.
	 */
	final void refreshBackupTime() {
		long time = DropboxBackup.getLastBackupTime(this);
		if (time != 0) {
			backupTimeLayout.setVisibility(View.VISIBLE);
			String timeStr = AppSettings.dataManager.formatDate(this, time, locale);
			backupTimeText.setText(timeStr);
		} else {
			backupTimeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Same rule as refreshBackupTime, applied to the last restore time.
	 */
	final void refreshRestoreTime() {
		long time = DropboxBackup.getLastRestoreTime(this);
		if (time != 0) {
			restoreTimeLayout.setVisibility(View.VISIBLE);
			String timeStr = AppSettings.dataManager.formatDate(this, time, locale);
			restoreTimeText.setText(timeStr);
		} else {
			restoreTimeLayout.setVisibility(View.GONE);
		}
	}

	public void initSession() {
		dropboxSession = new DropboxSession(this);
		Intent it = getIntent();
		// getIntExtra returns 0 when the extra is missing, so a plain launch does not auto-login.
		fromSource = it.getIntExtra("from", 0);
	}

	/**
	 * A positive pendingAuthAction means a login was started earlier, so the result is checked on
	 * every resume. The value is not cleared here.
	 */
	public void onResume() {
		super.onResume();
		if (pendingAuthAction > 0) {
			checkAuthStatus();
		}
	}

	/**
	 * Shows the loading dialog, then runs finishLogin off the UI thread through AuthStatusTask,
	 * which posts message 7 when it finishes.
	 */
	private void checkAuthStatus() {
		showProgress(getString(R.string.loding));
		Thread t = new Thread(new AuthStatusTask(this));
		t.start();
	}

	/**
	 * Called by BackupClickListener only once the session is linked. The upload runs on its own
	 * thread and reports back through handler.
	 */
	final void startBackup() {
		showProgress(getString(R.string.backup_to_dropbox));
		GaTracker.getInstance().sendEvent(this, pageName, "备份", "", null);
		Thread t = new Thread(new BackupTask(this));
		t.start();
	}

	/**
	 * Restores the chosen file revision in the background; path and rev come from
	 * onActivityResult.
	 */
	private void startRestore(final String path, final String rev) {
		GaTracker.getInstance().sendEvent(this, pageName, "恢复", "", null);
		showProgress(getString(R.string.restore_data));
		Thread t = new Thread(new DropboxSignInTask(this, path, rev));
		t.start();
	}

	/**
	 * Loads the list of backups in the background through DropboxFileListTask, after sending an
	 * analytics event.
	 */
	final void fetchBackupList() {
		GaTracker.getInstance().sendEvent(this, pageName, "获取备份文件", "", null);
		showProgress(getString(R.string.loding));
		Thread t = new Thread(new DropboxFileListTask(this));
		t.start();
	}

	/**
	 * Dismisses any dialog still showing first, so a new job never leaves an old progress dialog
	 * on screen.
	 */
	private void showProgress(String msg) {
		dismissProgress();
		progressDialog = ProgressDialog.show(this, null, msg);
	}

	/**
	 * Does nothing when there is no dialog or it is hidden. An IllegalArgumentException from
	 * dismiss is logged with code 0 instead of propagating.
	 */
	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				GaTracker.getInstance().logError(this, DropboxActivity.class.getSimpleName(), 0, e, "");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only a successful result for request code 1 starts a restore, using the path and rev extras
	 * of the returned intent.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == 1) {
				String path = data.getStringExtra("path");
				String rev = data.getStringExtra("rev");
				Log.e("path & rev", path + "   " + rev);
				startRestore(path, rev);
			}
		}
	}

	/**
	 * Confirms log-out and shows the account name in the message. UnlinkClickListener handles the
	 * confirm button, and cancel just closes the dialog. Any exception while building it is logged
	 * with code 1.
	 */
	final void showLogOutDialog() {
		try {
			AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
			builder.setTitle(getString(R.string.tip));
			builder.setMessage(getString(R.string.dropbox_log_out,
					dropboxSession.getDisplayName()));
			builder.setPositiveButton(getString(R.string.log_out),
					new UnlinkClickListener(this));
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.create();
			builder.show();
		} catch (Exception e) {
			GaTracker.getInstance().logError(this, DropboxActivity.class.getSimpleName(), 1, e, "");
			e.printStackTrace();
		}
	}

	/**
	 * Retry starts login again through RetryAuthListener; cancel closes the dialog through
	 * CloseErrorDialogListener.
	 */
	final void showAuthFailDialog() {
		try {
			GaTracker.getInstance().sendEvent(this, pageName,
					"dropbox授权结果统计", "授权失败", null);
			AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
			builder.setTitle(R.string.tip);
			builder.setMessage(R.string.dropbox_auth_fail);
			builder.setPositiveButton(R.string.retry,
					new RetryAuthListener(this));
			builder.setNegativeButton(R.string.cancel,
					new CloseErrorDialogListener(this));
			builder.create();
			builder.show();
		} catch (Exception e) {
			GaTracker.getInstance().logError(this, DropboxActivity.class.getSimpleName(), 3, e, "");
			e.printStackTrace();
		}
	}

	/**
	 * Like the other error dialogs here, it appends the error code in red and renders it with
	 * Html.fromHtml. After showing the dialog it records the code with CrashLogger and sends it as
	 * an ErrorCode event.
	 */
	final void showFormatErrorDialog() {
		try {
			GaTracker.getInstance().sendEvent(this, "恢复错误提示", "格式错误",
					pageName, null);
			AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
			builder.setTitle(getString(R.string.tip));
			String error_temp = "<br>" + getString(R.string.error_code)
					+ " : <font color='red'>2316</font>";
			builder.setMessage(Html.fromHtml(getString(
					R.string.wrong_file_type_tip, getString(R.string.app_name))
					+ error_temp));
			builder.setPositiveButton(getString(R.string.ok), null);
			builder.create();
			builder.show();
			CrashLogger.getInstance().writeLog(this, "2316");
			GaTracker.getInstance().sendEvent(this, "ErrorCode", "2316", "",
					null);
		} catch (Exception e) {
			GaTracker.getInstance().logError(this, DropboxActivity.class.getSimpleName(), 9, e, "");
			e.printStackTrace();
		}
	}

	/**
	 * The positive button only dismisses the dialog; the negative one runs copyDebugLog through
	 * SendLogListener. Only BadTokenException is caught here.
	 */
	final void showDiskDamagedDialog() {
		try {
			GaTracker.getInstance().sendEvent(this, "恢复错误提示", "文件系统损坏",
					pageName, null);
			AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
			builder.setTitle(getString(R.string.tip));
			String error_temp = "<br>" + getString(R.string.error_code)
					+ " : <font color='red'>2306</font>";
			builder.setMessage(Html.fromHtml(getString(R.string.restart_phone_tip)
					+ error_temp));
			builder.setPositiveButton(getString(R.string.restart_phone),
					new RestartPhoneDismissListener(this));
			builder.setNegativeButton(getString(R.string.send_us_log),
					new SendLogListener(this));
			builder.create();
			builder.show();
			CrashLogger.getInstance().writeLog(this, "2306");
			GaTracker.getInstance().sendEvent(this, "ErrorCode", "2306", "",
					null);
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, DropboxActivity.class.getSimpleName(), 67, e, "");
			e.printStackTrace();
		}
	}

	/**
	 * Its OK button dismisses the dialog through ReadOnlyOkListener.
	 */
	final void showReadOnlyDialog() {
		try {
			GaTracker.getInstance().sendEvent(this, "恢复错误提示", "文件只读", pageName,
					null);
			AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
			builder.setTitle(getString(R.string.tip));
			String error_temp = "<br>" + getString(R.string.error_code)
					+ " : <font color='red'>2305</font>";
			builder.setMessage(Html.fromHtml(getString(R.string.restore_read_only_error)
					+ error_temp));
			builder.setPositiveButton(getString(R.string.ok),
					new ReadOnlyOkListener(this));
			builder.create();
			builder.show();
			CrashLogger.getInstance().writeLog(this, "2305");
			GaTracker.getInstance().sendEvent(this, "ErrorCode", "2305", "",
					null);
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, DropboxActivity.class.getSimpleName(), 66, e, "");
			e.printStackTrace();
		}
	}

	/**
	 * Reads free space from external storage when it is mounted, otherwise from the app cache
	 * directory. That value and 6 are passed as the two format arguments of the message.
	 */
	final void showNoSpaceDialog() {
		try {
			GaTracker.getInstance().sendEvent(this, "恢复错误提示", "空间不足",
					pageName, null);
			AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
			builder.setTitle(getString(R.string.tip));
			MemoryInfo memoryInfo = new MemoryInfo();
			Float freeDiskStorage = 0f;
			String status=Environment.getExternalStorageState();   
	        if(status.equals(Environment.MEDIA_MOUNTED))   
	        {   
	        	freeDiskStorage = memoryInfo.getAvailableSpace(Environment.getExternalStorageDirectory().getPath());	  
	        }   
	        else{      
	        	freeDiskStorage = memoryInfo.getAvailableSpace(getCacheDir().getAbsolutePath());	   
	        }  
			String error_temp = "<br>" + getString(R.string.error_code)
					+ " : <font color='red'>2302</font>";
			builder.setMessage(Html.fromHtml(getString(
					R.string.restore_no_space_error, freeDiskStorage,
					6) + error_temp));
			builder.setPositiveButton(getString(R.string.ok),
					new NoSpaceOkListener(this));
			builder.create();
			builder.show();
			CrashLogger.getInstance().writeLog(this, "2302");
			GaTracker.getInstance().sendEvent(this, "ErrorCode", "2302", "",
					null);
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, DropboxActivity.class.getSimpleName(), 67, e, "");
			e.printStackTrace();
		}
	}

	/**
	 * Both buttons dismiss the dialog and do nothing else.
	 */
	final void showNoBackupDialog() {
		try {
			AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
			builder.setTitle(getString(R.string.tip));
			String error_temp = "<br>" + getString(R.string.error_code)
					+ " : <font color='red'>2310</font>";
			builder.setMessage(Html.fromHtml(getString(R.string.no_backup_file_tip)
					+ error_temp));
			builder.setPositiveButton(getString(R.string.restore),
					new NoBackupRestoreListener(this));
			builder.setNegativeButton(getString(R.string.cancel),
					new NoBackupCancelListener(this));
			builder.create();
			builder.show();
			CrashLogger.getInstance().writeLog(this, "2310");
			GaTracker.getInstance().sendEvent(this, "ErrorCode", "2310", "",
					null);
		} catch (WindowManager.BadTokenException e) {
			GaTracker.getInstance().logError(this, DropboxActivity.class.getSimpleName(), 70, e, "");
			e.printStackTrace();
		}
	}

	/**
	 * Unlike showProgress, this makes the dialog non-cancelable, so the user cannot back out while
	 * CopyDebugLogTask copies the log.
	 */
	final void copyDebugLog() {
		progressDialog = ProgressDialog.show(this, null, getString(R.string.loding));
		progressDialog.setCancelable(false);
		new Thread(new CopyDebugLogTask(this)).start();
	}

	/**
	 * Sets pageName, which this screen's analytics events use as their category or label.
	 */
	@Override
	public void setPageTitle() {
		pageName = "dropbox页面";
	}
}
