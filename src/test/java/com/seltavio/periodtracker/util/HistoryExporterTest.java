/*
 * Stores two periods and one note for user 0, runs HistoryExporter.exportHistory, and reads back
 * the text file whose path it returns. The file is checked for one line per period start and note,
 * in date order, and for a period-end line. A main-looper Handler collects the exporter's progress
 * messages, which only arrive once the looper is idled after the export returns.
 */
package com.seltavio.periodtracker.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.tiexin.smallyl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;

/** The history for the doctor: a text file with the stored periods and notes, day by day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryExporterTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Before each test the current user is set to 0 and the default user must be created, or
        // the test stops here.
        AppSettings.setCurrentUserId(app, 0);
        assertTrue(DateFormatter.insertDefaultUser(app, AppSettings.databaseUtils));
    }

    @Test
    public void exportWritesEachStoredPeriodAndNoteInDateOrder() throws Exception {
        // two periods far enough apart to fall in different 300-day windows, the older one ended
        long older = DateFormatter.toMillis(2023, 0, 10);
        long newer = DateFormatter.toMillis(2024, 2, 5);
        // The newer period is inserted first, so the oldest-first order checked below has to come
        // from the exporter, not from the insert order.
        for (long start : new long[]{newer, older}) {
            PeriodCompat p = new PeriodCompat();
            p.setStartDate(start);
            assertTrue(AppSettings.DateUtil.insertPeriod(app, AppSettings.dbHelper, p));
        }
        // Fetches the note for the day two days after the newer start, sets its text and saves it
        // back.
        NoteCompat note = AppSettings.dateUtil.getNoteByDate(app, AppSettings.dbHelper,
                DateFormatter.toMillis(2024, 2, 7)).getNote();
        note.setNote("cramps");
        assertTrue(AppSettings.DateUtil.saveNote(app, AppSettings.db, note));

        final ArrayList<Integer> progress = new ArrayList<Integer>();
        // The Handler is bound to the main looper, so its messages are only queued during the
        // export and handled at the idle call below; only messages with what 4 are recorded, their
        // arg1 taken as the progress value.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 4) {
                    progress.add(msg.arg1);
                }
            }
        };
        String path = new HistoryExporter().exportHistory(app, AppSettings.noteDb, AppSettings.dateUtil,
                Locale.US, handler);
        // Without this idle the progress list would still be empty when it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        File file = new File(path);
        assertTrue(file.getName().endsWith(".txt"));
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        String start = app.getString(R.string.main_period_start);
        // Expected line shape: the date formatted for Locale.US, a tab, the label, then CRLF; for
        // the note the label is followed by ":" and the note text, with no space between.
        String olderLine = DateFormatter.formatDate(app, older, Locale.US) + "\t" + start + "\r\n";
        String newerLine = DateFormatter.formatDate(app, newer, Locale.US) + "\t" + start + "\r\n";
        String noteLine = DateFormatter.formatDate(app, DateFormatter.toMillis(2024, 2, 7), Locale.US)
                + "\t" + app.getString(R.string.notelist_note) + ":cramps\r\n";
        // The whole file text is the failure message, so a failing run shows what was written.
        assertTrue(text, text.contains(olderLine));
        assertTrue(text, text.contains(newerLine));
        assertTrue(text, text.contains(noteLine));
        // oldest first, the note after the period it belongs to
        assertTrue(text.indexOf(olderLine) < text.indexOf(newerLine));
        assertTrue(text.indexOf(newerLine) < text.indexOf(noteLine));
        // the older period lasts until the newer one, so its end is written too
        assertTrue(text.contains("\t" + app.getString(R.string.main_period_end) + "\r\n"));
        // progress is reported in steps that only rise, up to 100 %
        assertTrue(progress.size() >= 3);
        // Equal neighbours pass, and the last value need not reach 100, only stay at or below it.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) >= progress.get(i - 1));
        }
        assertTrue(progress.get(progress.size() - 1) <= 100);
    }
}
