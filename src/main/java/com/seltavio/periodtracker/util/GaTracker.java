/*
 * Wraps the Google Analytics library as a lazily created process-wide singleton that sends screen
 * views and events to several trackers. Each tracker is created from one shared GoogleAnalytics
 * instance. Every send first asks isGaDisabled, which caches in gaErrorState whether an error flag
 * stored in preferences within the last 30 days should silence analytics. The tracker work inside
 * each send is wrapped to catch Exception and Error and only print them, while logError forwards a
 * throwable to CrashLogger.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.CrashLogger;
import com.dralavia.periodcalendar.data.AppState;

public class GaTracker {

	private static GaTracker instance;

	/**
	 * -1 means not yet read, 0 disabled and 1 enabled. isGaDisabled fills it from preferences once
	 * per process, setGaError(true) forces 0, and setGaError(false) leaves it unchanged.
	 */
	private static int gaErrorState = -1;

	private Tracker mainTracker;
	private Tracker screenTracker;
	private Tracker sampledTracker;
	private Tracker eventTracker;
	private GoogleAnalytics analytics;

	private GaTracker() {
	}

	public static synchronized GaTracker getInstance() {
		if (null == instance) {
			instance = new GaTracker();
		}
		return instance;
	}

	/**
	 * Created once from the first caller's application context; later contexts are ignored.
	 */
	private GoogleAnalytics getAnalytics(Context context) {
		if (analytics == null) {
			analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
		}
		return analytics;
	}

	/**
	 * Clears the stored flag once the last error is over 30 days old, then returns the flag; with
	 * no stored time the difference from 0 is always larger, so the flag is cleared.
	 */
	public boolean isGaErrorRecent(Context context) {

		long time = AppSettings.getGaPrefs(context).getLong("last_ga_error_time", 0);
		// The L suffix makes the final multiply long: 2,592,000,000 ms would overflow an int,
		// whose maximum is 2,147,483,647.
		if ((System.currentTimeMillis() - time) > (30 * 24 * 60 * 60 * 1000L)) {
			AppSettings.getGaPrefs(context).edit().putBoolean("is_ga_error", false).commit();
		}

		return AppSettings.getGaPrefs(context).getBoolean("is_ga_error", false);
	}

	/**
	 * Stores the current time with the flag, which restarts the 30-day window even when the flag
	 * is false.
	 */
	public void setGaError(Context context, boolean isError) {
		if (isError) {
			gaErrorState = 0;
		}
		SharedPreferences.Editor editor = AppSettings.getGaPrefs(context).edit();
		editor.putBoolean("is_ga_error", isError);
		editor.putLong("last_ga_error_time", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * Reads preferences only while the state is -1. After that the cached value changes only
	 * through setGaError(true), so a flag that expires later is not noticed in this process.
	 */
	public boolean isGaDisabled(Context context) {
		if (gaErrorState == -1) {
			if (isGaErrorRecent(context)) {
				// recent error, disable
				gaErrorState = 0;
			} else {
				// no recent error, enable
				gaErrorState = 1;
			}
		}

		return gaErrorState == 0;
	}

	/**
	 * Forwards only the throwable to CrashLogger with false as the third argument; anything thrown
	 * there is printed and swallowed.
	 */
	public void logError(Context context, String s, int index, Throwable t, String firstId) {
		try {
			CrashLogger.getInstance().recordException(context, t, false);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	public void sendScreenView(Context context, String pageName) {
		if (isGaDisabled(context)) {
			return;
		}
		GaTracker ga = GaTracker.getInstance();
		if (ga == null) {
			return;
		}
		try {
			Tracker t = ga.getMainTracker(context);
			t.setScreenName(pageName);
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
			e.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();

		}

	}

	/**
	 * Uses the sampled screen tracker, unlike sendScreenView, which uses the unsampled main
	 * tracker.
	 */
	public void sendSampledScreenView(Context context, String pageName) {
		if (isGaDisabled(context)) {
			return;
		}
		GaTracker ga = GaTracker.getInstance();
		if (ga == null) {
			return;
		}
		try {
			Tracker t = ga.getScreenTracker(context);
			t.setScreenName(pageName);
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
			e.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();

		}

	}

	/**
	 * The name the account, language and new-user screens use for sendEvent.
	 */
	public void sendActionEvent(Context context, String i, String j, String k, Long l) {
		sendEvent(context, i, j, k, l);
	}

	public void sendEvent(Context context, String i, String j, String k, Long l) {
		if (isGaDisabled(context)) {
			return;
		}
		GaTracker ga = GaTracker.getInstance();
		if (ga == null) {
			return;
		}
		try {
			HitBuilders.EventBuilder b = new HitBuilders.EventBuilder();
			b.setCategory(i);
			b.setAction(j);
			b.setLabel(k);

			Tracker t = ga.getMainTracker(context);
			t.send(b.build());
		} catch (Exception e) {
			e.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();

		}

	}

	/**
	 * Premium users' events go to the unsampled event tracker; other users' events go to the
	 * sampled tracker.
	 */
	public void sendEventDefault(Context context, String i, String j, String k, Long l) {
		if (isGaDisabled(context)) {
			return;
		}
		GaTracker ga = GaTracker.getInstance();
		if (ga == null) {
			return;
		}

		try {
			HitBuilders.EventBuilder b = new HitBuilders.EventBuilder();
			b.setCategory(i);
			b.setAction(j);
			b.setLabel(k);
			if (AppState.getInstance().isPremium) {
				ga.getEventTracker(context).send(b.build());
			} else {
				ga.getSampledTracker(context).send(b.build());
			}
		} catch (Exception e) {
			e.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();

		}

	}

	public void sendEventAlt(Context context, String i, String j, String k, Long l) {
		if (isGaDisabled(context)) {
			return;
		}
		GaTracker ga = GaTracker.getInstance();
		if (ga == null) {
			return;
		}

		try {
			HitBuilders.EventBuilder b = new HitBuilders.EventBuilder();
			b.setCategory(i);
			b.setAction(j);
			b.setLabel(k);

			ga.getEventTracker(context).send(b.build());
		} catch (Exception e) {
			e.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();

		}

	}

	/**
	 * Builds a new tracker from the shared GoogleAnalytics instance on every call instead of
	 * caching one, as sendEventUa19 and sendActiveReport also do.
	 */
	public void sendEventUa18(Context context, String i, String j, String k, Long l) {
		if (isGaDisabled(context)) {
			return;
		}

		try {
			HitBuilders.EventBuilder b = new HitBuilders.EventBuilder();
			b.setCategory(i);
			b.setAction(j);
			b.setLabel(k);

			Tracker t2 = getAnalytics(context).newTracker("UA-00000000-18");
			t2.send(b.build());

		} catch (Exception e) {
			e.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();

		}

	}

	public void sendEventUa19(Context context, String i, String j, String k, Long l) {
		if (isGaDisabled(context)) {
			return;
		}

		try {
			HitBuilders.EventBuilder b = new HitBuilders.EventBuilder();
			b.setCategory(i);
			b.setAction(j);
			b.setLabel(k);

			Tracker t2 = getAnalytics(context).newTracker("UA-00000000-19");

			t2.send(b.build());
		} catch (Exception e) {
			e.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();

		}

	}

	/**
	 * setSampleRate takes a percentage, so 5.0 keeps about one hit in twenty; getSampledTracker
	 * builds a separate Tracker object with the same ID and rate.
	 */
	private Tracker getScreenTracker(Context context) {
		if (null == screenTracker) {
			screenTracker = getAnalytics(context).newTracker("UA-00000000-16");
			screenTracker.setSampleRate(5.0);
		}
		return screenTracker;
	}

	private Tracker getSampledTracker(Context context) {
		if (null == sampledTracker) {
			sampledTracker = getAnalytics(context).newTracker("UA-00000000-16");
			sampledTracker.setSampleRate(5.0);
		}
		return sampledTracker;
	}

	private Tracker getEventTracker(Context context) {
		if (null == eventTracker) {
			eventTracker = getAnalytics(context).newTracker("UA-00000000-17");
		}
		return eventTracker;
	}

	private Tracker getMainTracker(Context context) {
		if (null == mainTracker) {
			mainTracker = getAnalytics(context).newTracker("UA-00000000-16");
		}
		return mainTracker;
	}

	public void sendActiveReport(Context context) {
		try {
			if (isGaDisabled(context)) {
				return;
			}
			Tracker t = getAnalytics(context).newTracker("UA-00000000-12");
			t.setScreenName("报活");
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
			e.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();

		}

	}

}
