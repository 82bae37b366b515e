/*
 * Redraws four kinds of home-screen widget from cached prediction data and then stops itself. Each
 * start reloads period records and refreshes the cache, then refreshWidgets reads the next period
 * and ovulation day counts from the cache JSON, falling back to the database when the period count
 * is below -1. The combined, period, ovulation and cycle-day updaters each rebuild RemoteViews for
 * every placed widget of their provider and merge those widget ids into one stored JSON list.
 * stopUpdate ends each pass by handing control to the next pending service.
 */
package com.seltavio.periodtracker.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.seltavio.periodtracker.AdActivity;
import com.seltavio.periodtracker.autocheck.AutoCheckData;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.notification.PeriodCache;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.PeriodManager;
import com.seltavio.periodtracker.view.PCWidgetProviderAll;
import com.seltavio.periodtracker.view.PCWidgetProviderCycleday;
import com.seltavio.periodtracker.view.PCWidgetProviderOvulation;
import com.seltavio.periodtracker.view.PCWidgetProviderPeriod;
import com.dralavia.periodcalendar.data.AppState;
import com.tiexin.smallyl.R;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Started, not bound; each start does one full refresh and ends with stopSelf through stopUpdate.
 */
public class WidgetService extends Service {
    /**
     * Passed to GaTracker.logError with a number that tells which catch block reported.
     */
    private final String logTag = "WidgetService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("Widget service", "start.....");

        try {

            // Records are loaded and the cache rebuilt before refreshWidgets, because the
            // countdowns are read from the cache JSON.
            PeriodManager.getInstance().loadRecords(WidgetService.this);
            PeriodCache.getInstance().refreshCache(WidgetService.this, false);

            // refreshWidgets calls stopUpdate in its finally block, so the success path needs no
            // stop call here.
            refreshWidgets(WidgetService.this);
        } catch (Exception e) {
            GaTracker.getInstance().logError(WidgetService.this, logTag, 0, e, "");
            e.printStackTrace();
            // If loading fails the widgets keep their old contents and the service is stopped
            // straight away.
            stopUpdate();
        } catch (VerifyError e) {
            // VerifyError is an Error, not an Exception, so it needs its own catch; other Errors
            // are not caught here.
            GaTracker.getInstance().logError(WidgetService.this, logTag, 1, e, "");
            e.printStackTrace();
            stopUpdate();
        }
        // By the time this returns, stopUpdate has already been called on each caught path.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Same steps as the backup service's stop message: start the next queued service, record
     * whether one is now running, then stop this one.
     */
    private void stopUpdate() {
        Log.e("Widget service", "stop.....");
        AppState.getInstance().isServiceRunning = PendingServiceManager.getInstance().startNextService(WidgetService.this);
        this.stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }


    /**
     * synchronized, so two calls on this instance never run at once and never interleave their
     * reads and writes of the shared widget-id list. It always ends with stopUpdate, whether the
     * redraw succeeds or throws.
     */
    public synchronized void refreshWidgets(Context context) {

        try {
            String cacheJson = PeriodCache.getInstance().getCacheJson(context);
            JSONObject o = new JSONObject(cacheJson);
            // A missing key gives -1, which the widgets show as empty text; only values below -1
            // start the database fallback.
            int per_day = o.optInt("next_period_days", -1);
            if (per_day < -1) {
                try {

                    // Runs before any AppSettings.dbHelper call below.
                    AppSettings.initDatabase(this);

                    long newTime = System.currentTimeMillis();
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(newTime);
                    // Only the year, month and day of now are passed, so the time of day does not
                    // enter jd.
                    long jd = AppSettings.dbHelper.getDateMillis(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    PeriodCompat p = AppSettings.dbHelper.getNextPeriod(context, jd);

                    if (p == null) {
                        // With no next period the count is treated as missing (-1), so the
                        // widgets are still redrawn and show empty text.
                        per_day = -1;
                    }
                    PeriodCompat preP = AppSettings.dbHelper.getCurrentPeriod(context, jd);
                    if (p != null) {
                        // Example: the next period starts 28 days after today and the current
                        // period's cycle length is also 28, so plusDays becomes 0; with a cycle
                        // length of 30 it stays 28.
                        long plusDays = AppSettings.dbHelper.daysBetween(jd, p.getStartDate());
                        if (preP != null && plusDays == preP.getCycleLength()) {
                            plusDays = 0;
                        }
                        per_day = (int) plusDays;
                    }
                } catch (Exception e) {
                    // On failure per_day stays negative, so every period countdown shows empty
                    // text.
                    e.printStackTrace();
                }
            }

            // The ovulation count has no database fallback; a missing key gives -1.
            int ov_day = o.optInt("next_ovulation_days", -1);

            // Each updater catches its own exceptions, so one failing widget kind does not stop
            // the others. All four read and rewrite the same stored id list, in this order.
            updateAllWidgets(context, per_day, ov_day);
            updatePeriodWidget(context, per_day);
            updateOvulationWidget(context, ov_day);
            updateCycleDayWidget(context);

        } catch (Exception e) {
            GaTracker.getInstance().logError(WidgetService.this, logTag, 2, e, "");
            e.printStackTrace();
        } finally {
            stopUpdate();
        }
    }


    /**
     * The combined widget shows both countdowns, so it takes both values.
     */
    private void updateAllWidgets(Context context, int days, int ovulationDays) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager == null) {
                appWidgetManager = AppWidgetManager.getInstance(context);
            }
            // Empty when no combined widget is placed; the loop then draws nothing, but the id
            // merge below still runs and writes the stored list back.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, PCWidgetProviderAll.class));

            Intent intent = null;
            PendingIntent pendingIntent = null;
            for (int appWidgetId : appWidgetIds) {

                intent = new Intent(context, AdActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 and an identical intent for every widget, so all widgets open the
                // same activity through the same PendingIntent.
                pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);


                RemoteViews remoteViews;
                // Right-to-left locales get their own layout; both layouts are driven through the
                // same view ids below.
                if (AppSettings.isRtlLanguage(Locale.getDefault()))
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.npc_ldrtl_widget_all);
                else
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.npc_widget_all);
                // setTextViewTextSize exists only from API 16, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {


                    try {

                        String l = Locale.getDefault().getLanguage();
                        l = l.toLowerCase();
                        // For these languages the lower unit tip is set to 10sp over the layout's
                        // size; Swedish and Urdu are also in the next list, so both tips shrink
                        // for them.
                        if (l.equals("it") || l.equals("fa") || l.equals("nb") || l.equals("pt")
                                || l.equals("sv") || l.equals("ur")) {
                            remoteViews.setTextViewTextSize(R.id.widget_all_unit_tip_bottom,
                                    TypedValue.COMPLEX_UNIT_SP, 10);
                        }

                        if (l.equals("ar") || l.equals("sv") || l.equals("ur")) {
                            remoteViews.setTextViewTextSize(R.id.widget_all_unit_tip_top,
                                    TypedValue.COMPLEX_UNIT_SP, 10);
                        }

                    } catch (Exception e) {
                        // A failed resize only leaves the layout's text size; the widget is still
                        // drawn.
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }

                remoteViews.setOnClickPendingIntent(R.id.widget_all_layout, pendingIntent);
                // A hidden countdown wins and shows -- for both; otherwise each prediction switch
                // chooses between -- and the number. For example days 12 shows 12 and days -1
                // shows empty text.
                if (AppSettings.isCountdownHidden(context)) {
                    remoteViews.setTextViewText(R.id.widget_all_period_countdown,
                            "--");
                    remoteViews.setTextViewText(R.id.widget_all_ovulation_countdown,
                            "--");
                } else {
                    if (AppSettings.isPeriodPredictionOn(context)) {
                        remoteViews
                                .setTextViewText(
                                        R.id.widget_all_period_countdown,
                                        ""
                                                + (days < 0 ? "" : days));
                    } else {
                        remoteViews.setTextViewText(
                                R.id.widget_all_period_countdown,
                                "--");
                    }
                    if (AppSettings.isOvulationPredictionOn(context)) {
                        remoteViews
                                .setTextViewText(
                                        R.id.widget_all_ovulation_countdown,
                                        ""
                                                + (ovulationDays < 0 ? ""
                                                : ovulationDays));
                    } else {
                        remoteViews.setTextViewText(
                                R.id.widget_all_ovulation_countdown,
                                "--");
                    }
                }
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }

            // The stored value is read as a JSON array of objects with an int id; anything not
            // starting with [ is dropped and a new list is started.
            String idString =
                    AutoCheckData.getInstance()
                            .getResultWidgetId(context);
            JSONArray widgetIds;
            if (idString.startsWith("[")) {
                widgetIds = new JSONArray(idString);
            } else {
                widgetIds = new JSONArray();
            }
            // record every widget id that is not stored yet
            for (int appWidgetId : appWidgetIds) {
                boolean b = false;
                for (int i = 0; i < widgetIds.length(); ++i) {
                    // A stored element that is not a JSONObject with an int id throws, skipping
                    // the save and log below; the widgets above are already drawn by then.
                    if (((JSONObject) widgetIds.get(i)).getInt("id") == appWidgetId) {
                        b = true;
                        break;
                    }
                }
                // Ids are only added, never removed, and stored objects keep any other keys.
                // Example: stored [{"id":4}] with widgets 4 and 7 becomes [{"id":4},{"id":7}].
                if (!b) {
                    JSONObject o = new JSONObject();
                    o.put("id", appWidgetId);
                    widgetIds.put(o);
                }
            }

            // Saved after each merge, so the next updater reads a list that already holds these
            // ids.
            AutoCheckData.getInstance().setResultWidgetId(context, widgetIds.toString());
            // The P&O prefix marks the combined widget in the log; the other updaters use P, O and
            // CD.
            CrashLogger.getInstance().writeLog(context, "widget - result - P&O:" + widgetIds.toString());
        } catch (Exception e) {
            e.printStackTrace();
            GaTracker.getInstance().logError(WidgetService.this, logTag, 3, e, "");
        }
    }

    /**
     * Same steps as updateAllWidgets for the period-only provider, without the right-to-left
     * layout or the language-based text sizes.
     */
    private void updatePeriodWidget(Context context, int days) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager == null) {
                appWidgetManager = AppWidgetManager.getInstance(context);
            }

            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, PCWidgetProviderPeriod.class));

            Intent intent = null;
            PendingIntent pendingIntent = null;
            RemoteViews remoteViews = null;
            for (int appWidgetId : appWidgetIds) {

                intent = new Intent(context, AdActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

                remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.npc_widget_period);
                remoteViews.setOnClickPendingIntent(
                        R.id.widget_period_layout,
                        pendingIntent);

                // A hidden countdown wins, then the period prediction switch; a negative days
                // value shows empty text.
                if (AppSettings.isCountdownHidden(context)) {
                    remoteViews.setTextViewText(
                            R.id.widget_period_countdown,
                            "--");
                } else {
                    if (AppSettings.isPeriodPredictionOn(context)) {
                        remoteViews
                                .setTextViewText(
                                        R.id.widget_period_countdown,
                                        ""
                                                + (days < 0 ? ""
                                                : days));
                    } else {
                        remoteViews.setTextViewText(
                                R.id.widget_period_countdown,
                                "--");
                    }
                }
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }

            String idString =
                    AutoCheckData.getInstance()
                            .getResultWidgetId(context);
            JSONArray widgetIds;
            if (idString.startsWith("[")) {
                widgetIds = new JSONArray(idString);
            } else {
                widgetIds = new JSONArray();
            }
            // Same add-only merge into the shared list as in updateAllWidgets.
            for (int appWidgetId : appWidgetIds) {
                boolean b = false;
                for (int i = 0; i < widgetIds.length(); ++i) {
                    if (((JSONObject) widgetIds.get(i)).getInt("id") == appWidgetId) {
                        b = true;
                        break;
                    }
                }
                if (!b) {
                    JSONObject o = new JSONObject();
                    o.put("id", appWidgetId);
                    widgetIds.put(o);
                }
            }
            AutoCheckData.getInstance().setResultWidgetId(context,
                    widgetIds.toString());
            CrashLogger.getInstance().writeLog(context, "widget - result - P:" + widgetIds.toString());
        } catch (Exception e) {
            e.printStackTrace();
            GaTracker.getInstance().logError(WidgetService.this, logTag, 4, e, "");
        }
    }

    /**
     * Same as updatePeriodWidget for the ovulation provider, gated by the ovulation prediction
     * switch instead.
     */
    private void updateOvulationWidget(Context context, int days) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager == null) {
                appWidgetManager = AppWidgetManager.getInstance(context);
            }
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, PCWidgetProviderOvulation.class));

            Intent intent = null;
            PendingIntent pendingIntent = null;
            RemoteViews remoteViews = null;
            for (int appWidgetId : appWidgetIds) {

                intent = new Intent(context, AdActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

                remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.npc_widget_ovulation);
                remoteViews.setOnClickPendingIntent(
                        R.id.widget_ovulation_layout,
                        pendingIntent);

                if (AppSettings.isCountdownHidden(context)) {
                    remoteViews.setTextViewText(
                            R.id.widget_ovulation_countdown,
                            "--");
                } else {
                    if (AppSettings.isOvulationPredictionOn(context)) {
                        remoteViews
                                .setTextViewText(
                                        R.id.widget_ovulation_countdown,
                                        ""
                                                + (days < 0 ? "" : days));
                    } else {
                        remoteViews.setTextViewText(
                                R.id.widget_ovulation_countdown,
                                "--");
                    }
                }
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }

            String idString =
                    AutoCheckData.getInstance()
                            .getResultWidgetId(context);
            JSONArray widgetIds;
            if (idString.startsWith("[")) {
                widgetIds = new JSONArray(idString);
            } else {
                widgetIds = new JSONArray();
            }
            for (int appWidgetId : appWidgetIds) {
                boolean b = false;
                for (int i = 0; i < widgetIds.length(); ++i) {
                    if (((JSONObject) widgetIds.get(i)).getInt("id") == appWidgetId) {
                        b = true;
                        break;
                    }
                }
                if (!b) {
                    JSONObject o = new JSONObject();
                    o.put("id", appWidgetId);
                    widgetIds.put(o);
                }
            }
            // Written after the period updater's save, so this list builds on the ids it added.
            AutoCheckData.getInstance().setResultWidgetId(context,
                    widgetIds.toString());
            CrashLogger.getInstance().writeLog(context, "widget - result - O:" + widgetIds.toString());
        } catch (Exception e) {
            e.printStackTrace();
            GaTracker.getInstance().logError(WidgetService.this, logTag, 5, e, "");
        }
    }

    /**
     * The cycle day is counted from the first entry in AppSettings.periods, in list order, whose start is
     * not after now. With no list, or no such entry, it stays -1 and the widget uses the white
     * layout with empty text.
     */
    private void updateCycleDayWidget(Context context) {
        try {
            // cycle_day counts zero-based days since the chosen period start; the widget shows it
            // plus one.
            int cycle_day = -1;
            int isPeriod = 0;
            boolean isPregnancy = false;

            if (AppSettings.periods != null
                    && AppSettings.periods.size() > 0) {
                // Unlike refreshWidgets, now is passed here as raw milliseconds rather than a date
                // from getDateMillis.
                long jd = System.currentTimeMillis();
                for (int i = 0; i < AppSettings.periods.size(); ++i) {
                    PeriodCompat p = AppSettings.periods.get(i);

                    // If no entry qualifies, cycle_day ends as the last entry's negative value and
                    // isPeriod stays 0.
                    cycle_day = AppSettings.dbHelper.daysBetween(p.getStartDate(), jd);
                    if (cycle_day >= 0) {
                        isPregnancy = p.isPregnancy();
                        // Example: with 5 period days, cycle_day 0 through 5 (shown as 1 through
                        // 6) counts as a period day and 6 does not. abs makes a negative day count
                        // act like its positive value.
                        if (cycle_day <= Math
                                .abs(p.getPeriodDaysOrZero(true))) {
                            isPeriod = 1;
                        } else {
                            isPeriod = 0;
                        }
                        break;
                    }
                }

            }

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager == null) {
                appWidgetManager = AppWidgetManager.getInstance(context);
            }

            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, PCWidgetProviderCycleday.class));

            Intent intent = null;
            PendingIntent pendingIntent = null;
            RemoteViews remoteViews = null;
            for (int appWidgetId : appWidgetIds) {

                intent = new Intent(context, AdActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                // A pregnancy entry wins over a period day, which wins over the white default;
                // each has a small variant.
                if (isPregnancy) {
                    // Above 98 the shown number, cycle_day plus one, has at least three digits,
                    // e.g. cycle_day 99 shows 100, so the small layout is used.
                    if (cycle_day > 98) {
                        remoteViews = new RemoteViews(context.getPackageName(),
                                R.layout.npc_widget_cycle_day_pregnancy_small);
                    } else {
                        remoteViews = new RemoteViews(context.getPackageName(),
                                R.layout.npc_widget_cycle_day_pregnancy);
                    }
                } else if (isPeriod == 1) {
                    if (cycle_day > 98) {
                        remoteViews = new RemoteViews(context.getPackageName(),
                                R.layout.npc_widget_cycle_day_red_small);
                    } else {
                        remoteViews = new RemoteViews(context.getPackageName(),
                                R.layout.npc_widget_cycle_day_red);
                    }
                } else {
                    if (cycle_day > 98) {
                        remoteViews = new RemoteViews(context.getPackageName(),
                                R.layout.npc_widget_cycle_day_white_small);
                    } else {
                        remoteViews = new RemoteViews(context.getPackageName(),
                                R.layout.npc_widget_cycle_day_white);
                    }
                }
                remoteViews.setOnClickPendingIntent(
                        R.id.widget_cycle_day_layout, pendingIntent);
                // Shown values run from 1 to 280: cycle_day 279 shows 280, while 280 or more and
                // any negative value show empty text.
                remoteViews
                        .setTextViewText(
                                R.id.widget_cycle_day,
                                cycle_day < 0 || cycle_day > 279 ? "" : ""
                                        + (cycle_day + 1));
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }

            String idString =
                    AutoCheckData.getInstance()
                            .getResultWidgetId(context);
            JSONArray widgetIds;
            if (idString.startsWith("[")) {
                widgetIds = new JSONArray(idString);
            } else {
                widgetIds = new JSONArray();
            }
            for (int appWidgetId : appWidgetIds) {
                boolean b = false;
                for (int i = 0; i < widgetIds.length(); ++i) {
                    if (((JSONObject) widgetIds.get(i)).getInt("id") == appWidgetId) {
                        b = true;
                        break;
                    }
                }
                if (!b) {
                    JSONObject o = new JSONObject();
                    o.put("id", appWidgetId);
                    widgetIds.put(o);
                }
            }
            AutoCheckData.getInstance().setResultWidgetId(context,
                    widgetIds.toString());
            // CD marks the cycle-day widget's merge in the log.
            CrashLogger.getInstance().writeLog(context, "widget - result - CD:" + widgetIds.toString());
        } catch (Exception e) {
            e.printStackTrace();
            GaTracker.getInstance().logError(WidgetService.this, logTag, 6, e, "");
        }
    }
}
