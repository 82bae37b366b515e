/*
 * Lists the files in the Google Drive app data folder and reports the result as message 18.
 * restoreFromList set to false only checks that the listing works. Set to true, the task also
 * downloads the newest described file to a local "GoogleDrive.pc" and passes back its path. arg1
 * is 1 when the listing returns, 5 when it returns null, 3 with a recovery intent on an auth
 * error, and 7 for other failures, with a tag in obj. The handler gets one message per run.
 */
package com.seltavio.periodtracker.setting;

import android.os.Message;

import com.crashlytics.android.Crashlytics;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.seltavio.periodtracker.googledrive.GoogleDriveHelper;
import com.seltavio.periodtracker.util.GaTracker;

import java.io.IOException;

class GoogleDriveRestoreTask implements Runnable {

    final BackupActivity backupActivity;
    final boolean restoreFromList;

    GoogleDriveRestoreTask(BackupActivity backupActivity, boolean restoreFromList) {
        this.backupActivity = backupActivity;
        this.restoreFromList = restoreFromList;
    }

    @Override
    public void run() {
        try {
            Drive.Files.List list = GoogleDriveHelper.buildDriveService(backupActivity.getGoogleCredential(), backupActivity, backupActivity.accountName).files().list();
            list.setQ("'appdata' in parents");
            // The listing runs once with no page token, so only the first page of results is
            // considered.
            FileList files = list.execute();
            Message message = Message.obtain();
            message.what = 18;
            // The status starts as failure (5) and becomes 1 only when the listing returns a
            // non-null FileList.
            message.arg1 = 5;
            if (files != null) {
                message.arg1 = 1;
                if (restoreFromList) {
                    // Files without a description are skipped; the backup task always sets one.
                    // The first described file seeds the choice, and only a strictly later
                    // modified date replaces it. For example, with dates 100, 300 and 300, the
                    // first 300 wins.
                    com.google.api.services.drive.model.File latestFile = null;
                    try {
                        for (com.google.api.services.drive.model.File f : files.getItems()) {
                            if (f.getDescription() != null) {
                                if (latestFile == null) {
                                    latestFile = f;
                                }
                                if (latestFile.getModifiedDate().getValue() < f.getModifiedDate().getValue()) {
                                    latestFile = f;
                                }
                            }
                        }
                        if (latestFile != null) {
                            // The download uses the request factory of a newly built Drive
                            // service, so it carries the same credential as the listing.
                            GenericUrl url = new GenericUrl(latestFile.getDownloadUrl());
                            HttpResponse resp = GoogleDriveHelper.buildDriveService(backupActivity.getGoogleCredential(), backupActivity, backupActivity.accountName).getRequestFactory().buildGetRequest(url).execute();
                            String path = GoogleDriveHelper.saveStreamToFile(resp.getContent(), backupActivity, "GoogleDrive.pc");
                            // A null or empty path leaves arg2 at 0, because obtained messages
                            // start cleared. The handler then gets arg1 1 with no restore path.
                            if (path != null && !path.equals("")) {
                                message.arg2 = 12;
                                message.obj = path;
                            }
                        }
                    } catch (final Exception e) {
                        GaTracker.getInstance().logError(backupActivity, "BackupActivity", 28, e, "");
                        e.printStackTrace();
                    }
                }
                backupActivity.handler.sendMessage(message);
            } else {
                backupActivity.handler.sendMessage(message);
            }
        } catch (UserRecoverableAuthIOException e1) {
            try {
                e1.printStackTrace();
                Message msg = Message.obtain();
                msg.what = 18;
                msg.arg1 = 3;
                msg.obj = e1.getIntent();
                backupActivity.handler.sendMessage(msg);
            } catch (NullPointerException e2) {
                GaTracker.getInstance().logError(backupActivity, "BackupActivity", 29, e1, "");
                e2.printStackTrace();
                Message message = Message.obtain();
                message.what = 18;
                message.arg1 = 7;
                message.obj = "intent_null";
                backupActivity.handler.sendMessage(message);
                Crashlytics.logException(e2);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The "" suffix makes a null message read as "null". Unlike the backup task, every I/O
            // failure here is reported as 7, with no quota check.
            String msg = e.getMessage() + "";
            if( !msg.equals("NetworkError")) {
                GaTracker.getInstance().logError(backupActivity, "BackupActivity", 30, e, "");
            }
            Message message = Message.obtain();
            message.what = 18;
            message.arg1 = 7;
            message.obj = "IO";
            backupActivity.handler.sendMessage(message);
            Crashlytics.logException(e);
        } catch (NullPointerException e) {
            e.printStackTrace();
            GaTracker.getInstance().logError(backupActivity, "BackupActivity", 31, e, "");
            Message message = Message.obtain();
            message.what = 18;
            message.arg1 = 7;
            message.obj = "NullPoint";
            backupActivity.handler.sendMessage(message);
            Crashlytics.logException(e);
        } catch (SecurityException e) {
            e.printStackTrace();
            GaTracker.getInstance().logError(backupActivity, "BackupActivity", 32, e, "");
            Message message = Message.obtain();
            message.what = 18;
            message.arg1 = 7;
            message.obj = "Security";
            backupActivity.handler.sendMessage(message);
            Crashlytics.logException(e);
        } catch (Exception e) {
            e.printStackTrace();
            GaTracker.getInstance().logError(backupActivity, "BackupActivity", 33, e, "");
            Message message = Message.obtain();
            message.what = 18;
            message.arg1 = 7;
            message.obj = "other";
            backupActivity.handler.sendMessage(message);
            Crashlytics.logException(e);
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
            GaTracker.getInstance().logError(backupActivity, "BackupActivity", 34, e, "");
            Message message = Message.obtain();
            message.what = 18;
            message.arg1 = 7;
            message.obj = "NoSuchFieldError";
            backupActivity.handler.sendMessage(message);
            Crashlytics.logException(e);
        } catch (VerifyError e) {
            e.printStackTrace();
            GaTracker.getInstance().logError(backupActivity, "BackupActivity", 74, e, "");
            Message message = Message.obtain();
            message.what = 18;
            message.arg1 = 7;
            message.obj = "VerifyError";
            backupActivity.handler.sendMessage(message);
            Crashlytics.logException(e);
        }
    }
}
