/*
 * Tests CalendarActivity under Robolectric, mostly on March 2024. Each test stores periods or
 * notes through DateFormatter and AppSettings, then calls open(). open() builds the activity with
 * its "from" and "current_time" extras and uses waitForLoad to wait until isLoading clears.
 * Actions go through choose(), which taps a day cell twice and clicks a menu item by its label.
 * Assertions read the static AppSettings.periods list and the Cell tag on each day view, whose
 * view id is its day of month.
 */
package com.seltavio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.tiexin.smallyl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The month calendar: periods started, ended and deleted through a day's menu, and the months
 * shown by the arrows and a fling.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Selecting user 0 and reloading AppSettings.periods before every test means each test
        // starts from storage, since the tests later read that shared static list to see what the
        // calendar changed.
        AppSettings.setCurrentUserId(app, 0);
        AppSettings.refreshPeriods(app);
    }

    private static long march(int day) {
        // Months are zero-based here: 2 is March, so march(12) is 12 March 2024, and
        // toMillis(2024, 1, 10) below is 10 February.
        return DateFormatter.toMillis(2024, 2, day);
    }

    /** Opens the calendar from the home screen on a day and waits for its month to load. */
    private static CalendarActivity open(long day) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class);
        intent.putExtra("from", 1);
        intent.putExtra("current_time", day);
        // setup() takes the activity through create, start and resume, but the month is loaded on
        // another thread and applied by a message, so the grid is not ready until waitForLoad
        // returns.
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        waitForLoad(calendar);
        return calendar;
    }

    /** Lets the loading thread finish and the grid be built from its message. */
    private static void waitForLoad(CalendarActivity calendar) {
        // Polls for up to 5 s. Each pass first runs queued main-looper messages, where a finished
        // load is applied, and only then checks isLoading. The 10 ms sleep lets the loading thread
        // progress.
        long deadline = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (!calendar.isLoading) {
                return;
            }
            SystemClock.sleep(10);
        } while (System.currentTimeMillis() < deadline);
        throw new AssertionError("the month did not load");
    }

    private static Cell cellOf(CalendarActivity calendar, int day) {
        // Day views use the day of the month as their id and hold their Cell as the tag; a day
        // that is not drawn makes findViewById return null and this line throw
        // NullPointerException.
        return (Cell) calendar.findViewById(day).getTag();
    }

    /** Taps the day twice (select, then open its menu) and picks the item with the given text. */
    private static void choose(CalendarActivity calendar, int day, int itemText) {
        View cell = calendar.findViewById(day);
        cell.performClick();
        // The first click only selects the day. This check passes when there is no dialog at all
        // or only a hidden earlier one, so the menu must come from the second click.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        cell.performClick();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest.isShowing());
        ListView list = ((AlertDialog) latest).getListView();
        String text = calendar.getString(itemText);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by their shown label, not by position, so a reordered menu still
            // finds the right item.
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                // The item's action posts work to the main looper and then reloads the month, so
                // both the idle and the wait are needed before cells are read.
                shadowOf(Looper.getMainLooper()).idle();
                waitForLoad(calendar);
                return;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    /**
     * Inserts straight into storage, bypassing the calendar; the day count is stored as given,
     * even negative as in the end-of-period test.
     */
    private static PeriodCompat storePeriod(Application app, long start, int days) {
        PeriodCompat p = new PeriodCompat();
        p.setStartDate(start);
        p.setPeriodDays(days);
        assertTrue(DateFormatter.insertPeriod(app, AppSettings.databaseUtils, p));
        return p;
    }

    @Test
    public void periodStartedFromTheMenuIsStoredAndDrawnAsAPeriodDay() {
        CalendarActivity calendar = open(march(1));
        assertFalse(cellOf(calendar, 12).isMensesDay());

        choose(calendar, 12, R.string.main_period_start);

        assertEquals(1, AppSettings.periods.size());
        assertEquals(march(12), AppSettings.periods.get(0).getStartDate());
        Cell cell = cellOf(calendar, 12);
        assertTrue(cell.isMensesStart() && cell.isMensesDay() && !cell.isPrediction());
        assertFalse(cellOf(calendar, 11).isMensesDay());

        View view = calendar.findViewById(12);
        // The bitmap is one pixel larger than the view in each dimension so it is never 0×0, which
        // createBitmap rejects. The background is read after the draw.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth() + 1, view.getHeight() + 1, Bitmap.Config.ARGB_8888)));
        assertEquals(calendar.getResources().getColor(R.color.menses_color_0),
                ((ColorDrawable) view.getBackground()).getColor());
        View before = calendar.findViewById(11);
        before.draw(new Canvas(Bitmap.createBitmap(before.getWidth() + 1, before.getHeight() + 1, Bitmap.Config.ARGB_8888)));
        // The day before the new period keeps no background at all.
        assertEquals(null, before.getBackground());
    }

    @Test
    public void periodEndedFromTheMenuShortensIt() {
        // Stored with a count of -5 from 3 March, day 8 is still drawn as a period day when the
        // calendar opens.
        storePeriod(app, march(3), -5);
        CalendarActivity calendar = open(march(1));
        assertTrue(cellOf(calendar, 8).isMensesDay());

        choose(calendar, 6, R.string.main_period_end);

        // Ending on the 6th stores 6 − 3 = 3. The end day is the start plus the stored count, as
        // in the undo test where 4 days from 3 March end on the 7th.
        assertEquals(3, AppSettings.periods.get(0).getPeriodDays());
        assertTrue(cellOf(calendar, 6).isMensesEnd());
        assertFalse(cellOf(calendar, 7).isMensesDay());
    }

    @Test
    public void deletedPeriodComesBackWithUndo() {
        storePeriod(app, march(3), 4);
        CalendarActivity calendar = open(march(1));

        choose(calendar, 5, R.string.calendar_delete_period);

        // Deleting removes the only stored period, and the cells are redrawn without it before the
        // undo is pressed.
        assertEquals(0, AppSettings.periods.size());
        assertFalse(cellOf(calendar, 5).isMensesDay());

        View undo = calendar.findViewById(R.id.snackbar_action);
        assertNotNull(undo);
        // The undo button sits in the snackbar shown after the delete; pressing it restores the
        // period and reloads the month, hence the idle and wait that follow.
        undo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForLoad(calendar);

        assertEquals(1, AppSettings.periods.size());
        assertEquals(march(3), AppSettings.periods.get(0).getStartDate());
        assertEquals(4, AppSettings.periods.get(0).getPeriodDays());
        assertTrue(cellOf(calendar, 5).isMensesDay());
        // Day 7 is 3 + 4, so the restored entry keeps both its start and its count.
        assertTrue(cellOf(calendar, 7).isMensesEnd());
    }

    @Test
    public void deletedPregnancyComesBackWithUndoAndKeepsItsPregnancyDate() {
        PeriodCompat pregnancy = new PeriodCompat();
        pregnancy.setStartDate(march(3));
        pregnancy.setPeriodDays(4);
        pregnancy.setPregnancy(true);
        pregnancy.setPregnancyDate(40);
        assertTrue(DateFormatter.insertPeriod(app, AppSettings.databaseUtils, pregnancy));
        // The inserted entry is read back from AppSettings.periods without a refresh, so the
        // insert also updates that list.
        assertEquals(40, AppSettings.periods.get(0).getPregnancyDate());
        CalendarActivity calendar = open(march(1));

        choose(calendar, 5, R.string.calendar_delete_period);
        assertEquals(0, AppSettings.periods.size());
        // Undo must restore the pregnancy flag and pregnancyDate, not only the start and count
        // that the plain undo test checks.
        calendar.findViewById(R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForLoad(calendar);

        assertEquals(1, AppSettings.periods.size());
        assertTrue(AppSettings.periods.get(0).isPregnancy());
        assertEquals(40, AppSettings.periods.get(0).getPregnancyDate());
    }

    @Test
    public void startRightAfterAPeriodExtendsIt() {
        storePeriod(app, march(3), 3);
        CalendarActivity calendar = open(march(1));

        choose(calendar, 8, R.string.main_period_start);

        assertEquals(1, AppSettings.periods.size());
        assertEquals(5, AppSettings.periods.get(0).getPeriodDays());
        assertTrue(cellOf(calendar, 8).isMensesEnd());
    }

    @Test
    public void dayWithAPillTakenInThePillEditorShowsThePillIcon() {
        // The note is fetched for 12 March and given a pill list with one entry. It is saved
        // before the calendar opens, so the month load picks it up.
        NoteCompat note = AppSettings.dateUtil.getNoteByDate(app, AppSettings.dbHelper, march(12)).getNote();
        note.setPillNew("[{\"pill_name\":\"Yasmin\",\"id\":1,\"input_time\":\"\"}]");
        assertTrue(AppSettings.DateUtil.saveNote(app, AppSettings.db, note));
        CalendarActivity calendar = open(march(1));

        View view = calendar.findViewById(12);
        Bitmap drawn = Bitmap.createBitmap(view.getWidth() + 1, view.getHeight() + 1, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // The shadow bitmap's description records what was drawn into it by resource name, so this
        // checks that the pill icon reached the cell.
        assertTrue(shadowOf(drawn).getDescription().contains("drawable/npc_icon_pill"));
    }

    @Test
    public void inPregnancyModeAStartAsksToTurnTheModeOff() {
        AppSettings.setPregnant(app, true);
        CalendarActivity calendar = open(march(1));

        choose(calendar, 12, R.string.main_period_start);

        // In pregnancy mode the start item stores nothing and shows a dialog whose message is
        // now_pregnancy instead.
        assertEquals(0, AppSettings.periods.size());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(calendar.getString(R.string.now_pregnancy), message.getText().toString());
    }

    @Test
    public void noteItemOpensTheDayInEntryActivity() {
        CalendarActivity calendar = open(march(1));

        choose(calendar, 9, R.string.calendar_add_note);

        Intent next = shadowOf(calendar).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), next.getComponent().getClassName());
        // The note item passes the chosen day as "date" and finishes the calendar.
        assertEquals(march(9), next.getLongExtra("date", 0));
        // EntryActivity reopens the calendar when it closes
        assertEquals(3, next.getIntExtra("from", 0));
        assertTrue(calendar.isFinishing());
    }

    /** Days drawn with an id, in order, and where the 1st sits in the first week. */
    private static void assertMonth(CalendarActivity calendar, int days, int firstColumn) {
        for (int day = 1; day <= days; day++) {
            assertEquals(day, cellOf(calendar, day).getDay());
        }
        // Day ids run exactly from 1 to the month's length; one past it must have no view.
        assertEquals(null, calendar.findViewById(days + 1));
        android.view.ViewGroup grid = calendar.findViewById(R.id.calendar_layout);
        android.view.ViewGroup firstWeek = (android.view.ViewGroup) grid.getChildAt(0);
        // The grid's first child is the first week row. The 1st must sit at firstColumn, and the
        // cell before it holds no Cell tag, so firstColumn must be at least 1 or getChildAt
        // returns null.
        assertEquals(1, firstWeek.getChildAt(firstColumn).getId());
        assertEquals(null, firstWeek.getChildAt(firstColumn - 1).getTag());
    }

    @Test
    public void nextAndPreviousMonthShowTheirDays() {
        CalendarActivity calendar = open(DateFormatter.toMillis(2024, 1, 10));
        TextView title = calendar.findViewById(R.id.calendar_title);
        // February 2024 has 29 days and starts on a Thursday, in a week that starts on Sunday
        assertMonth(calendar, 29, 4);
        // The February title is kept to compare after navigating away and back.
        String february = title.getText().toString();

        calendar.findViewById(R.id.next_month).performClick();
        waitForLoad(calendar);
        // currentMonth holds the first day of the shown month; March 2024 starts on a Friday,
        // column 5 when Sunday is column 0.
        assertEquals(DateFormatter.toMillis(2024, 2, 1), calendar.currentMonth);
        assertMonth(calendar, 31, 5);

        // each month loads before the next tap, so two loads never overlap
        calendar.findViewById(R.id.previous_month).performClick();
        waitForLoad(calendar);
        calendar.findViewById(R.id.previous_month).performClick();
        waitForLoad(calendar);
        // Two taps back from March reach January, which starts on a Monday, column 1.
        assertEquals(DateFormatter.toMillis(2024, 0, 1), calendar.currentMonth);
        assertMonth(calendar, 31, 1);

        // a fling from right to left shows the next month again
        long t = SystemClock.uptimeMillis();
        // All three events share a downtime and a y of 300 and move left from x 250 to 100 within
        // 20 ms, which the calendar takes as a fling to the next month, January to February.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 300, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 180, 300, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
        waitForLoad(calendar);
        assertEquals(DateFormatter.toMillis(2024, 1, 1), calendar.currentMonth);
        assertMonth(calendar, 29, 4);
        assertEquals(february, title.getText().toString());
    }
}
