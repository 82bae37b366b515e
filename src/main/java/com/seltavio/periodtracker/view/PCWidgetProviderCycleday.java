/*
 * Each update of these widgets queues WidgetService through PendingServiceManager. It then merges
 * the updated ids into the list kept by AutoCheckData, a JSON array of {"id", "type"} objects,
 * tagging ids not yet listed with type "CD", and sends an analytics event. Any Exception or Error
 * in onUpdate is printed and reported to GaTracker with code 0 or 1, so a failure does not
 * propagate out of the callback. Removal and disabling only write a log line, and the stored list
 * stays as it is.
 */
package com.seltavio.periodtracker.view;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.seltavio.periodtracker.autocheck.AutoCheckData;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.service.PendingServiceManager;
import com.seltavio.periodtracker.service.WidgetService;
import com.seltavio.periodtracker.util.GaTracker;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen widget for the cycle day; on update it starts the widget service and records new widget ids.
 */
public class PCWidgetProviderCycleday extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] ids) {
        try {
            super.onUpdate(context, appWidgetManager, ids);
            Intent service = new Intent(context, WidgetService.class);
            service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The period widget passes the same 5 here; the ovulation widget passes 4.
            PendingServiceManager.getInstance().enqueueService(context, 5, service);
            String widgetIds = AutoCheckData.getInstance().getWidgetId(context);
            JSONArray widgets;
            // A stored value that does not start with "[" is dropped, and the empty array that
            // replaces it is saved over it.
            if (widgetIds.startsWith("[")) {
                widgets = new JSONArray(widgetIds);
            } else {
                widgets = new JSONArray();
            }

            // Ids are matched on "id" alone, so a listed id keeps its stored type. E.g. stored
            // [{"id":7,"type":"P"}] with ids {7, 9} appends only {"id":9,"type":"CD"}.
            for (int id : ids) {
                boolean isNewWidget = true;
                for (int i = 0; i < widgets.length(); i++) {
                    // Each stored element must be an object with an int "id"; otherwise this
                    // throws, the catch runs and nothing is saved.
                    JSONObject w = (JSONObject) widgets.get(i);
                    int widgetId = w.getInt("id");
                    if (widgetId == id) {
                        isNewWidget = false;
                        break;
                    }
                }
                if (isNewWidget) {
                    JSONObject w = new JSONObject();
                    w.put("id", id);
                    w.put("type", "CD");
                    widgets.put(w);
                }
            }
            AutoCheckData.getInstance().setWidgetId(context, widgets.toString());

            GaTracker.getInstance().sendEventDefault(context, "widget", "update", "cycleday", null);
        } catch (Exception e) {
            e.printStackTrace();
            GaTracker.getInstance().logError(context, "PCWidgetProviderCycleday", 0, e, "");

        } catch (Error e) {
            GaTracker.getInstance().logError(context, "PCWidgetProviderCycleday", 1, e, "");
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        CrashLogger.getInstance().writeLog(context, "CD widget被删除");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        CrashLogger.getInstance().writeLog(context, "CD widget disabled");
    }

}
