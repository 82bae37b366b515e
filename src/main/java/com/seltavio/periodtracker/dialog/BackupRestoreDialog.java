/*
 * Shows a centred backup-and-restore chooser whose row layouts and status icons are exposed to the
 * caller through getters, while the dialog itself only fills in account and backup status.
 * onCreate picks a mirrored or normal layout from the owning BaseActivity's locale and sizes the
 * window. It then runs initViews before updateViews, because updateViews writes into the views
 * that initViews looks up. updateViews shows Dropbox link state and last backup time, hides or
 * badges the Google Drive row, and clears a stored Drive account the device no longer has. dismiss
 * marks the Drive badge as seen and sends message 19 to the caller's handler.
 */
package com.seltavio.periodtracker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dropbox.DropboxBackup;
import com.seltavio.periodtracker.dropbox.DropboxSession;
import com.seltavio.periodtracker.util.AccountUtils;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

public class BackupRestoreDialog extends Dialog {

	/**
	 * Must be a BaseActivity, because onCreate and updateViews cast it to read its locale.
	 */
	private Context context;
	private TextView titleText;
	private RelativeLayout dropboxLayout;
	private RelativeLayout localLayout;
	private RelativeLayout gmailLayout;
	private RelativeLayout cloudLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout googleDriveLayout;
	private ImageView dropboxAuthStatus;
	private TextView dropboxAccountName;
	private TextView dropboxTime;
	private TextView dropboxTimeTip;
	private LinearLayout dropboxTimeLayout;
	private TextView googleDriveTitle;
	private TextView googleDriveAccountName;
	private ImageView googleDriveAuthStatus;
	private ImageView googleDriveLine;
	/**
	 * Receives an empty message with code 19 each time dismiss runs.
	 */
	private Handler handler;
	/**
	 * When false, the Google Drive row and its divider are hidden. When true, the row can carry a
	 * new icon until dismiss stores the seen flag.
	 */
	private boolean showNewBadge;

	public RelativeLayout getDropboxLayout() {
		return dropboxLayout;
	}

	public ImageView getDropboxAuthStatus() {
		return dropboxAuthStatus;
	}

	public RelativeLayout getLocalLayout() {
		return localLayout;
	}

	public RelativeLayout getGmailLayout() {
		return gmailLayout;
	}

	public RelativeLayout getCloudLayout() {
		return cloudLayout;
	}

	public RelativeLayout getHelpLayout() {
		return helpLayout;
	}

	public RelativeLayout getGoogleDriveLayout() {
		return googleDriveLayout;
	}

	public ImageView getGoogleDriveAuthStatus() {
		return googleDriveAuthStatus;
	}

	/**
	 * Only stores the arguments. Views are looked up in onCreate, so every getter returns null
	 * until the dialog has been created.
	 */
	public BackupRestoreDialog(Context context, boolean showNewBadge, Handler handler) {
		super(context, R.style.dialog);
		this.context = context;
		this.showNewBadge = showNewBadge;
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast needs a BaseActivity context. A right-to-left locale selects the mirrored
		// layout.
		if(AppSettings.isRtlLanguage(((BaseActivity)context).locale)){
			setContentView(R.layout.npc_ldrtl_setting_backup_restore_dialog);
		}else{
			setContentView(R.layout.npc_setting_backup_restore_dialog);
		}

		Window w = getWindow();
		WindowManager.LayoutParams params = w.getAttributes();
		w.setGravity(Gravity.CENTER);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Width is 90% of the screen: on a 1080-pixel-wide display, (int) (1080 * 0.9f) gives 972
		// pixels. Height keeps the window's existing value.
		int width = (int) (metrics.widthPixels * 0.9f);
		params.width = width;
		w.setAttributes(params);

		initViews();
		updateViews();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.backup_restore_title);
		dropboxLayout = (RelativeLayout) findViewById(R.id.dropbox_layout);
		dropboxAccountName = (TextView) findViewById(R.id.dropbox_account_name);
		dropboxTimeLayout = (LinearLayout)findViewById(R.id.dropbox_time_layout);
		dropboxTimeTip = (TextView)findViewById(R.id.dropbox_time_tip);
		dropboxTime = (TextView)findViewById(R.id.dropbox_time);
		localLayout = (RelativeLayout) findViewById(R.id.local_layout);
		gmailLayout = (RelativeLayout) findViewById(R.id.gmail_layout);
		cloudLayout = (RelativeLayout) findViewById(R.id.cloud_layout);
		helpLayout = (RelativeLayout) findViewById(R.id.help_layout);
		dropboxAuthStatus = (ImageView) findViewById(R.id.dropbox_auth_status);
		googleDriveLayout= (RelativeLayout)findViewById(R.id.google_drive_layout);
		googleDriveTitle = (TextView) findViewById(R.id.gd_title);
		googleDriveAccountName = (TextView)findViewById(R.id.google_drive_account_name);
		googleDriveAuthStatus = (ImageView)findViewById(R.id.google_drive_auth_status);
		googleDriveLine = (ImageView)findViewById(R.id.google_drive_line);
	}

	private void updateViews(){
		titleText.setText(R.string.backup_to);

		// Update dropbox status
		DropboxSession session = new DropboxSession(context);
		// Only a linked session changes the row. Otherwise the layout's default name visibility
		// and icon stay as they are.
		if (session.isLinked()) {
			dropboxAccountName.setVisibility(View.VISIBLE);
			dropboxAccountName.setText(session.getDisplayName());
			dropboxAuthStatus.setImageResource(R.drawable.btn_dropbox_lock);
		}
		// A stored time of 0 is read as no backup yet, so the time line keeps its layout default.
		long time = DropboxBackup.getLastBackupTime(context);
		if (time != 0) {
			dropboxTimeLayout.setVisibility(View.VISIBLE);
			dropboxTimeTip.setText(R.string.dropbox_last_backup);
			dropboxTime.setText(AppSettings.DateUtil.formatDate(context, time,((BaseActivity)context).locale));
		}

		// Google drive
		if (!showNewBadge) {
			googleDriveLayout.setVisibility(View.GONE);
			googleDriveLine.setVisibility(View.GONE);
		} else {
			// A flag of 1 means the badge was already seen. Any other value puts the new icon to
			// the right of the title, with 10 pixels of padding.
			if (AppSettings.getGoogleDriveNewFlag(context) != 1) {
				googleDriveTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_new, 0);
				googleDriveTitle.setCompoundDrawablePadding(10);
			}
		}

		// An empty stored account skips the whole check, so the Drive row shows no account name.
		String account = AppSettings.getGoogleDriveAccount(context);
		if(!account.equals("")){
			// Starts true and becomes false only on an exact string match, so a null account list
			// also counts as no match.
			boolean accountInvalid = true;
			String[] accounts = AccountUtils.getGoogleAccounts(context);
			if(accounts != null){
				for(int i = 0; i < accounts.length; i++){
					if(account.equals(accounts[i])){
						accountInvalid = false;
						break;
					}
				}
			}
			// If the stored account is missing from the device's Google accounts, the setting is
			// reset to empty and the name stays hidden. If it is found, the name and the linked
			// icon are shown.
			if(accountInvalid){
				AppSettings.setGoogleDriveAccount(context,"");
			}else{
				googleDriveAccountName.setVisibility(View.VISIBLE);
				googleDriveAccountName.setText(account);
				googleDriveAuthStatus.setImageResource(R.drawable.btn_dropbox_lock);
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#dismiss()
	 */
	@Override
	public void dismiss() {
		// An IllegalArgumentException from dismissing is logged and swallowed, so the badge flag
		// and the handler message below still happen.
		try{
			super.dismiss();
		}catch (IllegalArgumentException e){
			GaTracker.getInstance().logError(context,"BackupDialog",0,e,"");
			e.printStackTrace();
		}

		// Closing the dialog once is enough to store the flag as 1, so the next dialog built with
		// showNewBadge true shows no new icon.
		if (showNewBadge) {
			if (AppSettings.getGoogleDriveNewFlag(context) != 1) {
				AppSettings.setGoogleDriveNewFlag(context,1);
			}
		}

		// let the owner know the dialog has closed
		handler.sendEmptyMessage(19);
	}
}
