/*
 * Stores periods and notes for user 0 through the AppSettings helpers and reads them back through
 * the query helpers. It checks their order, the derived lengths and the cached AppSettings.periods
 * list. Setup makes user 0 current, creates the default user and reloads the cache, so each test
 * starts with the cache matching the database. Notes are keyed by their day string, such as
 * "2024-03-05". Saving a note that already has an id updates its row.
 */
package com.seltavio.periodtracker.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Periods and notes written through the shared helper come back from PC.db. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PeriodNoteStorageTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.setCurrentUserId(app, 0);
        assertTrue(DateFormatter.insertDefaultUser(app, AppSettings.databaseUtils));
        AppSettings.refreshPeriods(app);
    }

    /**
     * A period with only its start set, leaving every length to the storage code. The month is
     * zero-based.
     */
    private PeriodCompat start(int year, int month, int day) {
        PeriodCompat p = new PeriodCompat();
        p.setStartDate(DateFormatter.toMillis(year, month, day));
        return p;
    }

    @Test
    public void periodsReadBackNewestFirstWithTheirCycles() {
        // entered out of order: the older one last
        assertTrue(AppSettings.DateUtil.insertPeriod(app, AppSettings.dbHelper, start(2024, 1, 26)));
        // 29 January plus 28 days is 26 February, the gap checked as the older period's cycle
        // below.
        assertTrue(AppSettings.DateUtil.insertPeriod(app, AppSettings.dbHelper, start(2024, 0, 29)));
        // Ends the newest period on 29 February, three days after its 26 February start.
        assertTrue(AppSettings.DateUtil.setPeriodEnd(app, AppSettings.dbHelper, DateFormatter.toMillis(2024, 1, 29)));

        ArrayList<PeriodCompat> stored = AppSettings.databaseUtils.queryPeriods(app, "uid=0", "", true);
        assertEquals(2, stored.size());
        assertEquals("2024-02-26", DateFormatter.formatDate(stored.get(0).getStartDate()));
        assertEquals("2024-01-29", DateFormatter.formatDate(stored.get(1).getStartDate()));
        // the older period lasts until the newer one starts
        assertEquals(28, stored.get(1).getCycleLength());
        // the newest got its end (3 days after the start); the other keeps a predicted length
        assertEquals(3, stored.get(0).getPeriodDays());
        assertTrue(stored.get(1).getPeriodDays() < 0);
        // The cached list must follow the inserts without an explicit refresh.
        assertEquals(stored.size(), AppSettings.periods.size());
        assertEquals(stored.get(0).getStartDate(), AppSettings.periods.get(0).getStartDate());

        // Deleting the newest period must also drop it from the cache.
        assertTrue(AppSettings.DateUtil.deletePeriod(app, AppSettings.dbHelper, stored.get(0)));
        assertEquals(1, AppSettings.periods.size());
        // the remaining period is the newest again: its cycle is the predicted one
        assertEquals(AppSettings.DateUtil.calculateCycleLength(app, new PeriodCompat()),
                AppSettings.databaseUtils.queryPeriods(app, "uid=0", "", true).get(0).getCycleLength());
    }

    @Test
    public void noteIsFoundByItsDayKey() {
        long day = DateFormatter.toMillis(2024, 2, 5);
        // A day with no note still yields a note object. Its id of -1 marks it as not yet stored.
        NoteCompat note = AppSettings.dateUtil.getNoteByDate(app, AppSettings.dbHelper, day).getNote();
        assertEquals(-1, note.getId());
        note.setNote("cramps");
        note.setWeight(55.5);
        note.setOvulationTest(1);
        assertTrue(AppSettings.DateUtil.saveNote(app, AppSettings.db, note));
        // Saving assigns the row id, which the revert call below needs.
        assertTrue(note.getId() >= 0);

        // Zero-based month 2 spans 1 to 31 March, and the map is keyed by each note's day string.
        LinkedHashMap<String, NoteCompat> byDay = AppSettings.noteDb.getNotesByDay(app,
                DateFormatter.toMillis(2024, 2, 1), DateFormatter.toMillis(2024, 2, 31));
        NoteCompat read = byDay.get("2024-03-05");
        assertNotNull(read);
        assertEquals("cramps", read.getNote());
        assertEquals(55.5, read.getWeight(), 0);
        // the extras travel in temp1
        assertEquals(1, read.getOvulationTest());
        assertEquals(day, AppSettings.DateUtil.parseDate("2024-03-05"));

        // saving again updates the same row instead of adding one
        read.setNote("cramps, headache");
        assertTrue(AppSettings.DateUtil.saveNote(app, AppSettings.db, read));
        // Still one row, which shows the second save reused the id instead of inserting a new row.
        assertEquals(1, AppSettings.noteDb.countNotes(app));
        assertEquals("cramps, headache", AppSettings.dateUtil.getNoteByDate(app, AppSettings.dbHelper, day).getNote().getNote());

        // undo of that change writes the earlier text back
        assertTrue(AppSettings.DateUtil.revertNote(app, AppSettings.db, read.getId()));
        assertEquals("cramps", AppSettings.dateUtil.getNoteByDate(app, AppSettings.dbHelper, day).getNote().getNote());
        // Once the earlier text is back there is nothing left to revert, so a second call returns
        // false.
        assertFalse(AppSettings.DateUtil.revertNote(app, AppSettings.db, read.getId()));
    }
}
