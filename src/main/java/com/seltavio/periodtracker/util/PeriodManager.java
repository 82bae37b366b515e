/*
 * Lazily creates one shared instance. It loads a uid's periods into AppSettings' static cache and
 * checks whether an end time falls close enough after a start.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;

import com.seltavio.periodtracker.database.AppSettings;

public class PeriodManager{

    private static PeriodManager instance;

    private PeriodManager() {

    }

    public static synchronized PeriodManager getInstance() {
        if (instance == null)
            instance = new PeriodManager();
        return instance;
    }


    public void loadRecords(Context context) {
        int uid = AppSettings.getUid(context);
        // Queries only when a uid is stored and the cache is null or empty, then runs
        // repairPeriods on the result.
        if (uid != -1 && (AppSettings.periods == null || AppSettings.periods.size() == 0)) {
            AppSettings.periods = AppSettings.dbHelper.queryPeriods(context, "uid=" + uid,
                    "", true);
            AppSettings.dbHelper.repairPeriods(context, AppSettings.periods);
        }
    }

    /**
     * With p = 3 the end may be at most 13 days after the start; with p of 4 or more, the strict
     * 14-day limit decides instead.
     */
    public boolean isInRange(long sMillis, long eMillis,int p){
        //pb - pe是否超过pl
        return eMillis <= AppSettings.dateUtil.addDays(sMillis, p + 10) &&
                eMillis < AppSettings.dateUtil.addDays(sMillis, 14);
    }



}
