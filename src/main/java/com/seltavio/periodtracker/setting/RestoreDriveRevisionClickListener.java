/*
 * Starts a Drive restore of the chosen backup file using the revision at index 0, which the
 * file-list loader sorts to be the newest.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.googledrive.ShowFile;

import java.util.HashMap;

class RestoreDriveRevisionClickListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;
    final ShowFile file;

    RestoreDriveRevisionClickListener(BackupActivity activity, ShowFile showFile) {
        this.activity = activity;
        this.file = showFile;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The file must have at least one revision; the id is read from that revision's map under
        // "id".
        this.activity.startGoogleDriveRestoreFile(this.file.getId(), (String) ((HashMap) this.file.getRevisions().get(0)).get("id"));
    }
}
