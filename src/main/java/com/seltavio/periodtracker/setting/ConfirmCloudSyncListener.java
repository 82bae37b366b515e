/*
 * View click handler on a backup-type dialog that starts a cloud login through the given session
 * and then closes that dialog.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

class ConfirmCloudSyncListener implements View.OnClickListener {

    final com.seltavio.periodtracker.dropbox.DropboxSession dropbox;
    final com.seltavio.periodtracker.dialog.BackupTypeDialog dialog;
    final BackupActivity activity;


    ConfirmCloudSyncListener(BackupActivity activity, com.seltavio.periodtracker.dropbox.DropboxSession session,
                             com.seltavio.periodtracker.dialog.BackupTypeDialog dialog) {
        this.activity = activity;
        dropbox = session;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The activity's busy flag is raised before startLogin is called, and this listener never
        // lowers it again.
        activity.isBusy = true;
        dropbox.startLogin();
        dialog.dismiss();

    }
}
