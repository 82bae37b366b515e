/*
 * Uploads a fresh local backup to the Google Drive app data folder, keeping one file per device,
 * and reports the outcome as message 15. backupToDirectory first writes the backup and returns
 * either its path or an error code. The task then pages through the appdata files, looking for one
 * whose description equals getDeviceInfo(). If one is found, its content is updated; otherwise a
 * new file is inserted. arg1 is 1 on success and carries a status code otherwise. Each failure
 * path also logs a distinct logError code, and each Drive request builds a new service from the
 * activity's credential and accountName.
 */
package com.seltavio.periodtracker.setting;

import android.os.Message;

import com.crashlytics.android.Crashlytics;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.googledrive.GoogleDriveHelper;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.BackupUtils;
import com.seltavio.periodtracker.util.GaTracker;

import java.io.IOException;
import java.util.Arrays;

class GoogleDriveBackupTask implements Runnable {

    final BackupActivity backupActivity;

    GoogleDriveBackupTask(BackupActivity backupActivity) {
        this.backupActivity = backupActivity;
    }

    @Override
    public void run() {
        try {
            GaTracker.getInstance().sendEvent(backupActivity, backupActivity.pageName, "备份至GoogleDrive", "开始备份", null);
            boolean backupHere = true;
            BackupUtils backupUtils = new BackupUtils();
            String backupFile = backupUtils.backupToDirectory(backupActivity, this, AppSettings.dateUtil, AppSettings.noteDb, BackupFileUtil.getInstance().getBackupDirFor(backupActivity), backupHere);
            Message msg = Message.obtain();
            msg.what = 15;
            msg.arg1 = 1;
            // backupToDirectory returns an errno-style name on failure, and any other string is
            // taken as the backup path. ENOSPC maps to 8, ENOENT to 11, EROFS to 9 and UNKNOWN to
            // 2. No upload is tried for these.
            if (backupFile.equals("ENOSPC")){
                msg.arg1 = 8;
            } else if(backupFile.equals("ENOENT")) {
                msg.arg1 = 11;
            } else if(backupFile.equals("EROFS")) {
                msg.arg1 = 9;
            } else if(backupFile.equals("UNKNOWN")) {
                msg.arg1 = 2;
            } else {
                Drive.Files.List list = GoogleDriveHelper.buildDriveService(backupActivity.getGoogleCredential(), backupActivity, backupActivity.accountName).files().list();
                // 'appdata' is the Drive alias for the application data folder. The query returns
                // only files whose parents include it.
                list.setQ("'appdata' in parents");
                // An empty id means no file for this device has been found yet. Later, an empty id
                // chooses insert and any other id chooses update.
                String id = "";
                // break leaves only the for loop, not the paging loop. If a later page also holds
                // a matching file, id is overwritten, so the match on the last such page wins.
                do {
                    FileList files = list.execute();
                    if (files != null) {
                        for (File file : files.getItems()) {
                            if (file.getDescription() != null && file.getDescription().equals(backupActivity.getDeviceInfo())) {
                                id = file.getId();
                                break;
                            }
                        }
                    } else {
                        msg.arg1 = 5;
                    }
                    list.setPageToken(files.getNextPageToken());
                } while (msg.arg1 == 1 && list.getPageToken() != null && list.getPageToken().length() > 0);

                // The upload is tried only when both the local backup and the listing left arg1 at
                // 1.
                if (msg.arg1 == 1) {
                    java.io.File backup = new java.io.File(backupFile);
                    FileContent mediaContent = new FileContent("*/*", backup);
                    if (id.equals("")) {
                        File body = new File();
                        // The description is set to the device info so that the lookup in later
                        // runs finds this file and updates it instead of adding another.
                        body.setTitle("GoogleDrive.pc");
                        body.setDescription(backupActivity.getDeviceInfo());
                        body.setParents(Arrays.asList(new ParentReference().setId("appdata")));
                        body.setMimeType("*/*");
                        File f = GoogleDriveHelper.buildDriveService(backupActivity.getGoogleCredential(), backupActivity, backupActivity.accountName).files().insert(body, mediaContent).execute();
                        if (f == null) {
                            msg.arg1 = 5;
                        }
                    } else {
                        // The existing metadata is fetched first and passed back unmodified to
                        // update, so only the file content is replaced. A null response at either
                        // step sets arg1 to 5.
                        File f = GoogleDriveHelper.buildDriveService(backupActivity.getGoogleCredential(), backupActivity, backupActivity.accountName).files().get(id).execute();
                        if (f == null) {
                            msg.arg1 = 5;
                        } else {
                            f = GoogleDriveHelper.buildDriveService(backupActivity.getGoogleCredential(), backupActivity, backupActivity.accountName).files().update(id, f, mediaContent).execute();
                            if (f == null) {
                                msg.arg1 = 5;
                            }
                        }
                    }
                }
            }
            // Exactly one message is sent on every path that throws nothing, including the
            // local-backup failure codes.
            backupActivity.handler.sendMessage(msg);
        } catch (UserRecoverableAuthIOException e) {
            try {
                e.printStackTrace();
                Message msg = Message.obtain();
                msg.what = 15;
                msg.arg1 = 3;
                msg.obj = e.getIntent();
                backupActivity.handler.sendMessage(msg);
            } catch (NullPointerException e1) {
                e1.printStackTrace();
                GaTracker.getInstance().logError(backupActivity, "BackupActivity", 22, e, "");
                Message msg = Message.obtain();
                msg.what = 15;
                msg.arg1 = 7;
                msg.obj = "intent_null";
                backupActivity.handler.sendMessage(msg);
                Crashlytics.logException(e1);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Appending "" turns a null message into the text "null", so equals and contains below
            // never see null.
            String msg = e.getMessage() + "";
            // A "NetworkError" message skips logError, but the failure is still sent and passed to
            // Crashlytics.
            if( !msg.equals("NetworkError")) {
                GaTracker.getInstance().logError(backupActivity, "BackupActivity", 23, e, "");
            }

            Message message = Message.obtain();
            message.what = 15;
            // The Drive quota text is detected by substring match and gives status 403. Every
            // other I/O failure gives 7.
            if (msg.contains("The user has exceeded their Drive storage quota")) {
                message.arg1 = 403;
            } else {
                message.arg1 = 7;
            }
            message.obj = "IO";
            backupActivity.handler.sendMessage(message);
            Crashlytics.logException(e);
        }  catch (SecurityException e) {

            GaTracker.getInstance().logError(backupActivity, "BackupActivity", 24, e, "");

            // The account name is cleared both on the activity and in stored settings, so later
            // Drive calls do not reuse the account that caused the SecurityException.
            backupActivity.accountName = "";
            AppSettings.setGoogleAccount(backupActivity, backupActivity.accountName);

            e.printStackTrace();
            Message message = Message.obtain();
            message.what = 15;
            message.arg1 = 7;
            message.obj = "Security";
            backupActivity.handler.sendMessage(message);
            Crashlytics.logException(e);
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
            GaTracker.getInstance().logError(backupActivity, "BackupActivity", 25, e, "");
            Message message = Message.obtain();
            message.what = 15;
            message.arg1 = 7;
            message.obj = "NoSuchFieldError";
            backupActivity.handler.sendMessage(message);
            Crashlytics.logException(e);
        } catch (VerifyError e) {
            e.printStackTrace();
            GaTracker.getInstance().logError(backupActivity, "BackupActivity", 77, e, "");
            Message message = Message.obtain();
            message.what = 15;
            message.arg1 = 7;
            message.obj = "VerifyError";
            backupActivity.handler.sendMessage(message);
            Crashlytics.logException(e);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = e.getMessage()+ "";
            GaTracker.getInstance().logError(backupActivity, "BackupActivity", 26, e, "");
            Message message = Message.obtain();
            message.what = 15;
            if (msg.contains("The user has exceeded their Drive storage quota")) {
                message.arg1 = 403;
            } else {
                message.arg1 = 7;
            }
            message.obj = "other";
            backupActivity.handler.sendMessage(message);
            Crashlytics.logException(e);
        }
    }
}
