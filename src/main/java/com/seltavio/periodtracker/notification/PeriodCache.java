/*
 * Computes how many days remain until the next period, ovulation and fertile window, and stores
 * them as JSON in the "CacheData" preferences. Unless forced, this runs at most once per calendar
 * day. updateCache picks a branch from the user list, the current period and the next period, and
 * fills any count it cannot work out with -1; every path that recomputes ends in a single
 * saveCache call. saveCache commits the JSON, then queues the widget and period-notification
 * services so that they pick up the new values. isCacheStale compares the stored update_time with
 * today's date to decide whether any work is needed.
 */
package com.seltavio.periodtracker.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.database.DatabaseUtils;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.service.NotificationPeriodService;
import com.seltavio.periodtracker.service.PendingServiceManager;
import com.seltavio.periodtracker.service.WidgetService;
import com.seltavio.periodtracker.util.GaTracker;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PeriodCache {
    private static PeriodCache instance;

    private PeriodCache() {
    }

    public static synchronized PeriodCache getInstance() {
        if (instance == null) {
            instance = new PeriodCache();
        }
        return instance;
    }

    /**
     * force skips the staleness check; reArrange is only passed on, as an extra, to the
     * notification service.
     */
    public void updateCache(Context context, boolean force, boolean reArrange) {
        if (force || isCacheStale(context)) {

            DateFormatter dateFormatter = AppSettings.dateFormatter;
            DatabaseUtils databaseUtils = AppSettings.databaseUtils;

            JSONObject jsonResult = new JSONObject();
            long now = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            // update_time is today's date rebuilt from year, month and day, so it marks the day
            // rather than the moment of the call; isCacheStale only compares its formatted date.
            long time = dateFormatter.toMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));

            // -1 is the stored value for any count that cannot be computed.
            int nextPeriodDays = -1;
            int nextOvulationDays = -1;
            int nextFertileDays = -1;

            try {
                jsonResult.put("update_time", time);
            } catch (JSONException e) {
                GaTracker.getInstance().logError(context, "PeriodCacheData", 0, e, "");
                e.printStackTrace();
            }

            // With no users in memory and no saved uid, only the -1 counts are stored.
            if (AppSettings.users.size() <= 0 &&
                    AppSettings.getSharedPrefs(context).getInt("uid", -1) == -1) {
                // No data and no uid.
                try {
                    jsonResult.put("next_period_days", nextPeriodDays);
                    jsonResult.put("next_ovulation_days", nextOvulationDays);
                    jsonResult.put("next_fertile_days", nextFertileDays);
                } catch (JSONException e) {
                    GaTracker.getInstance().logError(context, "PeriodCacheData", 1, e, "");
                    e.printStackTrace();
                }
                saveCache(context, jsonResult.toString(), reArrange);
            } else if (AppSettings.getUsers().size() <= 0) {
                // Reached when a uid is saved or the users field is non-empty, yet getUsers()
                // returns none; the counts stay -1.
                try {
                    jsonResult.put("next_period_days", nextPeriodDays);
                    jsonResult.put("next_ovulation_days", nextOvulationDays);
                    jsonResult.put("next_fertile_days", nextFertileDays);
                } catch (JSONException e) {
                    GaTracker.getInstance().logError(context, "PeriodCacheData", 2, e, "");
                    e.printStackTrace();
                }
                saveCache(context, jsonResult.toString(), reArrange);
            } else {
                // The period that contains today; when it is null, all three counts stay -1.
                PeriodCompat thisPeriod = dateFormatter.getCurrentPeriod(context, time);
                if (thisPeriod == null) {
                    // Null period
                    try {
                        jsonResult.put("next_period_days", nextPeriodDays);
                        jsonResult.put("next_ovulation_days", nextOvulationDays);
                        jsonResult.put("next_fertile_days", nextFertileDays);
                    } catch (JSONException e) {
                        GaTracker.getInstance().logError(context, "PeriodCacheData", 3, e, "");
                        e.printStackTrace();
                    }
                    saveCache(context, jsonResult.toString(), reArrange);
                } else {
                    // period is not null.
                    PeriodCompat nextPeriod = dateFormatter.getNextPeriod(context, time);
                    if (thisPeriod != null) {
                        // Days from today to the predicted next start. A gap equal to the next
                        // period's cycle length, for example 28 with a 28-day cycle, is stored as
                        // 0.
                        nextPeriodDays = dateFormatter.daysBetween(time, thisPeriod.getNextPeriodMillis());
                        if (nextPeriod != null && nextPeriodDays == nextPeriod.getCycleLength()) {
                            nextPeriodDays = 0;
                        }
                    }
                    try {
                        jsonResult.put("next_period_days", nextPeriodDays);
                        // next_period_time is written only on this branch, so readers must treat
                        // it as optional.
                        jsonResult.put("next_period_time", thisPeriod.getNextPeriodMillis());
                    } catch (JSONException e) {
                        GaTracker.getInstance().logError(context, "PeriodCacheData", 4, e, "");
                        e.printStackTrace();
                    }

                    // Days until ovulation
                    if (nextPeriod == null) {
                        // Without a next period there is no cycle or luteal length to work from,
                        // so the ovulation and fertile counts stay -1.
                        try {
                            jsonResult.put("next_ovulation_days", nextOvulationDays);
                            jsonResult.put("next_fertile_days", nextFertileDays);
                        } catch (JSONException e) {
                            GaTracker.getInstance().logError(context, "PeriodCacheData", 5, e, "");
                            e.printStackTrace();
                        }

                        saveCache(context, jsonResult.toString(), reArrange);
                    } else {
                        // daysTillNextPeriod is the ovulation offset from the start of this cycle
                        // (thisPeriod). For example, cycle 28 and luteal 14 give offset 14, so ovulation
                        // is that start plus 14 days.
                        int daysSinceThisPeriod = dateFormatter.getLutealDays(context, databaseUtils, nextPeriod);
                        int cyclePeriod = nextPeriod.getCycleLength();
                        // Worked example: the period started on day 0 with an ovulation offset of
                        // 14. If today is day 10, the count is 4. If today is day 16, ovulation
                        // has passed, so calcOvulationDays takes the count from the following
                        // cycle.
                        int daysTillNextPeriod = cyclePeriod - daysSinceThisPeriod;
                        // Negative luteal days give -1 for ovulation.
                        if (daysSinceThisPeriod < 0) {
                            nextOvulationDays = -1;
                        } else if (cyclePeriod < 21) {
                            // Cycle shorter than 21 days.
                            nextOvulationDays = calcOvulationDays(context, time, dateFormatter, databaseUtils, thisPeriod);
                        } else if (daysTillNextPeriod < Math.abs(nextPeriod.getPeriodDaysOrZero(true)) + 1) {
                            // An ovulation offset that does not exceed the period days would fall
                            // inside the bleeding days, so the next cycle is used instead; for
                            // example, an offset of 5 with 5 period days does this.
                            nextOvulationDays = calcOvulationDays(context, time, dateFormatter, databaseUtils, thisPeriod);
                        } else {
                            // Ovulation counts as passed only when today is strictly after that
                            // day; on the day itself the count is 0.
                            if (time > dateFormatter.addDays(thisPeriod.getStartDate(),
                                    daysTillNextPeriod)) {
                                nextOvulationDays = calcOvulationDays(context, time, dateFormatter, databaseUtils, thisPeriod);
                            } else {
                                nextOvulationDays = dateFormatter.daysBetween(time,
                                        dateFormatter.addDays(thisPeriod.getStartDate(),
                                                daysTillNextPeriod));
                            }
                        }

                        try {
                            jsonResult.put("next_ovulation_days", nextOvulationDays);
                        } catch (JSONException e) {
                            GaTracker.getInstance().logError(context, "PeriodCacheData", 6, e, "");
                            e.printStackTrace();
                        }


                        // Days until the fertile window
                        if (daysSinceThisPeriod < 0) {
                            // The fertile start follows the same cases as ovulation: -1 for
                            // negative luteal days, the next cycle for short cycles or an
                            // ovulation inside the period, and otherwise a day in this cycle.
                            nextFertileDays = -1;
                        } else if (cyclePeriod < 21) {
                            // Cycle shorter than 21 days.
                            nextFertileDays = calcFertileDays(context, time, dateFormatter, databaseUtils, thisPeriod);
                        } else if (daysTillNextPeriod < Math.abs(nextPeriod.getPeriodDaysOrZero(true)) + 1) {
                            // The thresholds are the period days plus one (the first day after
                            // bleeding) and that plus five. With 5 period days, an offset of 9
                            // falls under 11, so the window opens on day 6; an offset of 14 opens
                            // it on day 9.
                            nextFertileDays = calcFertileDays(context, time, dateFormatter, databaseUtils, thisPeriod);
                        } else if (daysTillNextPeriod < Math.abs(nextPeriod.getPeriodDaysOrZero(true)) + 1 + 5) {
                            // Fertile window starts right after the period
                            if (time > dateFormatter.addDays(thisPeriod.getStartDate(),
                                    Math.abs(nextPeriod.getPeriodDaysOrZero(true)) + 1)) {
                                // Once that start day has passed, calcFertileDays looks for the
                                // window in the next cycle.
                                nextFertileDays = calcFertileDays(context, time, dateFormatter, databaseUtils, thisPeriod);
                            } else {
                                nextFertileDays = dateFormatter.daysBetween(time,
                                        dateFormatter.addDays(thisPeriod.getStartDate(),
                                                Math.abs(nextPeriod.getPeriodDaysOrZero(true)) + 1));
                            }
                        } else {
                            // Fertile window starts five days before ovulation
                            if (time > dateFormatter.addDays(thisPeriod.getStartDate(),
                                    daysTillNextPeriod - 5)) {
                                nextFertileDays = calcFertileDays(context, time, dateFormatter, databaseUtils, thisPeriod);
                            } else {
                                // For example, an offset of 14 with today on day 3 gives 9 - 3 = 6
                                // days until the window opens.
                                nextFertileDays = dateFormatter.daysBetween(time,
                                        dateFormatter.addDays(thisPeriod.getStartDate(),
                                                daysTillNextPeriod - 5));
                            }
                        }

                        try {
                            jsonResult.put("next_fertile_days", nextFertileDays);
                        } catch (JSONException e) {
                            GaTracker.getInstance().logError(context, "PeriodCacheData", 7, e, "");
                            e.printStackTrace();
                        }
                        // Only this path stores real ovulation and fertile counts.
                        saveCache(context, jsonResult.toString(), reArrange);
                    }
                }
            }

        }
    }

    /**
     * Projects the fertile start into the cycle after thisPeriod, using thisPeriod's own luteal
     * days, cycle length and period days, and measuring from getNextPeriodMillis instead of the
     * current start. It returns -1 for negative luteal days, a cycle under 21 days, or an
     * ovulation inside the period days. For example, with the next start 10 days away, an offset
     * of 14 and 5 period days, the result is 10 + 9 = 19.
     */
    private int calcFertileDays(Context context, long time, DateFormatter dateFormatter,
                                DatabaseUtils databaseUtils, PeriodCompat thisPeriod) {
        int nextFertileDays;
        int daysSinceThisPeriod = dateFormatter.getLutealDays(context, databaseUtils, thisPeriod);
        if (daysSinceThisPeriod < 0) {
            nextFertileDays = -1;
        } else {
            int cyclePeriod = thisPeriod.getCycleLength();
            int daysTillNextPeriod = cyclePeriod - daysSinceThisPeriod;
            if (cyclePeriod < 21) {
                // Cycle shorter than 21 days.
                nextFertileDays = -1;
            } else if (daysTillNextPeriod < Math.abs(thisPeriod.getPeriodDaysOrZero(true)) + 1) {
                nextFertileDays = -1;
            } else if (daysTillNextPeriod < Math.abs(thisPeriod.getPeriodDaysOrZero(true)) + 1 + 5) {
                // Fertile window starts right after the period
                nextFertileDays = dateFormatter.daysBetween(time,
                        dateFormatter.addDays(thisPeriod.getNextPeriodMillis(),
                                Math.abs(thisPeriod.getPeriodDaysOrZero(true)) + 1));
            } else {
                // Fertile window starts five days before ovulation
                nextFertileDays = dateFormatter.daysBetween(time,
                        dateFormatter.addDays(thisPeriod.getNextPeriodMillis(),
                                daysTillNextPeriod - 5));
            }

        }

        return nextFertileDays;
    }

    /**
     * Counts days from today to ovulation in the next cycle: the next period start plus the offset
     * (cycle length minus luteal days). With the next start 10 days away and an offset of 14, the
     * result is 24. It returns -1 for cycles under 21 days or when the offset is within the period
     * days.
     */
    private int calcOvulationDays(Context context, long time, DateFormatter dateFormatter,
                                  DatabaseUtils databaseUtils, PeriodCompat thisPeriod) {
        int nextOvulationDays;
        int daysSinceThisPeriod = Math.abs(dateFormatter.getLutealDays(context, databaseUtils, thisPeriod));
        if (daysSinceThisPeriod < 0) {
            nextOvulationDays = -1;
        } else {
            int cyclePeriod = thisPeriod.getCycleLength();
            int daysTillNextPeriod = cyclePeriod - daysSinceThisPeriod;
            if (cyclePeriod < 21) {
                // Cycle shorter than 21 days.
                nextOvulationDays = -1;
            } else if (daysTillNextPeriod < Math.abs(thisPeriod.getPeriodDaysOrZero(true)) + 1) {
                nextOvulationDays = -1;
            } else {
                nextOvulationDays = dateFormatter.daysBetween(time,
                        dateFormatter.addDays(thisPeriod.getNextPeriodMillis(),
                                daysTillNextPeriod));
            }

        }

        return nextOvulationDays;
    }

    /**
     * Entry point for callers that do not ask the notification service to re-arrange.
     */
    public void refreshCache(Context context, boolean force) {
        updateCache(context, force, false);
    }

    /**
     * commit writes synchronously, so the JSON is already stored before the services are queued.
     * Codes 6 and 7 tell PendingServiceManager which service each request is for.
     */
    private void saveCache(Context context, String jsonResult, boolean reArrange) {
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putString("period_cache", jsonResult.toString()).commit();

        Intent intent = new Intent(context, WidgetService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingServiceManager.getInstance().enqueueService(context, 6, intent);

        Intent serviceIntent = new Intent(context, NotificationPeriodService.class);
        serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // re_arrange is added only when requested; otherwise the intent carries no such extra.
        if (reArrange) {
            serviceIntent.putExtra("re_arrange", true);
        }

        PendingServiceManager.getInstance().enqueueService(context, 7, serviceIntent);
    }

    /**
     * This file is shared with PillCache, which keeps its data under its own key, pill_cache.
     */
    public SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("CacheData", Context.MODE_PRIVATE);
    }

    /**
     * The cache is stale when no JSON is stored, update_time is missing or 0, its formatted date
     * is not today's, or parsing throws. Only a timestamp from the same day returns false.
     */
    public boolean isCacheStale(Context context) {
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
            GaTracker.getInstance().logError(context, "PeriodCacheData", 8, e, "");
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns an empty string when nothing has been cached yet.
     */
    public String getCacheJson(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString("period_cache", "");
    }
}
