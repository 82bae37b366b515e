/*
 * Records the ovulation, fertility and pregnancy test results for the day of the Cell passed in
 * the "cell" intent extra. onCreate binds the views, copies the note's three test values into
 * fields, colours the result labels from those values and attaches one toggle listener per label.
 * The fields and colour methods are package-visible, so the listener classes in this package can
 * reach them. Leaving through the toolbar home button or the back key always saves: the values are
 * written into the note and the database, then returned to the caller as the activity result.
 */
package com.seltavio.periodtracker.subnote;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.tiexin.smallyl.R;

public class NoteTestActivity extends BaseSettingActivity {

    /**
     * Set by loadCell from the intent. Every read and save of test values goes through
     * cell.getNote(), so it must be set before setupViews or any listener runs.
     */
    Cell cell;
    /**
     * Encodings as read by the colour methods. Ovulation uses the sign: above 0 selects label 1,
     * below 0 selects label 2, and 0 selects none. Fertility 1, 2 or 3 selects the matching label.
     * Pregnancy 1 selects label 1 and -1 selects label 2. Any other value leaves every label
     * unselected.
     */
    int ovulationTest;
    int fertilityTest;
    int pregnancyTest;
    private TextView titleView;
    private TextView ovulationResult1;
    private TextView ovulationResult2;
    private TextView fertilityResult1;
    private TextView fertilityResult2;
    private TextView fertilityResult3;
    private TextView pregnancyResult1;
    private TextView pregnancyResult2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npc_activity_entry_test);
        initViews();
        // The order matters. initViews must bind the labels before anything touches them, and
        // loadCell must fill the test fields before setupViews colours the labels from them.
        loadCell();
		setupViews();
	}

    public void initViews() {
        titleView = (TextView)findViewById(R.id.title);

        ovulationResult1 = (TextView)findViewById(R.id.test_o_result_1);
        ovulationResult2 = (TextView)findViewById(R.id.test_o_result_2);

        // only the first letter stays upper case
        fertilityResult1 = (TextView)findViewById(R.id.test_f_result_1);
        // Converts the label text to a String and keeps only its first character as it was,
        // lower-casing the rest, so "HIGH" becomes "High". One-character or empty text is left
        // unchanged.
        String str = fertilityResult1.getText() + "";
        if (!str.equals("") && str.length() > 1) {
            String new_str = str.substring(0, 1) + str.substring(1).toLowerCase();
            fertilityResult1.setText(new_str);
        }
        fertilityResult2 = (TextView) findViewById(R.id.test_f_result_2);
        String str2 = fertilityResult2.getText() + "";
        if (!str2.equals("") && str2.length() > 1) {
            String new_str2 = str2.substring(0, 1) + str2.substring(1).toLowerCase();
            fertilityResult2.setText(new_str2);
        }

        // For French the two labels are overwritten with fixed French words, which replaces the
        // capitalised resource text set just above.
        if (locale.getLanguage().toLowerCase().equals("fr")) {
            fertilityResult1.setText("Faible");
            fertilityResult2.setText("\u00c9lev\u00e9e");
        }

        fertilityResult3 = (TextView)findViewById(R.id.test_f_result_3);

        pregnancyResult1 = (TextView)findViewById(R.id.test_p_result_1);
        pregnancyResult2 = (TextView)findViewById(R.id.test_p_result_2);
    }

    public void loadCell() {
        Intent i=getIntent();
        // If the "cell" extra is missing, the cast yields null and the next line throws
        // NullPointerException.
        cell = (Cell) i.getSerializableExtra("cell");
        ovulationTest = cell.getNote().getOvulationTest();
        fertilityTest = cell.getNote().getFertilityTest();
        pregnancyTest = cell.getNote().getPregnancyTest();
    }

    public void setupViews() {
        setToolbarTitle(getString(R.string.tests_monitors));
        titleView.setText(getString(R.string.test_result).toUpperCase());
        refreshColors();
        // click listeners
        ovulationResult1.setOnClickListener(new TestToggle11Listener(this));
        ovulationResult2.setOnClickListener(new TestToggleMinus11Listener(this));
        fertilityResult1.setOnClickListener(new TestToggle21Listener(this));
        fertilityResult2.setOnClickListener(new TestToggle22Listener(this));
        fertilityResult3.setOnClickListener(new TestToggle23Listener(this));
        pregnancyResult1.setOnClickListener(new TestToggle31Listener(this));
        pregnancyResult2.setOnClickListener(new TestToggleMinus31Listener(this));
    }

    /**
     * Runs only when the note's last test input equals current. It then replaces that input with
     * the first test that is still set, checked in a fixed order: ovulation by sign, then
     * fertility 1 to 3, then pregnancy ±1. If none is set it becomes "0:0". For example, with
     * ovulationTest 0 and fertilityTest 2 the result is "2:2".
     */
    void removeTestRecord(String current) {
        if (cell.getNote().getLastTestInput().equals(current)) {
            if (ovulationTest < 0) {
                cell.getNote().setLastTestInput("1:-1");
            } else if (ovulationTest > 0) {
                cell.getNote().setLastTestInput("1:1");
            } else if (fertilityTest == 1) {
                cell.getNote().setLastTestInput("2:1");
            } else if (fertilityTest == 2) {
                cell.getNote().setLastTestInput("2:2");
            } else if (fertilityTest == 3) {
                cell.getNote().setLastTestInput("2:3");
            } else if (pregnancyTest == -1) {
                cell.getNote().setLastTestInput("3:-1");
            } else if (pregnancyTest == 1) {
                cell.getNote().setLastTestInput("3:1");
            } else {
                cell.getNote().setLastTestInput("0:0");
            }
        }
    }

    /**
     * Recolours all three groups. Each group paints the selected label with the theme green and
     * every other label gray.
     */
    private void refreshColors() {
        colorOvulationTests();
        colorFertilityTests();
        colorPregnancyTests();
    }

    final void colorOvulationTests() {
        if (this.ovulationTest > 0) {
            ovulationResult1.setTextColor(ThemeColors.getGreenColor(this));
            ovulationResult2.setTextColor(getResources().getColor(R.color.md_text_gray));
        } else if (this.ovulationTest < 0) {
            ovulationResult1.setTextColor(getResources().getColor(R.color.md_text_gray));
            ovulationResult2.setTextColor(ThemeColors.getGreenColor(this));
        } else {
            ovulationResult1.setTextColor(getResources().getColor(R.color.md_text_gray));
            ovulationResult2.setTextColor(getResources().getColor(R.color.md_text_gray));
        }
    }

    final void colorFertilityTests() {
        switch (this.fertilityTest) {
            case 1:
                fertilityResult1.setTextColor(ThemeColors.getGreenColor(this));
                fertilityResult2.setTextColor(getResources().getColor(R.color.md_text_gray));
                fertilityResult3.setTextColor(getResources().getColor(R.color.md_text_gray));
                break;
            case 2:
                fertilityResult1.setTextColor(getResources().getColor(R.color.md_text_gray));
                fertilityResult2.setTextColor(ThemeColors.getGreenColor(this));
                fertilityResult3.setTextColor(getResources().getColor(R.color.md_text_gray));
                break;
            case 3:
                fertilityResult1.setTextColor(getResources().getColor(R.color.md_text_gray));
                fertilityResult2.setTextColor(getResources().getColor(R.color.md_text_gray));
                fertilityResult3.setTextColor(ThemeColors.getGreenColor(this));
                break;
            default:
                fertilityResult1.setTextColor(getResources().getColor(R.color.md_text_gray));
                fertilityResult2.setTextColor(getResources().getColor(R.color.md_text_gray));
                fertilityResult3.setTextColor(getResources().getColor(R.color.md_text_gray));
                break;
        }
    }

    final void colorPregnancyTests() {
        switch (this.pregnancyTest) {
            case -1:
                pregnancyResult1.setTextColor(getResources().getColor(R.color.md_text_gray));
                pregnancyResult2.setTextColor(ThemeColors.getGreenColor(this));
                break;
            case 1:
                pregnancyResult1.setTextColor(ThemeColors.getGreenColor(this));
                pregnancyResult2.setTextColor(getResources().getColor(R.color.md_text_gray));
                break;
            default:
                pregnancyResult1.setTextColor(getResources().getColor(R.color.md_text_gray));
                pregnancyResult2.setTextColor(getResources().getColor(R.color.md_text_gray));
                break;
        }
    }

    /**
     * Copies the three fields into the note, writes the note to the database, and returns it to
     * the caller under these exact extra keys. lastTestInput is the note's current value and is
     * not recomputed here. Because finish() is called, every exit path that saves also closes the
     * screen.
     */
    private void saveResult() {
        cell.getNote().setOvulationTest(this.ovulationTest);
        cell.getNote().setFertilityTest(this.fertilityTest);
        cell.getNote().setPregnancyTest(this.pregnancyTest);
        AppSettings.DateUtil.updateNote(this, AppSettings.database, cell.getNote());

        Intent intent = new Intent();
        intent.putExtra("date", cell.getNote().getDate());
        intent.putExtra("ovulation_test", this.ovulationTest);
        intent.putExtra("fertilityTest", this.fertilityTest);
        intent.putExtra("pregnancyTest", this.pregnancyTest);
        intent.putExtra("lastTestInput", cell.getNote().getLastTestInput());
        intent.putExtra("_id", cell.getNote().getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Any exception while building or showing the dialog is printed and swallowed, so the screen
     * stays usable without the dialog. Only a positive button is set, and it is handled by
     * TestSavePeriodListener.
     */
    final void showPregnancyDialog() {
        try {
            AppAlertDialog.AppAlertDialogBuilder dialog = new AppAlertDialog.AppAlertDialogBuilder(this);
            dialog.setMessage(getString(R.string.pregnancy_text_on));
            dialog.setPositiveButton(getString(R.string.turn_on), new TestSavePeriodListener(this));
            dialog.show();

        } catch (Exception e){
            e.printStackTrace();
        }
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home saves and finishes. Returning true stops the default up navigation.
			saveResult();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so that the default handling never runs. saveResult does the finishing
		// instead, which means leaving always stores the current selection.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setPageTitle() {
		pageName = "添加test页面";
	}
	
}
