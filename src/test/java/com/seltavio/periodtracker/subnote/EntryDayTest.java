/*
 * Exercises the day page that EntryDays.openDay builds for a fixed past day. The tests cover
 * choosing another day from the week strip or by swiping, where the selected-day mark sits, the
 * flow stars, and the back key. Notes are written straight to the database before the page opens.
 * Each assertion then reads either the page's views or the note stored for the day.
 */
package com.seltavio.periodtracker.subnote;

import static com.seltavio.periodtracker.subnote.EntryDays.DAY;
import static com.seltavio.periodtracker.subnote.EntryDays.idle;
import static com.seltavio.periodtracker.subnote.EntryDays.openDay;
import static com.seltavio.periodtracker.subnote.EntryDays.stored;
import static com.seltavio.periodtracker.subnote.EntryDays.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;

import com.seltavio.periodtracker.CalendarActivity;
import com.seltavio.periodtracker.EntryActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.tiexin.smallyl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The day page: its week strip, the flow stars and the way back to the calendar. */
@RunWith(RobolectricTestRunner.class)
public class EntryDayTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Sets the current user to 0 and points the site feeds at a closed local port, so every
        // test starts from the same settings and none reaches the network.
        EntryDays.reset();
    }

    /**
     * Starts from the note already held for the day, so its other fields stay; the assertion stops
     * the test if the write fails.
     */
    private void storeNote(long day, String text) {
        NoteCompat note = stored(day);
        note.setNote(text);
        assertTrue(AppSettings.DateUtil.saveNote(app, AppSettings.db, note));
    }

    @Test
    public void weekStripAndSwipeChooseTheDayShown() {
        storeNote(DateFormatter.addDays(DAY, 1), "next day");
        storeNote(DateFormatter.addDays(DAY, 8), "a week later");
        EntryActivity entry = openDay(DAY);
        // With no note on DAY, the card shows the write-diary prompt instead.
        assertEquals(entry.getString(R.string.write_diary), text(entry, R.id.card_note));

        // 5 March 2024 is a Tuesday: in a week from Sunday it is the third cell, the 6th the fourth
        ViewPager pager = entry.findViewById(R.id.date_list_layout);
        // Pages are looked up by a tag equal to their position; item_4 is Wednesday the 6th, which
        // is DAY plus one.
        pager.findViewWithTag(pager.getCurrentItem()).findViewById(R.id.item_4).performClick();
        // Runs the main-looper work the tap posted, so the card is refreshed before it is read.
        idle();
        assertEquals("next day", text(entry, R.id.card_note));

        // One page forward without animation keeps the chosen weekday, so the shown day becomes
        // the 13th (6 + 7), DAY plus eight, whose note was stored above.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        idle();
        assertEquals("a week later", text(entry, R.id.card_note));
    }

    @Test
    public void selectedDayIsMarkedBehindItsNumber() {
        EntryActivity entry = openDay(DAY);
        View root = entry.getWindow().getDecorView();
        // Measures and lays out the window at a fixed 1080 by 1920 pixels, so the views have sizes
        // and window positions to compare.
        root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // a Tuesday: the third cell of a week from Sunday; its number is drawn green, so it shows
        // only on the white mark
        ViewPager pager = entry.findViewById(R.id.date_list_layout);
        View number = pager.findViewWithTag(pager.getCurrentItem()).findViewById(R.id.card_item_date_3);
        View mark = entry.findViewById(R.id.card_item_today_3);
        int[] at = new int[2];
        number.getLocationInWindow(at);
        Rect markRect = new Rect();
        mark.getGlobalVisibleRect(markRect);
        // The centre of the day's number must fall inside the visible area of the mark; a mark
        // that is shifted or clipped away from the number fails here.
        assertTrue(markRect + " holds no number", markRect.contains(at[0] + number.getWidth() / 2, at[1] + number.getHeight() / 2));
    }

    @Test
    public void flowStarsStoreTheLevel() {
        EntryActivity entry = openDay(DAY);
        ImageView second = entry.findViewById(R.id.star_2);

        second.performClick();
        idle();

        // Tapping the second star stores a symptom level of 2 on the day's note.
        assertEquals(2, stored(DAY).getSymptomLevel());
        // The stars are looked up again after idle; star 2 must show the second "on" drawable
        // while star 3 stays off.
        assertEquals(R.drawable.npc_entry_flow_on_2,
                shadowOf(((ImageView) entry.findViewById(R.id.star_2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.npc_entry_flow_off,
                shadowOf(((ImageView) entry.findViewById(R.id.star_3)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backReturnsToTheCalendarOnTheDay() {
        EntryActivity entry = openDay(DAY);

        entry.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(entry.isFinishing());
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());
        // The calendar is started on the day that was open, with last_id 5 and from 2 as extras,
        // and the day page itself finishes.
        assertEquals(DAY, next.getLongExtra("current_time", 0));
        assertEquals(5, next.getIntExtra("last_id", 0));
        assertEquals(2, next.getIntExtra("from", 0));
    }
}
