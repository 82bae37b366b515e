/*
 * Dialog list listener that restores from the chosen backup file: the picked index, which must be
 * valid for files, selects a name that is joined to the backup directory path and handed to
 * startUriRestore with null and false.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.BackupFileUtil;

class BackupFileRestoreListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;
    final String[] files;

    BackupFileRestoreListener(BackupActivity activity, String[] files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String path = BackupFileUtil.getInstance().getBackupDir(activity) + "/"
                + files[which];
        activity.startUriRestore(path, null, false);
    }
}
