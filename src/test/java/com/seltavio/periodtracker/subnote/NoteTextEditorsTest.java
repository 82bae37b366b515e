/*
 * Types into the diary, temperature and weight editors opened from the day page. Each test checks
 * the value stored on the day's note and the text shown back on the page. Temperature and weight
 * are stored in one unit and shown in the unit chosen in settings, so each test sets the unit
 * before the day page opens. Out-of-range or unreadable input is tested by pressing back directly:
 * the editor must stay open, show its dialog where it has one, and leave the stored value as it
 * was.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

/** The day's diary text, temperature and weight, each typed into its editor and shown on the day. */
@RunWith(RobolectricTestRunner.class)
// tall enough for every row of the day page and of the editors' lists
@Config(qualifiers = "w360dp-h1600dp")
public class NoteTextEditorsTest {

    @Before
    public void setUp() {
        EntryDays.reset();
    }

    @Test
    public void diaryTextIsStoredAndShownOnTheDay() {
        EntryActivity entry = openDay(DAY);
        // The note's text view sits inside the card, so its parent is the view that takes the tap.
        View card = (View) entry.findViewById(R.id.card_note).getParent();
        EntryDays.Opened<NoteAddNoteActivity> opened = tap(entry, card, NoteAddNoteActivity.class, 3);

        ((EditText) opened.editor.findViewById(R.id.note)).setText("Long walk, slept well");
        back(entry, opened);

        assertEquals("Long walk, slept well", stored(DAY).getNote());
        assertEquals("Long walk, slept well", text(entry, R.id.card_note));
    }

    @Test
    public void temperatureIsStoredInCelsiusAndShownInTheChosenUnit() {
        // Unit 1 is Fahrenheit here, as the F suffix checked below shows.
        AppSettings.setTempUnit(RuntimeEnvironment.getApplication(), 1);
        EntryActivity entry = openDay(DAY);
        EntryDays.Opened<NoteTempActivity> opened =
                tap(entry, entry.findViewById(R.id.card_temp_layout), NoteTempActivity.class, 8);

        // tempInput is reached as a field of the editor rather than by view id.
        opened.editor.tempInput.setText("98.6");
        back(entry, opened);

        // 98.6 °F is stored as (98.6 − 32) × 5 / 9 = 37.0 °C, while the page shows 98.6 with the F
        // suffix.
        assertEquals(37.0, stored(DAY).getTemperature(), 0.001);
        assertEquals("98.6" + entry.getString(R.string.F), text(entry, R.id.temp_tip));
    }

    @Test
    public void outOfRangeTemperatureIsNotSavedAndOkClearsTheField() {
        // With unit 0, Celsius, the typed 98.6 is out of range.
        AppSettings.setTempUnit(RuntimeEnvironment.getApplication(), 0);
        EntryActivity entry = openDay(DAY);
        NoteTempActivity editor =
                tap(entry, entry.findViewById(R.id.card_temp_layout), NoteTempActivity.class, 8).editor;

        editor.tempInput.setText("98.6");
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // Back neither finishes nor saves; a warning dialog is shown instead.
        assertFalse(editor.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button resets the field to 0.0 with the C suffix, and the stored
        // temperature stays 0.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0.0" + editor.getString(R.string.C), editor.tempInput.getText().toString());
        assertEquals(0, stored(DAY).getTemperature(), 0);
    }

    @Test
    public void cancellingTheRangeWarningLetsTheUnitChangeWithoutConverting() {
        AppSettings.setTempUnit(RuntimeEnvironment.getApplication(), 0);
        EntryActivity entry = openDay(DAY);
        NoteTempActivity editor =
                tap(entry, entry.findViewById(R.id.card_temp_layout), NoteTempActivity.class, 8).editor;

        editor.tempInput.setText("98.6");
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // the unit picker: Fahrenheit keeps the typed number
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ((AlertDialog) picker).getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals(1, AppSettings.getTempUnit(editor));
        assertEquals("98.6", editor.tempInput.getText().toString());
    }

    @Test
    public void mistypedTemperatureStaysAsTypedWhenTheUnitIsSwitched() {
        AppSettings.setTempUnit(RuntimeEnvironment.getApplication(), 0);
        EntryActivity entry = openDay(DAY);
        NoteTempActivity editor =
                tap(entry, entry.findViewById(R.id.card_temp_layout), NoteTempActivity.class, 8).editor;

        // "36..5" cannot be read as a number, so switching to Fahrenheit saves the unit but leaves
        // the text untouched.
        editor.tempInput.setText("36..5");
        assertTrue(editor.findViewById(R.id.temp_unit_F_layout).performClick());

        assertEquals(1, AppSettings.getTempUnit(editor));
        assertEquals("36..5", editor.tempInput.getText().toString());
    }

    @Test
    public void weightIsStoredAndShownWithItsBmi() {
        // Weight unit 1 is kilograms here, as the kg suffix checked below shows.
        AppSettings.setWeightUnit(RuntimeEnvironment.getApplication(), 1);
        AppSettings.setHeightUnit(RuntimeEnvironment.getApplication(), 0);
        EntryActivity entry = openDay(DAY);
        EntryDays.Opened<NoteWeightActivity> opened =
                tap(entry, entry.findViewById(R.id.card_weight_layout), NoteWeightActivity.class, 7);

        opened.editor.heightInput.setText("165");
        opened.editor.weightInput.setText("60");
        // 60 kg over 1.65 m squared is about 22.04, while the check expects 22.0 within 0.001.
        assertEquals(22.0f, opened.editor.bmiView.getBMIValue(), 0.001f);
        back(entry, opened);

        // stored in pounds, shown in kilograms
        assertEquals(132.28, stored(DAY).getWeight(), 0.01);
        // The 60 kg became 132.28, about 60 × 2.2046 lb; the height is stored as entered, and the
        // page shows the weight in kg with two decimals.
        assertEquals(165, stored(DAY).getHeight(), 0.001);
        assertEquals("60.00 " + entry.getString(R.string.kg), text(entry, R.id.weight_tip));
    }

    @Test
    public void mistypedWeightKeepsTheEditorOpenAndTheStoredWeight() {
        // Weight unit 0 here, and the day is seeded with a weight of 60 before the page opens.
        AppSettings.setWeightUnit(RuntimeEnvironment.getApplication(), 0);
        NoteCompat note = stored(DAY);
        note.setWeight(60);
        assertTrue(AppSettings.DateUtil.saveNote(RuntimeEnvironment.getApplication(), AppSettings.db, note));
        EntryActivity entry = openDay(DAY);
        NoteWeightActivity editor =
                tap(entry, entry.findViewById(R.id.card_weight_layout), NoteWeightActivity.class, 7).editor;

        // "6o" cannot be parsed, so back must keep the editor open and leave the stored 60
        // unchanged.
        editor.weightInput.setText("6o");
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(60, stored(DAY).getWeight(), 0.001);
        assertFalse(editor.isFinishing());
    }
}
