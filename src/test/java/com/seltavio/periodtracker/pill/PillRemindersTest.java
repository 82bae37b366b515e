/*
 * Exercises the contraceptive reminder screens under Robolectric. Each test adds a pill record
 * through AppSettings.pillManager as the reminder list would, opens the schedule screen for that
 * pill, fills its dialogs and saves, then reads the pill back and checks what was stored. The
 * alarm checks go further: runPillServiceFor runs the pill service with the intent the app started
 * and polls the shadow AlarmManager until an alert alarm for that pill appears. setUp moves the
 * default time zone so that local time is about noon, and it resets the static service state. Two
 * tests open NotePillActivity, once to mark a pill taken and once as opened from a reminder.
 */
package com.seltavio.periodtracker.pill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dralavia.periodcalendar.data.AppState;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.database.PillRecordDao;
import com.seltavio.periodtracker.pill.notification.InjectionSetDaysActivity;
import com.seltavio.periodtracker.pill.notification.PatchSetDaysActivity;
import com.seltavio.periodtracker.pill.notification.PillSetDaysActivity;
import com.seltavio.periodtracker.pill.notification.VRingSetDaysActivity;
import com.seltavio.periodtracker.service.NotificationPillService;
import com.seltavio.periodtracker.service.PendingServiceManager;
import com.seltavio.periodtracker.service.StartedServices;
import com.seltavio.periodtracker.setting.ReminderActivity;
import com.seltavio.periodtracker.subnote.NotePillActivity;
import com.tiexin.smallyl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Birth control pill, ring, patch and injection reminders: their schedule screens store what was
 * entered, the pill service sets the reminder alarm, a pill is marked taken on a day, and "later"
 * on a reminder snoozes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PillRemindersTest {

    /**
     * Action of the reminder alarm intents. runPillServiceFor skips alarms with any other action.
     */
    private static final String ALERT = "com.seltavio.periodtracker.alert_notification";

    private Application app;

    /**
     * The JVM-wide default zone as it was before the test, put back in restoreZone so that later
     * tests run in it.
     */
    private TimeZone savedZone;

    @Before
    public void setUp() {
        // The reminders fall an hour before or after now: a zone where it is about noon keeps
        // them on today whenever the test runs.
        savedZone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Example: at 21:xx UTC the offset is −9, formatted as "GMT-09:00", where the local time
        // is 12:xx. The offset ranges from +12 at UTC midnight to −11 at 23:xx UTC.
        int offset = 12 - utcHour;
        // %+03d always prints a sign and two digits, such as +05 or -09, which fits the GMT±hh:mm
        // zone id form.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", offset)));
        app = RuntimeEnvironment.getApplication();
        AppSettings.setCurrentUserId(app, 0);
        // These singletons outlive a single test, so the running flag and any service intents
        // queued by an earlier test are cleared before this one starts.
        AppState.getInstance().isServiceRunning = false;
        PendingServiceManager.getInstance().pendingIntents.clear();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /** A pill of a type as the reminder list's add button stores it before its screen opens. */
    private Pill addPill(int type, String name) {
        Pill pill = new Pill();
        pill.setUserId(0);
        pill.setDate(System.currentTimeMillis());
        pill.setClassify(1);
        pill.setNotificationSwitch(1);
        pill.setPillType(type);
        pill.setName(name);
        pill.loadFromJson(app, "");
        // The id of the new row is set on the object, so later lookups, and the alarm id matched
        // in runPillServiceFor, use it.
        pill.setId(AppSettings.pillManager.addPill(app, pill));
        return pill;
    }

    private <T extends Activity> T openSchedule(Class<T> screen, Pill pill) {
        Intent intent = new Intent(app, screen);
        intent.putExtra("pill_id", pill.getId());
        intent.putExtra("pill_model", 0);
        intent.putExtra("isNew", true);
        // setup() brings the screen to the resumed state, so its views are ready to be clicked.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        // Idles first so that a dialog shown by work queued on the main looper exists before it is
        // looked up, and fails if no dialog was ever shown.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return (AlertDialog) dialog;
    }

    /** Turns a wheel of the open number dialog as a finger would. */
    private static void turn(AlertDialog dialog, int pickerId, int value) {
        NumberPicker picker = (NumberPicker) dialog.findViewById(pickerId);
        int old = picker.getValue();
        // NumberPicker.setValue does not notify its OnValueChangeListener, so the listener the
        // screen registered is called here by hand with the old and new values, as a scroll would
        // call it.
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles so that whatever the button posted to the main looper runs before the caller
        // checks.
        idle();
    }

    /**
     * Runs the pill service that was started or queued, and waits for its thread to set this
     * pill's reminder alarm.
     */
    private ShadowAlarmManager.ScheduledAlarm runPillServiceFor(Pill pill) {
        // Polls for at most 5 seconds, idling the main looper each round. It matches an alarm by
        // its action and by an id extra of 20000000 plus the pill id, for example 20000012 for
        // pill 12. Alarms for other pills are skipped.
        Intent service = StartedServices.latest(app, NotificationPillService.class);
        assertNotNull("the pill service was not started", service);
        // The service is created and then given one start command with flags 0 and start id 1.
        Robolectric.buildService(NotificationPillService.class, service).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long deadline = System.currentTimeMillis() + 5000;
        do {
            idle();
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                Intent intent = shadowOf(alarm.operation).getSavedIntent();
                if (ALERT.equals(intent.getAction())
                        && intent.getIntExtra("id", 0) == 20000000 + (int) pill.getId()) {
                    return alarm;
                }
            }
            SystemClock.sleep(10);
        } while (System.currentTimeMillis() < deadline);
        throw new AssertionError("no reminder alarm for pill " + pill.getId());
    }

    @Test
    public void birthControlPillStoresItsDaysAndTimeAndSchedulesItsReminder() {
        Calendar at = Calendar.getInstance();
        // With local time about 12:xx, hour is 13: still within today and after now.
        int hour = at.get(Calendar.HOUR_OF_DAY) + 1;
        Pill pill = addPill(3, "Birth control pill");
        PillSetDaysActivity screen = openSchedule(PillSetDaysActivity.class, pill);

        EditText name = (EditText) screen.findViewById(R.id.pill_name);
        name.setText("Yasmin");
        // the reminder text still was the default, so it follows the new name
        assertEquals(screen.getString(R.string.please_take_your_pill, "Yasmin"),
                ((EditText) screen.findViewById(R.id.notification_text)).getText().toString());

        screen.findViewById(R.id.pill_days).performClick();
        AlertDialog days = latestDialog();
        // 24 is set on the wheel of days on which pills are taken.
        turn(days, R.id.numberPicker, 24);
        press(days, DialogInterface.BUTTON_POSITIVE);

        screen.findViewById(R.id.break_days).performClick();
        AlertDialog off = latestDialog();
        turn(off, R.id.numberPicker, 4);
        turn(off, R.id.numberPicker_left, 1); // placebo pills
        press(off, DialogInterface.BUTTON_POSITIVE);
        // Once the left wheel is set, the break-days text must mention placebo days.
        assertTrue(((TextView) screen.findViewById(R.id.break_days)).getText().toString()
                .contains(screen.getString(R.string.placebo_pill_days)));

        setReminderTime(screen, hour);

        screen.findViewById(R.id.add).performClick();
        // Saving closes the screen at once.
        assertTrue(screen.isFinishing());

        Pill stored = AppSettings.pillManager.getPill(app, pill.getId(), false);
        PillBirthControl pack = new PillBirthControl(app, stored);
        assertEquals("Yasmin", stored.getName());
        assertEquals(24, pack.getContinueDays());
        assertEquals(4, pack.getBreakDays());
        assertTrue(pack.isPlaceboSwitch());
        assertFalse(pack.isEverydayPill());
        assertEquals(hour, stored.getHour());
        assertEquals(30, stored.getMinute());
        assertEquals(1, stored.getNotificationSwitch());
        // Exactly one pill is counted, the one this test added.
        assertEquals(1, AppSettings.getPillCount(app));

        ShadowAlarmManager.ScheduledAlarm alarm = runPillServiceFor(stored);
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(alarm.getTriggerAtMs());
        // 13:30 local time is after the current 12:xx, so the first reminder is expected today and
        // not tomorrow.
        assertEquals(DateFormatter.today(), DateFormatter.startOfDay(alarm.getTriggerAtMs()));
        assertEquals(hour, due.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, due.get(Calendar.MINUTE));
    }

    /** Sets the reminder time on a schedule screen to hour:30 through its time dialog. */
    private static void setReminderTime(Activity screen, int hour) {
        // The minute is always 30, so callers set only the hour.
        screen.findViewById(R.id.notification_time).performClick();
        AlertDialog time = latestDialog();
        TimePicker picker = (TimePicker) time.findViewById(R.id.timePicker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(30);
        press(time, DialogInterface.BUTTON_POSITIVE);
    }

    /** Opens a pill's schedule screen, sets its reminder for later today and saves it. */
    private Pill saveForLaterToday(Class<? extends Activity> screenClass, Pill pill, int hour) {
        Activity screen = openSchedule(screenClass, pill);
        setReminderTime(screen, hour);
        screen.findViewById(R.id.add).performClick();
        // Idles, then reloads the pill from storage, so the returned object carries what the
        // screen saved.
        idle();
        return AppSettings.pillManager.getPill(app, pill.getId(), false);
    }

    @Test
    public void monthlyInjectionAndPatchDueTodayGetTheirAlarmAfterNoon() {
        // it is about noon here; the reminder is set for an hour later today
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
        Calendar lastShot = Calendar.getInstance();
        // The last injection is one calendar month before the start of today, so the test expects
        // an alarm today.
        lastShot.setTimeInMillis(DateFormatter.today());
        lastShot.add(Calendar.MONTH, -1);
        Pill injection = addPill(9, "Depo");
        // Writes a PillInjection's settings into the pill's JSON before the start date is set and
        // the pill is saved.
        injection.loadFromJson(app, new PillInjection(app, injection).toJsonString());
        injection.setStartDate(lastShot.getTimeInMillis());
        AppSettings.pillManager.savePill(app, injection);
        ShadowAlarmManager.ScheduledAlarm shot = runPillServiceFor(
                saveForLaterToday(InjectionSetDaysActivity.class, injection, hour));
        assertEquals(DateFormatter.today(), DateFormatter.startOfDay(shot.getTriggerAtMs()));

        Pill patch = addPill(7, "Evra");
        patch.loadFromJson(app, new PillPatch(app, patch).toJsonString());
        // A patch started 7 days ago is also expected to get an alarm today.
        patch.setStartDate(DateFormatter.addDays(DateFormatter.today(), -7));
        AppSettings.pillManager.savePill(app, patch);
        ShadowAlarmManager.ScheduledAlarm change = runPillServiceFor(
                saveForLaterToday(PatchSetDaysActivity.class, patch, hour));
        assertEquals(DateFormatter.today(), DateFormatter.startOfDay(change.getTriggerAtMs()));
    }

    @Test
    public void newPillLeftByBackIsDiscarded() {
        Pill pill = addPill(3, "Birth control pill");
        PillSetDaysActivity screen = openSchedule(PillSetDaysActivity.class, pill);

        // The back key is given straight to onKeyDown, without going through the window.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(screen.isFinishing());
        // The pill row added for this screen no longer exists.
        assertNull(AppSettings.pillManager.getPill(app, pill.getId(), false));
    }

    @Test
    public void pillMarkedTakenIsStoredAndShownOnTheDay() {
        Pill pill = addPill(3, "Yasmin");
        NotePillActivity day = Robolectric.buildActivity(NotePillActivity.class,
                new Intent(app, NotePillActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) day.findViewById(R.id.pill_recycler_view);
        // A RecyclerView creates its item views only during layout, so the list is measured and
        // laid out at a phone-sized 1080 by 1920 before its button is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        TextView take = (TextView) list.findViewById(R.id.btn_take);
        // The button text is compared in upper case.
        assertEquals(day.getString(R.string.take_pill).toUpperCase(), take.getText().toString());
        take.performClick();
        idle();

        ArrayList<PillRecord> records = new PillRecordDao().getRecords(app, pill.getId(), true);
        assertEquals(1, records.size());
        // One record: state 1, with today as its time.
        assertEquals(1, records.get(0).getState());
        assertEquals(DateFormatter.today(), records.get(0).getTime());

        // The note for today lists the taken pill with its id and name.
        ArrayList<Pill> taken = AppSettings.dateUtil.getCell(app, AppSettings.noteDb, DateFormatter.today())
                .getNote().getPills();
        assertEquals(1, taken.size());
        assertEquals(pill.getId(), taken.get(0).getId());
        assertEquals("Yasmin", taken.get(0).getName());
    }

    @Test
    public void laterOnAReminderSnoozesItForAQuarterHour() {
        Calendar at = Calendar.getInstance();
        Pill pill = addPill(3, "Yasmin");
        // The reminder time is about 11:00 local time, so it has already passed today.
        pill.setHour(at.get(Calendar.HOUR_OF_DAY) - 1);
        pill.setMinute(0);
        pill.loadFromJson(app, new PillBirthControl(app, pill).toJsonString());
        AppSettings.pillManager.savePill(app, pill);

        // the reminder opens the day's pills with the pill's id negated
        Intent fromReminder = new Intent(app, NotePillActivity.class);
        fromReminder.putExtra("pill_id", (int) -pill.getId());
        Robolectric.buildActivity(NotePillActivity.class, fromReminder).setup();
        // Taken just before the press. The alarm must fall between 900000 and 960000 ms later,
        // that is 15 to 16 minutes, and the extra minute leaves room for the service thread.
        long pressed = System.currentTimeMillis();
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);

        ShadowAlarmManager.ScheduledAlarm alarm = runPillServiceFor(pill);
        long delay = alarm.getTriggerAtMs() - pressed;
        assertTrue("snoozed " + delay + " ms", delay >= 15 * 60000L && delay < 16 * 60000L);
    }

    @Test
    public void ringScheduleStoresWhatWasEntered() {
        Pill pill = addPill(5, "Vaginal ring");
        VRingSetDaysActivity screen = openSchedule(VRingSetDaysActivity.class, pill);

        screen.findViewById(R.id.continue_days_edit).performClick();
        AlertDialog in = latestDialog();
        // 22 days in, then 6 days out on the next dialog, and a removal text of its own.
        turn(in, R.id.numberPicker, 22);
        press(in, DialogInterface.BUTTON_POSITIVE);
        screen.findViewById(R.id.remove_days).performClick();
        AlertDialog out = latestDialog();
        turn(out, R.id.numberPicker, 6);
        press(out, DialogInterface.BUTTON_POSITIVE);
        ((EditText) screen.findViewById(R.id.remove_text)).setText("Out it goes");
        screen.findViewById(R.id.add).performClick();

        PillVRing ring = new PillVRing(app, AppSettings.pillManager.getPill(app, pill.getId(), false));
        assertEquals(22, ring.getContinueDays());
        assertEquals(6, ring.getBreakDays());
        assertEquals("Out it goes", ring.getRemoveTip());
        // No insert text was typed, so the stored text is the default built from the pill's name.
        assertEquals(screen.getString(R.string.v_rings_please_insert_your_ring, "Vaginal ring"),
                ring.getPill().getDescribe());
        // Exactly one ring is counted.
        assertEquals(1, AppSettings.getVRingCount(app));
    }

    @Test
    public void patchScheduleStoresWhatWasEntered() {
        Pill pill = addPill(7, "Contraceptive patch");
        PatchSetDaysActivity screen = openSchedule(PatchSetDaysActivity.class, pill);

        screen.findViewById(R.id.continue_days_edit).performClick();
        AlertDialog off = latestDialog();
        // The value on the wheel behind continue_days_edit is read back as the patch's break days.
        turn(off, R.id.numberPicker, 6);
        press(off, DialogInterface.BUTTON_POSITIVE);
        screen.findViewById(R.id.add).performClick();

        Pill stored = AppSettings.pillManager.getPill(app, pill.getId(), false);
        assertEquals(6, new PillPatch(app, stored).getBreakDays());
        assertEquals(screen.getString(R.string.the_patch_default_notificaiton_text, "Contraceptive patch"),
                stored.getDescribe());
        // The notification stays on, as addPill set it.
        assertEquals(1, stored.getNotificationSwitch());
    }

    @Test
    public void injectionScheduleStoresWhatWasEntered() {
        Pill pill = addPill(9, "Contraceptive injection");
        InjectionSetDaysActivity screen = openSchedule(InjectionSetDaysActivity.class, pill);

        screen.findViewById(R.id.continue_days_edit).performClick();
        AlertDialog every = latestDialog();
        turn(every, R.id.numberPicker, 12);
        turn(every, R.id.numberPicker_right, 1); // weeks
        press(every, DialogInterface.BUTTON_POSITIVE);
        screen.findViewById(R.id.add).performClick();

        PillInjection injection = new PillInjection(app, AppSettings.pillManager.getPill(app, pill.getId(), false));
        assertEquals(12, injection.getWeek());
        // The pickers are read back as 12 weeks and a unit of 0.
        assertEquals(0, injection.getUnit());
    }

    @Test
    public void injectionScreenShowsTheNextInjectionUnderItsLabel() {
        InjectionSetDaysActivity screen = openSchedule(InjectionSetDaysActivity.class,
                addPill(9, "Contraceptive injection"));
        // a new monthly injection started today is next due in a month; the date can't be in the past
        Calendar next = Calendar.getInstance();
        // The expected date is the start of today plus one calendar month, formatted with the
        // screen's own locale, as the label is.
        next.setTimeInMillis(DateFormatter.today());
        next.add(Calendar.MONTH, 1);
        assertEquals(DateFormatter.formatDate(screen, next.getTimeInMillis(), screen.locale),
                ((TextView) screen.findViewById(R.id.start_date)).getText().toString());
        // The tip check assumes the English string.
        assertTrue(screen.getString(R.string.contraceptive_injection_tip_3).contains("next"));
    }

    @Test
    public void reminderDialogAndReminderListTellTodaysPillOfThePack() {
        Pill pill = addPill(3, "Yasmin");
        pill.loadFromJson(app, new PillBirthControl(app, pill).toJsonString());
        // Started 2 days ago, so today is day 3: today − start is 2 days, counted from 1.
        pill.setStartDate(DateFormatter.addDays(DateFormatter.today(), -2));
        AppSettings.pillManager.savePill(app, pill);
        String day3 = app.getString(R.string.take_pill_days, 3, 21, "days");

        Intent fromReminder = new Intent(app, NotePillActivity.class).putExtra("pill_id", (int) -pill.getId());
        // Opened as if from a reminder, the screen shows a dialog whose message is the pill's name
        // followed by the day line.
        Robolectric.buildActivity(NotePillActivity.class, fromReminder).setup();
        assertEquals("Yasmin\n" + day3,
                ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());

        View list = Robolectric.buildActivity(ReminderActivity.class).setup().get().findViewById(R.id.recycle_view_layout);
        // Laid out like the pill list above, so the rows exist before the detail text is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(day3, ((TextView) list.findViewById(R.id.item_detail_key)).getText().toString());
    }
}
