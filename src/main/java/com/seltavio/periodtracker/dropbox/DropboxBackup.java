/*
 * Backs up and restores one app data file, "/dropbox.pc", through the Dropbox API, and saves the
 * time of each successful upload or download in shared preferences. backupToDropbox first asks
 * getRemoteRevision for the current remote revision, then uploads either as a first copy or
 * against that revision. restoreFromDropbox downloads a chosen revision into the local backup
 * folder, and getRevisions lists the remote revisions. Results are string sentinels: null for
 * failure, "null" when the account is unlinked (the stored session is then logged out), and
 * "ENOSPC" when Dropbox storage is full. Every caught failure is reported to GaTracker with its
 * own numeric code.
 */
package com.seltavio.periodtracker.dropbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxSSLException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.GaTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class DropboxBackup {

    /**
     * @return the local path on success; null: failed;
     * ENOSPC: not enough space in dropbox for the uploaded file;
     * "null": can't back up because the account is unlinked
     */
    public static String backupToDropbox(Context context, DropboxAPI<AndroidAuthSession> api, String localPath) {

        // Stays null unless a catch block sets a sentinel, so a failure that no catch block
        // classifies returns null.
        String errorMsg = null;
        FileInputStream inputStream = null;
        // A missing path or API returns null before any file or network work.
        if (localPath == null || api == null)
            return errorMsg;
        DropboxAPI.Entry response = null;
        String ENOSPC = "ENOSPC";
        String NO_REVISION = "null";
        try {
            File file = new File(localPath);
            // The stream is opened before the revision lookup, so the finally block must close it
            // on every path, including the early returns below.
            inputStream = new FileInputStream(file);
            //If it is the first time to backup, there is no rev of the previous file, otherwise there is
            String rev = getRemoteRevision(context, api);
            if (rev == null) {//first backup
                // A null parent revision uploads without naming an earlier revision, which suits
                // the first upload.
                response = api.putFile("/dropbox.pc", inputStream,
                        file.length(), null, null);
                DropboxBackup.setLastBackupTime(context, System.currentTimeMillis());
                Log.e("backup", "The uploaded file's rev is: " + response.rev);
            } else if (!rev.equals("")) {
                // getRemoteRevision has already logged out the session, so the sentinel is passed
                // back unchanged for the caller to handle.
                if (rev.equals(NO_REVISION))
                    return NO_REVISION;
                // Passing the current remote revision as the parent tells the server that this
                // upload replaces that revision.
                response = api.putFile("/dropbox.pc", inputStream,
                        file.length(), rev, null);
                DropboxBackup.setLastBackupTime(context, System.currentTimeMillis());
                Log.e("backup", "The uploaded file's rev is: " + response.rev);
            } else {
                // An empty revision means the lookup failed, so nothing is uploaded and null is
                // returned.
                return errorMsg;//exception case
            }
            return localPath;
        } catch (DropboxUnlinkedException e) {
            // User has unlinked, clear the stored session.
            GaTracker.getInstance().logError(context, "DropBoxSync", 0, e, "");
            e.printStackTrace();
            DropboxSession dropboxSession = new DropboxSession(context);
            dropboxSession.logout();
            errorMsg = NO_REVISION;
            Log.e("dropbox backup", "fail");
        } catch (DropboxServerException e) {
            GaTracker.getInstance().logError(context, "DropBoxSync", 1, e, "");
            e.printStackTrace();
            // HTTP 507 from the server is reported to the caller as ENOSPC.
            if (e.error == DropboxServerException._507_INSUFFICIENT_STORAGE) {
                errorMsg = ENOSPC;
            }
        } catch (DropboxException e) {
            // Unknown error
            GaTracker.getInstance().logError(context, "DropBoxSync", 2, e, "");
            e.printStackTrace();
            // Prepending "" turns a null message into the text "null", so the contains checks
            // below cannot throw.
            String errorType = "" + e.getMessage();
            if (errorType.contains(ENOSPC) || errorType.contains("storage quota limit")) {
                errorMsg = ENOSPC;
            }
        } catch (FileNotFoundException e) {
            GaTracker.getInstance().logError(context, "DropBoxSync", 3, e, "");
            e.printStackTrace();
        } catch (Error error1) {
            GaTracker.getInstance().logError(context, "DropBoxSync", 4, error1, "");
            error1.printStackTrace();
        } finally {
            // The stream is null when the FileInputStream constructor threw, for example when the
            // local file is missing.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    GaTracker.getInstance().logError(context, "DropBoxSync", 5, e, "");
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a catch block, so the value is null, ENOSPC or "null".
        return errorMsg;
    }

    /**
     * Stores a millisecond timestamp; commit writes it synchronously before returning.
     */
    public static void setLastBackupTime(Context context, long time){
        final SharedPreferences prefs = AppSettings.getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("dropbox_last_backup_time", time);
        editor.commit();
    }

    public static long getLastBackupTime(Context context){
        final SharedPreferences prefs = AppSettings.getPreferences(context);
        // Returns 0 when no backup has been recorded yet.
        return prefs.getLong("dropbox_last_backup_time", 0);
    }

    public static void setLastRestoreTime(Context context, long time){
        final SharedPreferences prefs = AppSettings.getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("dropbox_last_restore_time", time);
        editor.commit();
    }

    public static long getLastRestoreTime(Context context){
        final SharedPreferences prefs = AppSettings.getPreferences(context);
        // Returns 0 when no restore has been recorded yet.
        return prefs.getLong("dropbox_last_restore_time", 0);
    }

    /**
     * @param context context used for preferences, logging and the local backup folder
     * @param api     linked Dropbox API
     * @param path    remote path of the backup file
     * @param rev     revision of the remote file to download
     * @return the local file path on success; null: failed;
     * "null": can't restore from dropbox because of unlink
     */
    public static String restoreFromDropbox(Context context, DropboxAPI<AndroidAuthSession> api, String path, String rev) {
        if (api == null)
            return null;
        // The download always goes to the same fixed name in the backup folder, so each restore
        // overwrites the previous one.
        String filePath = BackupFileUtil.getInstance().getBackupDirFor(context) + "/" + "dropbox.pc";
        FileOutputStream outputStream = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                // If the file cannot be created, the IOException is caught below and null is
                // returned.
                file.createNewFile();
            }
            outputStream = new FileOutputStream(file);
            // The file contents are streamed straight into the local file, so a download that
            // fails midway can leave that file partly written.
            DropboxAPI.DropboxFileInfo info = api.getFile(path, rev, outputStream, null);
            DropboxBackup.setLastRestoreTime(context, System.currentTimeMillis());
            Log.i("restore", "The file's rev is: " + info.getMetadata().rev);
            // The finally block still runs and closes the stream before the caller receives this
            // path.
            return filePath;
        } catch (DropboxUnlinkedException e) {
            // User has unlinked, clear the stored session.
            GaTracker.getInstance().logError(context, "DropBoxSync", 6, e, "");
            e.printStackTrace();
            DropboxSession dropboxSession = new DropboxSession(context);
            dropboxSession.logout();
            Log.e("dropbox restore", "fail");
            // The string "null", not a null reference, tells the caller that the account is
            // unlinked rather than that the restore failed.
            return "null";
        } catch (DropboxException e) {
            GaTracker.getInstance().logError(context, "DropBoxSync", 7, e, "");
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            GaTracker.getInstance().logError(context, "DropBoxSync", 8, e, "");
            e.printStackTrace();
        } catch (IOException e) {
            GaTracker.getInstance().logError(context, "DropBoxSync", 9, e, "");
            e.printStackTrace();
        } catch (Error error1) {
            GaTracker.getInstance().logError(context, "DropBoxSync", 10, error1, "");
            error1.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    GaTracker.getInstance().logError(context, "DropBoxSync", 11, e, "");
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a catch block other than the unlinked case.
        return null;
    }

    /**
     * @param context context used for logging and the session
     * @param api     linked Dropbox API
     * @return remote revision, null means there is no file in dropbox,
     *  "" on error, "null" when the account is unlinked
     */
    private static String getRemoteRevision(Context context, DropboxAPI<AndroidAuthSession> api) {
        // Starts as null, which is the "no remote file yet" answer returned when the search finds
        // nothing.
        String remoteRevision = null;

        if (api == null)
            return "";

        try {
            //Check whether it is the first time to backup
            List<DropboxAPI.Entry> results = api.search("/", "dropbox.pc", 0, false);
            if (results == null) {//exception case
                // A null result list is treated as a lookup failure rather than as an empty
                // search.
                remoteRevision = "";
            } else if (results.size() <= 0) {//first backup
                return remoteRevision;//null
            } else {
                // Any match counts as an existing file, but the revision is read from the exact
                // path; if that call throws, the method returns "".
                DropboxAPI.Entry entry = api.metadata("/dropbox.pc", 1, null, false, null);
                if (entry != null) {
                    remoteRevision = entry.rev;
                } else {
                    remoteRevision = "";
                }
            }
        } catch (DropboxUnlinkedException e) {
            // User has unlinked, clear the stored session.
            remoteRevision = "null";//can't
            GaTracker.getInstance().logError(context, "DropBoxSync", 12, e, "");
            e.printStackTrace();
            DropboxSession dropboxSession = new DropboxSession(context);
            dropboxSession.logout();
        } catch (DropboxException e) {
            // Unknown error
            remoteRevision = "";
            GaTracker.getInstance().logError(context, "DropBoxSync", 13, e, "");
            e.printStackTrace();
        } catch (Exception e) {
            // Unknown error
            remoteRevision = "";
            GaTracker.getInstance().logError(context, "DropBoxSync", 14, e, "");
            e.printStackTrace();
        }
        return remoteRevision;
    }


    /**
     * Returns a two-element array of the revision list and a status string. The list is null when
     * the request fails. The status is "" on success or an unclassified failure, "null" after an
     * unlink or SSL failure, and "no file" when the server reports the path as missing.
     */
    public Object[] getRevisions(Context context, DropboxAPI<AndroidAuthSession> api) {
        if (api == null) {
            return null;
        }

        List<DropboxAPI.Entry> files = null;
        String msg = "";
        try {
            // Requests at most 1000 revisions of the backup file.
            files = api.revisions("/dropbox.pc", 1000);
            for (DropboxAPI.Entry entry : files) {
                Log.e("entry", entry.rev + "  " + entry.fileName() + "  " + entry.modified + "   " + entry.path);
            }
        } catch (DropboxUnlinkedException e) {
            // User has unlinked, clear the stored session.
            GaTracker.getInstance().logError(context, "DropBoxSync", 15, e, "");
            e.printStackTrace();
            DropboxSession dropboxSession = new DropboxSession(context);
            dropboxSession.logout();
            msg = "null";
        } catch (DropboxServerException e) {
            GaTracker.getInstance().logError(context, "DropBoxSync", 19, e, "");
            e.printStackTrace();
            String errorMsg = "";
            // Without an error body the status stays "", so a missing file is told apart only
            // through the server's error text.
            if (e.body != null) {
                errorMsg += e.body.error;
            }

            if (errorMsg.contains("Path '/dropbox.pc' not found")) {
                msg = "no file";
            }
        } catch (DropboxSSLException e) {
            // same actions as for an unlinked account
            GaTracker.getInstance().logError(context, "DropBoxSync", 20, e, "");
            e.printStackTrace();
            DropboxSession dropboxSession = new DropboxSession(context);
            dropboxSession.logout();
            msg = "null";
        } catch (DropboxException e) {
            // Unknown error
            GaTracker.getInstance().logError(context, "DropBoxSync", 16, e, "");
            e.printStackTrace();
        } catch (Exception e) {
            // Unknown error
            GaTracker.getInstance().logError(context, "DropBoxSync", 17, e, "");
            e.printStackTrace();
        } catch (Error error1) {
            GaTracker.getInstance().logError(context, "DropBoxSync", 18, error1, "");
            error1.printStackTrace();
        }
        // The array is built on every path that does not throw past the catches, so callers can
        // always read both slots.
        return new Object[]{files, msg};
    }

}
