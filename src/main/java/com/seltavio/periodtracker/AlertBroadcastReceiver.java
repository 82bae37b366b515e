package com.seltavio.periodtracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.notification.AlertNotifier;
import com.seltavio.periodtracker.notification.PeriodCache;
import com.seltavio.periodtracker.notification.PillCache;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.PeriodManager;

/**
 * Receives the reminder alarms. "alert_notification" with a reminder id posts that reminder
 * through AlertNotifier; the daily alarm (id 0) and the day-start "action.updatedata" alarm refresh
 * the caches, which reschedules the day's reminders, and the latter also sets the next day-start
 * update through AlertReceiverRunnable.
 */
public class AlertBroadcastReceiver extends BroadcastReceiver {

    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        try {
            String action = intent.getAction();
            if ("com.seltavio.periodtracker.alert_notification".equals(action)) {
                int id = intent.getIntExtra("id", 0);
                CrashLogger.getInstance().writeLog(context, "Notification: receive " + id);
                if (id == 0) {
                    refresh(context);
                } else {
                    new AlertNotifier().showAlert(context, id, intent.getIntExtra("days", -1));
                }
            } else if ("com.seltavio.periodtracker.action.updatedata".equals(action)) {
                refresh(context);
                new Thread(new AlertReceiverRunnable(this)).start();
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "AlertBroadcastReceiver", 0, e, "");
            e.printStackTrace();
        }
    }

    private void refresh(Context context) {
        PeriodManager.getInstance().loadRecords(context);
        PeriodCache.getInstance().refreshCache(context, false);
        PillCache.getInstance().updateCache(context, false);
    }
}
