/*
 * Edits one day's body temperature in Celsius or Fahrenheit and always saves it to the note in
 * Celsius. initData reads the Cell from the launching Intent, and showTemperature fills the field
 * from the note, then from the last saved temperature, then from a default of 37.00 C or 98.60 F.
 * The stored unit (0 for Celsius) controls parsing, display and the range check, and switchUnit
 * converts the typed value when the unit changes. The back key and the home button run
 * saveTemperature, which validates the value, converts it, updates the database and returns date,
 * temperature and id.
 */
package com.seltavio.periodtracker.subnote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

import java.math.BigDecimal;

public class NoteTempActivity extends BaseSettingActivity {
	/**
	 * Holds the number followed by the unit suffix string; both parsing paths strip that suffix
	 * first.
	 */
	EditText tempInput;
	private RelativeLayout cUnitLayout;
	private TextView cUnitText;
	private RelativeLayout fUnitLayout;
	private TextView fUnitText;
	private TextView clearButton;
	private TextView doneButton;
	private Cell cell;

	/**
	 * Inclusive input limits. The Fahrenheit pair is the Celsius pair converted: 30 × 9/5 + 32 =
	 * 86 and 50 × 9/5 + 32 = 122.
	 */
	private final int maxCelsius = 50;
	private final int minCelsius = 30;
	private final int maxFahrenheit = 122;
	private final int minFahrenheit = 86;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npc_activity_entry_temp);
		initView();
		initData();
		setupListeners();
	}

	public void initView(){
		tempInput = (EditText) findViewById(R.id.temp);

		cUnitLayout = (RelativeLayout) findViewById(R.id.temp_unit_C_layout);
		cUnitText = (TextView) findViewById(R.id.temp_unit_C);

		fUnitLayout = (RelativeLayout) findViewById(R.id.temp_unit_F_layout);
		fUnitText = ((TextView) findViewById(R.id.temp_unit_F));

		clearButton = (TextView) findViewById(R.id.clear);
		clearButton.setTextColor(ThemeColors.getGreenColor(this));
		doneButton = (TextView) findViewById(R.id.done);
		doneButton.setTextColor(ThemeColors.getGreenColor(this));
	}

	public void initData() {
		Intent intent = getIntent();
		cell = (Cell) intent.getSerializableExtra("cell");
		showTemperature();
	}

	public void setupListeners() {
		setActionBarTitle(getString(R.string.notelist_temp));
		tempInput.setOnTouchListener(new NoteTempTouchListener(this));

        // Marks the stored unit as selected before the user can change it.
        highlightUnit(AppSettings.getTempUnit(this));

        cUnitLayout.setOnClickListener(new NoteTempZeroClickListener(this));
        fUnitLayout.setOnClickListener(new NoteTempOneClickListener(this));

		clearButton.setText(getString(R.string.clear).toUpperCase());
        clearButton.setOnClickListener(new NoteTempResetClickListener(this));

		doneButton.setText(getString(R.string.done).toUpperCase());
        doneButton.setOnClickListener(new NoteTempRefreshClickListener(this));
	}

	private void showTemperature(){
		tempInput.clearFocus();
		// A temperature of 0 or below counts as unset.
		double cellTemp = cell.getNote().getTemperature();
		double lastTemp = AppSettings.getLastTemp(this);
		if(cellTemp <= 0 && lastTemp > 0){
			cellTemp = lastTemp;
		}
		if (cellTemp > 0) {
			if (AppSettings.getTempUnit(this) == 0) {
				// new BigDecimal(double) keeps the exact binary value, which is rounded half-up to
				// 2 places here.
				BigDecimal bC = new BigDecimal(cellTemp).setScale(2, BigDecimal.ROUND_HALF_UP);
                // Only the default value is padded to two decimals; other values print through
                // double's toString, so 36.50 shows as "36.5".
                if (bC.doubleValue() == 37) {
                    tempInput.setText("37.00" + getString(R.string.C));
                } else {
                    tempInput.setText(String.valueOf(bC.doubleValue()) + getString(R.string.C));
                }
			} else {
                // For example, 36.5 C × 9 = 328.5, ÷ 5 = 65.7, + 32 = 97.7, shown as "97.7" with
                // the F suffix.
                BigDecimal bF = new BigDecimal(cellTemp).multiply(new BigDecimal(9))
                        .divide(new BigDecimal(5), 5, BigDecimal.ROUND_HALF_UP)
                        .add(new BigDecimal(32)).setScale(2, BigDecimal.ROUND_HALF_UP);
                if (bF.doubleValue() == 98.6) {
                    tempInput.setText("98.60" + getString(R.string.F));
                } else {
                    tempInput.setText(String.valueOf(bF.doubleValue()) + getString(R.string.F));
                }
			}
		} else {
			if (AppSettings.getTempUnit(this) == 0) {
				tempInput.setText("37.00" + getString(R.string.C));
			} else {
				tempInput.setText("98.60" + getString(R.string.F));
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag;
		switch (item.getItemId()) {
		case android.R.id.home:
			saveTemperature();
			flag = true;
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	final void saveTemperature() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(tempInput.getWindowToken(), 0);
		// Removes both unit suffixes so that only the number is parsed.
		String ts = tempInput.getText().toString().trim().replace(getString(R.string.F), "").replace(getString(R.string.C), "");

		try {
			double value;
			// An empty field or a lone "." is parsed as 0.
			if (ts.equals("") || ts.equals(".")){
				ts = "0";
			}
			value = Double.parseDouble(ts);
			BigDecimal temp = new BigDecimal(value);
			// A value of 0 skips the range check and is stored as 0.
			if(value != 0){
				if (AppSettings.getTempUnit(this) != 0) {
					if(value < minFahrenheit || value > maxFahrenheit){
						showInvalidDialog();
						return;
					}else{
						// For example, 98.6 F: 98.6 − 32 = 66.6, × 5 = 333, ÷ 9 ≈ 37.00000 C.
						temp = (temp.add(new BigDecimal(-32))).multiply(new BigDecimal(5)).divide(new BigDecimal(9), 5, BigDecimal.ROUND_HALF_UP);
                    }
				} else {
					if(value < minCelsius || value > maxCelsius){
						showInvalidDialog();
						return;
					}
				}
			}
			// The value is kept as the fallback that showTemperature uses for days with no
			// temperature.
			AppSettings.setLastTemp(this, temp.floatValue());
			cell.getNote().setTemperature(temp.doubleValue());
			AppSettings.dbManager.updateNote(this, AppSettings.db, cell.getNote());
		} catch (NumberFormatException e) {
			// Input such as "abc" ends here: nothing is saved and the activity stays open behind
			// the dialog.
			GaTracker.getInstance().logError(this, "NoteTempActivity", 2, e, "");
			e.printStackTrace();
            showInvalidDialog();
            return;
		}
        returnResult();
	}

    private void returnResult() {
        // Moves "4," to the front of the stored entry order, in the same way the symptom page does
        // with "5,".
        AppSettings.setEntryOrder(this, "4," + AppSettings.getEntryOrder(this).replace("4,", ""));
        Intent tempIntent = new Intent();
        tempIntent.putExtra("date", cell.getNote().getDate());
        tempIntent.putExtra("temp", cell.getNote().getTemperature());
        tempIntent.putExtra("_id", cell.getNote().getId());

        setResult(Activity.RESULT_OK, tempIntent);
        finish();
    }

	private void showInvalidDialog() {
		tempInput.clearFocus();
		AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(this);
		builder.setTitle(getString(R.string.tip));
		if(AppSettings.getTempUnit(this) == 0) {
			builder.setMessage(getString(R.string.temp_error_content_c));
		} else {
			builder.setMessage(getString(R.string.temp_error_content_f));
		}
        builder.setPositiveButton(getString(R.string.ok), new TempUnitResetListener(this));
        builder.setNegativeButton(getString(R.string.cancel), new TempCancelClickListener(this));
        builder.create().show();
    }

    /**
     * Runs only when the unit actually changes, and the new unit is stored before any conversion.
     * If refresh is false, or the text does not parse, the typed text stays and only the unit and
     * the highlight change.
     */
    final void switchUnit(int unit, boolean refresh) {
        tempInput.clearFocus();
        if(AppSettings.getTempUnit(this) != unit){
            AppSettings.setTempUnit(this, unit);

            String ts = tempInput.getText().toString().trim().replace(getString(R.string.F), "").replace(getString(R.string.C), "");
            double value;
            if (ts.equals("") || ts.equals(".")){
                ts = "0";
            }

            try {
                value = Double.parseDouble(ts);
            } catch (NumberFormatException e) {
                value = 0;
                refresh = false;
            }
            BigDecimal temp = new BigDecimal(value);
            if(unit == 0){
                if(refresh) {
                    temp = (temp.add(new BigDecimal(-32))).multiply(new BigDecimal(5))
                            .divide(new BigDecimal(9), 5, BigDecimal.ROUND_HALF_UP)
                            .setScale(2, BigDecimal.ROUND_HALF_UP);
                    // Negative results are shown as 0.0. For example, an empty field (0 F)
                    // converts to about −17.78 C and shows "0.0C", while 98.6 F shows "37.0C".
                    if (temp.doubleValue() < 0) {
                        tempInput.setText("0.0" + getString(R.string.C));
                    } else {
                        tempInput.setText(String.valueOf(temp.doubleValue()) + getString(R.string.C));
                    }
                }
            } else {
                if (refresh) {
                    temp = temp.multiply(new BigDecimal(9))
                            .divide(new BigDecimal(5), 5, BigDecimal.ROUND_HALF_UP)
                            .add(new BigDecimal(32)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    if (temp.doubleValue() < 0) {
                        tempInput.setText("0.0" + getString(R.string.F));
                    } else {
                        tempInput.setText(String.valueOf(temp.doubleValue()) + getString(R.string.F));
                    }
                }
            }
            highlightUnit(unit);
            GaTracker.getInstance().sendEventDefault(this, pageName, "选择体温单位", "" + unit, null);
        }
    }

    /**
     * Unit 0 is Celsius; the selected unit gets white text on the "on" background and the other
     * one grey text on the plain background.
     */
    private void highlightUnit(int unit) {
        if(unit == 0){
            cUnitText.setTextColor(Color.parseColor("#FFFFFF"));
            cUnitText.setBackgroundResource(R.drawable.npc_bg_unit_on);
            fUnitText.setTextColor(Color.parseColor("#979797"));
            fUnitText.setBackgroundResource(R.drawable.npc_bg_unit);
        }else{
            cUnitText.setTextColor(Color.parseColor("#979797"));
            cUnitText.setBackgroundResource(R.drawable.npc_bg_unit);
            fUnitText.setTextColor(Color.parseColor("#FFFFFF"));
            fUnitText.setBackgroundResource(R.drawable.npc_bg_unit_on);
        }
    }

    /**
     * Opens the unit picker. The invalid-temperature dialog's cancel button calls it without
     * refresh, so the typed number stays and only its unit changes.
     */
    final void updateTemperature(final boolean refresh) {
        AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(this);
        builder.setTitle(getString(R.string.temperature_unit));
        // The stored unit is preselected, and the listener receives refresh so it can pass the
        // choice on.
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.temperature_unit),
        		AppSettings.getTempUnit(this), new TempChoiceClickListener(this, refresh));
        builder.show();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Always returns true, so if the value is invalid the activity stays open with the dialog
		// showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveTemperature();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setPageTitle() {
		// pageName is sent with this page's tracking events.
		pageName = "体温输入页面";
	}

}
