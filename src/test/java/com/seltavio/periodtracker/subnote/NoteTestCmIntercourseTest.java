/*
 * Covers the ovulation test, cervix and mucus, and intercourse editors opened from the day page.
 * Each test taps a card with EntryDays.tap and changes the editor. It then presses back through
 * EntryDays.back so the result reaches the day page, and reads the stored note and the page's
 * views. The intercourse editor loads its data off the main thread, so those tests poll its
 * viewData fields before touching its list. The last test opens a second editor to check that the
 * day page kept the first editor's result.
 */
package com.seltavio.periodtracker.subnote;

import static com.seltavio.periodtracker.subnote.EntryDays.DAY;
import static com.seltavio.periodtracker.subnote.EntryDays.back;
import static com.seltavio.periodtracker.subnote.EntryDays.idle;
import static com.seltavio.periodtracker.subnote.EntryDays.openDay;
import static com.seltavio.periodtracker.subnote.EntryDays.stored;
import static com.seltavio.periodtracker.subnote.EntryDays.tap;
import static com.seltavio.periodtracker.subnote.EntryDays.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.seltavio.periodtracker.EntryActivity;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.tiexin.smallyl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Test results, cervix and mucus, and intercourse details entered for the day. */
@RunWith(RobolectricTestRunner.class)
// tall enough for every row of the day page and of the editors' lists
@Config(qualifiers = "w360dp-h1600dp")
public class NoteTestCmIntercourseTest {

    @Before
    public void setUp() {
        EntryDays.reset();
    }

    private static View row(RecyclerView list, int position) {
        // Returns null for a position that is not laid out; the tall screen config keeps the rows
        // tapped here bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void ovulationTestResultIsStoredAndShown() {
        EntryActivity entry = openDay(DAY);
        EntryDays.Opened<NoteTestActivity> opened =
                tap(entry, entry.findViewById(R.id.card_test_layout), NoteTestActivity.class, 9);

        // Result 1 stores an ovulation test value of 1, and the day page shows the legend text
        // followed by " +".
        opened.editor.findViewById(R.id.test_o_result_1).performClick();
        back(entry, opened);

        assertEquals(1, stored(DAY).getOvulationTest());
        assertEquals(entry.getString(R.string.legend_ovulation) + " +", text(entry, R.id.test_tip_key));
    }

    @Test
    public void mucusAndCervixAreStoredAndTheLastOneShown() {
        EntryActivity entry = openDay(DAY);
        EntryDays.Opened<NoteCmActivity> opened =
                tap(entry, entry.findViewById(R.id.card_cm_layout), NoteCmActivity.class, 10);
        RecyclerView list = opened.editor.findViewById(R.id.cm_recycle_view);

        // Mucus star 1 stores symptom 52 at level 1 ("52:1#") and a sticky level of 1; cervix
        // level 3 stores a position of 3, which the page shows as high.
        row(list, 0).findViewById(R.id.cm2_star_1).performClick();
        row(list, 1).findViewById(R.id.cm1_level_3).performClick();
        back(entry, opened);

        NoteCompat note = stored(DAY);
        assertEquals("52:1#", note.getSymptoms());
        assertEquals(1, note.getStickyLevel());
        assertEquals(3, note.getCervicalPosition());
        // The tip shows the cervix, the second of the two entries made.
        assertEquals(entry.getString(R.string.cervix_position) + " - " + entry.getString(R.string.cervix_high),
                text(entry, R.id.cm_tip_key));
        // the mucus also shows among the day's symptoms
        assertEquals(R.drawable.icon_symp_sticky,
                shadowOf(((ImageView) entry.findViewById(R.id.symp_1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void intercourseDetailsAreStoredAndChartedAndTheDayIsMarked() {
        EntryActivity entry = openDay(DAY);
        EntryDays.Opened<NoteIntercourseActivity> opened =
                tap(entry, entry.findViewById(R.id.card_sex_layout), NoteIntercourseActivity.class, 11);
        NoteIntercourseActivity editor = opened.editor;
        // the first load reads the statistics and the recent days in the background
        long deadline = System.currentTimeMillis() + 5000;
        while (!(editor.viewData.initialized && editor.viewData.chartData != null)
                && System.currentTimeMillis() < deadline) {
            SystemClock.sleep(10);
        }
        // Runs the main-thread work the load posted, so the list and the chart are bound before
        // they are read.
        idle();
        assertEquals(1, editor.viewData.chartData.size());
        // The chart holds one point, dated DAY.
        assertEquals(DAY, editor.viewData.chartData.get(0).getTime());
        RecyclerView list = editor.findViewById(R.id.recycle_view_layout);
        // Row 6 holds the chart's own RecyclerView, whose adapter has that same single item.
        assertEquals(1, ((RecyclerView) row(list, 6).findViewById(R.id.intercourse_sex_chart_layout))
                .getAdapter().getItemCount());

        // A with-condom tap and one orgasm tap are stored as intercourse on, moods "#" and an
        // orgasm count of 2.
        row(list, 0).findViewById(R.id.with_condom_layout).performClick();
        row(list, 1).findViewById(R.id.org_layout).performClick();
        back(entry, opened);

        NoteCompat note = stored(DAY);
        assertTrue(note.isIntercourse());
        assertEquals(2, note.getOrgasmCount());
        assertEquals("#", note.getMoods());
        // The day page's switch shows as on once the result is back.
        assertEquals(R.drawable.icon_switch_on,
                shadowOf(((ImageView) entry.findViewById(R.id.sex_btn)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void detailsEnteredAfterTheSwitchAreKeptByTheNextEditor() {
        EntryActivity entry = openDay(DAY);
        EntryDays.Opened<NoteIntercourseActivity> opened =
                tap(entry, entry.findViewById(R.id.sex_btn), NoteIntercourseActivity.class, 11);
        long deadline = System.currentTimeMillis() + 5000;
        while (!(opened.editor.viewData.initialized && opened.editor.viewData.chartData != null)
                && System.currentTimeMillis() < deadline) {
            SystemClock.sleep(10);
        }
        idle();
        RecyclerView list = opened.editor.findViewById(R.id.recycle_view_layout);
        row(list, 0).findViewById(R.id.with_condom_layout).performClick();
        row(list, 1).findViewById(R.id.org_layout).performClick();
        back(entry, opened);

        // the mood editor saves the day as the day page holds it
        back(entry, tap(entry, entry.findViewById(R.id.card_mood_layout), NoteMoodActivity.class, 6));

        // Both values survive the mood editor's save, so the day page must have taken in the
        // intercourse editor's result before the second editor opened.
        assertEquals("#", stored(DAY).getMoods());
        assertEquals(2, stored(DAY).getOrgasmCount());
    }
}
