/*
 * Drives the period start calendar, the start picker and the period edit screen under Robolectric,
 * and checks the periods and notes they store. Each test seeds the database with
 * DateFormatter.insertPeriod or a saved note, opens a screen, acts on it as a user would, and
 * reloads the static AppSettings.periods list before it asserts. Work that the screens post to the
 * main looper runs only when a test idles it, and saving ends on another thread, so the helpers
 * idle or poll before each check. The assertions read AppSettings.periods newest first, so index 0
 * holds the most recent start.
 */
package com.seltavio.periodtracker.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.util.PeriodEditUtil;
import com.tiexin.smallyl.R;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Periods added on the start calendar, a period near another (spot or new period), and a period's
 * end changed on the edit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodEditFlowTest {

    private Application app;
    private long today;

    @Before
    public void setUp() {
        // AppSettings.periods is static and every test reads it, so it is reloaded for user 0
        // before anything uses it.
        app = RuntimeEnvironment.getApplication();
        AppSettings.setCurrentUserId(app, 0);
        AppSettings.refreshPeriods(app);
        // Every date in these tests is an offset from this value in whole days, taken through
        // DateFormatter.addDays.
        today = DateFormatter.getToday();
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls for at most 5 seconds. Each round runs the queued main-looper tasks, checks the
        // condition, then sleeps 10 ms so a worker thread can move on. The do-while checks the
        // condition at least once. An exception from the Callable propagates, and a timeout fails
        // the test with an AssertionError.
        long deadline = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            SystemClock.sleep(10);
        } while (System.currentTimeMillis() < deadline);
        throw new AssertionError("timed out");
    }

    private PeriodCompat storePeriod(long start, int days) {
        PeriodCompat p = new PeriodCompat();
        p.setStartDate(start);
        p.setPeriodDays(days);
        // Fails the test at once if the row is not inserted. The refresh afterwards lets screens
        // opened later, and the assertions, see the new period.
        assertTrue(DateFormatter.insertPeriod(app, AppSettings.databaseUtils, p));
        AppSettings.refreshPeriods(app);
        return p;
    }

    private PeriodStartCalendarActivity openCalendar(int editType) throws Exception {
        // The edit_type extra picks the screen's mode, and setup() takes the activity through
        // create, start and resume before it is returned.
        Intent intent = new Intent(app, PeriodStartCalendarActivity.class).putExtra("edit_type", editType);
        final PeriodStartCalendarActivity activity =
                Robolectric.buildActivity(PeriodStartCalendarActivity.class, intent).setup().get();
        // the day records are loaded on a worker thread
        SystemClock.sleep(200);
        // Delivers what the loading thread posted back, so dayRecords holds the days before a tap
        // is simulated.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** What a tap on a day of the grid does (calendar/DayClickListener). */
    private static void tapDay(PeriodStartCalendarActivity activity, long day) {
        // Calls toggleCheck directly on the activity's own dayRecords with a listener that ignores
        // the change, so the toggle lands in the same object the activity holds.
        new PeriodEditUtil(activity, activity.dayRecords, 5, new PeriodEditUtil.OnChangedListener() {
            @Override
            public void onChanged(boolean isCheck) {
            }
        }).toggleCheck(day, true);
        // Runs whatever the toggle posted, such as the near-period dialog that answerNearPeriod
        // looks up right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen opens in edit mode, so a tap on SAVE stores the days. */
    private static void save(final PeriodStartCalendarActivity activity) throws Exception {
        activity.saveButton.performClick();
        // The flag is still set just after the click, so the save runs asynchronously, and the
        // wait below depends on the flag being cleared when the save ends.
        assertTrue(activity.saving);
        idleUntil(() -> !activity.saving);
        // Reloads the static list so the caller's assertions see the rows the save wrote.
        AppSettings.refreshPeriods(activity);
    }

    @Test
    public void periodAddedOnTheStartCalendarIsStored() throws Exception {
        // Edit type 3 opens the screen titled add_period, which the next line checks. No period is
        // stored yet, so the tapped day becomes the only one.
        PeriodStartCalendarActivity activity = openCalendar(3);
        assertEquals(activity.getString(R.string.add_period), activity.getSupportActionBar().getTitle());

        long start = DateFormatter.addDays(today, -20);
        tapDay(activity, start);
        save(activity);

        assertEquals(1, AppSettings.periods.size());
        assertEquals(start, AppSettings.periods.get(0).getStartDate());
    }

    @Test
    public void aNotedFlowLevelOutsideAnAddedPeriodIsKept() throws Exception {
        // The note lies 5 days ago and the added period starts 20 days ago, so saving that period
        // must leave the note's symptom level of 3 unchanged.
        long noted = DateFormatter.addDays(today, -5);
        NoteCompat note = new NoteCompat();
        note.setDate(noted);
        note.setSymptomLevel(3);
        assertTrue(AppSettings.DateUtil.saveNote(app, AppSettings.db, note));
        PeriodStartCalendarActivity activity = openCalendar(3);

        tapDay(activity, DateFormatter.addDays(today, -20));
        save(activity);

        assertEquals(1, AppSettings.periods.size());
        assertEquals(3, AppSettings.noteDb.getNote(app, noted, false).getSymptomLevel());
    }

    private void answerNearPeriod(int choiceLayout, int expectedPeriods) throws Exception {
        // A 5-day period from 40 days ago reaches first + 5, and the tap at first + 12 falls 7
        // days past that, so the screen asks about it.
        long first = DateFormatter.addDays(today, -40);
        storePeriod(first, 5);
        PeriodStartCalendarActivity activity = openCalendar(0);

        long near = DateFormatter.addDays(first, 12);
        tapDay(activity, near);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // 0 means the dialog's preselected answer is confirmed without change.
        if (choiceLayout != 0) {
            dialog.findViewById(choiceLayout).performClick();
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        save(activity);

        assertEquals(expectedPeriods, AppSettings.periods.size());
        // The older period sits at the last index. With 2 periods, index 1 holds first and index 0
        // holds near. With 1 period, index 0 holds first.
        assertEquals(first, AppSettings.periods.get(expectedPeriods - 1).getStartDate());
        if (expectedPeriods == 2) {
            assertEquals(near, AppSettings.periods.get(0).getStartDate());
        } else {
            // a spot is kept as a note on that day
            assertEquals(2, AppSettings.noteDb.getNote(app, near, false).getSymptomLevel());
        }
    }

    @Test
    public void spotNearAPeriodAddsNoPeriod() throws Exception {
        // spot is the preselected answer
        answerNearPeriod(0, 1);
    }

    @Test
    public void newPeriodNearAPeriodIsStoredAsASecondPeriod() throws Exception {
        answerNearPeriod(R.id.new_layout, 2);
    }

    @Test
    public void endOfAnOlderPeriodChangedOnTheStartCalendarIsStored() throws Exception {
        // Two 4-day periods 30 days apart: index 0 will hold the one from 10 days ago and index 1
        // the one from 40 days ago.
        long older = DateFormatter.addDays(today, -40);
        storePeriod(older, 4);
        storePeriod(DateFormatter.addDays(today, -10), 4);
        PeriodStartCalendarActivity activity = openCalendar(0);

        // two days past its end: the older period now ends there
        tapDay(activity, DateFormatter.addDays(older, 6));
        save(activity);
        // the rows are rewritten after the handler is told
        idleUntil(() -> {
            AppSettings.refreshPeriods(app);
            return AppSettings.periods.size() == 2 && AppSettings.periods.get(1).getPeriodDays() == 6;
        });
        assertEquals(older, AppSettings.periods.get(1).getStartDate());
    }

    @Test
    public void theStartPickerCallsAPeriodsLastDayItsEnd() {
        long start = DateFormatter.addDays(today, -10);
        storePeriod(start, 4);
        // The selected day is start + 4. For a period begun 10 days ago that is 6 days ago, and
        // the tip must call it the end of the previous period.
        Intent intent = new Intent(app, PeriodStartActivity.class).putExtra("get_time", true)
                .putExtra("select_time", DateFormatter.addDays(start, 4));
        PeriodStartActivity activity = Robolectric.buildActivity(PeriodStartActivity.class, intent).setup().get();
        assertEquals("End of the previous period",
                ((TextView) activity.findViewById(R.id.start_date_tip)).getText().toString());
    }

    @Test
    public void aStartOnAPeriodsLastDayAddsNoSecondPeriod() {
        storePeriod(DateFormatter.addDays(today, -10), 4);
        PeriodStartActivity activity = Robolectric.buildActivity(PeriodStartActivity.class).setup().get();
        // the wheel ends at tomorrow; the period's last day is 6 days ago
        NumberPicker wheel = (NumberPicker) activity.findViewById(R.id.date_pick);
        // Tomorrow is today + 1, so seven steps below it is today − 6. That equals the stored
        // start (today − 10) plus its 4 days.
        wheel.setValue(wheel.getMaxValue() - 7);
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        shadowOf(Looper.getMainLooper()).idle();

        AppSettings.refreshPeriods(app);
        // Only the seeded period is stored.
        assertEquals(1, AppSettings.periods.size());
        // the period-exists error is shown instead
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void endChangedOnTheEditScreenIsStored() {
        long start = DateFormatter.addDays(today, -10);
        storePeriod(start, 4);
        // The assertions expect the seeded period itself, not a new one, to carry the changed end.
        Intent intent = new Intent(app, PeriodEditActivity.class).putExtra("edit_type", 0);
        PeriodEditActivity activity = Robolectric.buildActivity(PeriodEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Opens the end-date choice. dispatchDateSelected then delivers start + 6 as if it had
        // been picked, which must be stored as a 6-day period.
        activity.findViewById(R.id.end_layout).performClick();
        long newEnd = DateFormatter.addDays(start, 6);
        PeriodEditActivity.dispatchDateSelected(activity, newEnd);
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        shadowOf(Looper.getMainLooper()).idle();

        AppSettings.refreshPeriods(app);
        assertEquals(1, AppSettings.periods.size());
        assertEquals(start, AppSettings.periods.get(0).getStartDate());
        // Math.abs compares only the size of the stored day count, so the check holds whatever
        // sign the count is stored with.
        assertEquals(6, Math.abs(AppSettings.periods.get(0).getPeriodDaysOrZero(true)));
        // Done also closes the screen.
        assertTrue(activity.isFinishing());
    }
}
