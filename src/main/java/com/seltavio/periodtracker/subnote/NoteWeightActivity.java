/*
 * Edits one day's weight and height and shows a BMI gauge computed live from the typed text.
 * onCreate binds the views, then loadData reads the unit settings and the Cell from the intent and
 * fills the fields, then setupListeners wires the watchers, unit toggles and buttons. Back and
 * toolbar home both go through saveWeight. saveWeight parses and validates the inputs, stores them
 * in the app settings and the note, writes the note to the database, and finishes with the values
 * as the result. When started with "from" equal to 1, it also opens ReportActivity on tab 2.
 */
package com.seltavio.periodtracker.subnote;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.ReportActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.ToastUtils;
import com.seltavio.periodtracker.view.BMIView;
import com.dralavia.periodcalendar.util.UnitConverter;
import com.tiexin.smallyl.R;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class NoteWeightActivity extends BaseSettingActivity {

    /**
     * weightKg and heightCm hold the values returned by the input getters, already converted by
     * UnitConverter. bmiValue is the last computed BMI, and 0 means it could not be computed.
     */
    private double weightKg;
    private double heightCm;
    private double bmiValue;
    /**
     * Both units are read from AppSettings in updateUnitSelection. Weight unit 0 highlights lb and
     * 1 highlights kg. Height units 0 and 2 highlight cm, and 1 and 3 highlight inches, but only
     * unit 3 switches to the separate feet and inch fields.
     */
    int heightUnit;
    int weightUnit;
    EditText weightInput;
    EditText heightInput;
    EditText ftInput;
    EditText inchInput;
    BMIView bmiView;
    boolean bmiShown;
    private TextView clearButton;
    private TextView doneButton;
    private RelativeLayout kgUnitLayout;
    private RelativeLayout lbUnitLayout;
    private TextView kgUnitText;
    private TextView lbUnitText;
    private TextView cmUnitText;
    private TextView inUnitText;
    private LinearLayout heightCmLayout;
    private LinearLayout heightInLayout;
    private RelativeLayout cmUnitLayout;
    private RelativeLayout inUnitLayout;
    private LinearLayout forumLayout;
    private RelativeLayout bmiTitleLayout;
    private TextView bmiSwitch;
    private LinearLayout bmiViewLayout;
    private Cell cell;
    /**
     * The intent's "from" extra, 0 when absent. A value of 1 makes finishWithResult also open the
     * report screen.
     */
    private int from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npc_activity_entry_weight);

        initViews();
        // loadData fills the fields before setupListeners registers the text watchers, so the
        // initial setText calls do not trigger BMI updates. setupListeners then chooses BMI
        // visibility from the bmiValue that fillFields computed.
        loadData();
        setupListeners();
	}

    public void initViews() {
        weightInput = (EditText)findViewById(R.id.weight);
        kgUnitLayout = (RelativeLayout)findViewById(R.id.weight_unit_kg_layout);
        kgUnitText = (TextView)findViewById(R.id.weight_unit_kg);
        lbUnitLayout = (RelativeLayout)findViewById(R.id.weight_unit_lb_layout);
        lbUnitText = (TextView)findViewById(R.id.weight_unit_lb);
        heightCmLayout = (LinearLayout)findViewById(R.id.height_cm_layout);
        heightInput = (EditText)findViewById(R.id.height);
        heightInLayout = (LinearLayout)findViewById(R.id.height_in_layout);
        ftInput = (EditText)findViewById(R.id.ft);
        inchInput = (EditText)findViewById(R.id.in);
        cmUnitLayout = (RelativeLayout)findViewById(R.id.height_unit_cm_layout);
        cmUnitText = (TextView)findViewById(R.id.height_unit_cm);
        inUnitLayout = (RelativeLayout)findViewById(R.id.height_unit_in_layout);
        inUnitText= (TextView)findViewById(R.id.height_unit_in);
        forumLayout = (LinearLayout)findViewById(R.id.forum_layout);
        bmiTitleLayout = (RelativeLayout)findViewById(R.id.bmi_title_layout);
        bmiSwitch = (TextView)findViewById(R.id.bmi_switch);
        bmiViewLayout = (LinearLayout)findViewById(R.id.bmi_view_layout);
        bmiView = new BMIView(NoteWeightActivity.this);
        bmiViewLayout.addView(bmiView);
        clearButton = (TextView)findViewById(R.id.clear);
        clearButton.setTextColor(ThemeColors.getGreenColor(this));
        doneButton = (TextView)findViewById(R.id.done);
        doneButton.setTextColor(ThemeColors.getGreenColor(this));
    }

    public void loadData() {
        // The units must be known first, because fillFields formats both values in them.
        updateUnitSelection();

        Intent i=getIntent();
        cell = (Cell) i.getSerializableExtra("cell");
        // Read before fillFields so finishWithResult has it later. The Cell is cast as in the
        // other note screens, and a missing extra fails at its first use.
        from = i.getIntExtra("from", 0);
        fillFields();
    }

    public void setupListeners() {
        setToolbarTitle(getString(R.string.notelist_weight));
        weightInput.addTextChangedListener(new WeightTextWatcher());
        weightInput.setOnTouchListener(new WeightFieldTouchListener(this));
        weightInput.setOnFocusChangeListener(new WeightFocusListener(this));
        kgUnitLayout.setOnClickListener(new WeightUnitKgListener(this));
        lbUnitLayout.setOnClickListener(new WeightUnitLbListener(this));

        heightInput.addTextChangedListener(new WeightTextWatcher());
        heightInput.setOnTouchListener(new WaistTouchListener(this));
        heightInput.setOnFocusChangeListener(new WaistFocusListener(this));
        ftInput.addTextChangedListener(new WeightTextWatcher());
        ftInput.setOnTouchListener(new HeightFeetTouchListener(this));
        ftInput.setOnFocusChangeListener(new HeightFeetFocusListener(this));
        inchInput.addTextChangedListener(new WeightTextWatcher());
        inchInput.setOnTouchListener(new HeightInchTouchListener(this));
        inchInput.setOnFocusChangeListener(new HeightInchFocusListener(this));
        cmUnitLayout.setOnClickListener(new HeightUnitZeroListener(this));
        inUnitLayout.setOnClickListener(new HeightUnitThreeListener(this));

        // forum entry, English only
        forumLayout.setVisibility(View.GONE);
        if (locale.getLanguage().toLowerCase().equals("en")) {
            forumLayout.setVisibility(View.VISIBLE);
            forumLayout.setOnClickListener(new ForumOpenListener(this));
        } else {
            forumLayout.setVisibility(View.GONE);
        }

        // bmi view
        bmiShown = AppSettings.isShowBmi(this);
        // The gauge is shown only if the setting is on and the BMI is either unknown (0) or within
        // 15 to 40. For example, a BMI of 42 hides it even when the setting is on. Either branch
        // sends an analytics event at startup.
        if (bmiShown && (bmiValue == 0.0 || (bmiValue >= 15.0 && bmiValue <= 40.0))) {
            showBmi();
        } else {
            hideBmi();
        }
        bmiTitleLayout.setOnClickListener(new ToggleFlagListener(this));
        // Transparent background and unit text, applied again after the data is filled.
        bmiView.setViewBackGroundColor("#00000000");
        bmiView.setUnitTextColor("#00000000");
        bmiView.setOnClickListener(new BmiClickListener(this));

        clearButton.setText(getString(R.string.clear).toUpperCase());
        clearButton.setOnClickListener(new WeightResetListener(this));

        doneButton.setText(getString(R.string.done).toUpperCase());
        doneButton.setOnClickListener(new WeightRefreshListener(this));
    }

    private void fillFields() {
        // weight and height inputs
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
        ftInput.clearFocus();
        inchInput.clearFocus();
        heightInput.clearFocus();
        weightInput.clearFocus();

        double weight = cell.getNote().getWeight();
        double weightSetting = AppSettings.getWeight(NoteWeightActivity.this);
        // Falls back to the last saved weight when the note has none. For example, a note weight
        // of 0 with a saved 60 fills the field from 60. A saved value of 0 or less leaves the
        // note's value in place.
        if (weight <= 0 && weightSetting > 0) {
            weight = weightSetting;
        }
        // Formatted to 2 decimals in the current unit. The suffix is the lb string for unit 0 and
        // the kg string otherwise.
        weightInput.setText(UnitConverter.format(2, UnitConverter.convertWeight(weight, weightUnit)) + getString(weightUnit == 0 ? R.string.lb : R.string.kg));

        double height = cell.getNote().getHeight();
        double heightSetting = AppSettings.getHeight(NoteWeightActivity.this);
        // Same fallback as weight, using the last saved height.
        if (height <= 0 && heightSetting > 0) {
            height = heightSetting;
        }
        setHeightFields(height);
        bmiView.setViewBackGroundColor("#00000000");
        bmiView.setUnitTextColor("#00000000");

        updateBmi(getHeightCmInput());
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			saveWeight();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

    private void setHeightFields(double height) {
        heightCmLayout.setVisibility(View.VISIBLE);
        heightInLayout.setVisibility(View.GONE);
        if (heightUnit == 3) {
            heightCmLayout.setVisibility(View.GONE);
            heightInLayout.setVisibility(View.VISIBLE);
            // For unit 3 the converted height is split into feet and inches, each rounded
            // half-even to 1 decimal. For example, 65.5 inches gives (int)(65.5/12) = 5 feet and
            // 65.5 % 12 = 5.5 inches.
            double inchTotal = new BigDecimal(UnitConverter.convertHeight(height, heightUnit))
                    .setScale(1, BigDecimal.ROUND_HALF_EVEN).doubleValue();
            double inchRem = new BigDecimal(inchTotal % 12.0).setScale(1, BigDecimal.ROUND_HALF_EVEN).doubleValue();
            ftInput.setText(String.valueOf((int)(inchTotal / 12.0)) + getString(R.string.ft));
            inchInput.setText(String.valueOf(inchRem) + getString(R.string.inch_short));
        } else {
            heightInput.setText(UnitConverter.format(1, UnitConverter.convertHeight(height, heightUnit)) + getString(R.string.cm));
        }
    }

    /**
     * The weight getter's result is divided by 2.2046226218488 and the height by 100, and BMI is
     * weight / height². For example, 132.277 and 165 give 60 / (1.65 × 1.65) ≈ 22.04. A weight or
     * height of 0 or less, including the -1 parse-failure value, sets BMI to 0.
     */
    void updateBmi(double heightCm) {
        double weightKg = getWeightKgInput();
        double heightM = heightCm;
        if (weightKg <= 0 || heightM <= 0) {
            bmiValue = 0.0;
            bmiView.setBMIValue(bmiValue);
        } else {
            weightKg = weightKg / 2.2046226218488;
            heightM = heightM / 100.0;
            if (heightM == 0.0) {
                return;
            }

            bmiValue = weightKg / (heightM * heightM);
            bmiView.setBMIValue(bmiValue);
        }
    }

    /**
     * Closes the keyboard and parses both fields before checking them.
     */
    final void saveWeight() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
        weightKg = getWeightKgInput();
        heightCm = getHeightCmInput();
        // Negative values and weights over 2200 show a toast and keep the screen open. Zero is
        // accepted and saved. Unparsable text also shows the toast, because the getters return -1
        // on a parse failure.
        if (weightKg < 0 || heightCm < 0) {
            showInvalidInputToast();
        } else if (weightKg > 2200) {
            showInvalidInputToast();
        } else {
            // The values are stored before finishing, so the result intent reads them back from
            // the note.
            saveWeightToDb();
            finishWithResult();
        }
    }

    private void saveWeightToDb() {
        String activatorList = AppSettings.getRecentInputs(NoteWeightActivity.this);
        // Moves "3," to the front of the recent-inputs list, removing earlier occurrences. For
        // example, "1,3,5," becomes "3,1,5,".
        AppSettings.setRecentInputs(NoteWeightActivity.this, "3," + activatorList.replace("3,", ""));
        // The settings keep floats, while the note keeps the full double values.
        AppSettings.setWeight(NoteWeightActivity.this, (float) weightKg);
        cell.getNote().setWeight(weightKg);
        AppSettings.setHeight(NoteWeightActivity.this, (float)heightCm);
        cell.getNote().setHeight(heightCm);
        AppSettings.DateUtil.updateNote(NoteWeightActivity.this, AppSettings.database, cell.getNote());
    }

    final void showBmi() {
        bmiView.setVisibility(View.VISIBLE);
        bmiSwitch.setText(getString(R.string.hide));
        // Sends an analytics event on every call, including the first call from setupListeners.
        // The same holds for hideBmi.
        GaTracker.getInstance().sendEventDefault(NoteWeightActivity.this, pageName, "显示BMI", "", null);
    }

    final void hideBmi() {
        bmiView.setVisibility(View.GONE);
        bmiSwitch.setText(getString(R.string.show));
        GaTracker.getInstance().sendEventDefault(NoteWeightActivity.this, pageName, "隐藏BMI", "", null);
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("date", cell.getNote().getDate());
        intent.putExtra("weight", cell.getNote().getWeight());
        intent.putExtra("height", cell.getNote().getHeight());
        intent.putExtra("_id", cell.getNote().getId());
        setResult(RESULT_OK, intent);
        // The report screen is started before finish(), so it opens on top once this screen
        // closes.
        if (from == 1) {
            Intent i = new Intent(NoteWeightActivity.this, ReportActivity.class);
            i.putExtra("tab", 2);
            startActivity(i);
        }
        finish();
    }

    /**
     * Removes the kg and lb suffixes and treats empty text or "." as 0. The number is then
     * converted by UnitConverter.toStoredWeight for the current unit, so "60.5kg" parses to 60.5
     * first. A parse failure is logged and returns -1, which saveWeight rejects.
     */
    final double getWeightKgInput() {
        double dWeightKg = 0.0;
        try {
            String weightText = weightInput.getText().toString().trim().replace(getString(R.string.kg), "").replace(getString(R.string.lb), "");
            double weight = Double.parseDouble(weightText.equals("") || weightText.equals(".") ? "0" : weightText);
            dWeightKg = UnitConverter.toStoredWeight(weight, weightUnit);
        } catch (NumberFormatException nfe) {
            GaTracker.getInstance().logError(NoteWeightActivity.this, "NoteWeightActivity", 8, nfe, "");
            nfe.printStackTrace();
            dWeightKg = -1;
        }
        return dWeightKg;
    }

    /**
     * Returns the height converted by UnitConverter.toStoredHeight for the current unit, or -1
     * when the text cannot be parsed. Empty text or "." counts as 0.
     */
    final double getHeightCmInput() {
        double dHeightCm = 0.0;
        try {
            if (heightUnit == 3) {
                String ftText = ftInput.getText().toString().trim().replace(getString(R.string.ft), "");
                // Feet must be a whole number. Text like "5.5" fails Integer.parseInt, and the
                // whole height is then rejected as invalid.
                int heightFt = Integer.parseInt(ftText.equals("") || ftText.equals(".") ? "0" : ftText);
                String inchText = inchInput.getText().toString().trim().replace(getString(R.string.inch_short), "");
                double heightIn = Double.parseDouble(inchText.equals("") || inchText.equals(".") ? "0" : inchText);
                // In the feet and inch case the value passed on is total inches, so 5 ft and 6.5
                // in give 66.5.
                dHeightCm = heightFt * 12 + heightIn;
            } else {
                String heightText = heightInput.getText().toString().trim().replace(getString(R.string.cm), "");
                dHeightCm = Double.parseDouble(heightText.equals("") || heightText.equals(".") ? "0" : heightText);
            }
        } catch (NumberFormatException nfe) {
            GaTracker.getInstance().logError(NoteWeightActivity.this, "NoteWeightActivity", 9, nfe, "");
            nfe.printStackTrace();
            return -1;
        }
        return UnitConverter.toStoredHeight(dHeightCm, heightUnit);
    }

    /**
     * Clears the keyboard and focus, reloads both units from the settings and highlights the
     * selected unit buttons. An unknown unit value leaves the highlights as they were.
     */
    final void updateUnitSelection() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
        ftInput.clearFocus();
        inchInput.clearFocus();
        heightInput.clearFocus();
        weightInput.clearFocus();

        heightUnit = AppSettings.getHeightUnit(NoteWeightActivity.this);
        weightUnit = AppSettings.getWeightUnit(NoteWeightActivity.this);
        // weight
        switch (weightUnit) {
            case 0:
                lbUnitText.setTextColor(Color.parseColor("#FFFFFF"));
                lbUnitText.setBackgroundResource(R.drawable.npc_bg_unit_on);
                kgUnitText.setTextColor(Color.parseColor("#979797"));
                kgUnitText.setBackgroundResource(R.drawable.npc_bg_unit);
                break;
            case 1:
                kgUnitText.setTextColor(Color.parseColor("#FFFFFF"));
                kgUnitText.setBackgroundResource(R.drawable.npc_bg_unit_on);
                lbUnitText.setTextColor(Color.parseColor("#979797"));
                lbUnitText.setBackgroundResource(R.drawable.npc_bg_unit);
                break;
            default:
                break;
        }

        // height
        switch (heightUnit) {
            case 0:
            case 2:
                cmUnitText.setTextColor(Color.parseColor("#FFFFFF"));
                cmUnitText.setBackgroundResource(R.drawable.npc_bg_unit_on);
                inUnitText.setTextColor(Color.parseColor("#979797"));
                inUnitText.setBackgroundResource(R.drawable.npc_bg_unit);
                break;
            case 1:
            case 3:
                inUnitText.setTextColor(Color.parseColor("#FFFFFF"));
                inUnitText.setBackgroundResource(R.drawable.npc_bg_unit_on);
                cmUnitText.setTextColor(Color.parseColor("#979797"));
                cmUnitText.setBackgroundResource(R.drawable.npc_bg_unit);
                break;
            default:
                break;
        }
    }

    private void showInvalidInputToast() {
        // The toast is the only feedback on invalid input, and the screen stays open.
        ToastUtils.showToast(new WeakReference<>(this), getString(R.string.number_invalid), "显示toast/体重输入页/数字输入有误");
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through saveWeight, which finishes only when the input is
		// valid.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveWeight();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setPageTitle() {
		pageName = "体重输入界面";
	}

    /**
     * A separate instance of this watcher is registered on each of the four input fields.
     */
    class WeightTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Recomputes the BMI after every text change in any field, reading both values fresh
            // from their fields.
            updateBmi(getHeightCmInput());
        }
    }

}
