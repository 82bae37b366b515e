/*
 * Lists backup files from the signed-in account's Drive app-data folder on a background thread and
 * reports the outcome to the backup activity's handler as a what-16 message. Every page of results
 * is read. Each file with a description becomes a ShowFile whose title is that description and
 * whose revisions are fetched per file, stored as maps of modified time, id and size, and sorted
 * newest first. Files are then ordered by their newest revision, also newest first. Failures are
 * not thrown: each exception kind sends its own message, with arg1 3 carrying the recovery intent
 * and arg1 7 carrying a short label naming the failure.
 */
package com.seltavio.periodtracker.setting;

import android.os.Message;

import com.crashlytics.android.Crashlytics;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Revision;
import com.google.api.services.drive.model.RevisionList;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.googledrive.GoogleDriveHelper;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.googledrive.ShowFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class LoadDriveFileListTask implements Runnable {
    final BackupActivity backupActivity;

    LoadDriveFileListTask(BackupActivity backupActivity) {
        this.backupActivity = backupActivity;
    }

    @Override
    public void run() {
        Drive driveClient = null;

        try {
            // This message is sent only on the normal path; arg1 starts at 1 and is changed below
            // when no files are found.
            Message msg = Message.obtain();
            msg.what = 16;
            msg.arg1 = 1;
            driveClient = GoogleDriveHelper.buildDriveService(this.backupActivity.getGoogleCredential(), this.backupActivity, this.backupActivity.accountName);
            Drive.Files.List fileList = driveClient.files().list();
            // Limits the listing to files whose parent is the hidden app-data folder, so other
            // Drive files are never listed.
            fileList.setQ("'appdata' in parents");
            ArrayList<ShowFile> driveList = new ArrayList();
            // Reads one page per pass and stores its next-page token; the loop stops once arg1 is
            // no longer 1 or the token is null or empty.
            do {
                FileList list = fileList.execute();
                if (list != null) {
                    List<File> listFile = list.getItems();
                    Iterator iterator = listFile.iterator();
                    while (iterator.hasNext()) {
                        File file = (File) iterator.next();
                        // Files without a description are skipped and never reach the list.
                        if (file.getDescription() != null) {
                            ShowFile showFile = new ShowFile();
                            showFile.setId(file.getId());
                            showFile.setTitle(file.getDescription());
                            // Builds a fresh Drive service for each file and fetches that file's
                            // revision list.
                            RevisionList revisionlist = (RevisionList) GoogleDriveHelper.buildDriveService(this.backupActivity.getGoogleCredential(), this.backupActivity, this.backupActivity.accountName).revisions().list(file.getId()).execute();
                            List<Revision> revisionItemList = revisionlist.getItems();
                            ArrayList<HashMap<String, String>> array = new ArrayList();
                            for (Revision revision : revisionItemList) {
                                HashMap<String, String> revisionMap = new HashMap();
                                // Stored as the decimal text of the modified time in milliseconds,
                                // which both comparators parse back with Long.parseLong.
                                revisionMap.put("title", String.valueOf(revision.getModifiedDate().getValue()));
                                revisionMap.put("id", revision.getId());
                                // Integer division rounds down and a result of 0 is raised to 1,
                                // so a 500-byte revision shows as "1 KB" and a 2500-byte one as "2
                                // KB".
                                long size = revision.getFileSize().longValue() / 1024;
                                if (size == 0) {
                                    size = 1;
                                }
                                revisionMap.put("size", size + " KB");
                                array.add(revisionMap);
                            }
                            // Sorts revisions newest first, so index 0 is the latest revision; the
                            // file comparator and the restore listener both read that entry.
                            Collections.sort(array, new RevisionTitleComparator(this));
                            showFile.setRevisions(array);
                            driveList.add(showFile);
                        }
                    }
                } else {
                    msg.arg1 = 5;
                }
                fileList.setPageToken(list.getNextPageToken());
            } while (msg.arg1 == 1 && fileList.getPageToken() != null && fileList.getPageToken().length() > 0);
            // An empty result sends arg1 4 with no obj; otherwise obj holds the sorted file list.
            if (driveList.size() == 0) {
                msg.arg1 = 4;
            } else {
                Collections.sort(driveList, new ShowFileTitleComparator(this));
                msg.obj = driveList;
            }
            this.backupActivity.handler.sendMessage(msg);
        } catch (UserRecoverableAuthIOException e2) {
            try {
                e2.printStackTrace();
                Message msg2 = Message.obtain();
                msg2.what = 16;
                msg2.arg1 = 3;
                msg2.obj = e2.getIntent();
                this.backupActivity.handler.sendMessage(msg2);
            } catch (Exception e) {
                e.printStackTrace();
                GaTracker.getInstance().logError(this.backupActivity, "BackupActivity", 40, e, "");
                Message msg3 = Message.obtain();
                msg3.what = 16;
                msg3.arg1 = 7;
                msg3.obj = "intent_null";
                this.backupActivity.handler.sendMessage(msg3);
                Crashlytics.logException(e);
            }
        } catch (IOException e3) {
            e3.printStackTrace();
            // Prepending "" turns a null message into "null", so the comparison cannot throw. A
            // "NetworkError" skips only the analytics log and is still reported and sent to
            // Crashlytics.
            if (!("" + e3.getMessage()).equals("NetworkError")) {
                GaTracker.getInstance().logError(this.backupActivity, "BackupActivity", 41, e3, "");
            }
            Message msg4 = Message.obtain();
            msg4.what = 16;
            msg4.arg1 = 7;
            msg4.obj = "IO";
            this.backupActivity.handler.sendMessage(msg4);
            Crashlytics.logException(e3);
        } catch (SecurityException e4) {
            GaTracker.getInstance().logError(this.backupActivity, "BackupActivity", 42, e4, "");
            // Clears the account name both in memory and in saved settings after a security
            // failure.
            this.backupActivity.accountName = "";
            AppSettings.saveAccountName(this.backupActivity, this.backupActivity.accountName);
            e4.printStackTrace();
            Message msg5 = Message.obtain();
            msg5.what = 16;
            msg5.arg1 = 7;
            msg5.obj = "Security";
            this.backupActivity.handler.sendMessage(msg5);
            Crashlytics.logException(e4);
        } catch (Exception e5) {
            e5.printStackTrace();
            GaTracker.getInstance().logError(this.backupActivity, "BackupActivity", 43, e5, "");
            Message msg6 = Message.obtain();
            msg6.what = 16;
            msg6.arg1 = 7;
            msg6.obj = "other";
            this.backupActivity.handler.sendMessage(msg6);
            Crashlytics.logException(e5);
        } catch (NoSuchFieldError e6) {
            e6.printStackTrace();
            GaTracker.getInstance().logError(this.backupActivity, "BackupActivity", 44, e6, "");

            // Create a new Message instance for this NoSuchFieldError handling
            Message msg7 = Message.obtain();
            msg7.what = 16;
            msg7.arg1 = 7;
            msg7.obj = "NoSuchFieldError";
            this.backupActivity.handler.sendMessage(msg7);
            Crashlytics.logException(e6);
        } catch (VerifyError e7) {
            // Handle the VerifyError separately
            e7.printStackTrace();
            GaTracker.getInstance().logError(this.backupActivity, "BackupActivity", 78, e7, "");
            Message msg8 = Message.obtain();
            msg8.what = 16;
            msg8.arg1 = 7;
            msg8.obj = "VerifyError";
            this.backupActivity.handler.sendMessage(msg8);
            Crashlytics.logException(e7);
        }
    }
}
