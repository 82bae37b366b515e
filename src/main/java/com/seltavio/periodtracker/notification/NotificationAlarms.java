/*
 * Registers the app's repeating reminder alarm and its next-day data-update alarm with
 * AlarmManager as broadcasts, using one lazily created instance. reschedule sets both alarms, then
 * asks ReminderJobScheduler for its check job when that scheduler reports that the alarm fallback
 * is in use. Each scheduling method is synchronized on the instance. Rebuilding an identical
 * PendingIntent lets a repeated call replace the earlier alarm rather than add a second one.
 */
package com.seltavio.periodtracker.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.seltavio.periodtracker.database.AppSettings;

public class NotificationAlarms {
    private static NotificationAlarms instance;

    private NotificationAlarms() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized NotificationAlarms getInstance() {
        if (instance == null) {
            instance = new  NotificationAlarms();
        }
        return instance;
    }

    /**
     * Calling this again replaces both alarms, since each one is rebuilt from the same action and
     * request code.
     */
    public synchronized void reschedule(Context context) {
        scheduleDailyAlarm(context);
        scheduleDataUpdate(context);

        if (ReminderJobScheduler.getInstance().usesAlarmFallback(context)) {
            ReminderJobScheduler.getInstance().scheduleCheckJob(context);
        }
    }

    public synchronized void scheduleDailyAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentTrigger = new Intent("com.seltavio.periodtracker.alert_notification");
        intentTrigger.putExtra("id", 0);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call refresh the same PendingIntent.
        // The "id" extra 0 sets this daily alarm apart from the pill alarms sent on the same
        // action.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentTrigger, PendingIntent.FLAG_UPDATE_CURRENT);
        // First run in 12 hours, then once a day
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 43200000L, 86400000L, pendingIntent);
    }

    public synchronized void scheduleDataUpdate(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentAlarm = new Intent("com.seltavio.periodtracker.action.updatedata");
        // This also uses request code 0, but its different action keeps this PendingIntent apart
        // from the daily alarm's.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        // Fires once, at the start of the next day, so the alarm must be scheduled again each day;
        // a call at 15:00 targets the coming midnight as the date formatter computes it.
        long time = AppSettings.dateFormatter.getDayStart(System.currentTimeMillis());
        // setExactAndAllowWhileIdle exists from API 23 and can fire during Doze; older versions
        // use plain set.
        if (Build.VERSION.SDK_INT > 22) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    AppSettings.dateFormatter.addDays(time, 1), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    AppSettings.dateFormatter.addDays(time, 1), pendingIntent);
        }
    }
}
