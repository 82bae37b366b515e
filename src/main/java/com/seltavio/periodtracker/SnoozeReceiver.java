/*
 * Handles a snooze tap on a pill reminder. It logs the tap, cancels the notification whose id came
 * in the intent, stores a new snooze time for that id and then refreshes the pill cache.
 */
package com.seltavio.periodtracker;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.notification.PillCache;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.SnoozeTable;
import com.seltavio.periodtracker.util.GaTracker;

/**
 * snooze 点击处理
 */

public class SnoozeReceiver extends BroadcastReceiver {

	public static String getAction() {
		return "com.seltavio.periodtracker.snooze";
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		GaTracker.getInstance().sendEventDefault(context, "通知",
				"点击延时", "", null);

		if (intent != null) {
			int id = intent.getIntExtra("id", 0);
			NotificationManager mNM = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNM.cancel(id);
			// The pill number is the notification id minus 20000000.
			Pill pill = AppSettings.PillManager.getPill(context,
					id - 20000000, false);

			SnoozeTable st = new SnoozeTable(context);
			// A zero interval or a zero repeat count falls back to 900000 ms, which is 15 minutes.
			// Otherwise the interval counts minutes, so an interval of 10 gives now plus 600000
			// ms.
			if (pill.getSnoozeInterval() == 0 || pill.getSnoozeRepeat() == 0) {
				st.setSnoozeTime(id, System.currentTimeMillis()
						+ 900000L);
			} else {
				st.setSnoozeTime(id,
						System.currentTimeMillis() + pill.getSnoozeInterval()
								* 60 * 1000);
			}
			st.save();
			PillCache.getInstance().updateCache(context, true);
		}

	}
}
