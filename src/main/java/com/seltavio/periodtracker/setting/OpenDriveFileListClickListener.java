package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.seltavio.periodtracker.googledrive.GoogleDriveFileActivity;

import java.util.ArrayList;

/**
 * Opens GoogleDriveFileActivity with the loaded file list; its result returns with request code 6.
 */
class OpenDriveFileListClickListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;
    final ArrayList fileList;

    OpenDriveFileListClickListener(BackupActivity activity, ArrayList arrayList) {
        this.activity = activity;
        this.fileList = arrayList;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent(this.activity, GoogleDriveFileActivity.class);
        // The receiving activity must read the list under the "list" key.
        intent.putExtra("list", this.fileList);
        this.activity.startActivityForResult(intent, 6);
    }
}
