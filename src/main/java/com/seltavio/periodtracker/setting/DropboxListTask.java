/*
 * Fetches Dropbox backup revisions and turns getRevisions' two-slot result, an entry list in slot
 * 0 and an error text in slot 1, into a status for the activity handler.
 */
package com.seltavio.periodtracker.setting;

import android.os.Message;

import com.seltavio.periodtracker.dropbox.DropboxBackup;
import com.dralavia.periodcalendar.data.AppState;

import java.util.List;

/**
 * Runs the Dropbox backup listing, stores the list in AppState.dropboxEntries and reports the result
 * to the activity handler as message 11 or 14.
 */
class DropboxListTask implements Runnable {

    final BackupActivity backupActivity;

    DropboxListTask(BackupActivity backupActivity) {
        this.backupActivity = backupActivity;
    }

    @Override
    public void run() {
        DropboxBackup dropboxBackup = new DropboxBackup();
        Object[] objects = dropboxBackup.getRevisions(backupActivity, backupActivity.dropboxHelper.getApi());
        // The list is stored before the error text is checked, so every run replaces what AppState
        // held, including failed runs.
        AppState.getInstance().dropboxEntries = (List) objects[0];
        String error = (String) objects[1];
        // Error text "null" gets a bare message 14, and "no file" gets arg1 4, the same status as
        // an empty list.
        if(error.equals("null")) {
            backupActivity.handler.sendEmptyMessage(14);
            return;
        } else if (error.equals("no file")) {
            Message msg = Message.obtain();
            msg.what = 11;
            msg.arg1 = 4;
            backupActivity.handler.sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            msg.what = 11;
            // For any other error text, the list decides: null gives 5, an empty list gives 4, and
            // one or more entries give 1.
            if (AppState.getInstance().dropboxEntries == null) {
                msg.arg1 = 5;
            } else if (AppState.getInstance().dropboxEntries.size() <= 0) {
                msg.arg1 = 4;
            } else {
                msg.arg1 = 1;
            }
            backupActivity.handler.sendMessage(msg);
        }
    }
}
