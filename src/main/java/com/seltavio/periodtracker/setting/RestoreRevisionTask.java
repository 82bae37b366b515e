/*
 * Restores one chosen revision of a Drive backup file on a background thread and reports the
 * result to the backup activity's handler as a what-17 message. It reads the revision's metadata,
 * downloads its content to a file named GoogleDrive.pc, and writes a backup of the current data.
 * It then restores from the downloaded file and maps the restore code to arg1. A missing revision,
 * an empty download URL or an empty saved name gives arg1 5 without touching local data. Each
 * failure kind sends its own message, carrying either the recovery intent or a short failure
 * label.
 */
package com.seltavio.periodtracker.setting;

import android.os.Message;

import com.crashlytics.android.Crashlytics;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.services.drive.model.Revision;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.googledrive.GoogleDriveHelper;
import com.seltavio.periodtracker.util.BackupFileFinder;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.BackupUtils;
import com.seltavio.periodtracker.util.GaTracker;

import java.io.FileNotFoundException;
import java.io.IOException;

class RestoreRevisionTask implements Runnable {
    final BackupActivity activity;
    /**
     * The Drive id of the file whose revision is restored; revisionId names the revision within
     * that file.
     */
    final String revisionFileId;
    final String revisionId;

    RestoreRevisionTask(BackupActivity backupActivity, String str, String str2) {
        this.activity = backupActivity;
        this.revisionFileId = str;
        this.revisionId = str2;
    }

    @Override
    public void run() {
        try {
            GaTracker.getInstance().sendEvent(this.activity, this.activity.pageName, "从GoogleDrive恢复", "开始恢复", null);
            Message msg = Message.obtain();
            msg.what = 17;
            Revision revision = null;
            // Fetches only the revision's metadata; the content is downloaded separately below
            // through its download URL.
            revision = GoogleDriveHelper.buildDriveService(this.activity.getGoogleCredential(), this.activity, this.activity.accountName).revisions().get(this.revisionFileId, this.revisionId).execute();
            // An empty URL is treated like a missing one, so nothing is downloaded.
            if (revision == null || revision.getDownloadUrl() == null || revision.getDownloadUrl().length() <= 0) {
                msg.arg1 = 5;
            } else {
                HttpResponse resp = GoogleDriveHelper.buildDriveService(this.activity.getGoogleCredential(), this.activity, this.activity.accountName).getRequestFactory().buildGetRequest(new GenericUrl(revision.getDownloadUrl())).execute();
                String fileName = GoogleDriveHelper.saveStreamToFile(resp.getContent(), this.activity, "GoogleDrive.pc");
                // An empty name means no file was saved, so arg1 5 is sent and neither the backup
                // nor the restore runs.
                if (fileName.equals("")) {
                    msg.arg1 = 5;
                } else {
                    // back up the current data before restoring
                    BackupUtils backupUtils = new BackupUtils();
                    // Runs only after a download succeeded, so local data is backed up only when a
                    // restore follows.
                    String backupPath = backupUtils.backupToDirectory(this.activity, this, AppSettings.dbHelper, AppSettings.dataManager, BackupFileUtil.getInstance().getBackupDir(this.activity), false);
                    // A failed backup does not block the restore; it only leaves the saved backup
                    // directory as it was.
                    if (backupUtils.isSuccessResult(backupPath)) {
                        BackupFileUtil.getInstance().saveBackupDir(this.activity, backupPath);
                    }
                    // Codes 0 to 5 map to arg1 1, 6, 15, 9, 8 and 11, and any other code maps to
                    // 2.
                    int errorCode = new BackupFileFinder().restoreFromFile(this.activity, this, AppSettings.dataManager, fileName);
                    switch (errorCode) {
                        case 0:
                            msg.arg1 = 1;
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
            }
            this.activity.handler.sendMessage(msg);
        } catch (UserRecoverableAuthIOException e2) {
            try {
                e2.printStackTrace();
                Message msg2 = Message.obtain();
                msg2.what = 17;
                msg2.arg1 = 3;
                msg2.obj = e2.getIntent();
                this.activity.handler.sendMessage(msg2);
            } catch (NullPointerException e) {
                e.printStackTrace();
                GaTracker.getInstance().logError(this.activity, "BackupActivity", 45, e, "");
                Message msg3 = Message.obtain();
                msg3.what = 17;
                msg3.arg1 = 7;
                msg3.obj = "intent_null";
                this.activity.handler.sendMessage(msg3);
                Crashlytics.logException(e);
            }
        } catch (FileNotFoundException e3) {
            e3.printStackTrace();
            GaTracker.getInstance().logError(this.activity, "BackupActivity", 46, e3, "");
            Message msg4 = Message.obtain();
            msg4.what = 17;
            msg4.arg1 = 7;
            msg4.obj = "FileNotFound";
            this.activity.handler.sendMessage(msg4);
            Crashlytics.logException(e3);
        } catch (IOException e4) {
            e4.printStackTrace();
            // Prepending "" turns a null message into "null", so the check cannot throw; a
            // "NetworkError" skips only the analytics log.
            if (!("" + e4.getMessage()).equals("NetworkError")) {
                GaTracker.getInstance().logError(this.activity, "BackupActivity", 47, e4, "");
            }
            Message msg5 = Message.obtain();
            msg5.what = 17;
            msg5.arg1 = 7;
            msg5.obj = "IO";
            this.activity.handler.sendMessage(msg5);
            Crashlytics.logException(e4);
        } catch (SecurityException e5) {
            // Clears the account name in memory and in saved settings before reporting the
            // failure.
            this.activity.accountName = "";
            AppSettings.saveAccountName(this.activity, this.activity.accountName);
            e5.printStackTrace();
            GaTracker.getInstance().logError(this.activity, "BackupActivity", 48, e5, "");
            Message msg6 = Message.obtain();
            msg6.what = 17;
            msg6.arg1 = 7;
            msg6.obj = "Security";
            this.activity.handler.sendMessage(msg6);
            Crashlytics.logException(e5);
        } catch (Exception e6) {
            e6.printStackTrace();
            GaTracker.getInstance().logError(this.activity, "BackupActivity", 49, e6, "");
            Message msg7 = Message.obtain();
            msg7.what = 17;
            msg7.arg1 = 7;
            msg7.obj = "other";
            this.activity.handler.sendMessage(msg7);
            Crashlytics.logException(e6);
        } catch (NoSuchFieldError e7) {
            e7.printStackTrace();
            GaTracker.getInstance().logError(this.activity, "BackupActivity", 50, e7, "");

            // Create a new Message instance for this NoSuchFieldError handling
            Message msg8 = Message.obtain();
            msg8.what = 17;
            msg8.arg1 = 7;
            msg8.obj = "NoSuchFieldError";
            this.activity.handler.sendMessage(msg8);
            Crashlytics.logException(e7);
        } catch (VerifyError e8) {
            // Handle the VerifyError separately
            e8.printStackTrace();
            GaTracker.getInstance().logError(this.activity, "BackupActivity", 76, e8, "");
            Message msg9 = Message.obtain();
            msg9.what = 17;
            msg9.arg1 = 7;
            msg9.obj = "VerifyError";
            this.activity.handler.sendMessage(msg9);
            Crashlytics.logException(e8);
        }
    }
}
