/*
 * On each update this queues WidgetService through PendingServiceManager with code 5. It then
 * merges the updated ids into the JSON array of {"id", "type"} objects kept by AutoCheckData,
 * tagging ids not yet listed as "P", and sends an analytics event. Exceptions and Errors are
 * caught, reported to GaTracker with code 0 or 1, and printed. Deletion and disabling only write a
 * log line.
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
 * Home screen widget for the period; on update it starts the widget service and records new widget ids.
 */
public class PCWidgetProviderPeriod extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] ids) {
		try {
			super.onUpdate(context, appWidgetManager, ids);
			Intent i = new Intent(context, WidgetService.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingServiceManager.getInstance().enqueueService(context, 5, i);
			String widgetIds = AutoCheckData.getInstance().getWidgetId(context);
			JSONArray widgets;
			// Any stored value not starting with "[" is replaced by an empty array, which is then
			// saved.
			if (widgetIds.startsWith("[")) {
				widgets = new JSONArray(widgetIds);
			} else {
				widgets = new JSONArray();
			}

			// Ids already listed, under any type, are left unchanged; only unmatched ids are
			// appended with type "P".
			for (int id : ids) {
				boolean isNewWidget = true;
				for (int j = 0; j<widgets.length(); j++) {
					JSONObject w = (JSONObject) widgets.get(j);
					int widgetId = w.getInt("id");
					if (widgetId == id) {
						isNewWidget = false;
						break;
					}
				}
				if (isNewWidget) {
					JSONObject w = new JSONObject();
					w.put("id", id);
					w.put("type", "P");
					widgets.put(w);
				}
			}
			AutoCheckData.getInstance().setWidgetId(context, widgets.toString());

			GaTracker.getInstance().sendEventDefault(context, "widget", "update", "Period", null);
		} catch (Exception e) {
			// A stored string that starts with "[" but does not parse also ends here, before
			// setWidgetId, so nothing is written.
			GaTracker.getInstance().logError(context, "PCWidgetProviderPeriod", 0, e, "");
			e.printStackTrace();

		} catch (Error e) {
			GaTracker.getInstance().logError(context, "PCWidgetProviderPeriod", 1, e, "");
			e.printStackTrace();
		}
	}

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // The removed ids are not taken out of the stored list.
        super.onDeleted(context, appWidgetIds);
		CrashLogger.getInstance().writeLog(context, "Period widget被删除");
    }

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		CrashLogger.getInstance().writeLog(context, "Period widget disabled");
	}

}
