/*
 * Reschedules the cycle alerts on a worker. It cancels alarms, reads the enabled alert bits, and
 * schedules period, ovulation and fertility alerts from day counts in the cached period JSON, plus
 * a next-period alert when its bit is set. Whatever happens, it then posts message 1 to the
 * service's handler.
 */
package com.seltavio.periodtracker.service;

import android.content.Context;
import android.util.Log;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.notification.PeriodCache;
import com.seltavio.periodtracker.util.GaTracker;

import org.json.JSONObject;

class PeriodCountdownTask implements Runnable {
    final NotificationPeriodService service;
    final Context context;

    PeriodCountdownTask(NotificationPeriodService s, Context c) {
        this.service = s;
        this.context = c;
    }

    @Override
    public void run() {
        try {
            // This runs before any scheduling below, so it cannot remove the alarms this pass
            // sets.
            service.cancelAllAlarms(this.context);
            // bit flags selecting which alerts are enabled
            int flag = AppSettings.getAlertFlags(this.context);
            // The migrated value replaces the stored flags for every check below.
            flag = this.service.migrateLegacyAlerts(this.context, flag);

            PeriodCache cache = PeriodCache.getInstance();
            String jsonString = cache.getCacheJson(this.context);
            JSONObject jCached = new JSONObject(jsonString);
            // A missing key yields -1, which skips that alert. The period alert skips any negative
            // count, while ovulation and fertility skip only -1.
            int days = jCached.optInt("next_period_days", -1);
            Log.e("period_countdown", days + "");
            // Bits: 1 is period, 2 fertility, 4 ovulation, 64 next period. For example, flag 5 (1
            // + 4) schedules the period and ovulation alerts but not fertility.
            if ((flag & 1) == 1) {
                if (days >= 0) {
                    this.service.schedulePeriodAlert(this.context, days);
                }
            }
            days = jCached.optInt("next_ovulation_days", -1);
            Log.e("ovulation_countdown", days + "");
            if ((flag & 4) == 4) {
                if (days != -1) {
                    this.service.scheduleOvulationAlert(this.context, days);
                }
            }
            days = jCached.optInt("next_fertile_days", -1);
            Log.e("fertile_countdown", days + "");
            if ((flag & 2) == 2) {
                if (days != -1) {
                    this.service.scheduleFertilityAlert(this.context, days);
                }
            }
            if ((flag & 64) == 64) {
                this.service.scheduleNextPeriodAlert(this.context);
            }
        } catch (Exception e) {
            // A malformed cache string makes the JSONObject constructor throw, which lands here
            // and skips every alert not yet scheduled.
            GaTracker.getInstance().logError(service, "NotificationPeriodService", 1, e, "");
            e.printStackTrace();
        } finally {
            // This is sent from finally, so message 1 is posted even after an exception.
            this.service.handler.sendEmptyMessage(1);
        }
    }
}
