/*
 * Runs one backup pass for the service and reports each stage through the service's handler. The
 * local backup result decides everything after it: a path means success, while null or one of four
 * error codes means failure. On success, when a network, Play Services and a stored Drive account
 * are all present, the file is uploaded into the Drive app-data folder, creating or replacing the
 * entry whose description matches this device. Analytics events and optional toasts follow each
 * outcome, then the pending and failed flags are updated and message 0 is sent so the service
 * stops.
 */
package com.seltavio.periodtracker.service;

import android.os.Build;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.googledrive.GoogleDriveHelper;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.util.BackupUtils;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.data.AppState;
import com.dralavia.periodcalendar.util.NetworkChecker;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The service is used for its handler, its showToast flag and as the Context for every call.
 */
class AutoBackupTask implements Runnable {
    final AutoBackupService service;
    /**
     * Passed straight to BackupUtils.autoBackup; the Drive upload and flag handling below do not
     * read it.
     */
    final boolean manual;

    AutoBackupTask(AutoBackupService autoBackupService, boolean manualBackup) {
        service = autoBackupService;
        manual = manualBackup;
    }

    @Override
    public void run() {
        try {
            BackupUtils backupUtils = new BackupUtils();
            // On success the returned string is the path of the written backup file, which the
            // Drive step opens as a java.io.File.
            String result = backupUtils.autoBackup(service, this, AppSettings.dbHelper, AppSettings.userData, manual);
            boolean backupSuccess = true;

            // Any other string counts as success. For example a result of ENOSPC sets
            // backupSuccess to false, sends the analytics label with -ENOSPC appended, queues
            // toast 2 if enabled and later marks the backup failed.
            if (result == null || result.equals("UNKNOWN") || result.equals("ENOSPC")
                    || result.equals("EROFS") || result.equals("ENOENT")) {
                backupSuccess = false;
            }

            if (backupSuccess) {
                GaTracker
                        .getInstance()
                        .sendEventDefault(
                                service,
                                "自动备份",
                                "本地",
                                "成功", null);
            } else {
                GaTracker
                        .getInstance()
                        .sendEventDefault(
                                service,
                                "自动备份",
                                "本地",
                                "失败-"
                                        + result, null);

            }

            // Toasts are only queued as messages here; the handler shows them on its looper's
            // thread.
            if (service.showToast) {
                if (backupSuccess) {
                    service.handler.sendEmptyMessage(1);
                } else {
                    service.handler.sendEmptyMessage(2);
                }
            }

            // The upload needs all four: a successful local file, a network, Play Services and a
            // non-empty stored account. If any is missing the upload is skipped, and the flags
            // below are still cleared as a success.
            if (backupSuccess
                    && NetworkChecker.isNetworkAvailable(service)
                    && (GoogleDriveHelper.checkGooglePlayServices(service) && !AppSettings
                    .getDriveAccount(service).equals(""))) {
                if (service.showToast) {

                    service.handler.sendEmptyMessage(6);
                }

                try {
                    // b becomes false when a listing page comes back null; then no upload is tried
                    // and the run reports a Drive failure.
                    boolean b = true;
                    ArrayList<String> scopes = new ArrayList<String>();
                    // Only the drive.appdata scope is requested, which matches the app-data query
                    // and parent used below.
                    scopes.add("https://www.googleapis.com/auth/drive.appdata");
                    GoogleAccountCredential credential = GoogleAccountCredential
                            .usingOAuth2(service, scopes);
                    Drive service2 = GoogleDriveHelper.buildDriveService(
                            credential, service,
                            AppSettings.getDriveAccount(service));

                    Drive.Files.List request = service2.files().list();
                    // Restricts the listing to children of the app-data folder, read across as
                    // many pages as Drive returns.
                    request.setQ("'appdata' in parents");
                    String id = "";
                    // look through all pages for the backup of this device
                    do {
                        FileList files = request.execute();
                        if (files != null) {
                            for (File file : files.getItems()) {
                                // The device is identified by model plus OS release, e.g. model X
                                // with release 9 gives X,OS v9, so two devices with the same model
                                // and release share one entry. The break ends only the scan of the
                                // current page; later pages are still fetched and a match there
                                // replaces id.
                                if (file.getDescription() != null
                                        && file.getDescription().equals(
                                        Build.MODEL + ",OS v"
                                                + Build.VERSION.RELEASE)) {
                                    id = file.getId();
                                    break;
                                }
                            }
                        } else {
                            b = false;
                        }
                        // The loop ends when Drive returns no next-page token or an empty one.
                        request.setPageToken(files.getNextPageToken());
                    } while (b && request.getPageToken() != null
                            && request.getPageToken().length() > 0);

                    if (b) {
                        // Both the create and the update paths send this same local file with the
                        // wildcard content type.
                        java.io.File localfile = new java.io.File(result);
                        FileContent mediaContent = new FileContent(
                                "*/*", localfile);
                        // An empty id means no entry for this device was found, so a new file is
                        // inserted with this device's description; otherwise the existing entry is
                        // overwritten.
                        if (id.equals("")) {
                            File body = new File();
                            body.setTitle("GoogleDrive.pc");
                            body.setDescription(Build.MODEL + ",OS v"
                                    + Build.VERSION.RELEASE);
                            body.setParents(Arrays
                                    .asList(new ParentReference()
                                            .setId("appdata")));
                            body.setMimeType("*/*");
                            // A new Drive service is built for each request with the same
                            // credential and account.
                            File file = GoogleDriveHelper.buildDriveService(
                                    credential, service,
                                    AppSettings.getDriveAccount(service)).files()
                                    .insert(body, mediaContent).execute();
                            if (file != null) {
                                GaTracker
                                        .getInstance()
                                        .sendEventDefault(
                                                service,
                                                "自动备份",
                                                "googledrive",
                                                "成功",
                                                null);
                            } else {
                                GaTracker
                                        .getInstance()
                                        .sendEventDefault(
                                                service,
                                                "自动备份",
                                                "googledrive",
                                                "失败",
                                                null);
                            }
                            if (service.showToast) {
                                if (file == null) {
                                    service.handler
                                            .sendEmptyMessage(8);
                                } else {

                                    service.handler
                                            .sendEmptyMessage(7);
                                }
                            }
                        } else {
                            // The existing metadata is fetched first and passed back unchanged to
                            // update, so only the content is replaced while title and description
                            // stay as stored.
                            File file = GoogleDriveHelper
                                    .buildDriveService(credential, service,
                                            AppSettings.getDriveAccount(service))
                                    .files()
                                    .get(id)
                                    .execute();
                            if (file == null) {
                                GaTracker
                                        .getInstance()
                                        .sendEventDefault(
                                                service,
                                                "自动备份",
                                                "googledrive",
                                                "失败",
                                                null);
                                if (service.showToast) {
                                    service.handler
                                            .sendEmptyMessage(8);
                                }
                            } else {
                                File file2 = GoogleDriveHelper
                                        .buildDriveService(credential,
                                                service,
                                                AppSettings.getDriveAccount(service))
                                        .files()
                                        .update(id, file, mediaContent)
                                        .execute();

                                if (file2 != null) {
                                    GaTracker
                                            .getInstance()
                                            .sendEventDefault(
                                                    service,
                                                    "自动备份",
                                                    "googledrive",
                                                    "成功",
                                                    null);
                                } else {
                                    GaTracker
                                            .getInstance()
                                            .sendEventDefault(
                                                    service,
                                                    "自动备份",
                                                    "googledrive",
                                                    "失败",
                                                    null);
                                }
                                if (service.showToast) {
                                    if (file2 == null) {
                                        service.handler
                                                .sendEmptyMessage(8);
                                    } else {
                                        service.handler
                                                .sendEmptyMessage(7);
                                    }
                                }
                            }
                        }
                    } else {
                        GaTracker.getInstance().sendEventDefault(service,
                                "自动备份",
                                "googledrive",
                                "失败", null);
                        if (service.showToast) {
                            service.handler.sendEmptyMessage(8);
                        }
                    }
                } catch (UserRecoverableAuthIOException e) {
                    // A recoverable auth error is reported as a Drive failure here. Other
                    // exceptions from the Drive calls are not caught at this level and fall to the
                    // outer catch, which records the whole run as failed.
                    GaTracker
                            .getInstance()
                            .logError(service,
                                    "AutoBackupService",
                                    0,
                                    e, "");
                    GaTracker.getInstance().sendEventDefault(service,
                            "自动备份",
                            "googledrive",
                            "失败", null);
                    if (service.showToast) {
                        service.handler.sendEmptyMessage(8);
                    }
                    e.printStackTrace();
                    // Clearing the stored account makes the upload condition above false on later
                    // runs, so uploads stop until an account is set again.
                    AppSettings.setDriveAccount(service, "");

                }

            }

            // A failed run that was cancelled leaves both flags untouched, so the backup stays
            // pending; an uncancelled failure clears pending and sets failed.
            if (backupSuccess) {
                AppSettings.setAutoBackupPending(service, false);
                AppSettings.setAutoBackupFailed(service, false);
            } else if (!AppState.getInstance().backupCancelled) {
                AppSettings.setAutoBackupPending(service, false);
                AppSettings.setAutoBackupFailed(service, true);
            }
            // Sent after the flags are written, so the handler's stop step runs once the outcome
            // is stored.
            service.handler.sendEmptyMessage(0);
        } catch (Exception e) {
            // Any exception, including one from the Drive steps, ends here and follows the same
            // cancelled-or-failed flag rule as above.
            CrashLogger.getInstance().recordException(service, e, true);
            if (!AppState.getInstance().backupCancelled) {
                AppSettings.setAutoBackupPending(service, false);
                AppSettings.setAutoBackupFailed(service, true);
            }
            service.handler.sendEmptyMessage(0);
            e.printStackTrace();
        } catch (Error e) {
            // Errors are caught as well so that message 0 is still sent and the service still
            // stops.
            CrashLogger.getInstance().recordException(service, e, true);
            if (!AppState.getInstance().backupCancelled) {
                AppSettings.setAutoBackupPending(service, false);
                AppSettings.setAutoBackupFailed(service, true);
            }
            service.handler.sendEmptyMessage(0);
            e.printStackTrace();
        }
    }
}
