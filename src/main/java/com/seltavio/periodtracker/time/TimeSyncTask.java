/*
 * Runs on a worker thread started by CheckTimeService: it queries the shared NtpTimeSource and,
 * when a nonzero server time comes back, compares it with the device clock, reporting gaps of 50
 * hours or more and differing formatted dates through GaTracker, the latter also to CrashLogger. A
 * failed query or a zero time starts a fresh attempt through startSync, and the finally block is
 * where the service is told to finish.
 */
package com.seltavio.periodtracker.time;

import android.content.Context;
import android.util.Log;

import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.database.DateUtil;
import com.dralavia.periodcalendar.data.AppState;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One sync attempt. retryCount lives on the service, so it counts across retries and caps them at
 * three. Only the attempt that starts no retry finishes the service, once synced is set.
 */
class TimeSyncTask implements Runnable {
    final CheckTimeService service;
    final Context context;
    final Locale locale;

    TimeSyncTask(CheckTimeService service, Context context, Locale locale) {
        this.service = service;
        this.context = context;
        this.locale = locale;
    }

    public void run() {
        boolean retried = false;
        try {
            // Attempt numbers run 1, 2, 3 since onCreate resets the count: attempts 1 and 2 retry
            // on failure, while attempt 3 falls through to synced = true and finishes the service.
            service.retryCount++;
            NtpTimeSource cdtp = NtpTimeSource.getInstance(context);
            if (cdtp.sync()) {
                long time = cdtp.getTime();
                if (time != 0) {
                    Log.e("Check time service", DateUtil.formatDateTime(time));
                    String years = DateUtil.formatDate(context, System.currentTimeMillis(), locale);
                    // Positive when the device clock is ahead of the server time.
                    long diff = System.currentTimeMillis() - time;
                    String yearsN = DateUtil.formatDate(context, time, locale);
                    // 1000*60*60*50 = 180,000,000 ms, 50 hours, still within int range; only gaps
                    // this large store the server time in AppState.networkTime.
                    if (Math.abs(diff) >= 1000 * 60 * 60 * 50) {
                        GaTracker.getInstance().sendEvent(service, "手机时间校对", "结束-时间不一致",
                                "手机时间:" + DateUtil.formatDateTime(System.currentTimeMillis()) + "\n实际时间" + DateUtil.formatDateTime(time), null);
                        AppState.getInstance().networkTime = time;
                    }
                    // Compares the two times as formatted by DateUtil.formatDate, so even a small
                    // gap counts if it changes the formatted text.
                    if (!years.equals(yearsN)) {
                        GaTracker.getInstance().sendEvent(context, "时间校对统计", "日期不一致",
                                "手机时间: " + DateUtil.formatDateTime(System.currentTimeMillis()) + " 实际时间: " + DateUtil.formatDateTime(time)
                                        + " 时区: " + TimeZone.getDefault().getID() + " 时间: " + Calendar.getInstance().get(Calendar.HOUR_OF_DAY), null);
                        CrashLogger.getInstance().writeLog(context, "snapshot update " + years + " / " + yearsN + " offset " + diff);
                    }
                    service.synced = true;
                } else {
                    // A retry sets retried, so this thread's finally block skips onSyncFinished.
                    // The new thread decides when the service stops.
                    if (service.retryCount < 3) {
                        retried = true;
                        service.startSync(context, locale);
                    } else {
                        service.synced = true;
                    }
                    Log.e("Check time service", "failed");
                }
            } else {
                if (service.retryCount < 3) {
                    retried = true;
                    service.startSync(context, locale);
                } else {
                    service.synced = true;
                }
                Log.e("Check time service", "failed");
            }
        } catch (Exception e) {
            // Any exception or error also sets synced, so unless a retry was already started the
            // finally block still finishes the service.
            service.synced = true;
            e.printStackTrace();
        } catch (Error e) {
            service.synced = true;
            e.printStackTrace();
        } finally {
            if (!retried && service.synced) {
                service.onSyncFinished();
            }
        }
    }
}
