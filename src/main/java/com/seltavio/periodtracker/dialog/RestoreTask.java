/*
 * Runs a restore on a background thread after first backing up the current data. run writes a
 * fresh backup to the backup directory. Only when that succeeds and a URI is present does it
 * record the backup path and restore from the URI, reading a file: URI by path and any other
 * scheme through the ContentResolver. Each handled outcome is logged as an analytics event and
 * reported to the handler as a message id, which is the task's only way of returning a result.
 */
package com.seltavio.periodtracker.dialog;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;

import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.BackupFileFinder;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.BackupUtils;
import com.seltavio.periodtracker.util.GaTracker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class RestoreTask implements Runnable {
    final CloudRestoreDialog owner;
    final MainActivity activity;
    final Uri uri;
    final Handler handler;
    RestoreTask(CloudRestoreDialog dialog, MainActivity main, Uri paramUri, Handler paramHandler) {
        owner = dialog;
        activity = main;
        uri = paramUri;
        handler = paramHandler;
    }
    /**
     * Both branches map restore results to handler messages the same way: 0 to 3, 1 to 10, 2 to
     * 25, 3 to 23, 4 to 24, 5 to 22, and any other value to the generic failure message 4. For
     * example, a result of 4 logs the insufficient-space event and sends 24.
     */
    @Override
    public void run() {
        BackupUtils utils = new BackupUtils();
        String tmp = BackupFileUtil.getInstance().getBackupDir(activity);
        // The current data is backed up before the restore touches it; the returned string is
        // judged by isSuccessResult. A failed backup or a null URI skips the restore entirely and
        // reports message 4, so no data is replaced without a backup first.
        String path = utils.backupToDirectory(activity, this, AppSettings.dateUtil, AppSettings.dbHelper, tmp, false);
        // 备份
        if (uri != null && utils.isSuccessResult(path)) {
            // The new backup's path is saved only after the backup succeeded.
            BackupFileUtil.getInstance().saveBackupDir(activity, path);
            BackupFileFinder finder = new BackupFileFinder();
            // 恢复
            if (uri.toString().startsWith("file")) { // file
                // file: URIs are restored by path, the same scheme test the validity check in
                // CloudRestoreDialog uses, so a file that passed it is read the same way here.
                int result = finder.restoreFromFile(activity, this, AppSettings.dbHelper, uri.getPath());
                switch (result) {
                    case 0:
                        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "云恢复", "成功", null);
                        handler.sendEmptyMessage(3);
                        break;
                    case 1:
                        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "云恢复", "程序版本低", null);
                        handler.sendEmptyMessage(10);
                        break;
                    case 5:
                        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "云恢复", "文件系统损坏", null);
                        handler.sendEmptyMessage(22);
                        break;
                    case 3:
                        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "云恢复", "文件只读", null);
                        handler.sendEmptyMessage(23);
                        break;
                    case 4:
                        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "云恢复", "空间不足", null);
                        handler.sendEmptyMessage(24);
                        break;
                    case 2:
                        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "云恢复", "文件格式错误", null);
                        handler.sendEmptyMessage(25);
                        break;
                    default:
                        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "云恢复", "失败", null);
                        handler.sendEmptyMessage(4);
                        break;
                }
            } else { // content
                ContentResolver resolver = activity.getContentResolver();
                // Unlike the file branch, the stream is opened here and handed to
                // restoreFromStream, so this method owns closing it.
                InputStream stream = null;
                try {
                    // openInputStream can throw FileNotFoundException, which is handled below with
                    // the generic failure message 4.
                    stream = resolver.openInputStream(uri);
                    int result = finder.restoreFromStream(activity, this, AppSettings.dbHelper, stream, false);
                    switch (result) {
                        case 0:
                            GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "云恢复", "成功", null);
                            handler.sendEmptyMessage(3);
                            break;
                        case 1:
                            GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "云恢复", "程序版本低", null);
                            handler.sendEmptyMessage(10);
                            break;
                        case 5:
                            GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "云恢复", "文件系统损坏", null);
                            handler.sendEmptyMessage(22);
                            break;
                        case 3:
                            GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "云恢复", "文件只读", null);
                            handler.sendEmptyMessage(23);
                            break;
                        case 4:
                            GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "云恢复", "空间不足", null);
                            handler.sendEmptyMessage(24);
                            break;
                        case 2:
                            GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "云恢复", "文件格式错误", null);
                            handler.sendEmptyMessage(25);
                            break;
                        default:
                            GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "云恢复", "失败", null);
                            handler.sendEmptyMessage(4);
                            break;
                    }
                } catch (FileNotFoundException e2) {
                    GaTracker.getInstance().logError(activity, "RestoreFromCouldDialog", 5, e2, "");
                    e2.printStackTrace();
                    handler.sendEmptyMessage(4);
                } finally {
                    // The stream is closed whether the restore finished or failed; a close error
                    // is only logged, after the result message was already sent.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            GaTracker.getInstance().logError(activity, "RestoreFromCouldDialog", 6, e, "");
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // 备份失败，恢复失败
            handler.sendEmptyMessage(4);
        }
    }
}
