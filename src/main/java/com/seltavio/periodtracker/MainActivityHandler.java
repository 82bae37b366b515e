/*
 * Dispatches MainActivity's UI-thread messages by their what code: restore progress and results,
 * first-load startup dialogs, view refreshes, feedback mail and file error dialogs. Background
 * tasks such as AutoRestoreTask and LogCopyTask post codes here, and most result branches first
 * dismiss the shared progressDialog that case 5 creates. All handling stops once the activity is
 * marked destroyed, and unknown codes fall through to the empty default.
 */
package com.seltavio.periodtracker;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.BackupReminderDialog;
import com.seltavio.periodtracker.dialog.RateDialogs;
import com.seltavio.periodtracker.dialog.RestoreFailedDialog;
import com.seltavio.periodtracker.dialog.SdCardDialog;
import com.seltavio.periodtracker.util.AppUtils;
import com.seltavio.periodtracker.util.FeedbackMailer;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.ToastUtils;
import com.tiexin.smallyl.R;

import java.lang.ref.WeakReference;

class MainActivityHandler extends Handler {
    final MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages can arrive after the activity is torn down, and skipping them keeps dialogs and
        // views of a destroyed activity untouched.
        if (activity.destroyed) {
            return;
        }
        switch (msg.what) {
            // Startup after loading: closes the progress dialog, loads data, then chooses between
            // the new-user flow and the startup prompts.
            case 2:
                try {
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    GaTracker.getInstance().logError(activity, "MainActivity",
                            0, e, "");
                    e.printStackTrace();
                }
                activity.loadData();
                // A missing version reads as -1, so no stored periods plus no stored version
                // counts as a first run. Empty periods with version -1 starts the new-user flow,
                // while empty periods with version 3 takes the else branch.
                int version = AppSettings.getVersion(activity, -1);
                if ((AppSettings.periods == null || AppSettings.periods.size() <= 0)
                        && version < 0) {
                    activity.startNewUser(false);
                } else {
                    boolean isSdCard = false;
                    // When the SD-card tip is shown, the rating and backup prompts are skipped for
                    // this launch.
                    if (AppUtils.isInstalledOnExternalStorage(activity)
                            && AppSettings.isSdCardTipEnabled(activity)) {
                        activity.sdCardDialog = new SdCardDialog().showSdCardDialog(activity);
                        isSdCard = true;
                    }
                    if (!activity.destroyed && !isSdCard) {
                        // Both prompts are skipped entirely when prompts are disabled in settings.
                        if (!AppSettings
                                .isPromptDisabled(activity)) {
                            RateDialogs rateDialogs = new RateDialogs();
                            boolean showRate = false;
                            // Rating needs both canShowRate and RateDialogs.countRateLaunch; failing
                            // either shows the backup reminder instead.
                            if (activity.canShowRate) {
                                if (rateDialogs
                                        .countRateLaunch(activity)) {
                                    showRate = true;
                                }
                            }
                            if (showRate) {
                                rateDialogs.showRateDialog(activity, activity.handler);
                            } else {
                                new BackupReminderDialog().checkBackupReminder(activity);
                            }
                        }
                    }

                    // Queues message 12 so views and state refresh about 100 ms later, on every
                    // non-new-user path including the SD-card one.
                    activity.handler.sendEmptyMessageDelayed(12, 100);
                }
                break;
            // Restore failure: closes the progress dialog, shows a failure toast and recreates the
            // page.
            case 4:
                try {
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    GaTracker.getInstance().logError(activity, "MainActivity",
                            2, e, "");
                    e.printStackTrace();
                }

                ToastUtils.showToast(new WeakReference<>(activity), activity.getString(R.string.restore_failed), "显示toast/首页/恢复失败");
                activity.recreatePage();
                break;
            // Opens the progress dialog that the result cases later dismiss; it replaces any
            // dialog reference held before.
            case 5:
                try {
                    activity.progressDialog = new ProgressDialog(activity);
                    activity.progressDialog.setMessage(activity.getString(R.string.restore_data));
                    activity.progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Restore success: closes the progress dialog, shows the success toast and reloads
            // data.
            case 3:
                    try {
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        GaTracker.getInstance().logError(activity, "MainActivity",
                                1, e, "");
                        e.printStackTrace();
                    }
                ToastUtils.showToast(new WeakReference<>(activity), activity.getResources().getString(R.string.restore_success, ""), "显示toast/首页/恢复成功");
                activity.reloadData();
                break;
            // Sent by AutoRestoreTask for result 1; shows the cannot-restore dialog.
            case 10:
                new RestoreFailedDialog().showCannotRestoreDialog(activity);
                break;
            // Also reached 100 ms after case 2; views are refreshed before state.
            case 12:
                activity.refreshViews();
                activity.refreshState();
                break;
            // msg.obj must be the prefill text as a String; any other type throws
            // ClassCastException on the cast.
            case 13:
                activity.showFeedbackInput((String) msg.obj);
                break;
            // Posted by LogCopyTask after debug.log is written; obj is the feedback text placed in
            // the mail.
            case 14:
                try {
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    GaTracker.getInstance().logError(activity, "MainActivity",
                            3, e, "");
                    e.printStackTrace();
                }
                FeedbackMailer.sendFeedbackEmail(activity, "Rating feedback", (String) msg.obj);
                GaTracker.getInstance().sendEvent(activity, "feedback", "Rating", activity.pageName, null);
                break;
            // Auto-restore success from AutoRestoreTask: reloads data without a toast.
            case 15:
                try {
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    GaTracker.getInstance().logError(activity, "MainActivity",
                            3, e, "");
                    e.printStackTrace();
                }
                activity.reloadData();
                break;
            // Auto-restore failed for an unknown reason or threw: restarts the new-user flow with
            // true.
            case 16:
                try {
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    GaTracker.getInstance().logError(activity, "MainActivity",
                            4, e, "");
                    e.printStackTrace();
                }
                activity.startNewUser(true);
                break;
            // Codes 22 to 25 come from AutoRestoreTask results 5, 3, 4 and 2 respectively, and
            // each opens the matching error dialog.
            case 22:
                activity.showNoFileError();
                break;
            case 23:
                activity.showReadOnlyError();
                break;
            case 24:
                activity.showNoSpaceError();
                break;
            case 25:
                activity.showFileError();
                break;
            default:
                break;
        }
    }
}
