/*
 * Computes the alarm times for four reminders (the period, fertility, ovulation and next-period
 * alerts) from JSON settings kept in AppSettings. It registers each one with AlarmManager as a
 * broadcast, using the fixed request codes 1, 2, 4 and 64. When the reminder fallback is in use,
 * each alarm is also recorded in ReminderStore. A start command reads the re_arrange flag into
 * shared state and launches a PeriodCountdownTask on a new thread. The scheduling, cancelling and
 * migration methods are package-visible so that other code can drive them. migrateLegacyAlerts
 * turns old "countdown#hour:minute" preference strings into the JSON settings that the scheduling
 * methods read.
 */
package com.seltavio.periodtracker.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.notification.ReminderJobScheduler;
import com.seltavio.periodtracker.notification.ReminderStore;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPeriodService extends Service {

    private final String tag = "NotificationPeriodService";
    Handler handler = new PillServiceHandler(this);
    /**
     * Read from each start intent's re_arrange extra and kept until the next start. When true,
     * every computed alarm lands 10 seconds later than in a normal run: 10 s instead of 0 s, or 40
     * s instead of 30 s.
     */
    private boolean reArrange = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if(intent != null) {
                // A null intent leaves the previous reArrange value in place.
                reArrange = intent.getBooleanExtra("re_arrange", false);
            }
            // The scheduling runs on a new thread, so this catch only sees failures in starting
            // that thread, not failures in the scheduling itself.
            rescheduleAll(this);

        } catch(Exception e) {
            GaTracker.getInstance().logError(this, tag, 0, e, "");
            e.printStackTrace();
        }

        // The base implementation returns START_STICKY on current targets, so the system can
        // restart the service with a null intent, which the check above handles.
        return super.onStartCommand(intent, flags, startId);
    }

    public synchronized void rescheduleAll(Context context) {

        // The lock covers only creating and starting the thread. Two calls still produce two tasks
        // running side by side.
        new Thread(new PeriodCountdownTask(this, context)).start();

    }

    /**
     * Schedules the period alert for the given countdown in days.
     */
    final void schedulePeriodAlert(Context context, int countdown) {
        try {
            // An empty string means no period alert is configured, and the default in the else
            // branch is used instead.
            String jsonStr = AppSettings.getPeriodAlertJson(context);
            // Request code 1 identifies the period alert's PendingIntent, and cancelAllAlarms
            // cancels it by the same number.
            int alertId = 1;
            if(!jsonStr.equals("")) {
                JSONObject json = new JSONObject(jsonStr);
                int day = json.optInt("day", 0);
                int hour = json.optInt("hour", 0);
                int minute = json.optInt("minute", 0);
                // The alert is set only when its lead time fits into the remaining countdown. For
                // example, countdown 5 with day 2 places the alarm 3 days from now at hour:minute,
                // while day 6 sets nothing.
                if(day <= countdown) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.add(Calendar.DAY_OF_YEAR, countdown - day);
                    // Calendar is lenient by default, so an hour of 24 rolls over to midnight of
                    // the following day.
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    // Exactly midnight (00:00 or 24:00) gets 30 s, or 40 s on a re-arrange run.
                    // Every other time gets 0 s, or 10 s on a re-arrange run.
                    if(hour == 0 || hour == 24) {
                        if(minute == 0) {
                            if(reArrange) {
                                calendar.set(Calendar.SECOND, 40);
                            } else {
                                calendar.set(Calendar.SECOND, 30);
                            }
                        } else {
                            if(reArrange) {
                                calendar.set(Calendar.SECOND, 10);
                            } else {
                                calendar.set(Calendar.SECOND, 0);
                            }
                        }
                    } else {
                        if(reArrange) {
                            calendar.set(Calendar.SECOND, 10);
                        } else {
                            calendar.set(Calendar.SECOND, 0);
                        }
                    }
                    calendar.set(Calendar.MILLISECOND, 0);
                    // The countdown travels on as the broadcast's days extra.
                    setAlarm(context, calendar.getTimeInMillis(), alertId, countdown);
                }

            } else {
                // With no stored setting, the alarm goes two days before the countdown ends, at
                // 12:00. A countdown below 2 sets nothing.
                if(2 <= countdown) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.add(Calendar.DAY_OF_YEAR, countdown - 2);
                    calendar.set(Calendar.HOUR_OF_DAY, 12);
                    calendar.set(Calendar.MINUTE, 0);
                    if(reArrange) {
                        calendar.set(Calendar.SECOND, 10);
                    } else {
                        calendar.set(Calendar.SECOND, 0);
                    }
                    calendar.set(Calendar.MILLISECOND, 0);
                    setAlarm(context, calendar.getTimeInMillis(), alertId, countdown);
                }
            }

        } catch (JSONException e) {
            // Malformed JSON stops only this alert. Error code 2 marks the period alert in the
            // error log.
            GaTracker.getInstance().logError(this, tag, 2, e, "");
            e.printStackTrace();
        }


    }

    /**
     * Schedules the ovulation alert for the given countdown in days.
     */
    final void scheduleOvulationAlert(Context context, int countdown) {

        try {
            String jsonStr = AppSettings.getOvulationAlertJson(context);
            // Request code 4 marks the ovulation alert.
            int alertId = 4;
            // Unlike the period alert, an empty setting schedules nothing here.
            if(!jsonStr.equals("")) {
                JSONObject json = new JSONObject(jsonStr);
                int day = json.optInt("day", 0);
                int hour = json.optInt("hour", 0);
                int minute = json.optInt("minute", 0);
                if(day <= countdown) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.add(Calendar.DAY_OF_YEAR, countdown - day);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    if(hour == 0 || hour == 24) {
                        if(minute == 0) {
                            if(reArrange) {
                                calendar.set(Calendar.SECOND, 40);
                            } else {
                                calendar.set(Calendar.SECOND, 30);
                            }
                        } else {
                            if(reArrange) {
                                calendar.set(Calendar.SECOND, 10);
                            } else {
                                calendar.set(Calendar.SECOND, 0);
                            }
                        }
                    } else {
                        if(reArrange) {
                            calendar.set(Calendar.SECOND, 10);
                        } else {
                            calendar.set(Calendar.SECOND, 0);
                        }
                    }
                    calendar.set(Calendar.MILLISECOND, 0);
                    setAlarm(context, calendar.getTimeInMillis(), alertId, countdown);
                }
            }
        } catch (JSONException e) {
            // Error code 3 marks the ovulation alert.
            GaTracker.getInstance().logError(this, tag, 3, e, "");
            e.printStackTrace();
        }

    }

    /**
     * Schedules the fertility alert for the given countdown in days.
     */
    final void scheduleFertilityAlert(Context context, int countdown) {
        try {
            String jsonStr = AppSettings.getFertilityAlertJson(context);
            // Request code 2 marks the fertility alert. As with ovulation, an empty setting
            // schedules nothing.
            int alertId = 2;
            if(!jsonStr.equals("")) {
                JSONObject json = new JSONObject(jsonStr);
                int day = json.optInt("day", 0);
                int hour = json.optInt("hour", 0);
                int minute = json.optInt("minute", 0);
                if(day <= countdown) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.add(Calendar.DAY_OF_YEAR, countdown - day);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    if(hour == 0 || hour == 24) {
                        if(minute == 0) {
                            if(reArrange) {
                                calendar.set(Calendar.SECOND, 40);
                            } else {
                                calendar.set(Calendar.SECOND, 30);
                            }
                        } else {
                            if(reArrange) {
                                calendar.set(Calendar.SECOND, 10);
                            } else {
                                calendar.set(Calendar.SECOND, 0);
                            }
                        }
                    } else {
                        if(reArrange) {
                            calendar.set(Calendar.SECOND, 10);
                        } else {
                            calendar.set(Calendar.SECOND, 0);
                        }
                    }
                    calendar.set(Calendar.MILLISECOND, 0);
                    setAlarm(context, calendar.getTimeInMillis(), alertId, countdown);
                }
            }

        } catch (JSONException e) {
            // Error code 4 marks the fertility alert.
            GaTracker.getInstance().logError(this, tag, 4, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Schedules the next-period alert from the latest period start and its cycle length.
     */
    final void scheduleNextPeriodAlert(Context context) {
        // Only the record at index 0 is used; its start date and cycle length anchor the
        // calculation.
        ArrayList<PeriodCompat> records = AppSettings.getPeriodRecords();
        // A null list returns without cancelling, so any alarm set earlier stays in place.
        if(records == null) {
            return;
        }
        int size = records.size();
        try {
            if(size > 0) {
                long start = records.get(0).getStartDate();
                int circle = records.get(0).getCycleLength();
                // A non-positive cycle would stop the catch-up loop below from ever advancing. A
                // start date in the future skips the alert.
                if (circle> 0 && System.currentTimeMillis() > start) {
                    // These defaults also apply to keys missing from the stored JSON: 2 days after
                    // the expected next start, at 12:00.
                    int day = 2, hour = 12, minute = 0;
                    String jsonStr = AppSettings.getNextPeriodAlertJson(context);
                    // Request code 64 marks the next-period alert.
                    int alertId = 64;
                    if(!jsonStr.equals("")) {
                        JSONObject json = new JSONObject(jsonStr);
                        day = json.optInt("day", 2);
                        hour = json.optInt("hour", 12);
                        minute = json.optInt("minute", 0);
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(start);
                    // The target is the expected next start plus the configured day offset. For
                    // example, a start on day 0 with cycle 28 and day 2 lands on day 30.
                    calendar.add(Calendar.DAY_OF_YEAR, circle);
                    calendar.add(Calendar.DAY_OF_YEAR, day);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    // The seconds follow the same midnight and re-arrange rule as the other
                    // alerts.
                    if(hour == 0 || hour == 24) {
                        if(minute == 0) {
                            if(reArrange) {
                                calendar.set(Calendar.SECOND, 40);
                            } else {
                                calendar.set(Calendar.SECOND, 30);
                            }
                        } else {
                            if(reArrange) {
                                calendar.set(Calendar.SECOND, 10);
                            } else {
                                calendar.set(Calendar.SECOND, 0);
                            }
                        }
                    } else {
                        if(reArrange) {
                            calendar.set(Calendar.SECOND, 10);
                        } else {
                            calendar.set(Calendar.SECOND, 0);
                        }
                    }
                    calendar.set(Calendar.MILLISECOND, 0);

                    long alarmTime = calendar.getTimeInMillis();
                    // Whole cycles are added until the time is no longer in the past. Continuing
                    // the example with now on day 40, one step of 28 moves the alarm to day 58.
                    while(alarmTime < System.currentTimeMillis()) {
                        calendar.add(Calendar.DAY_OF_YEAR, circle);
                        alarmTime = calendar.getTimeInMillis();
                    }
                    // Unlike the other alerts, the days extra here is the target's day of the
                    // year, not a countdown.
                    setAlarm(context, alarmTime, alertId, calendar.get(Calendar.DAY_OF_YEAR));
                }
            }
        } catch (JSONException e) {
            // Error code 5 marks the next-period alert.
            GaTracker.getInstance().logError(this, tag, 5, e, "");
            e.printStackTrace();
        }


    }

    /**
     * Sets the alert broadcast if it is due today.
     */
    private void setAlarm(Context context, long time, int alertId, int countdown) {

        // Past times are dropped. Only alarms due within 24 h (86,400 s) of today's start are set;
        // later ones wait for a future rescheduling run.
        if(time >= System.currentTimeMillis()) {
            // The whole seconds from today's start until firing are also stored as the reminder
            // offset when the fallback is used.
            int seconds = (int)((time - AppSettings.DateUtil.nowMillis())/1000);
            if(seconds <= 24 * 3600) {
                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                Intent i = new Intent();
                // The intent carries only an action and extras. cancelAlarm rebuilds the same
                // action and request code so that its PendingIntent matches this one.
                i.setAction(getAlertAction());
                i.putExtra("id", alertId);
                i.putExtra("days", countdown);
                // Extras do not take part in PendingIntent matching, so the request code alone
                // keeps the four alerts apart. FLAG_UPDATE_CURRENT replaces the extras of an
                // earlier pending alarm with the same code.
                PendingIntent pi = PendingIntent.getBroadcast(this, alertId, i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // API 23 and up use setExactAndAllowWhileIdle so the alarm fires on time even in
                // Doze; older versions use set.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pi);
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, time, pi);
                }
                // When the fallback is active, the same alarm is also stored in ReminderStore
                // under alertId, with the seconds offset and the countdown.
                if(ReminderJobScheduler.getInstance().usesAlarmFallback(context)) {
                    ReminderStore store = ReminderStore.getInstance();
                    ReminderStore.Reminder reminder = store.newReminder();
                    reminder.id = alertId;
                    reminder.offset = seconds;
                    reminder.periodDays = countdown;
                    store.saveReminder(context, reminder, time, false);
                }
            }
        }
    }

    /**
     * Cancels all current alarms.
     *
     */
    final void cancelAllAlarms(Context context) {

        // Cancels by the four fixed request codes, so every alert setAlarm can create is cleared,
        // whether or not one is pending.
        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);

        cancelAlarm(context, am, 1);
        cancelAlarm(context, am, 2);
        cancelAlarm(context, am, 4);
        cancelAlarm(context, am, 64);

        // Fallback jobs use the alert ids as job ids, so the same four numbers cancel them.
        if(ReminderJobScheduler.getInstance().usesAlarmFallback(context)) {
            ReminderJobScheduler.getInstance().cancelJob(context, 1);
            ReminderJobScheduler.getInstance().cancelJob(context, 2);
            ReminderJobScheduler.getInstance().cancelJob(context, 4);
            ReminderJobScheduler.getInstance().cancelJob(context, 64);
        }

    }

    private void cancelAlarm(Context context, AlarmManager am, int alertId) {

        // Matching needs the same action and request code as setAlarm; the id extra is not
        // compared.
        Intent i = new Intent();
        i.setAction(getAlertAction());
        i.putExtra("id", alertId);

        PendingIntent pi = PendingIntent.getBroadcast(context, alertId, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pi);

    }

    /**
     * Converts legacy alert strings into JSON settings and removes the legacy keys. migrFlags
     * comes in as a bit set and goes out with bit 2 or bit 4 cleared when that legacy value was
     * empty and no JSON setting exists.
     */
    final int migrateLegacyAlerts(Context context, int migrFlags) {

        // Each legacy key is removed even when its value is empty or fails to parse, so each
        // conversion runs at most once.
        if (AppSettings.getPrefs(context).contains("period_alert")) {
            String oldStr = AppSettings.getPrefs(context).getString("period_alert", "");
            if(!oldStr.equals("")) {
                saveAlertDescription(context, oldStr, 1);
            }

            // commit writes synchronously, so the key is gone before the flags are saved at the
            // end.
            AppSettings.getPrefs(context).edit().remove("period_alert").commit();
        }

        if(AppSettings.getPrefs(context).contains("fertility_alert")) {
            String oldStr = AppSettings.getPrefs(this).getString("fertility_alert", "");
            if(!oldStr.equals("")) {
                saveAlertDescription(context, oldStr, 2);
            } else {
                String json = AppSettings.getFertilityAlertJson(context);
                if(json.equals("")) {
                    // An empty legacy fertility value with no newer setting clears bit 2; for
                    // example, flags 6 become 4.
                    if((migrFlags & 2) == 2) {
                        migrFlags = migrFlags & (~2);
                    }
                }
            }

            AppSettings.getPrefs(context).edit().remove("fertility_alert").commit();
        }

        if(AppSettings.getPrefs(context).contains("ovulation_alert")) {
            String oldStr = AppSettings.getPrefs(this).getString("ovulation_alert", "");
            if(!oldStr.equals("")) {
                saveAlertDescription(context, oldStr, 4);
            } else {
                String json = AppSettings.getOvulationAlertJson(context);
                if(json.equals("")) {
                    // The same rule for ovulation clears bit 4; for example, flags 6 become 2.
                    if((migrFlags & 4) == 4) {
                        migrFlags = migrFlags & (~4);
                    }
                }
            }
            AppSettings.getPrefs(context).edit().remove("ovulation_alert").commit();
        }

        // The possibly reduced flags are both persisted and returned to the caller.
        AppSettings.setMigrationFlags(context, migrFlags);
        return migrFlags;
    }

    private void saveAlertDescription(Context context, String oldAlertStr, int notifyType) {

        try {
            // Parses "3#08:30" into countdown 3, hour 8 and minute 30. A string without '#' or ':'
            // makes indexOf return -1, so substring or parseInt throws; the outer catch logs this
            // with code 6 and nothing is stored.
            int countdown =  Integer.parseInt(oldAlertStr.substring(0, oldAlertStr.indexOf("#")));
            String time = oldAlertStr.substring(oldAlertStr.indexOf("#") + 1);
            int hour = Integer.parseInt(time.substring(0, time.indexOf(":")));
            int minute = Integer.parseInt(time.substring(time.indexOf(":") + 1));

            try {
                JSONObject json = new JSONObject();
                json.put("hour", hour);
                json.put("minute", minute);
                json.put("day", countdown);

                // The description picks one of three plural string resources by countdown and
                // formats the countdown into it. A notifyType other than 1, 2 or 4 stores nothing.
                switch (notifyType) {
                    case 1:
                        json.put("describe", context.getString(
                                LanguageUtils.selectPluralFormSimple(context, countdown, R.string.period_is_coming_in_day,
                                        R.string.period_is_coming_in_days, R.string.period_is_coming_in_days_2),
                                countdown));
                        AppSettings.setPeriodAlertJson(context, json.toString());
                        break;
                    case 2:
                        json.put("describe", context.getString(
                                LanguageUtils.selectPluralFormSimple(context, countdown, R.string.fertility_is_coming_in_day,
                                        R.string.fertility_is_coming_in_days, R.string.fertility_is_coming_in_days_2),
                                countdown));
                        AppSettings.setFertilityAlertJson(context, json.toString());
                        break;
                    case 4:
                        json.put("describe", context.getString(
                                LanguageUtils.selectPluralFormSimple(context, countdown, R.string.ovulation_is_coming_in_day,
                                        R.string.ovulation_is_coming_in_days, R.string.ovulation_is_coming_in_days_2),
                                countdown));
                        AppSettings.setOvulationAlertJson(context, json.toString());
                        break;
                }
            } catch (JSONException e) {
                GaTracker.getInstance().logError(this, tag, 5, e, "");
                e.printStackTrace();
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, tag, 6, e, "");
            e.printStackTrace();
        }


    }


    /**
     * The pill service uses the same action, so only request codes tell the alerts apart.
     */
    private String getAlertAction() {

        return "com.seltavio.periodtracker.alert_notification";

    }

}
