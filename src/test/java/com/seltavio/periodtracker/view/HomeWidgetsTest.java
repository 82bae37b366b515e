/*
 * Checks the home-screen widgets under Robolectric: setup stores two periods, placeAndUpdate
 * creates a widget through the shadow AppWidgetManager, catches the service intent its provider
 * starts and runs WidgetService by hand, and text reads a drawn TextView back. The tests compare
 * each widget kind's counts, click the period widget, and switch a setting in
 * ShowHideOptionActivity before rerunning whatever services that starts. State shared across calls
 * is user 0's database plus the AppState and PendingServiceManager singletons, which
 * placeAndUpdate resets before every widget.
 */
package com.seltavio.periodtracker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavia.periodcalendar.data.AppState;
import com.dralavia.periodcalendar.model.SettingItem;
import com.seltavio.periodtracker.AdActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.service.PendingServiceManager;
import com.seltavio.periodtracker.service.WidgetService;
import com.seltavio.periodtracker.setting.ShowHideOptionActivity;
import com.tiexin.smallyl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widgets: an update queues WidgetService, which draws the cycle day and the days
 * to the next period and ovulation from the stored periods; a tap opens the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {

    private Application app;
    /**
     * Shadow of the app's AppWidgetManager: it hands out widget ids and keeps the view drawn for
     * each.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        AppSettings.setCurrentUserId(app, 0);
        assertTrue(DateFormatter.createDefaultUser(app, AppSettings.databaseUtils));
        // periods began 38 and 10 days ago: a 28-day cycle, today is its day 11
        for (int ago : new int[]{38, 10}) {
            PeriodCompat p = new PeriodCompat();
            // Each period lasts 5 days, so both have ended before today.
            p.setStartDate(DateFormatter.addDays(DateFormatter.today(), -ago));
            p.setPeriodDays(5);
            assertTrue(DateFormatter.insertPeriod(app, AppSettings.databaseUtils, p));
        }
        // Called after the inserts, so the periods these calls load include the two above.
        AppSettings.refreshPeriods(app);
        AppSettings.loadPeriods(app);
    }

    /** Places a widget of the provider (which runs its update) and runs the service it queued. */
    private int placeAndUpdate(Class<? extends AppWidgetProvider> provider, int layout) {
        // no other service is running, so the update starts WidgetService at once
        while (shadowOf(app).getNextStartedService() != null) {
        }
        // The empty loop above drains the started-service queue, so the intent read after
        // createWidgets is the one this update started; the singletons keep their state between
        // widgets of one test, hence the reset on every call.
        AppState.getInstance().isServiceRunning = false;
        PendingServiceManager.getInstance().pendingIntents.clear();
        // Creates one widget of the provider with the layout, which runs the provider's update;
        // [0] is its id.
        int id = widgets.createWidgets(provider, layout, 1)[0];
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(provider.getSimpleName() + " queued no service", service);
        assertEquals(WidgetService.class.getName(), service.getComponent().getClassName());
        // Runs the caught intent through a fresh WidgetService with flags 0 and start id 1, which
        // draws the widget's views before the method returns.
        Robolectric.buildService(WidgetService.class, service).create().startCommand(0, 1);
        return id;
    }

    private String text(int widgetId, int textId) {
        // getViewFor gives the view built from the widget's latest remote views, so findViewById
        // reads what the service drew.
        View view = widgets.getViewFor(widgetId);
        return ((TextView) view.findViewById(textId)).getText().toString();
    }

    @Test
    public void eachWidgetShowsItsDayCounts() {
        // Each row holds the provider, its layout, the id of the TextView to read and the expected
        // text. With starts 38 and 10 days ago the cycle is 38 - 10 = 28 days; today is day 11
        // counting the start as day 1, the next period is 28 - 10 = 18 days off, and the ovulation
        // count 4 is 14 fewer than that 18.
        Object[][] kinds = {
                {PCWidgetProviderPeriod.class, R.layout.npc_widget_period, R.id.widget_period_countdown, "18"},
                {PCWidgetProviderOvulation.class, R.layout.npc_widget_ovulation, R.id.widget_ovulation_countdown, "4"},
                {PCWidgetProviderCycleday.class, R.layout.npc_widget_cycle_day_white, R.id.widget_cycle_day, "11"},
                {PCWidgetProviderAll.class, R.layout.npc_widget_all, R.id.widget_all_period_countdown, "18"},
        };
        for (Object[] kind : kinds) {
            @SuppressWarnings("unchecked")
            Class<? extends AppWidgetProvider> provider = (Class<? extends AppWidgetProvider>) kind[0];
            int id = placeAndUpdate(provider, (Integer) kind[1]);
            assertEquals(provider.getSimpleName(), kind[3], text(id, (Integer) kind[2]));
            // The all-in-one widget also carries an ovulation countdown, checked on top of its
            // period count.
            if (provider == PCWidgetProviderAll.class) {
                assertEquals("4", text(id, R.id.widget_all_ovulation_countdown));
            }
        }
    }

    @Test
    public void tappingAWidgetOpensTheLauncher() {
        int id = placeAndUpdate(PCWidgetProviderPeriod.class, R.layout.npc_widget_period);
        View root = widgets.getViewFor(id);
        // The click fires whatever intent the widget set on widget_period_layout; it must start
        // AdActivity.
        root.findViewById(R.id.widget_period_layout).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the tap opened nothing", opened);
        assertEquals(AdActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aWidgetFollowsALaterSettingChange() throws Exception {
        int id = placeAndUpdate(PCWidgetProviderPeriod.class, R.layout.npc_widget_period);
        // Runs anything still queued from placing the widget, so the count of 18 is read from a
        // settled state.
        runStartedServices();
        assertEquals("18", text(id, R.id.widget_period_countdown));
        // Settings -> show/hide options: future periods off; the widget stops counting down
        ShowHideOptionActivity options = Robolectric.buildActivity(ShowHideOptionActivity.class).setup().get();
        ListView list = options.findViewById(R.id.setting_list);
        // Finds the future_period item by its title id and clicks it with a null view, position i
        // and id i; as the count read 18 beforehand, the click is expected to switch future
        // periods off.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SettingItem) list.getAdapter().getItem(i)).getTitleId() == R.string.future_period) {
                list.performItemClick(null, i, i);
            }
        }
        // The setting change starts services that redraw the widget, and they have to run before
        // "--" can be read.
        runStartedServices();
        assertEquals("--", text(id, R.id.widget_period_countdown));
    }

    /** Runs each service the app starts, as the system would, until none is started for a while. */
    private void runStartedServices() throws Exception {
        // Each round idles the main looper, runs the next started service if there is one, then
        // sleeps 10 ms; every service run pushes the deadline 1000 ms ahead, so the loop ends only
        // after a full second with nothing started, and services started by a service just run are
        // caught in later rounds.
        for (long quiet = System.currentTimeMillis() + 1000; System.currentTimeMillis() < quiet; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null) {
                // The started class is loaded by the component's class name, and asSubclass throws
                // ClassCastException if it is not a Service.
                Robolectric.buildService(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Service.class), next).create().startCommand(0, 1);
                quiet = System.currentTimeMillis() + 1000;
            }
        }
    }
}
