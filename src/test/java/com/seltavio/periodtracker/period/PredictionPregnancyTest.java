/*
 * Checks what the prediction settings screens and pregnancy mode store, and what AppSettings then
 * predicts or shows. Every test starts from one 5-day period that begins 10 days ago, saved in
 * setUp, and reads its results from the static AppSettings state after reloading it. The pregnancy
 * tests drive the settings list through tapRow, which confirms each row's dialog. Two of them then
 * open MainActivity to check its pregnancy card.
 */
package com.seltavio.periodtracker.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.setting.MensesPredictionActivity;
import com.seltavio.periodtracker.setting.PeriodPredictionActivity;
import com.seltavio.periodtracker.setting.PregnancyActivity;
import com.tiexin.smallyl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A cycle or period length typed on the prediction screens is what is predicted; pregnancy mode
 * turned on and off on the pregnancy screen, and shown on the home card.
 */
@RunWith(RobolectricTestRunner.class)
public class PredictionPregnancyTest {

    private Application app;
    private long start;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.setCurrentUserId(app, 0);
        AppSettings.refreshPeriods(app);
        // Every expected date in these tests is an offset from this start, which is 10 days before
        // today.
        start = DateFormatter.addDays(DateFormatter.getToday(), -10);
        PeriodCompat p = new PeriodCompat();
        p.setStartDate(start);
        p.setPeriodDays(5);
        assertTrue(DateFormatter.insertPeriod(app, AppSettings.databaseUtils, p));
        // Reloads so that periods.get(0) is the seeded period when a test begins.
        AppSettings.refreshPeriods(app);
    }

    @Test
    public void typedCycleLengthMovesThePredictedNextPeriod() {
        PeriodPredictionActivity activity = Robolectric.buildActivity(PeriodPredictionActivity.class).setup().get();
        // unticking the average switches to a typed length
        activity.findViewById(R.id.cycle_layout).performClick();
        assertEquals(4, AppSettings.getAverageType(app));
        ((android.widget.EditText) activity.findViewById(R.id.data)).setText("32");
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        AppSettings.refreshPeriods(app);
        // The next period is the start plus the typed 32 days: 10 days ago plus 32 days is 22 days
        // from today.
        assertEquals(DateFormatter.addDays(start, 32), AppSettings.periods.get(0).getNextPeriodMillis());
    }

    @Test
    public void typedPeriodLengthIsShownAgainAndPredicted() {
        MensesPredictionActivity activity = Robolectric.buildActivity(MensesPredictionActivity.class).setup().get();
        // unticking the average switches to a typed length
        activity.findViewById(R.id.cycle_tip).performClick();
        ((EditText) activity.findViewById(R.id.data)).setText("6");
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        assertTrue(activity.isFinishing());

        // A fresh instance of the screen shows the length it reads back, so a "6" here proves the
        // value was stored and not just left in the old view.
        activity = Robolectric.buildActivity(MensesPredictionActivity.class).setup().get();
        assertEquals("6", ((EditText) activity.findViewById(R.id.data)).getText().toString());
        // the next period is predicted as its start and 5 days after it
        assertEquals(-5, DateFormatter.getNextPeriod(app, DateFormatter.getToday()).getPeriodDays());
    }

    /**
     * Finds the row by its displayed title, not its position, clicks it and confirms the dialog it
     * opened. Every row tapped this way must open an AlertDialog that has a positive button.
     */
    private static void tapRow(PregnancyActivity activity, int titleId) {
        ListView list = (ListView) activity.findViewById(R.id.setting_list);
        String title = activity.getString(titleId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((com.dralavia.periodcalendar.model.SettingItem) list.getAdapter().getItem(i)).getTitle())) {
                // No view is passed, and the position is passed as the id too.
                list.performItemClick(null, i, i);
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row shows the title, for example when the string resource differs
        // from the list's text.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void pregnancyModeTurnsOnAndOff() {
        PregnancyActivity activity = Robolectric.buildActivity(PregnancyActivity.class).setup().get();

        tapRow(activity, R.string.i_now_pregnancy);
        assertTrue(AppSettings.isPregnancyMode(app));
        AppSettings.refreshPeriods(app);
        // Turning the mode on also rewrites the latest period: it is flagged as a pregnancy and
        // its cycle length is set to 280.
        assertTrue(AppSettings.periods.get(0).isPregnancy());
        assertEquals(280, AppSettings.periods.get(0).getCycleLength());

        tapRow(activity, R.string.by_mistake);
        assertFalse(AppSettings.isPregnancyMode(app));
        AppSettings.refreshPeriods(app);
        assertFalse(AppSettings.periods.get(0).isPregnancy());
        // Turning the mode off drops the flag and leaves a cycle length below 280.
        assertTrue(AppSettings.periods.get(0).getCycleLength() < 280);
    }

    @Test
    public void whilePregnantTheHomeCardShowsThePregnancyAndOpensItsPage() {
        tapRow(Robolectric.buildActivity(PregnancyActivity.class).setup().get(), R.string.i_now_pregnancy);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the cards are built 100 ms after the data has loaded
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The card shows only because the pregnancy row was confirmed earlier in this same test.
        assertEquals(View.VISIBLE, home.findViewById(R.id.preganacy_layout).getVisibility());

        home.findViewById(R.id.type_layout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PregnancyActivity.class.getName(), next.getComponent().getClassName());
        // The test requires the page to be opened with a "from" extra of 1.
        assertEquals(1, next.getIntExtra("from", 0));
    }

    @Test
    public void theHomeCardCountsTheWeeksSinceThePregnancyBegan() {
        tapRow(Robolectric.buildActivity(PregnancyActivity.class).setup().get(), R.string.i_now_pregnancy);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // the period began 10 days ago: 11 days counting today
        assertEquals(home.getString(R.string.main_time_to_baby, "1 ", " 4 "),
                ((TextView) home.findViewById(R.id.pregnancy_wd_text)).getText().toString());
    }

    @Test
    public void noLongerPregnantAsksTheEndDateAndEndsThePregnancy() {
        PregnancyActivity activity = Robolectric.buildActivity(PregnancyActivity.class).setup().get();
        tapRow(activity, R.string.i_now_pregnancy);

        // Confirming this row opens a second dialog, the date picker, which then becomes the
        // latest dialog.
        tapRow(activity, R.string.delivery_or_miscarriage);
        // the end date picker opens on today
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the date ends pregnancy mode.
        assertFalse(AppSettings.isPregnancyMode(app));
    }
}
