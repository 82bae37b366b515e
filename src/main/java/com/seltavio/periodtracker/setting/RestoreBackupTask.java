/*
 * Restores app data from a local backup on a background thread, reading either a content Uri or a
 * file path. The result goes to the backup activity's handler as a what-0 message. Before
 * restoring, it writes a backup of the current data and saves the returned path through
 * BackupFileUtil when that backup succeeds. Both branches translate the restore code into the same
 * arg1 values; only the file branch puts the file name in obj.
 */
package com.seltavio.periodtracker.setting;

import android.net.Uri;
import android.os.Message;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.BackupFileFinder;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.BackupUtils;
import com.seltavio.periodtracker.util.GaTracker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class RestoreBackupTask implements Runnable {
    final BackupActivity activity;
    /**
     * When true, the data is read from uri and path is ignored; when false, path is used and uri
     * is ignored.
     */
    final boolean fromUri;
    final String path;
    final Uri uri;

    RestoreBackupTask(BackupActivity backupActivity, boolean z, Uri uri, String str) {
        this.activity = backupActivity;
        this.fromUri = z;
        this.uri = uri;
        this.path = str;
    }

    @Override
    public void run() {
        GaTracker.getInstance().sendEvent(this.activity, this.activity.pageName, "恢复", "开始恢复", null);
        // back up the current data before restoring
        BackupUtils backupUtils = new BackupUtils();
        // This runs before either restore, so a copy of the current data is written before the
        // restore touches it.
        String backupPath = backupUtils.backupToDirectory(this.activity, this, AppSettings.dbHelper, AppSettings.dataManager, BackupFileUtil.getInstance().getBackupDir(this.activity), false);
        // A failed backup does not stop the restore; it only leaves the saved backup directory
        // unchanged.
        if (backupUtils.isSuccessResult(backupPath)) {
            BackupFileUtil.getInstance().saveBackupDir(this.activity, backupPath);
        }
        Message msg = Message.obtain();
        BackupFileFinder backupFileFinder = new BackupFileFinder();

        int errorCode;
        if (this.fromUri) {
            InputStream stream = null;
            try {
                // openInputStream throws FileNotFoundException when the Uri cannot be opened,
                // which is reported below as arg1 2.
                stream = this.activity.getContentResolver().openInputStream(this.uri);
                errorCode = backupFileFinder.restoreFromStream(this.activity, this, AppSettings.dataManager, stream, false);
                // Uses the same mapping as the file branch, except that success puts an empty
                // string in obj instead of a file name.
                switch (errorCode) {
                    case 0:
                        msg.arg1 = 1;
                        msg.obj = "";
                        break;
                    case 1:
                        msg.arg1 = 6;
                        break;
                    case 2:
                        msg.arg1 = 15;
                        break;
                    case 3:
                        msg.arg1 = 9;
                        break;
                    case 4:
                        msg.arg1 = 8;
                        break;
                    case 5:
                        msg.arg1 = 11;
                        break;
                    default:
                        msg.arg1 = 2;
                        break;
                }
                // The stream is closed on every exit from this try: here, in each catch, and in
                // the Throwable catch before the rethrow.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e2) {
                        GaTracker.getInstance().logError(this.activity, "BackupActivity", 53, e2, "");
                        e2.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e3) {
                msg.arg1 = 2;
                GaTracker.getInstance().logError(this.activity, "BackupActivity", 51, e3, "");
                e3.printStackTrace();
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e4) {
                        GaTracker.getInstance().logError(this.activity, "BackupActivity", 53, e4, "");
                        e4.printStackTrace();
                    }
                }
            } catch (SecurityException e5) {
                msg.arg1 = 2;
                GaTracker.getInstance().logError(this.activity, "BackupActivity", 52, e5, "");
                e5.printStackTrace();
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e6) {
                        GaTracker.getInstance().logError(this.activity, "BackupActivity", 53, e6, "");
                        e6.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e7) {
                        GaTracker.getInstance().logError(this.activity, "BackupActivity", 53, e7, "");
                        e7.printStackTrace();
                    }
                }
                throw th;
            }
        } else {
            // Restores through the activity's appSettings, unlike the Uri branch, which passes
            // AppSettings.dataManager.
            errorCode = backupFileFinder.restoreFromFile(this.activity, this, this.activity.appSettings, this.path);
            switch (errorCode) {
                case 0:
                    msg.arg1 = 1;
                    // Keeps only the text after the last slash, so "/sdcard/backup/a.pc" gives
                    // "a.pc"; a path without a slash is kept whole because lastIndexOf returns -1.
                    msg.obj = this.path.substring(this.path.lastIndexOf("/") + 1);
                    break;
                case 1:
                    msg.arg1 = 6;
                    break;
                case 2:
                    msg.arg1 = 15;
                    break;
                case 3:
                    msg.arg1 = 9;
                    break;
                case 4:
                    msg.arg1 = 8;
                    break;
                case 5:
                    msg.arg1 = 11;
                    break;
                default:
                    msg.arg1 = 2;
                    break;
            }
        }
        // what is set once here for both branches; arg1 and obj were filled above.
        msg.what = 0;
        this.activity.handler.sendMessage(msg);
    }
}
