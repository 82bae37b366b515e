/*
 * Drives the reminder flow end to end under Robolectric for a default user whose only stored
 * period began twenty days ago. Most tests read the predicted day count from the period cache and
 * save a reminder that many days ahead through the setting screen. They then run the period
 * service until its alarm shows up in the shadow alarm manager, and hand the alarm's saved intent
 * to the alert receiver to read the posted notification. Reboots and taps are replayed by passing
 * intents straight to the boot receiver and reading the queued activity starts. The time-check
 * test answers one SNTP request on the loopback interface.
 */
package com.seltavio.periodtracker.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralavia.periodcalendar.data.AppState;
import com.seltavio.periodtracker.AdActivity;
import com.seltavio.periodtracker.AlertBroadcastReceiver;
import com.seltavio.periodtracker.BootReceiver;
import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.PinActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.service.NotificationPeriodService;
import com.seltavio.periodtracker.service.PendingServiceManager;
import com.seltavio.periodtracker.service.StartedServices;
import com.seltavio.periodtracker.setting.ReminderActivity;
import com.seltavio.periodtracker.time.CheckTimeService;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.tiexin.smallyl.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The cycle reminders: set on their screen, scheduled from the prediction, posted by the alarm
 * receiver, rescheduled on boot and opening the app when tapped; the auto-start tip over the
 * vendor's screen; and the network time check.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderNotificationTest {

    /**
     * Action of the reminder alarm intents: findAlarm matches on it, and the input reminder tests
     * build their alert intents with it.
     */
    private static final String ALERT = "com.seltavio.periodtracker.alert_notification";

    private Application app;

    /**
     * TimeZone.setDefault changes the zone for the whole JVM, so the zone in force before setUp is
     * kept here and restored after each test.
     */
    private TimeZone savedZone;

    @Before
    public void setUp() {
        // The reminder falls an hour after now: a zone where it is about noon keeps it on today
        // whenever the test runs.
        savedZone = TimeZone.getDefault();
        // Worked example: at 20:00 UTC the offset is 12 - 20 = -8, giving "GMT-08:00", where it is
        // 12:00. At 00:00 UTC it gives "GMT+12:00". %+03d always writes a sign and two digits, and
        // the offset stays between -11 and +12, so the tests' hour + 1 comes to 13.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", 12 - utcHour)));
        app = RuntimeEnvironment.getApplication();
        // User 0 has to exist before a period can be stored for it, hence the assertion on its
        // creation.
        AppSettings.setCurrentUserId(app, 0);
        assertTrue(DateFormatter.createDefaultUser(app, AppSettings.databaseUtils));
        // Each test starts with both running flags off and no queued pending intents, whatever an
        // earlier test left behind.
        AppState.getInstance().isServiceRunning = false;
        AppState.getInstance().isRunning = false;
        PendingServiceManager.getInstance().pendingIntents.clear();
        // the last period began 20 days ago, so the next one is predicted some days ahead
        PeriodCompat p = new PeriodCompat();
        p.setStartDate(DateFormatter.addDays(DateFormatter.today(), -20));
        p.setPeriodDays(5);
        assertTrue(DateFormatter.insertPeriod(app, AppSettings.databaseUtils, p));
        AppSettings.refreshPeriods(app);
        AppSettings.loadPeriods(app);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, so posted clicks, dialogs and
        // callbacks take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Days to the predicted period, as the cache works them out from the stored period. */
    private int predictedDays() throws Exception {
        // The cache is rebuilt before it is read, so its figures come from the period stored in
        // setUp.
        PeriodCache.getInstance().refreshCache(app, true);
        JSONObject cache = new JSONObject(PeriodCache.getInstance().getCacheJson(app));
        int days = cache.getInt("next_period_days");
        // The count becomes the reminder's days-ahead setting, so it must be positive and land
        // exactly on the predicted start: with 8 days, today plus 8 must equal the start of the
        // day holding next_period_time.
        assertTrue(days > 0);
        assertEquals(DateFormatter.addDays(DateFormatter.today(), days),
                DateFormatter.startOfDay(cache.getLong("next_period_time")));
        return days;
    }

    /** Turns the period reminder on through its screen: days ahead, time, and the save button. */
    private CycleSetDaysActivity savePeriodReminder(int days, int hour) {
        Intent intent = new Intent(app, CycleSetDaysActivity.class);
        intent.putExtra("model", 1);
        CycleSetDaysActivity screen = Robolectric.buildActivity(CycleSetDaysActivity.class, intent).setup().get();
        // The picker listeners are called directly, the day listener wrapping the click listener,
        // so the day and time reach the screen without opening either picker dialog.
        DayPickerClickListener dayClick = new DayPickerClickListener(screen);
        new DayPickedListener(dayClick).onDaySelected(days);
        new TimePickedListener(new TimePickerClickListener(screen)).onTimeSet(hour, 0);
        // Saving has to finish the screen; callers then read the stored reminder and the service
        // start it queued.
        screen.findViewById(R.id.add).performClick();
        assertTrue(screen.isFinishing());
        return screen;
    }

    /** Runs the queued period reminder service and waits for its thread to set the alarm. */
    private ShadowAlarmManager.ScheduledAlarm runPeriodServiceFor(int alertId) {
        // Takes the most recent start of the period service, which is why callers clear started
        // services before saving.
        Intent service = StartedServices.latest(app, NotificationPeriodService.class);
        assertNotNull("the period reminder service was not started", service);
        Robolectric.buildService(NotificationPeriodService.class, service).create().startCommand(0, 1);
        // The alarm is set from another thread, so the main looper is drained and the alarms
        // rechecked every 10 ms for up to 5 s. The do-while checks at least once even if the
        // deadline has already passed.
        long deadline = System.currentTimeMillis() + 5000;
        do {
            idle();
            ShadowAlarmManager.ScheduledAlarm alarm = findAlarm(alertId);
            if (alarm != null) {
                return alarm;
            }
            SystemClock.sleep(10);
        } while (System.currentTimeMillis() < deadline);
        throw new AssertionError("no alarm for reminder " + alertId);
    }

    private ShadowAlarmManager.ScheduledAlarm findAlarm(int alertId) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each alarm's PendingIntent keeps the intent it was made from. Only alarms with the
            // reminder action and a matching "id" extra count; an intent without "id" reads as 0.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (ALERT.equals(intent.getAction()) && intent.getIntExtra("id", 0) == alertId) {
                return alarm;
            }
        }
        return null;
    }

    private Notification fire(ShadowAlarmManager.ScheduledAlarm alarm, int notificationId) {
        // Delivers the saved intent to the receiver directly, as the alarm would; the result is
        // null when nothing was posted under that id.
        new AlertBroadcastReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(notificationId);
    }

    @Test
    public void periodReminderIsScheduledForThePredictedDayAndPostsItsText() throws Exception {
        // With the zone pinned in setUp this is 13, one hour ahead and still today.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
        int days = predictedDays();
        // Earlier service starts and the running flag are cleared just before saving, so
        // runPeriodServiceFor picks up the start this save makes.
        shadowOf(app).clearStartedServices();
        PendingServiceManager.getInstance().pendingIntents.clear();
        AppState.getInstance().isServiceRunning = false;

        // "days" days before the predicted start is today, at the next full hour
        savePeriodReminder(days, hour);
        // Saving the period reminder must set bit 0 of the reminder flags.
        assertEquals(1, AppSettings.getReminderFlags(app) & 1);
        // The expected text is the plural form chosen for the day count, formatted with that
        // count. Both the stored "describe" field and the notification body must equal it.
        String text = app.getString(LanguageUtils.selectPluralFormSimple(app, days, R.string.period_is_coming_in_day,
                R.string.period_is_coming_in_days, R.string.period_is_coming_in_days_2), days);
        assertEquals(text, new JSONObject(AppSettings.getPeriodReminder(app)).getString("describe"));

        ShadowAlarmManager.ScheduledAlarm alarm = runPeriodServiceFor(1);
        // The trigger must fall today at hour:00, because a reminder set that many days before the
        // predicted start lands on today. The intent also carries the day count in "days".
        assertEquals(DateFormatter.today(), DateFormatter.startOfDay(alarm.getTriggerAtMs()));
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, due.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, due.get(Calendar.MINUTE));
        assertEquals(days, shadowOf(alarm.operation).getSavedIntent().getIntExtra("days", -1));

        // The notification is posted under the same id as the alert, 1, with the app name as its
        // title.
        Notification notification = fire(alarm, 1);
        assertNotNull(notification);
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void reminderDayPickerIsTitledForTheReminderDay() {
        CycleSetDaysActivity screen = Robolectric.buildActivity(CycleSetDaysActivity.class,
                new Intent(app, CycleSetDaysActivity.class).putExtra("model", 1)).setup().get();
        // Clicking the date view opens the day picker dialog; once the looper runs, its title is
        // read from the appcompat alert title view.
        screen.findViewById(R.id.data).performClick();
        idle();
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Date", title.getText().toString());
    }

    @Test
    public void bootReschedulesTheReminderAndTheDayStartUpdate() throws Exception {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
        savePeriodReminder(predictedDays(), hour);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // a reboot drops every alarm
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // With every alarm cancelled, any alarm found after the boot broadcast must have been
            // set by the boot path.
            alarmManager.cancel(alarm.operation);
        }
        // Cleared again so runPeriodServiceFor finds the service start made by the boot receiver.
        shadowOf(app).clearStartedServices();
        PendingServiceManager.getInstance().pendingIntents.clear();
        AppState.getInstance().isServiceRunning = false;
        assertNull(findAlarm(1));

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        boolean dayStart = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if ("com.seltavio.periodtracker.action.updatedata".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                dayStart = true;
                // The day-start alarm is compared in milliseconds with the start of tomorrow, so
                // it must fire at exactly that instant, not merely on that day.
                assertEquals(DateFormatter.addDays(DateFormatter.today(), 1), alarm.getTriggerAtMs());
            }
        }
        assertTrue(dayStart);
        ShadowAlarmManager.ScheduledAlarm alarm = runPeriodServiceFor(1);
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, due.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void tappingTheNotificationOpensTheApp() throws Exception {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
        savePeriodReminder(predictedDays(), hour);
        Notification notification = fire(runPeriodServiceFor(1), 1);
        // A tap goes out as a broadcast with the notification action; the test replays it through
        // the boot receiver.
        PendingIntent tap = notification.contentIntent;
        Intent broadcast = shadowOf(tap).getSavedIntent();
        assertTrue(shadowOf(tap).isBroadcast());
        assertEquals("com.seltavio.periodtracker.action.notification", broadcast.getAction());

        // the app is closed by the time the notification is tapped: it starts from the splash
        AppState.getInstance().isRunning = false;
        // getNextStartedActivity removes the intent it returns, so looping until null empties the
        // queue and the next read shows only what the tap started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the screens opened while setting the reminder
        }
        new BootReceiver().onReceive(app, broadcast);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), opened.getComponent().getClassName());
        // The splash is told it came from a notification, and notification_type carries the alert
        // id, 1.
        assertTrue(opened.getBooleanExtra("notification", false));
        assertEquals(1, opened.getIntExtra("notification_type", 0));

        // while the app runs, the tap goes straight to the home page
        AppState.getInstance().isRunning = true;
        new BootReceiver().onReceive(app, broadcast);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The app was left an hour ago, its process kept: a tap asks for the PIN as the launcher does. */
    @Test
    public void tapAfterTheAppWasLeftAsksForTheLock() {
        // Stores a password and lock settings on user 0, so the app has a lock to ask for.
        ContentValues lock = new ContentValues();
        lock.put("password", "2580");
        lock.put("temp1", "{\"pwdType\":1}");
        assertTrue(AppSettings.dbHelper.updateUser(app, lock, 0));
        // Registers storage figures for the data directory with the shadow file system before the
        // splash runs.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        AppSettings.setPeriodInputReminder(app, "{\"day\":0,\"hour\":9,\"minute\":0,\"describe\":\"Log your period\"}");
        // Id 64 with today's day of the year makes the input reminder post now, as
        // inputPeriodReminderOnlyPostsOnItsDay checks. Its content intent is the tap replayed
        // below.
        new AlertBroadcastReceiver().onReceive(app, new Intent(ALERT).putExtra("id", 64)
                .putExtra("days", Calendar.getInstance().get(Calendar.DAY_OF_YEAR)));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(manager).getNotification(64).contentIntent).getSavedIntent();
        AppState.getInstance().isRunning = true;
        // Even with the process marked running, a last open time one hour back sends the tap to
        // the splash instead of the home page.
        AppSettings.getPreferences(app).edit().putLong("last_open_time", System.currentTimeMillis() - 3600 * 1000L).commit();
        new BootReceiver().onReceive(app, tap);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), opened.getComponent().getClassName());
        AdActivity splash = Robolectric.buildActivity(AdActivity.class, opened).setup().get();
        // The splash starts its next screen only after queued work and real time pass, so the
        // looper is drained every 10 ms for up to 10 s.
        long deadline = System.currentTimeMillis() + 10000;
        while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            SystemClock.sleep(10);
            idle();
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PinActivity.class.getName(), next.getComponent().getClassName());
        // The PIN screen receives the alert id, 64, as notification_type.
        assertEquals(64, next.getIntExtra("notification_type", 0));
    }

    @Test
    public void inputPeriodReminderOnlyPostsOnItsDay() throws Exception {
        AppSettings.setPeriodInputReminder(app, "{\"day\":0,\"hour\":9,\"minute\":0,\"describe\":\"Log your period\"}");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent alert = new Intent(ALERT).putExtra("id", 64)
                .putExtra("days", Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % 365 + 1);
        new AlertBroadcastReceiver().onReceive(app, alert);
        assertNull(shadowOf(manager).getNotification(64));

        // The same intent, now carrying today's day, must post the reminder's "describe" text.
        alert.putExtra("days", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        new AlertBroadcastReceiver().onReceive(app, alert);
        assertEquals("Log your period",
                shadowOf(manager).getNotification(64).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** The enable-notification tip as a Huawei phone first shows it, from the Reminders banner. */
    private ReminderActivity showNotificationTipOnAHuawei() {
        // The manufacturer is set and the vendor's boot-start screen registered with the package
        // manager, so enabling auto-start has a screen to open.
        ShadowBuild.setManufacturer("Huawei");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(
                "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity"));
        ReminderActivity reminders = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        ((ViewGroup) reminders.findViewById(R.id.ad_layout)).getChildAt(0).performClick();
        return reminders;
    }

    /** A finger's tap, which a disabled button ignores. */
    private static void tap(Dialog dialog, int buttonId) {
        View button = dialog.findViewById(buttonId);
        // Both events share one timestamp and land at (1, 1) inside the view. The click that
        // ACTION_UP posts runs in idle().
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void enablingAutoStartOpensTheVendorScreenUnderTheTipOnceItsCountdownEnds() {
        ReminderActivity reminders = showNotificationTipOnAHuawei();
        Dialog tip = ShadowDialog.getLatestDialog();
        // Before the countdown ends both buttons ignore taps: nothing is started and the tip stays
        // up.
        tap(tip, R.id.btn_enable);
        tap(tip, R.id.btn_later);
        assertNull(shadowOf(reminders).getNextStartedActivity());
        assertTrue(tip.isShowing());
        // Six seconds of looper time outlast the countdown. After that, enabling dismisses the tip
        // and starts two screens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        tap(tip, R.id.btn_enable);
        assertFalse(tip.isShowing());
        // the last screen started, the tip, lies over the vendor's
        assertEquals(AutoStartActivity.class.getName(),
                shadowOf(reminders).getNextStartedActivity().getComponent().getClassName());
        // The vendor's boot-start screen was started before the tip screen.
        assertEquals("com.huawei.systemmanager.optimize.bootstart.BootStartActivity",
                shadowOf(reminders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterClosesTheTipOnceItsFirstCountdownEnds() {
        showNotificationTipOnAHuawei();
        Dialog tip = ShadowDialog.getLatestDialog();
        // Once the first countdown has run out, Later dismisses the tip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        tap(tip, R.id.btn_later);
        assertFalse(tip.isShowing());
    }

    /** The splash starts the time check, which asks an SNTP server set by "ntp_server". */
    @Test
    public void timeCheckSyncsAgainstTheConfiguredServer() throws Exception {
        // Creating the splash queues its services; the loop pops starts until it reaches the time
        // check or the queue is empty.
        Robolectric.buildActivity(AdActivity.class).create();
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !CheckTimeService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the splash did not start the time check", started);

        Settings.Global.putString(app.getContentResolver(), "ntp_server", "127.0.0.1");
        Settings.Global.putLong(app.getContentResolver(), "ntp_timeout", 5000);
        // the server's clock is three days ahead of the phone's
        final long offset = 3L * 24 * 3600 * 1000;
        // Port 123 is the standard NTP port. The 10 s receive timeout ends the answering thread if
        // no request arrives.
        final DatagramSocket server = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        Thread answer = new Thread(new SntpStandIn(server, offset));
        answer.start();
        // Zeroed so the wait below notices when the service stores a time.
        AppState.getInstance().networkTime = 0;
        try {
            CheckTimeService service = Robolectric.buildService(CheckTimeService.class, started).create().get();
            // Waits for the answering thread, then polls networkTime every 10 ms for up to 10 s,
            // because the service may store the value after the reply was sent.
            answer.join(10000);
            long deadline = System.currentTimeMillis() + 10000;
            while (AppState.getInstance().networkTime == 0 && System.currentTimeMillis() < deadline) {
                SystemClock.sleep(10);
            }
        } finally {
            // Closing in finally frees port 123 even when building the service throws.
            server.close();
        }
        // The stored time must match the phone's clock plus three days to within one minute, which
        // allows for the delay between the reply and this line.
        long expected = System.currentTimeMillis() + offset;
        assertTrue(Math.abs(AppState.getInstance().networkTime - expected) < 60 * 1000);
    }

    /** A one-packet SNTP server: echoes the client's transmit time and answers with its own. */
    private static final class SntpStandIn implements Runnable {
        private final DatagramSocket socket;
        private final long offset;

        SntpStandIn(DatagramSocket socket, long offset) {
            this.socket = socket;
            this.offset = offset;
        }

        @Override
        public void run() {
            try {
                // An SNTP packet without extension fields is 48 bytes.
                byte[] buffer = new byte[48];
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                byte[] reply = new byte[48];
                reply[0] = 0x1C; // version 3, server mode
                // Byte 1 is the stratum field. 1 marks a primary server, whereas stratum 0 is a
                // kiss-o'-death reply rather than a time.
                reply[1] = 1;
                // Copies the request's transmit timestamp (bytes 40 to 47) into the reply's
                // originate timestamp (bytes 24 to 31), which a client compares with what it sent.
                System.arraycopy(buffer, 40, reply, 24, 8);
                // The receive (32) and transmit (40) timestamps get the same shifted clock, so the
                // server reports no processing time.
                long now = System.currentTimeMillis() + offset;
                writeTime(reply, 32, now);
                writeTime(reply, 40, now);
                socket.send(new DatagramPacket(reply, reply.length, request.getAddress(), request.getPort()));
            } catch (Exception e) {
                // A receive timeout or a send failure is printed, and the thread ends without
                // replying.
                e.printStackTrace();
            }
        }

        private static void writeTime(byte[] buffer, int at, long millis) {
            // NTP counts seconds from 1900, 2,208,988,800 s before the Unix epoch, hence the added
            // constant. The fraction is in 2^-32 s: 500 ms gives 500 × 2^32 / 1000 = 2^31.
            long seconds = millis / 1000 + 2208988800L;
            long fraction = (millis % 1000) * 0x100000000L / 1000;
            // Fills from index 3 down, so the lowest byte goes last and each value is big-endian.
            // Seconds take bytes at to at+3 and the fraction at+4 to at+7; only the low 32 bits of
            // each are kept.
            for (int i = 3; i >= 0; i--) {
                buffer[at + i] = (byte) seconds;
                seconds >>= 8;
                buffer[at + 4 + i] = (byte) fraction;
                fraction >>= 8;
            }
        }
    }
}
