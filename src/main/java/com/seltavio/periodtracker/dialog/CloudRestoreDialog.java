/*
 * Checks a backup file handed to the app by URI and drives the restore dialogs around it.
 * handleUri first reads the file's header with isValidBackupFile. A readable file gets an
 * overwrite confirmation, and anything else gets a format-error alert. The dialog buttons are
 * small listener classes that call back into this object: confirming runs startRestoreThread,
 * which hands the work to RestoreTask on a new thread, while cancelling or closing either alert
 * calls openAdActivity. No state is kept between calls; the activity, URI and handler travel as
 * arguments.
 */
package com.seltavio.periodtracker.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.seltavio.periodtracker.AdActivity;
import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.util.BackupObjectInputStream;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class CloudRestoreDialog{

    /**
     * A null URI is treated as a bad file without reading anything.
     */
    public void handleUri(final MainActivity activity, final Uri uri, final Handler handler){
        //检测文件格式
        if(uri != null && isValidBackupFile(activity, uri)){
            //恢复数据
            showCoverConfirm(activity, uri, handler);
        } else {
            //格式错误
            showFileTypeError(activity);
        }
    }

    /**
     * Finishing the calling activity after starting AdActivity means each cancel or error path of
     * these dialogs leaves the current screen.
     */
    public void openAdActivity(Activity activity){
        Intent si = new Intent(activity, AdActivity.class);
        activity.startActivity(si);
        activity.finish();
    }

    private void showCoverConfirm(final MainActivity activity, final Uri uri, final Handler handler){
        try {
            GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "点击pc文件打开pc", "弹出", null);
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(activity);
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.is_cover_data_tip);
            // Confirm, cancel and back/outside-tap each get their own listener; cancel and dismiss
            // both end in openAdActivity, while confirm starts the restore.
            builder.setPositiveButton(R.string.restore, new RestoreConfirmListener(this, activity, uri, handler));
            builder.setNegativeButton(R.string.cancel, new CoverCancelListener(this, activity));
            builder.setOnCancelListener(new CoverDismissListener(this, activity));
            builder.create();
            builder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "RestoreFromCouldDialog", 0, e, "");
            e.printStackTrace();
        }
    }


    // 验证格式是否正确
    private boolean isValidBackupFile(Context context, Uri uri){
        // Reads just enough of the file to accept it: an int, then either one serialized object
        // or, when that int is -1, two more ints. Any exception on the way (an unopenable URI, a
        // bad stream header, short data or an unknown class) lands in the catch and yields false,
        // so the check is all-or-nothing.
        ObjectInputStream ois = null;
        InputStream stream = null;
        try {
            // A file: URI is opened directly from its path; any other scheme goes through the
            // ContentResolver.
            if (uri.toString().startsWith("file")) {
                File file = new File(uri.getPath() + "");
                stream = new FileInputStream(file);
            } else {
                stream = context.getContentResolver().openInputStream(uri);
            }
            ois = new BackupObjectInputStream(stream);
            int version = ois.readInt(); // 备份文件的版本号
            if (version != -1) {
                ois.readObject();
                ois.close();
                stream.close();
            } else {
                @SuppressWarnings("unused")
                long date = ois.readInt();
                @SuppressWarnings("unused")
                int smallVersion = ois.readInt();
                ois.close();
                stream.close();
            }
            GaTracker.getInstance().sendEvent(context, "云端恢复", "检测通过", uri.toString(), null);
            return true;
        } catch (Exception e1) {
            GaTracker.getInstance().sendEvent(context, "云端恢复", "格式不对", uri.toString(), null);
            e1.printStackTrace();
        } finally {
            // Streams are closed again here so they are also released when reading failed part
            // way.
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    GaTracker.getInstance().logError(context, "RestoreFromCouldDialog", 2, e, "");
                    e.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    GaTracker.getInstance().logError(context, "RestoreFromCouldDialog", 3, e, "");
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private void showFileTypeError(final MainActivity activity){
        try {
            GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "云恢复", "不正确的文件格式", null);
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(activity);
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.file_type_error_tip);
            builder.setPositiveButton(R.string.ok, new FileErrorOkListener(this, activity));
            builder.setOnCancelListener(new FileErrorDismissListener(this, activity));
            builder.create();
            builder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "RestoreFromCouldDialog", 4, e, "");
            e.printStackTrace();
        }
    }


    /**
     * Message 5 is queued before the thread starts, so the handler receives it ahead of any result
     * message RestoreTask sends.
     */
    final void startRestoreThread(final MainActivity activity, final Uri uri, final Handler handler){
        handler.sendEmptyMessage(5);
        new Thread(new RestoreTask(this, activity, uri, handler)).start();
    }



}
