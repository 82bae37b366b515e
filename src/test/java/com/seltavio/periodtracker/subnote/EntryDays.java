package com.seltavio.periodtracker.subnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.seltavio.periodtracker.EntryActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.model_compat.NoteCompat;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Drives a day the way a user does: the day page, a tap on one of its rows, the editor it opens
 * and the result the editor hands back to the day page.
 */
final class EntryDays {

    /** A past day, so the day page shows the edit bar and no header row. */
    static final long DAY = DateFormatter.toMillis(2024, 2, 5);

    private EntryDays() {
    }

    /** Fresh settings for each test: user 0, and the site feeds pointed at a closed local port. */
    static void reset() {
        AppSettings.setCurrentUserId(RuntimeEnvironment.getApplication(), 0);
        AppSettings.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("site_url", "http://127.0.0.1:9").commit();
        AppSettings.refreshPeriods(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The day page as the calendar opens it. */
    static EntryActivity openDay(long day) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntryActivity.class);
        intent.putExtra("date", day);
        intent.putExtra("from", 3);
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, intent).setup().get();
        idle();
        return entry;
    }

    /** The request an editor was started with, and the editor built from a parcelled copy. */
    static final class Opened<T extends Activity> {
        final ShadowActivity.IntentForResult request;
        final T editor;

        Opened(ShadowActivity.IntentForResult request, T editor) {
            this.request = request;
            this.editor = editor;
        }
    }

    /** Taps a row of the day page and starts the editor it asks for. */
    static <T extends Activity> Opened<T> tap(EntryActivity entry, View row, Class<T> editor, int requestCode) {
        assertTrue(row.performClick());
        ShadowActivity.IntentForResult started = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(editor.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // The cell travels serialized, as between two real activities.
        Parcel parcel = Parcel.obtain();
        started.intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        T activity = Robolectric.buildActivity(editor, copy).setup().get();
        idle();
        return new Opened<>(started, activity);
    }

    /** Presses back on the editor and hands its result to the day page. */
    static void back(EntryActivity entry, Opened<?> opened) {
        Activity editor = opened.editor;
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(entry).receiveResult(opened.request.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        idle();
    }

    /** The day's note as stored. */
    static NoteCompat stored(long day) {
        return AppSettings.databaseUtils.getCell(RuntimeEnvironment.getApplication(), AppSettings.periodData, day).getNote();
    }

    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }
}
