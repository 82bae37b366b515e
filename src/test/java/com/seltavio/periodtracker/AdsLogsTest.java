/*
 * Drives the app under Robolectric through three paths: an ad round with no fill before the home
 * page opens, a logged error ending up in the crash log and in the files of the log mail, and an
 * uncaught crash that is logged, posted to a local ReportServer and handed on. Each test works
 * from the state setUp leaves, a current user 0 and a stored version, and runs the main looper by
 * hand with idleFor.
 */
package com.seltavio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.model_compat.AdCache;
import com.seltavio.periodtracker.util.CrashHandler;
import com.seltavio.periodtracker.util.GaTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.ReportServer;

/** Ads with no fill, the crash log, the "send us log" mail and the error report upload. */
@RunWith(RobolectricTestRunner.class)
public class AdsLogsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers block counts for the data directory so code that asks for its free space sees
        // half of it free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        // past the first run: user 0 exists and a version is stored, so the home page shows
        AppSettings.setCurrentUserId(app, 0);
        assertTrue(DateFormatter.insertDefaultUser(app, AppSettings.dbHelper));
        AppSettings.setVersion(app, AppSettings.getVersionCode(app));
    }

    private MainActivity startHome() {
        // setup() takes the activity through its lifecycle to resumed; the idle then runs what it
        // posted in the first half second.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return main;
    }

    @Test
    public void withNoAdToShowTheHomePageHasNoAdCard() {
        // a load round before the home page: every ad answers "no fill" (or times out)
        AdCache.getInstance().loadAds(app);
        // Eleven seconds of looper time let every posted ad callback, timeouts included, fire
        // before the home page is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        MainActivity main = startHome();
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        // Assumes the RecyclerView is the first child of the first child of the content view;
        // another layout fails with a ClassCastException.
        RecyclerView list = (RecyclerView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        assertNotNull(adapter);
        assertTrue(adapter.getItemCount() > 0);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // No item may have view type 16, the ad card; the list must still end with an item of
            // type 11.
            assertTrue("ad card at " + i, adapter.getItemViewType(i) != 16);
        }
        assertEquals(11, adapter.getItemViewType(adapter.getItemCount() - 1));
    }

    @Test
    public void aLoggedErrorGoesToTheCrashLogAndTheLogMailCarriesIt() throws Exception {
        GaTracker.getInstance().logError(app, "AdsLogsTest", 1,
                new IllegalStateException("logged for the test"), "");
        assertTrue(CrashLogger.getInstance().readLog(app).contains("logged for the test"));

        MainActivity main = startHome();
        // Drops activities started while the home page opened, so only intents started by the
        // message below are searched.
        shadowOf(app).clearNextStartedActivities();
        // the feedback text from the rating dialog: a backup is copied to debug.log, then mailed
        main.handler.obtainMessage(13, "it crashed").sendToTarget();
        Intent mail = null;
        // Advances both looper time and real time on each round, for up to about three seconds, so
        // work on other threads and results posted back to the main thread both get to run;
        // intents other than ACTION_SEND_MULTIPLE are skipped.
        for (int i = 0; i < 300 && mail == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_SEND_MULTIPLE.equals(next.getAction())) {
                mail = next;
            }
            Thread.sleep(10);
        }
        assertNotNull("no mail was started", mail);
        List<String> names = new ArrayList<>();
        for (Uri uri : mail.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            names.add(uri.getLastPathSegment());
        }
        // The attachments are matched by the last path segment of each stream Uri.
        assertTrue(names.toString(), names.contains("debug.log"));
        assertTrue(names.toString(), names.contains("crash.log"));
    }

    @Test
    public void anUncaughtCrashIsLoggedReportedAndPassedOn() throws Exception {
        // the app installs its crash handler at start
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        ReportServer server = new ReportServer();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> passedOn = new ArrayList<>();
        try {
            // commit() writes the report address synchronously, before the crash is raised.
            AppSettings.getPreferences(app).edit().putString("report_url", server.getUrl()).commit();
            // Installed before the CrashHandler is built; the test expects the crash to reach this
            // recorder exactly once, as the same object.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
            CrashHandler handler = new CrashHandler(app);
            IllegalStateException crash = new IllegalStateException("crash for the test");
            handler.uncaughtException(Thread.currentThread(), crash);

            assertTrue(CrashLogger.getInstance().readLog(app).contains("Exception:uncatched"));
            assertEquals(1, passedOn.size());
            assertSame(crash, passedOn.get(0));
            // The report arrives on another thread, so this waits up to five seconds of real time
            // for the server to receive it.
            for (int i = 0; i < 500 && server.getReports().isEmpty(); i++) {
                Thread.sleep(10);
            }
            assertEquals(1, server.getReports().size());
            String report = server.getReports().get(0);
            assertTrue(report.contains("crash for the test"));
            assertTrue(report.contains("ErrorCount: 1"));
        } finally {
            // Restores the handler the app installed and stops the server even when an assertion
            // fails.
            Thread.setDefaultUncaughtExceptionHandler(installed);
            server.stop();
        }
    }
}
