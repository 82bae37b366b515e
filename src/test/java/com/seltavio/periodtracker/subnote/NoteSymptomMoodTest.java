/*
 * Opens a symptom or mood editor from the day page with EntryDays.tap, picks one item in its
 * RecyclerView, and returns with EntryDays.back. Each test then checks the string stored on the
 * day's note and the icon the day page shows. Rows are counted by adapter position with header
 * rows included, so a change to an editor's list order moves the row a test taps.
 */
package com.seltavio.periodtracker.subnote;

import static com.seltavio.periodtracker.subnote.EntryDays.DAY;
import static com.seltavio.periodtracker.subnote.EntryDays.back;
import static com.seltavio.periodtracker.subnote.EntryDays.idle;
import static com.seltavio.periodtracker.subnote.EntryDays.openDay;
import static com.seltavio.periodtracker.subnote.EntryDays.stored;
import static com.seltavio.periodtracker.subnote.EntryDays.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.seltavio.periodtracker.EntryActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.tiexin.smallyl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Symptoms and moods picked for the day, stored with the note and shown as icons on the day. */
@RunWith(RobolectricTestRunner.class)
// tall enough for every row of the day page and of the editors' lists
@Config(qualifiers = "w360dp-h1600dp")
public class NoteSymptomMoodTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EntryDays.reset();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out; the
        // tall screen in the config keeps the rows used here bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(EntryActivity entry, int id) {
        ImageView view = entry.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        // Fails unless the icon is visible, then returns the drawable resource it was created
        // from, so a hidden icon cannot pass.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void symptomLevelIsStoredAndItsIconShown() {
        EntryActivity entry = openDay(DAY);
        // Request code 5 must match the one the day page used.
        EntryDays.Opened<NoteSymptomActivity> opened =
                tap(entry, entry.findViewById(R.id.card_symp_layout), NoteSymptomActivity.class, 5);
        RecyclerView list = opened.editor.findViewById(R.id.symp_recycler_view);

        // the tip, the head title, then headaches (id 26)
        row(list, 2).findViewById(R.id.star_2).performClick();
        idle();
        back(entry, opened);

        // Symptoms are stored as id, colon and level, followed by '#': headaches, id 26, at level
        // 2 gives "26:2#".
        assertEquals("26:2#", stored(DAY).getSymptoms());
        assertEquals(R.drawable.icon_symp_headaches, icon(entry, R.id.symp_1));
    }

    @Test
    public void pickedMoodIsStoredKeepingTheCondomMarkAndShown() {
        // Seeds the day with intercourse on and moods "#" before the page opens, so the editor
        // starts from them.
        NoteCompat note = stored(DAY);
        note.setIntercourse(true);
        note.setMoods("#");
        assertTrue(AppSettings.DateUtil.saveNote(app, AppSettings.db, note));
        EntryActivity entry = openDay(DAY);
        EntryDays.Opened<NoteMoodActivity> opened =
                tap(entry, entry.findViewById(R.id.card_mood_layout), NoteMoodActivity.class, 6);
        RecyclerView list = opened.editor.findViewById(R.id.mood_recycler_view);

        // the recent strip (empty), the title, then the first row: happy, excited, loved
        row(list, 2).findViewById(R.id.layout_2).performClick();
        idle();
        back(entry, opened);

        // Mood id 4 is appended after the '#' with a trailing comma, and the same "4," is saved in
        // the settings list that getAllSymptomIds reads.
        assertEquals("#4,", stored(DAY).getMoods());
        assertEquals("4,", AppSettings.getAllSymptomIds(app));
        assertEquals(R.drawable.icon_mood_excited, icon(entry, R.id.mood_1));
    }
}
