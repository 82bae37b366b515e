/*
 * Restores from the newest described backup in the Drive app-data folder on a background thread
 * and reports the result to the backup activity's handler as a what-17 message. Only the first
 * page of the listing is read. Among files with a description, the one with the latest modified
 * date is downloaded to a file named GoogleDrive.pc and restored from there. Every exception or
 * error is logged and treated as restore code 1. Success maps to arg1 13, and any unmapped code
 * maps to 14.
 */
package com.seltavio.periodtracker.setting;

import android.os.Message;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.seltavio.periodtracker.googledrive.GoogleDriveHelper;
import com.seltavio.periodtracker.util.BackupFileFinder;
import com.seltavio.periodtracker.util.GaTracker;

import java.util.Iterator;

class RestoreFromDriveTask implements Runnable {
    final BackupActivity backupActivity;

    RestoreFromDriveTask(BackupActivity backupActivity) {
        this.backupActivity = backupActivity;
    }

    @Override
    public void run() {
        GaTracker.getInstance().sendEvent(this.backupActivity, this.backupActivity.pageName, "从GoogleDrive恢复", "开始恢复", null);
        // Stays -1 when no described file exists or the saved file name is null or empty, so those
        // cases are reported as a failed restore, like status -1 from restoreFromPath.
        int status = -1;
        File file = null;
        String fileName = "";
        try {
            Drive driveClient = GoogleDriveHelper.buildDriveService(this.backupActivity.getGoogleCredential(), this.backupActivity, this.backupActivity.accountName);
            Drive.Files.List fileList = driveClient.files().list();
            fileList.setQ("'appdata' in parents");
            FileList list = fileList.execute();
            if (list != null) {
                Iterator iterator = list.getItems().iterator();
                // pick the most recently modified backup file
                while (iterator.hasNext()) {
                    File f = (File) iterator.next();
                    if (f.getDescription() != null) {
                        // The first described file seeds the choice, and later files replace it
                        // only when strictly newer, so ties keep the earlier one; with modified
                        // times 100, 300 and 200, the file at 300 wins.
                        if (file == null) {
                            file = f;
                        }
                        if (file.getModifiedDate().getValue() < f.getModifiedDate().getValue()) {
                            file = f;
                        }
                    }
                }
                if (file != null) {
                    // Builds another Drive service and downloads the chosen file's content with a
                    // plain GET on its download URL.
                    HttpResponse resp = GoogleDriveHelper.buildDriveService(this.backupActivity.getGoogleCredential(), this.backupActivity, this.backupActivity.accountName).getRequestFactory().buildGetRequest(new GenericUrl(file.getDownloadUrl())).execute();
                    fileName = GoogleDriveHelper.saveStreamToFile(resp.getContent(), this.backupActivity, "GoogleDrive.pc");
                    // A null or empty name from the save step leaves status at -1.
                    if (fileName != null) {
                        if (!fileName.equals("")) {
                            status = new BackupFileFinder().restoreFromFile(this.backupActivity, this, this.backupActivity.appSettings, fileName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(this.backupActivity, "BackupActivity", 36, e, "");
            e.printStackTrace();
            // Both catches fold every failure into code 1, which maps to arg1 6, the same as a
            // restore that returned 1.
            status = 1;
        } catch (Error ex) {
            GaTracker.getInstance().logError(this.backupActivity, "BackupActivity", 37, ex, "");
            ex.printStackTrace();
            status = 1;
        }
        Message msg = Message.obtain();
        msg.what = 17;
        switch (status) {
            case 0:
                msg.arg1 = 13;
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
                msg.arg1 = 14;
                break;
        }
        this.backupActivity.handler.sendMessage(msg);
    }
}
