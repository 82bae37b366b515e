/*
 * Static helpers for Google Drive restore: they check whether the Play Store and Play services
 * packages are installed, build a Drive client for a chosen account and copy a downloaded stream
 * into the backup directory.
 */
package com.seltavio.periodtracker.googledrive;

import android.content.Context;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.seltavio.periodtracker.util.AppUtils;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.GaTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GoogleDriveHelper {

    public static boolean isPlayStoreInstalled(Context context) {
        return AppUtils.isPackageInstalled(context, "com.android.vending");
    }

    /**
     * An availability event is sent to GaTracker on every call, whether or not the package is
     * installed.
     */
    public static boolean checkGooglePlayServices(Context context) {
        boolean installed = AppUtils
                .isPackageInstalled(context, "com.google.android.gms");
        if (installed) {

            GaTracker.getInstance().sendEventDefault(context, "Google drive检测", "可用", "", null);
        } else {
            GaTracker.getInstance().sendEventDefault(context, "Google drive检测", "不可用", "", null);
        }
        return installed;
    }

    public static Drive buildDriveService(GoogleAccountCredential credential, Context context, String account) {
        // The account is set on the caller's credential object itself, so it stays selected for
        // any other use of that credential.
        credential.setSelectedAccountName(account);
        Drive service = new Drive.Builder(AndroidHttp.newCompatibleTransport(),
                new GsonFactory(), credential).build();
        return service;
    }

    /**
     * Returns the full path after writing, or "" if creating or writing the file throws
     * IOException; an existing file of the same name is replaced.
     */
    public static String saveStreamToFile(InputStream inputStream, Context context, String name) {
        String filePath = BackupFileUtil.getInstance().getBackupDir(context) + "/" + name;
        File file;
        FileOutputStream output = null;
        try {
            file = new File(filePath);
            if (file.exists())
                file.delete();
            file.createNewFile();

            output = new FileOutputStream(filePath);

            int read;
            final int buffer_size = 1204;
            byte[] bytes = new byte[buffer_size];
            // Only the bytes actually read are written each time, so a short final chunk leaves no
            // stale data.
            while ((read = inputStream.read(bytes)) != -1) {
                output.write(bytes, 0, read);
            }

        } catch (IOException e) {
            GaTracker.getInstance().logError(context, "GoolgleDrive", 0, e, "");
            e.printStackTrace();
            return "";

        } finally {
            // The input stream is closed even if closing the output stream fails
            try {
                try {
                    if (output != null) {
                        output.close();
                    }
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            } catch (IOException e) {
                // Errors while closing are logged with code 1 but do not change the returned path.
                GaTracker.getInstance().logError(context, "GoolgleDrive", 1, e, "");
                e.printStackTrace();

            }
        }

        return filePath;
    }
}
