/*
 * A centered dialog showing rows for Dropbox, local, Gmail, cloud, help and Google Drive. onCreate
 * picks an RTL or normal layout, sizes the window, looks up the views and then fills in account
 * state from DropboxSession, DropboxBackup and AppSettings. The row views are exposed through
 * getters so outside code can attach behavior; the dialog itself only shows status. restoreMode
 * controls the Google Drive row and its new badge. Dismissing the dialog marks the badge as seen
 * and notifies the handler.
 */
package com.seltavio.periodtracker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

public class RestoreDialog extends Dialog{

    private Context context;
    /**
     * When false, the Google Drive row and its divider are hidden and the new-badge flag is never
     * touched.
     */
    private boolean restoreMode;
    private TextView titleText;
    private RelativeLayout dropboxLayout;
    private TextView dropboxAccountName;
    private LinearLayout dropboxTimeLayout;
    private TextView dropboxTimeTip;
    private TextView dropboxTime;
    private ImageView dropboxAuthStatus;
    private RelativeLayout localLayout;
    private RelativeLayout gmailLayout;
    private RelativeLayout cloudLayout;
    private RelativeLayout helpLayout;
    private RelativeLayout googleDriveLayout;
    private TextView gdTitle;
    private TextView googleDriveAccountName;
    private ImageView googleDriveAuthStatus;
    private ImageView googleDriveLine;

    /**
     * These getters return null until onCreate has run, since the fields are only filled in
     * initViews.
     */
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
     * Receives message 19 on every dismiss.
     */
    private Handler handler;

    /**
     * The context must be a BaseActivity, since onCreate and bindData cast it to read its locale.
     */
    public RestoreDialog(Context context, boolean restoreMode, Handler handler){
        super(context, R.style.dialog);
        this.context = context;
        this.restoreMode = restoreMode;
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Right-to-left locales of the activity get their own layout.
        if (com.seltavio.periodtracker.database.AppSettings.isRtl(((BaseActivity) context).locale)){
            setContentView(R.layout.npc_ldrtl_setting_backup_restore_dialog);
        } else {
            setContentView(R.layout.npc_setting_backup_restore_dialog);
        }
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Width is 90% of the screen width, truncated to int: a 1080 px wide display gives 972 px.
        lp.width = (int)((context.getResources().getDisplayMetrics().widthPixels) * 0.9f);
        dialogWindow.setAttributes(lp);
        // initViews must run before bindData, which writes to the fields it fills.
        initViews();

        bindData();
    }

    private void initViews(){
        titleText = (TextView) findViewById(R.id.backup_restore_title);
        dropboxLayout = (RelativeLayout) findViewById(R.id.dropbox_layout);
        dropboxAccountName = (TextView) findViewById(R.id.dropbox_account_name);
        dropboxTimeLayout = (LinearLayout) findViewById(R.id.dropbox_time_layout);
        dropboxTimeTip = (TextView) findViewById(R.id.dropbox_time_tip);
        dropboxTime = (TextView) findViewById(R.id.dropbox_time);

        localLayout = (RelativeLayout) findViewById(R.id.local_layout);
        gmailLayout = (RelativeLayout) findViewById(R.id.gmail_layout);
        cloudLayout = (RelativeLayout) findViewById(R.id.cloud_layout);
        helpLayout = (RelativeLayout) findViewById(R.id.help_layout);
        dropboxAuthStatus = (ImageView) findViewById(R.id.dropbox_auth_status);
        googleDriveLayout = (RelativeLayout) findViewById(R.id.google_drive_layout);
        gdTitle = (TextView) findViewById(R.id.gd_title);
        googleDriveAccountName = (TextView) findViewById(R.id.google_drive_account_name);
        googleDriveAuthStatus = (ImageView) findViewById(R.id.google_drive_auth_status);
        googleDriveLine = (ImageView) findViewById(R.id.google_drive_line);

    }

    private void bindData(){
        titleText.setText(R.string.restore);

        // A linked Dropbox session shows the account name and swaps the status icon to the lock
        // image; otherwise the layout's defaults stay.
        DropboxSession session = new DropboxSession(context);
        if(session.isLinked()){
            //已认证
            dropboxAccountName.setVisibility(View.VISIBLE);
            dropboxAccountName.setText(session.getDisplayName());
            dropboxAuthStatus.setImageResource(R.drawable.btn_dropbox_lock);
        }
        long lastRestoreTime = DropboxBackup.getLastRestoreTime(context);
        // A stored time of 0 keeps the last-restore line hidden.
        if(lastRestoreTime != 0){
            dropboxTimeLayout.setVisibility(View.VISIBLE);
            dropboxTimeTip.setText(R.string.dropbox_last_restore);
            dropboxTime.setText(AppSettings.dateUtil.formatDate(context, lastRestoreTime, ((BaseActivity) context).locale));
        }

        if (!restoreMode) {
            googleDriveLayout.setVisibility(View.GONE);
            googleDriveLine.setVisibility(View.GONE);
        } else {
            // In restore mode the Google Drive title carries a new badge until the flag is 1,
            // which dismiss sets.
            if (AppSettings.getGoogleDriveNewFlag(context) != 1) {
                gdTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.icon_new,0  );
                gdTitle.setCompoundDrawablePadding(10);
            }
        }

        String email = AppSettings.getGoogleDriveAccount(context);
        // Only a non-empty saved account is checked against the Google accounts on the device.
        if (!email.equals("")) {
            // clear the saved Google Drive account if it is no longer on the device
            String[] emails = AccountUtils.getGoogleAccounts(context);
            boolean b = true;
            if (emails != null) {
                for (int i = 0; i< emails.length; i++) {
                    if (email.equals(emails[i])) {
                        b = false;
                        break;
                    }
                }
            }
            if (b) {
                AppSettings.setGoogleDriveAccount(context, "");
            } else {
                googleDriveAccountName.setVisibility(View.VISIBLE);
                googleDriveAccountName.setText(email);
                googleDriveAuthStatus.setImageResource(R.drawable.btn_dropbox_lock);
            }
        }

    }

    /**
     * super.dismiss can throw IllegalArgumentException when the window is no longer attached; it
     * is logged and the flag update and handler message below still run.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            GaTracker.getInstance().logError(context, "RestoreDialog", 0, e, "");
            e.printStackTrace();
        }
        // Setting the flag to 1 here means the badge appears only until the first restore-mode
        // dismissal.
        if (restoreMode && AppSettings.getGoogleDriveNewFlag(context) != 1) {
            AppSettings.setGoogleDriveNewFlag(context, 1);
        }

        handler.sendEmptyMessage(19);
    }

}
