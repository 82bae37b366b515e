/*
 * Keeps reminder alarms and cached cycle data in step with the device, and routes reminder taps
 * into the app. Boot, time, time-zone and power events reschedule alarms and reload the period
 * records and the period and pill caches. Network changes do the same at most once an hour and
 * also check whether the auto-check data needs its daily refresh. The three reminder actions open
 * AdActivity or MainActivity, depending on whether the app ran recently, and pass the notification
 * details on. A second block logs boot, shutdown and clock events and updates auto-check data;
 * each block catches its own failures.
 */
package com.seltavio.periodtracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.notification.NotificationAlarms;
import com.seltavio.periodtracker.notification.PeriodCache;
import com.seltavio.periodtracker.notification.PillCache;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.PeriodManager;
import com.seltavio.periodtracker.util.TestActions;
import com.dralavia.periodcalendar.data.AppState;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent arg1) {
        try {
                    // Alarms are rescheduled before the one-year check below, so they are set
                    // again even when that check returns early.
                    if (arg1.getAction().equals(
                            "android.intent.action.BOOT_COMPLETED")
                            || arg1.getAction().equals(
                                    "android.intent.action.TIME_SET")
                            || arg1.getAction().equals(
                                    "android.intent.action.TIMEZONE_CHANGED")
                            || arg1.getAction().equals(
                                    "android.intent.action.ACTION_POWER_CONNECTED")
                            || arg1.getAction().equals(
                                    "android.intent.action.ACTION_POWER_DISCONNECTED")) {
                    NotificationAlarms.getInstance().reschedule(context);
                    long lastGmt = AppSettings.getLastGmtTime(context);
                    // After boot or a clock change, a last saved GMT time more than a year back
                    // (365 * 24 * 3600 * 1000L = 31,536,000,000 ms, kept long by the L suffix)
                    // ends onReceive. That skips the reload and also the logging block further
                    // down.
                    if ((arg1.getAction().equals(
                            "android.intent.action.BOOT_COMPLETED")
                            || arg1.getAction().equals(
                            "android.intent.action.TIME_SET")) && lastGmt != 0 && System.currentTimeMillis() - lastGmt > 365 * 24 * 3600 * 1000L) {
                        return;
                    }
                    if (arg1.getAction().equals(
                            "android.intent.action.TIMEZONE_CHANGED")) {//时区改变
                        // Drops the cached zone before the records are reloaded below, so the
                        // reload does not run with the old cached value.
                        AppSettings.cachedTimeZone = null;
                    }
                    PeriodManager.getInstance().loadRecords(context);
                    PeriodCache.getInstance().refreshCache(context, true);
                    PillCache.getInstance().updateCache(context, true);

                }
                // Throttled to one reload per hour (60 * 60 * 1000 = 3,600,000 ms since the saved
                // change time); checkDailyRefresh still runs on every network change.
                if (arg1.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    long lastTime = AppSettings.getLastNetworkChangeTime(context);
                    if (System.currentTimeMillis() - lastTime > 60 * 60 * 1000) {
                        CrashLogger.getInstance().writeLog(context,"网络状态变化");
                        AppSettings.saveNetworkChangeTime(context);
                        NotificationAlarms.getInstance().reschedule(context);
                        PeriodManager.getInstance().loadRecords(context);
                        PeriodCache.getInstance().refreshCache(context, false);
                        PillCache.getInstance().updateCache(context, false);
                    }
                    checkDailyRefresh(context);

                }
                //提醒吃药
                if (arg1.getAction().equals(
                        "com.seltavio.periodtracker.action.takepill")) {
                    Intent msgIntent = null;
                    // True when the app is not running or no screen was active for a minute: the
                    // launch then goes through AdActivity (and its lock), else to MainActivity.
                    if (!AppState.getInstance().isRunning ||
                            System.currentTimeMillis() - AppSettings.getLastOpenTime(context) >= 60 * 1000) {//没有运行
                        msgIntent = new Intent(context, AdActivity.class);
                    } else {
                        msgIntent = new Intent(context, MainActivity.class);
                    }
                    // The open time is saved on each tap, so a second reminder within a minute
                    // goes to MainActivity while isRunning is set.
                    AppSettings.saveOpenTime(context);

                    msgIntent.putExtra("notification", true);
                    // Pill reminders carry type 20000000 and the pill model from the alarm, 0 when
                    // that extra is missing.
                    msgIntent.putExtra("notification_type",
                            20000000);
                    msgIntent.putExtra("notification_pill_model", arg1.getIntExtra("notification_pill_model", 0));
                    // A receiver's context is not an activity, so starting an activity from it
                    // needs a new task.
                    msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(msgIntent);
                } else
                //提醒记录生理时间
                if (arg1.getAction().equals(
                        "com.seltavio.periodtracker.action.intputperiod")) {
                    Intent msgIntent = null;
                    if (!AppState.getInstance().isRunning ||
                            System.currentTimeMillis() - AppSettings.getLastOpenTime(context) >= 60 * 1000) {//没有运行
                        msgIntent = new Intent(context, AdActivity.class);
                    } else {
                        msgIntent = new Intent(context, MainActivity.class);
                    }
                    AppSettings.saveOpenTime(context);

                    msgIntent.putExtra("notification", true);
                    // Period-entry reminders carry type 64 and the reminder date, which falls back
                    // to the current time when the extra is missing.
                    msgIntent.putExtra("notification_type",
                            64);
                    msgIntent.putExtra("notification_date", arg1.getLongExtra("notification_date", System.currentTimeMillis()));
                    msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(msgIntent);
                } else if (arg1.getAction().equals("com.seltavio.periodtracker.action.notification")) {
                    Intent msgIntent = null;
                    if (!AppState.getInstance().isRunning ||
                            System.currentTimeMillis() - AppSettings.getLastOpenTime(context) >= 60 * 1000) {//没有运行
                        msgIntent = new Intent(context, AdActivity.class);
                    } else {
                        msgIntent = new Intent(context, MainActivity.class);
                    }
                    // The generic notification action passes on the sender's type, 0 when it is
                    // absent.
                    int type = arg1.getIntExtra("notification_type", 0);
                    AppSettings.saveOpenTime(context);

                    msgIntent.putExtra("notification", true);
                    msgIntent.putExtra("notification_type", type);
                    msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(msgIntent);
                }
                if (arg1.getAction().equals(TestActions.getTestAction())) {
                    TestActions.clearCache();
                }
        } catch (Exception e) {
            e.printStackTrace();
            GaTracker.getInstance().logError(context, "BootReceiver", 0, e, "");
        } catch (Error e) {
            GaTracker.getInstance().logError(context, "BootReceiver", 1, e, "");
            e.printStackTrace();
        }

        // Runs even when the first block threw, but not after its early return.
        try {
            if (arg1.getAction().equals(
                    "android.intent.action.BOOT_COMPLETED")) {
                CrashLogger.getInstance().writeLog(context, "开机");
                // The boot time is stamped before the results are updated, so checkDailyRefresh
                // sees today's date and skips a second update the same day.
                com.seltavio.periodtracker.autocheck.AutoCheckData.getInstance().setLastBootTime(context);
                com.seltavio.periodtracker.autocheck.AutoCheckData.getInstance().updateResults(context);
            }else if (arg1.getAction().equals(
                    "android.intent.action.ACTION_SHUTDOWN")) {
                CrashLogger.getInstance().writeLog(context,"关机");
                com.seltavio.periodtracker.autocheck.AutoCheckData.getInstance().setLastShutdownTime(context);
            }else if (arg1.getAction().equals(
                    "android.intent.action.TIME_SET")) {
                CrashLogger.getInstance().writeLog(context,"时间改变");
            }else if (arg1.getAction().equals(
                    "android.intent.action.TIMEZONE_CHANGED")) {
                CrashLogger.getInstance().writeLog(context,"时区改变");
            }else if (arg1.getAction().equals(
                    Intent.ACTION_DATE_CHANGED)) {
                CrashLogger.getInstance().writeLog(context,"日期改变");
            }

        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "BootReceiver", 2, e, "");
            e.printStackTrace();
        } catch (Error error) {
            GaTracker.getInstance().logError(context, "BootReceiver", 3, error, "");
            error.printStackTrace();
        }
    }

    /**
     * Compares the calendar day of the last stamped boot with today. On a new day it stamps the
     * time and updates the results, so network changes refresh auto-check data at most once per
     * day.
     */
    private synchronized void checkDailyRefresh(Context context) {
        try {
            String day = AppSettings.DateUtil.formatDay(com.seltavio.periodtracker.autocheck.AutoCheckData.getInstance().getLastBootTime(context));
            String current = AppSettings.DateUtil.formatDay(System.currentTimeMillis());

            if (!day.equals(current)) {

                com.seltavio.periodtracker.autocheck.AutoCheckData.getInstance().setLastBootTime(context);
                com.seltavio.periodtracker.autocheck.AutoCheckData.getInstance().updateResults(context);

            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "BootReceiver", 4, e, "");
            e.printStackTrace();
        } catch (Error error) {
            GaTracker.getInstance().logError(context, "BootReceiver", 5, error, "");
            error.printStackTrace();
        }
    }
}
