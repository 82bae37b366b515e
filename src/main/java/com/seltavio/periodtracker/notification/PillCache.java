/*
 * Records in the "CacheData" preferences the day on which pill reminders were last refreshed, and
 * cancels individual pill alarms. Unless forced, updateCache runs at most once per day: it
 * refreshes the AutoCheckData results, stores today's date as update_time under pill_cache, and
 * queues NotificationPillService. cancelAlarm rebuilds the broadcast PendingIntent for one pill id
 * and removes it from AlarmManager. When ReminderJobScheduler's alarm fallback is active, it also
 * removes the matching job there.
 */
package com.seltavio.periodtracker.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.seltavio.periodtracker.autocheck.AutoCheckData;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.service.NotificationPillService;
import com.seltavio.periodtracker.service.PendingServiceManager;
import com.seltavio.periodtracker.util.GaTracker;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PillCache {
    private static PillCache instance;

    private PillCache() {
    }

    public static synchronized PillCache getInstance() {
        if (instance == null) {
            instance = new PillCache();
        }
        return instance;
    }

    /**
     * Only update_time is stored, so this cache serves to limit the result refresh and the service
     * start to once per day.
     */
    public void updateCache(Context context, boolean force) {
        if (force || isCacheStale(context)) {
            AutoCheckData.getInstance().updateResults(context);

            JSONObject jsonResult = new JSONObject();

            long now = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            long time = AppSettings.dateFormatter.toMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            try {
                jsonResult.put("update_time", time);
            } catch (JSONException e) {
                GaTracker.getInstance().logError(context, "PillCacheData", 0, e, "");
                e.printStackTrace();
            }

            SharedPreferences preferences = getPreferences(context);
            preferences.edit().putString("pill_cache", jsonResult.toString()).commit();

            Intent serviceIntent = new Intent(context, NotificationPillService.class);
            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Code 8 marks this service request in PendingServiceManager, alongside codes 6 and 7
            // used by PeriodCache.
            PendingServiceManager.getInstance().enqueueService(context, 8, serviceIntent);
        }
    }

    /**
     * Uses the same rule as PeriodCache.isCacheStale: a missing, zero, unparsable or non-today
     * timestamp means a refresh.
     */
    private boolean isCacheStale(Context context) {
        try {
            String s = getCacheJson(context);

            if (!s.equals("")) {
                JSONObject jsonObject = new JSONObject(s);
                long time = jsonObject.optLong("update_time");
                if (time != 0 && AppSettings.dateFormatter.formatDate(time).equals(AppSettings.
                        dateFormatter.formatDate(System.currentTimeMillis()))) {
                    return false;
                }
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "PillCacheData", 1, e, "");
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Kept private, unlike in PeriodCache, but it opens the same "CacheData" file.
     */
    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("CacheData", Context.MODE_PRIVATE);
    }

    public String getCacheJson(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString("pill_cache", "");
    }

    public void cancelAlarm(Context context, long id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Pill request codes are the id plus 20000000, so id 5 gives 20000005. The same number is
        // used as the "id" extra and as the job id. cancel only matches an alarm registered with
        // this action and this request code.
        int pillIndex = (int) id + 20000000;
        Intent pillAlarmIntent = new Intent();
        pillAlarmIntent.setAction("com.seltavio.periodtracker.alert_notification");
        pillAlarmIntent.putExtra("id", pillIndex);
        PendingIntent pillAlarmSender = PendingIntent.getBroadcast(context, pillIndex,
                pillAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        CrashLogger.getInstance().writeLog(context, "cancel manul" + pillIndex);

        alarmManager.cancel(pillAlarmSender);
        // With the fallback active, the job under the same number is cancelled too.
        if (ReminderJobScheduler.getInstance().usesAlarmFallback(context)) {
            ReminderJobScheduler.getInstance().cancelJob(context, (int) id + 20000000);
        }
    }

}
