/*
 * A Handler that turns the numeric codes posted by DropboxFileListTask and DropboxSignInTask into
 * UI work. That work covers analytics events and toasts for backup and restore results, opening
 * the backup file picker, starting login, resuming a pending action after authorization, and
 * showing error dialogs. The tasks set the activity's pendingAuthAction before posting code 6, and
 * code 7 reads it and then clears it.
 */
package com.seltavio.periodtracker.dropbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.seltavio.periodtracker.dialog.FeedbackDialog;
import com.seltavio.periodtracker.dialog.RestoreFailedDialog;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.ToastUtils;
import com.tiexin.smallyl.R;

import java.lang.ref.WeakReference;

class DropboxHandler extends Handler {
    final DropboxActivity activity;
    DropboxHandler(DropboxActivity activity) {
        this.activity = activity;
    }
    @Override public void handleMessage(Message msg) {
        // Runs before the switch, so the progress indicator is dismissed for every code, including
        // unlisted ones, which then do nothing else.
        activity.dismissProgress();
        switch (msg.what) {
            case 1:
                 // 备份成功
                GaTracker.getInstance().sendEvent(activity,
                        activity.pageName, "备份结果统计", "成功", null);
                ToastUtils.showToast(new WeakReference<>(activity), activity
                        .getString(R.string.backup_dropbox_success), "显示toast/dropbox页/备份至dropbox成功");
                // The backup time is refreshed only on success; the failure branch leaves it
                // untouched.
                activity.refreshBackupTime();
                break;
            case 2:
                GaTracker.getInstance().sendEvent(activity,
                        activity.pageName, "备份结果统计", "失败", null);
                ToastUtils.showToast(new WeakReference<>(activity), activity
                        .getString(R.string.backup_dropbox_failed), "显示toast/dropbox页/备份至dropbox失败");
                break;
            case 3:  // 打开备份文件列表
                GaTracker.getInstance().sendEvent(activity,
                        activity.pageName, "获取备份文件", "成功", null);
                Intent intent = new Intent(activity,
                        DropboxFileActivity.class);
                // Request code 1 tags the picker's result; when a file is chosen,
                // DropboxFileActivity returns path and rev extras with RESULT_OK (see
                // FileSelectListener).
                activity.startActivityForResult(intent, 1);
                break;
            case 4: //恢复失败
                GaTracker.getInstance().sendEvent(activity,
                        activity.pageName, "恢复结果统计", "失败", null);
                ToastUtils.showToast(new WeakReference<>(activity), activity
                        .getString(R.string.restore_failed), "显示toast/dropbox页/dropbox恢复失败");
                break;
            case 5: //恢复成功
                GaTracker.getInstance().sendEvent(activity,
                        activity.pageName, "恢复结果统计", "成功", null);
                ToastUtils.showToast(new WeakReference<>(activity), activity
                        .getString(R.string.restore_success, "Dropbox"), "显示toast/dropbox页/dropbox恢复成功");
                // The result is set before finish so the caller receives RESULT_OK;
                // refreshRestoreTime still runs on the finishing activity.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                activity.refreshRestoreTime();
                break;
            case 6:
                GaTracker.getInstance().sendEvent(activity,
                        activity.pageName,
                        "dropbox授权", "", null);
                // Both tasks post code 6 after recording a pendingAuthAction, whenever their
                // status string is "null".
                activity.dropboxSession.startLogin();
                break;
            case 7:
                activity.dismissProgress();
                // isLinked reads the stored token pair and, when both parts are non-empty,
                // installs it on the session, so the pending action runs with those tokens.
                if (activity.dropboxSession.isLinked()) {
                    // Runs the action that was waiting on authorization. Action 2 resumes the
                    // backup that triggered the login; action 3 fetches the backup list.
                    switch (activity.pendingAuthAction) {
                        case 1:
                            activity.refreshAccount();
                            break;
                        case 2:
                            activity.refreshAccount();
                            activity.startBackup();
                            break;
                        case 3:
                            activity.refreshAccount();
                            activity.fetchBackupList();
                            break;
                        default:
                            break;
                    }
                    // Clearing the action after it runs keeps a later code 7 from repeating it.
                    activity.pendingAuthAction = 0;
                } else {
                    // When the session is not linked, a code 7 arriving while authStarted is set
                    // only clears the flag; a later one shows the failure dialog unless fromSource
                    // is 1.
                    if (activity.authStarted) {
                        activity.authStarted = false;
                    } else {
                        if (activity.fromSource != 1) {
                            activity.showAuthFailDialog();
                        }
                    }
                }
                break;
            case 10:
                // Posted by DropboxSignInTask when restoreFromFile returns 1.
                new RestoreFailedDialog().showCannotRestoreDialog(activity);
                break;
            case 21: //显示反馈对话框
                activity.dismissProgress();
                // FeedbackListener gets this handler so it can reach the activity when sending
                // feedback.
                new FeedbackDialog(new FeedbackListener(this)).showFeedbackDialog(activity);
                break;
            case 22:
                // Codes 22 to 25 carry restoreFromFile results 5, 3, 4 and 2 from
                // DropboxSignInTask; code 26 comes from DropboxFileListTask's "no file" status.
                activity.showDiskDamagedDialog();
                break;
            case 23:
                activity.showReadOnlyDialog();
                break;
            case 24:
                activity.showNoSpaceDialog();
                break;
            case 25:
                activity.showFormatErrorDialog();
                break;
            case 26:
                activity.showNoBackupDialog();
                break;
        }
    }
}
