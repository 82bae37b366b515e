/*
 * On each widget update, queues WidgetService through PendingServiceManager and then records every
 * updated widget id in a JSON array stored through AutoCheckData. New ids are tagged with type
 * "P&O", and an analytics event is sent. Any Exception or Error is caught and reported to
 * GaTracker, so an update never propagates a failure. Deleting or disabling the widget only writes
 * a crash-log line.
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

public class PCWidgetProviderAll extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        try {
            super.onUpdate(context, appWidgetManager, appWidgetIds);
            Intent intent = new Intent(context, WidgetService.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingServiceManager.getInstance().enqueueService(context, 6, intent);

            String ids = AutoCheckData.getInstance().getWidgetId(context);
            JSONArray array = new JSONArray();
            // A stored string not starting with "[" is ignored, and the list starts empty; the
            // write below then replaces it with the rebuilt array.
            if (ids.startsWith("[")) {
                array = new JSONArray(ids);
            }

            // Each id is added only if no entry has it yet, so repeated updates don't duplicate
            // entries and existing entries keep their type. Example: stored [{"id":5,"type":"X"}]
            // with ids [5, 7] appends {"id":7,"type":"P&O"}.
            for (int i = 0; i < appWidgetIds.length; i++) {
                int id = appWidgetIds[i];
                boolean has = false;
                for (int j = 0; j < array.length(); j++) {
                    // A non-object element or a missing "id" throws here; the catch below then
                    // logs it, and nothing is saved.
                    JSONObject object = (JSONObject) array.get(j);
                    if (object.getInt("id") == id) {
                        has = true;
                        break;
                    }
                }

                if (!has) {
                    JSONObject object = new JSONObject();
                    object.put("id", id);
                    object.put("type", "P&O");
                    array.put(object);
                }

            }
            AutoCheckData.getInstance().setWidgetId(context, array.toString());

            GaTracker.getInstance().sendEventDefault(context, "widget", "update", "P&O", null);
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "PCWidgetProviderAll", 0, e, "");
            e.printStackTrace();
        } catch (Error ex) {
            // Errors are reported with code 1 and Exceptions with code 0, which keeps the two
            // kinds apart in the log.
            GaTracker.getInstance().logError(context, "PCWidgetProviderAll", 1, ex, "");
            ex.printStackTrace();
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Only a log line is written here; the stored widget id list is not touched.
        super.onDeleted(context, appWidgetIds);
        CrashLogger.getInstance().writeLog(context, "P&O widget被删除");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        CrashLogger.getInstance().writeLog(context, "P&O widget disabled");
    }
}
