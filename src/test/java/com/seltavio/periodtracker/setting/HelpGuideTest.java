/*
 * Opens the help guides from the calendar legend and from the backup dialog under Robolectric,
 * then checks which help page each web view loads and how the previous and next buttons step and
 * hide. open checks the intent's target, builds that screen from the intent and advances the main
 * looper 100 ms so the first page is loaded. openFromLegend feeds open the intent a legend click
 * started. loaded reads the last address of the web view inside the guide's container. Expected
 * addresses are built from the HELP base, a language folder and a page file name.
 */
package com.seltavio.periodtracker.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.BackupRestoreDialog;
import com.tiexin.smallyl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The help guides: each opens from its entry, loads its help page and steps through its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpGuideTest {

    /**
     * Base of every expected help address; tests append a language folder such as en or zh_TW and
     * then the page file name.
     */
    private static final String HELP = "http://www.app-help.example/pc_help/";

    /** Starts the screen the intent names, and lets its handler load the first page. */
    private static Activity open(Intent intent, Class<? extends Activity> expected) {
        // Fails as soon as the click launched a different screen, before any of that screen's
        // state is inspected.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(expected, intent).setup().get();
        // Without this 100 ms advance the first page would not yet be loaded when the test reads
        // the web view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return guide;
    }

    /** Taps an entry of the calendar legend and opens the guide it starts. */
    private static Activity openFromLegend(int entryId, Class<? extends Activity> expected) {
        CalendarLegendActivity legend = Robolectric.buildActivity(CalendarLegendActivity.class).setup().get();
        legend.findViewById(entryId).performClick();
        return open(shadowOf(legend).getNextStartedActivity(), expected);
    }

    private static String loaded(Activity guide) {
        ViewGroup layout = guide.findViewById(R.id.webview_layout);
        // Expects the web view as child 0 of the container and casts it without a check.
        return shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void switchGuideStepsForwardAndBack() {
        Activity guide = openFromLegend(R.id.how_to_switch, HowSwitchActivity.class);
        View prev = guide.findViewById(R.id.method_pre);
        View next = guide.findViewById(R.id.method_next);
        assertEquals(HELP + "en/setting_how_to_switch_1.html", loaded(guide));
        assertEquals(View.GONE, prev.getVisibility());

        // Three clicks of next step pages 1 to 4; the page number in the address follows each
        // click, and next hides on page 4.
        for (int page = 2; page <= 4; page++) {
            next.performClick();
            assertEquals(HELP + "en/setting_how_to_switch_" + page + ".html", loaded(guide));
        }
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, prev.getVisibility());

        prev.performClick();
        assertEquals(HELP + "en/setting_how_to_switch_3.html", loaded(guide));
        // Two more clicks from page 3 reach page 1, where previous hides and next shows again.
        prev.performClick();
        prev.performClick();
        assertEquals(HELP + "en/setting_how_to_switch_1.html", loaded(guide));
        assertEquals(View.GONE, prev.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    public void restoreEntryOfTheLegendShowsTheEmailPageAlone() {
        Activity guide = openFromLegend(R.id.how_to_restore, HowRestoreActivity.class);
        // Opened from the legend, the restore guide starts at page 2 and hides both buttons, so
        // only that one page can be seen.
        assertEquals(HELP + "en/setting_how_to_restore_2.html", loaded(guide));
        assertEquals(View.GONE, guide.findViewById(R.id.method_pre).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.method_next).getVisibility());
        assertEquals(guide.getString(R.string.how_to_backup_u),
                ((AppCompatActivity) guide).getSupportActionBar().getTitle());
    }

    @Test
    public void legendEntriesOpenTheirSinglePages() {
        assertEquals(HELP + "en/setting_how_to_see.html",
                loaded(openFromLegend(R.id.can_not_see, HowToSeeActivity.class)));
        assertEquals(HELP + "en/setting_how_to_hide.html",
                loaded(openFromLegend(R.id.how_to_hide, HowToHideActivity.class)));
        assertEquals(HELP + "en/setting_how_to_adjust.html",
                loaded(openFromLegend(R.id.how_to_adjust, HowToAdjustActivity.class)));
        assertEquals(HELP + "en/setting_how_to_edit.html",
                loaded(openFromLegend(R.id.how_to_edit, HowToEditActivity.class)));
    }

    @Test
    public void backupHelpOpensTheStepGuideInTraditionalChinese() {
        // Language 8 is Taiwan: no help video exists for it, so the text guide opens.
        AppSettings.setLanguage(RuntimeEnvironment.getApplication(), 8);
        // Not made visible: the backup list is not laid out, only its dialog is used.
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).create().start().resume().get();
        // Clears intents started during setup, so the next one read is the one the help tap
        // starts.
        shadowOf(backup).clearNextStartedActivities();
        backup.showBackupOptions();
        ((BackupRestoreDialog) ShadowDialog.getLatestDialog()).getHelpLayout().performClick();

        Activity guide = open(shadowOf(backup).getNextStartedActivity(), HowBackupActivity.class);
        // The chosen language puts the zh_TW folder in the address in place of en, and next still
        // steps from page 1 to page 2.
        assertEquals(HELP + "zh_TW/setting_how_to_backup_1.html", loaded(guide));
        guide.findViewById(R.id.method_next).performClick();
        assertEquals(HELP + "zh_TW/setting_how_to_backup_2.html", loaded(guide));
    }
}
