/*
 * Checks each settings screen under Robolectric. Each test makes a choice through a screen's list
 * and dialogs, reads the stored value back from AppSettings, and opens a screen that shows it,
 * such as the day page, the calendar, the home card or the mood editor. tapRow, row and choose are
 * package-visible helpers that SettingHubTest also imports: tapRow clicks a row by title id and
 * idles the main looper, row returns the row's item or null, and choose clicks an entry in the
 * latest dialog's list. setUp selects user 0, points the site feed address at a closed local port,
 * inserts the default user and refreshes periods before every test.
 */
package com.seltavio.periodtracker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavia.periodcalendar.model.SettingItem;
import com.seltavio.periodtracker.CalendarActivity;
import com.seltavio.periodtracker.EntryActivity;
import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.subnote.NoteMoodActivity;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.tiexin.smallyl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/** Each settings screen stores the user's choice, and the screens that read it show it. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.setCurrentUserId(app, 0);
        // the day page's site feeds go to a closed local port
        AppSettings.getPreferences(app).edit().putString("site_url", "http://127.0.0.1:9").commit();
        DateFormatter.insertDefaultUser(app, AppSettings.databaseUtils);
        AppSettings.refreshPeriods(app);
    }

    private static void idle() {
        // Runs only the tasks due now on the main looper; delayed messages need idleFor, which is
        // used where a test waits on one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of a settings list whose title resource is titleId. */
    static void tapRow(Activity activity, int titleId) {
        ListView list = activity.findViewById(R.id.setting_list);
        // Items that are not SettingItem are skipped, and the first item whose title id matches
        // wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SettingItem && ((SettingItem) item).getTitleId() == titleId) {
                // Position and id both get i, and the looper is idled so any dialog or started
                // screen from the click exists when the caller looks for it.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // A missing row fails the test with the row's title text, rather than with a null later
        // on.
        throw new AssertionError("no row " + activity.getString(titleId));
    }

    /**
     * Same scan as tapRow, but returns the item without clicking, or null when no row has the
     * title; tests use the null to check that a row is absent.
     */
    static SettingItem row(Activity activity, int titleId) {
        ListView list = activity.findViewById(R.id.setting_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SettingItem && ((SettingItem) item).getTitleId() == titleId) {
                return (SettingItem) item;
            }
        }
        return null;
    }

    /** Picks an entry of the single-choice dialog just shown. */
    static void choose(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog may be the framework AlertDialog or the support one; both have getListView
        // but share no type that declares it, so each is cast separately.
        ListView list = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getListView() : ((AlertDialog) dialog).getListView();
        // which is a position in the dialog's list, so it depends on the order in which the
        // choices are shown.
        list.performItemClick(null, which, which);
        idle();
    }

    private EntryActivity openDay(long day) {
        Intent intent = new Intent(app, EntryActivity.class);
        intent.putExtra("date", day);
        intent.putExtra("from", 3);
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, intent).setup().get();
        idle();
        return entry;
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")   // the day page's weight card on screen
    public void weightUnitChosenInUnitsIsUsedOnTheDayPage() {
        long day = DateFormatter.toMillis(2024, 2, 5);
        NoteCompat note = AppSettings.dateUtil.getNoteByDate(app, AppSettings.dbHelper, day).getNote();
        // Saved in pounds and shown after the unit switch in kilograms: 132.277 × 0.45359237 ≈
        // 59.99984, which the day page prints as 60.00 kg.
        note.setWeight(132.277);   // stored in pounds
        assertTrue(AppSettings.DateUtil.saveNote(app, AppSettings.db, note));
        // Starts from unit 0, so choosing position 1 is a real change; the row's detail then reads
        // "kg".
        AppSettings.setWeightUnit(app, 0);

        UnitActivity units = Robolectric.buildActivity(UnitActivity.class).setup().get();
        tapRow(units, R.string.weight_unit);
        choose(1);
        assertEquals(1, AppSettings.getWeightUnit(app));
        assertEquals("kg", row(units, R.string.weight_unit).getDetail());

        TextView weight = openDay(day).findViewById(R.id.weight_tip);
        assertEquals("60.00 " + app.getString(R.string.kg), weight.getText().toString());
    }

    @Test
    public void firstDayOfWeekHeadsTheCalendar() {
        CalendarSettingActivity setting = Robolectric.buildActivity(CalendarSettingActivity.class).setup().get();
        tapRow(setting, R.string.first_day_of_week);
        // Position 1 stores first day 1, and the row names Monday; the calendar then opens its
        // week with Monday and ends it with Sunday.
        choose(1);
        assertEquals(1, AppSettings.getFirstDayOfWeek(app));
        assertEquals("Monday", row(setting, R.string.first_day_of_week).getDetail());

        Intent intent = new Intent(app, CalendarActivity.class);
        intent.putExtra("from", 1);
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.monday),
                ((TextView) calendar.findViewById(R.id.first_of_week)).getText().toString());
        assertEquals(app.getString(R.string.sunday),
                ((TextView) calendar.findViewById(R.id.seventh_of_week)).getText().toString());
    }

    @Test
    public void switchRowTitlesStartWhereTheOtherRowTitlesStart() {
        CalendarSettingActivity setting = Robolectric.buildActivity(CalendarSettingActivity.class).setup().get();
        ListView list = setting.findViewById(R.id.setting_list);
        // Child 0 is the first row and must show its checkbox; the last child is the first-day
        // row, and the title views of both rows must share the same left edge.
        View intercourse = list.getChildAt(0);
        View firstDay = list.getChildAt(list.getChildCount() - 1);
        assertTrue(((CheckBox) intercourse.findViewById(R.id.item_checkbox)).isShown());
        assertEquals(firstDay.findViewById(R.id.item).getLeft(), intercourse.findViewById(R.id.item).getLeft());
    }

    @Test
    public void dateFormatChosenInCalendarSettingsDatesTheHomeCard() {
        PeriodCompat period = new PeriodCompat();
        // A period that started ten days ago gives the home card a date to show.
        period.setStartDate(DateFormatter.addDays(DateFormatter.getToday(), -10));
        assertTrue(AppSettings.DateUtil.insertPeriod(app, AppSettings.dbHelper, period));
        CalendarSettingActivity setting = Robolectric.buildActivity(CalendarSettingActivity.class).setup().get();
        tapRow(setting, R.string.date_format);
        // Position 3 in the dialog stores format value 2, so the list position and the stored
        // value differ by one.
        choose(3);   // yyyy/MM/dd
        assertEquals(2, AppSettings.getDateFormat(app));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));   // the cards are laid out
        String next = ((TextView) home.findViewById(R.id.period_date)).getText().toString();
        // Only the shape (four digits, two, two, with slashes) is matched, because the date shown
        // depends on today.
        assertTrue(next, next.matches("\\d{4}/\\d{2}/\\d{2}"));
    }

    @Test
    public void hidingThePillWithRemindersAsksFirst() {
        Pill pill = new Pill();
        pill.setUserId(0);
        pill.setDate(System.currentTimeMillis());
        pill.setName("Pill");
        // insertPill must return a positive value for the pill to count as saved.
        assertTrue(AppSettings.pillManager.insertPill(app, pill) > 0);
        AppSettings.setShowPill(app, true);

        ShowHideOptionActivity options = Robolectric.buildActivity(ShowHideOptionActivity.class).setup().get();
        tapRow(options, R.string.contraceptive_medicine);
        // With a pill saved and shown, tapping the row asks first: the negative button closes the
        // dialog and keeps the pill shown, and the positive button below hides it.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertTrue(AppSettings.isShowPill(app));

        tapRow(options, R.string.contraceptive_medicine);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(AppSettings.isShowPill(app));
        assertFalse(row(options, R.string.contraceptive_medicine).isChecked());

        // the calendar setting shows the same switch off
        CalendarSettingActivity calendar = Robolectric.buildActivity(CalendarSettingActivity.class).setup().get();
        // A new calendar setting screen reads the same stored flag, so its switch is off too.
        assertFalse(row(calendar, R.string.contraceptive_medicine).isChecked());
    }

    @Test
    public void symptomUncheckedInCustomisationStaysHidden() {
        SymptomAndMoodActivity menu = Robolectric.buildActivity(SymptomAndMoodActivity.class).setup().get();
        tapRow(menu, R.string.notelist_symptom);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(SypmSettingActivity.class.getName(), next.getComponent().getClassName());

        SypmSettingActivity symptoms = Robolectric.buildActivity(SypmSettingActivity.class, next).setup().get();
        ListView list = symptoms.findViewById(R.id.symp_list);
        // Makes the ListView build its child rows in Robolectric, so getChildAt returns real rows.
        shadowOf(list).populateItems();
        CheckBox first = list.getChildAt(0).findViewById(R.id.is_selected);
        assertTrue(first.isChecked());
        // Clicking the area around the checkbox unchecks it and stores the symptom's id in the
        // hidden list, written as comma, digits, comma.
        list.getChildAt(0).findViewById(R.id.is_selected_layout).performClick();
        assertFalse(first.isChecked());
        String hidden = AppSettings.getHiddenSymptoms(app);
        assertTrue(hidden, hidden.matches(",\\d+,"));

        // the list opened again shows it unchecked
        SypmSettingActivity again = Robolectric.buildActivity(SypmSettingActivity.class).setup().get();
        ListView list2 = again.findViewById(R.id.symp_list);
        shadowOf(list2).populateItems();
        assertFalse(((CheckBox) list2.getChildAt(0).findViewById(R.id.is_selected)).isChecked());
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")   // every row of the mood editor on screen
    public void moodHiddenAndRenamedInCustomisationShowsSoInTheMoodEditor() {
        SymptomAndMoodActivity menu = Robolectric.buildActivity(SymptomAndMoodActivity.class).setup().get();
        tapRow(menu, R.string.notelist_mood);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(MoodSettingActivity.class.getName(), next.getComponent().getClassName());

        MoodSettingActivity moods = Robolectric.buildActivity(MoodSettingActivity.class, next).setup().get();
        ListView list = moods.findViewById(R.id.symp_list);
        shadowOf(list).populateItems();
        // Clicking the selection area of row 0 hides that mood, while clicking row 11 itself opens
        // the rename dialog; the two kinds of click do different things.
        list.getChildAt(0).findViewById(R.id.is_selected_layout).performClick();   // happy
        list.getChildAt(11).performClick();   // sad
        idle();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.name)).setText("Blue");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        EntryActivity entry = openDay(DateFormatter.toMillis(2024, 2, 5));
        entry.findViewById(R.id.card_mood_layout).performClick();
        Intent editor = shadowOf(entry).getNextStartedActivityForResult().intent;
        RecyclerView rows = Robolectric.buildActivity(NoteMoodActivity.class, editor).setup().get()
                .findViewById(R.id.mood_recycler_view);
        // Collects every visible mood text between commas, so a whole name such as ",Blue,"
        // matches without matching a longer name that contains it.
        StringBuilder shown = new StringBuilder(",");
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (int id : new int[]{R.id.mood_text_1, R.id.mood_text_2, R.id.mood_text_3}) {
                TextView text = rows.getChildAt(i).findViewById(id);
                // A row may lack some of the three text ids, hence the null check; isShown leaves
                // out entries that are hidden.
                if (text != null && text.isShown()) {
                    shown.append(text.getText()).append(',');
                }
            }
        }
        assertTrue(shown.toString(), shown.toString().contains(",Blue,"));
        assertFalse(shown.toString(), shown.toString().contains("," + app.getString(R.string.mood_happy) + ","));
        // The test expects the mood changes to leave the symptom hidden list at "," and the
        // symptom rename store empty.
        assertEquals(",", AppSettings.getHiddenSymptoms(app));
        assertEquals("", AppSettings.getSymptomRenameJson(app));
    }

    @Test
    public void themeColoursChosenPaintTheSettingScreensAlsoAfterARestart() {
        ColorActivity color = Robolectric.buildActivity(ColorActivity.class).setup().get();
        // Before any choice, the screen holds the default dark green and green as its two colours.
        assertEquals(ThemeColors.getDarkGreen(), color.colorFirst);
        assertEquals(ThemeColors.getGreenColor(app), color.colorSecond);
        color.findViewById(R.id.theme_2).performClick();
        // Choosing theme 2 and then done finishes the colour screen and starts the home screen.
        shadowOf(color).clickMenuItem(R.id.menu_done);
        assertTrue(color.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(color).getNextStartedActivity().getComponent().getClassName());

        // the process starts again: the application reads the kept colours
        AppSettings.statusBarColor = AppSettings.actionBarColor = 0;
        app.onCreate();
        UnitActivity units = Robolectric.buildActivity(UnitActivity.class).setup().get();
        assertEquals(color.themeColor4, units.getWindow().getStatusBarColor());
        // The action bar container keeps its background in the field mBackground, which is read by
        // reflection to compare its colour.
        Object bar = ReflectionHelpers.getField(units.findViewById(R.id.action_bar_container), "mBackground");
        assertEquals(color.themeColor5, ((ColorDrawable) bar).getColor());
    }

    @Test
    public void developerOptionDeletesOnlyAutomaticBackups() throws Exception {
        File dir = new File(BackupFileUtil.getInstance().getAutoBackupDir(app));
        assertTrue(dir.isDirectory() || dir.mkdirs());
        // Two empty files in the automatic backup directory, one ending in ".auto.pc" and one in
        // plain ".pc"; only the first should be deleted.
        File auto = new File(dir, "20240305.auto.pc");
        File manual = new File(dir, "20240305.pc");
        assertTrue(auto.createNewFile());
        assertTrue(manual.createNewFile());

        DeveloperOptionsActivity options = Robolectric.buildActivity(DeveloperOptionsActivity.class).setup().get();
        ListView list = options.findViewById(R.id.setting_list);
        // Clicks position 1 of the developer options list, the row whose work this test checks.
        list.performItemClick(null, 1, 1);
        // The end of the work is signalled by a toast, so the test sleeps 10 ms and idles the
        // looper in turns for up to 5 seconds; the file checks run whether or not the toast came.
        long deadline = System.currentTimeMillis() + 5000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            SystemClock.sleep(10);
            idle();
        }
        assertFalse(auto.exists());
        assertTrue(manual.exists());
        // The progress dialog must be closed once the work has ended.
        assertFalse(options.progressDialog.isShowing());
    }
}
