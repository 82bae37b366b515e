/*
 * Runs an automatic restore from the newest backup file off the UI thread, then reports the
 * outcome to MainActivity as a handler message code and an analytics event. The restore result
 * flag picks both the message and the event label, and MainActivityHandler turns each code into a
 * reload, a dialog or a fresh new-user start. The activity's restoring flag is cleared before the
 * result is dispatched, whether or not the restore threw.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.util.BackupFileFinder;
import com.seltavio.periodtracker.util.GaTracker;

class AutoRestoreTask implements Runnable {
    final MainActivity activity;

    AutoRestoreTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stays -1 if finding or restoring throws, which falls to the default branch and sends
        // message 16, restarting the new-user flow.
        int flag = -1;
        try {
            BackupFileFinder finder = new BackupFileFinder();
            String path = finder.findLatestBackupPath(activity);
            flag = finder.restoreFromFile(activity,
                    this, activity.backupHelper, path);
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "MainActivity",
                    19, e, "");
            e.printStackTrace();
        } catch (Error e) {
            GaTracker.getInstance().logError(activity, "MainActivity",
                    20, e, "");
            e.printStackTrace();
        }

        activity.restoring = false;

        // Result 0 sends 15 (reload), 1 sends 10 (cannot-restore dialog), 2 sends 25 (file error),
        // 3 sends 23 (read-only), 4 sends 24 (no space), 5 sends 22 (no file), and any other value
        // sends 16.
        switch (flag) {
            case 0:
                activity.handler.sendEmptyMessage(15);
                GaTracker.getInstance().sendEvent(activity, activity
                        .pageName, "自动恢复", "成功", null);
                break;
            case 1:
                activity.handler.sendEmptyMessage(10);
                GaTracker.getInstance().sendEvent(activity, activity
                        .pageName, "自动恢复", "失败-需要升级程序", null);
                break;
            case 2:
                activity.handler.sendEmptyMessage(25);
                GaTracker.getInstance().sendEvent(activity, activity
                        .pageName, "自动恢复", "失败-文件错误", null);
                break;
            case 3:
                activity.handler.sendEmptyMessage(23);
                GaTracker.getInstance().sendEvent(activity, activity
                        .pageName, "自动恢复", "失败-文件只读", null);
                break;
            case 4:
                activity.handler.sendEmptyMessage(24);
                GaTracker.getInstance().sendEvent(activity, activity
                        .pageName, "自动恢复", "失败-没有空间", null);
                break;
            case 5:
                activity.handler.sendEmptyMessage(22);
                GaTracker.getInstance().sendEvent(activity, activity
                        .pageName, "自动恢复", "失败-没有文件", null);
                break;
            default:
                activity.handler.sendEmptyMessage(16);
                GaTracker.getInstance().sendEvent(activity, activity
                        .pageName, "自动恢复", "失败-原因未知", null);
                break;
        }

        TrackLogger.getInstance().logErrorCode(activity, "首页自动恢复");
    }
}
