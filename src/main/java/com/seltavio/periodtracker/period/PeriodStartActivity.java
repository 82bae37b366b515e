/*
 * Lets the user pick a period start date on a NumberPicker wheel. onCreate must call
 * loadIntentExtras before initData, because initData reads the maxDate, selectedTime and
 * subTitleId that loadIntentExtras sets. initData builds one label per day from minDate to maxDate
 * and highlights days inside recorded periods using buildPeriodDayMap; updateDateLabel describes
 * the chosen day. saveSelection either adds the start through PeriodStartChecker or, when opened
 * from the calendar, stores it in AppState.
 */
package com.seltavio.periodtracker.period;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.PeriodStartChecker;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.dralavia.periodcalendar.data.AppState;
import com.tiexin.smallyl.R;

import java.util.HashMap;
import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;

public class PeriodStartActivity extends BaseSettingActivity {

	private NumberPicker datePicker;
	/**
	 * 0 means no preselected day; initData then falls back to today.
	 */
	private long selectedTime = 0;

	private String[] displayedValues;

	private TextView startDateText;
	private TextView startDateTipText;
	private TextView periodStartTipText;

	private Map<Long, Integer> periodDayMap;

	private int selectedIndex = 0;
	private boolean fromCalendar = false;
	private int subTitleId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.npc_activity_period_start);
		// Screens narrower than 480 pixels suppress ads, just as the ads setting does.
		if (getResources().getDisplayMetrics().widthPixels < 480 || !AppSettings.isAdEnabled(this)) {
			adsSuppressed = true;
		}
		initView();
		loadIntentExtras();
		initData();
		TrackLogger.getInstance().logEnter(this, "Input Start page ");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.npc_done, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.menu_done:
				saveSelection();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void setPageTitle() {
		pageName = "经期开始输入界面";
	}

	public void initView() {
		datePicker = (NumberPicker) findViewById(R.id.date_pick);

		startDateText = (TextView) findViewById(R.id.start_date);
		startDateText.setTextColor(ThemeColors.getGreenColor(this));

		startDateTipText = (TextView) findViewById(R.id.start_date_tip);
		startDateTipText.setTextColor(ThemeColors.getGreenColor(this));

		periodStartTipText = (TextView) findViewById(R.id.period_start_tip);
	}

	public void initData() {
		setActionBarTitle(getString(R.string.add_period));
		if (subTitleId != 0) {
			periodStartTipText.setText(subTitleId);
		} else {
			periodStartTipText.setText(R.string.period_start_date);
		}

		// With minDate still 0 the wheel spans 180 days: index 0 is 179 days before maxDate, and
		// index 179 is maxDate itself.
		int dateCount = 180;
		if (minDate == 0 || minDate > maxDate) {
			// If minDate is not set, set minDate to 179 days before maxDate.
			minDate = AppSettings.dateUtil.addDays(maxDate, -179);
		} else {
			// Otherwise count the days from minDate through maxDate.
			dateCount = AppSettings.dateUtil.daysBetween(minDate, maxDate) + 1;
		}

		displayedValues = new String[dateCount];
		// Defaults to the last day in case selectedTime is not in the window; the loop moves it to
		// the matching index.
		selectedIndex = displayedValues.length - 1;
		selectedTime = selectedTime == 0 ? AppSettings.dateUtil.today() : selectedTime;
		periodDayMap = buildPeriodDayMap();
		long timeOfDay;
		Map<Integer, Integer> colorIndices = new HashMap<Integer, Integer>();
		for (int i = 0; i < dateCount; i++) {
			timeOfDay = AppSettings.dateUtil.addDays(minDate, i);
			if (selectedTime == timeOfDay) {
				selectedIndex = i;
			}

			if (AppSettings.dateUtil.today() == timeOfDay) {
				displayedValues[i] = getString(R.string.today);
				// Overwrites the label the previous iteration wrote, so the day before today reads
				// yesterday. With maxDate set to tomorrow, today normally sits at the
				// second-to-last index.
				if (i > 0) {
					displayedValues[i - 1] = getString(R.string.yesterday);
				}
			} else {
				displayedValues[i] = AppSettings.dateUtil.formatDate(
						this,
						AppSettings.dateUtil.addDays(minDate, i), locale);
			}

			// Days inside a recorded period get a fixed color value keyed by wheel index.
			if (periodDayMap.containsKey(timeOfDay)) {
				colorIndices.put(i, 0xFFE76972);
			}
		}
		datePicker.setDisplayedValues(displayedValues);
		datePicker.setMinValue(0);
		datePicker.setMaxValue(displayedValues.length - 1);
		datePicker.setWrapSelectorWheel(false);
		datePicker.setColorIndices(colorIndices);
		datePicker.setValue(selectedIndex);
		updateDateLabel(selectedTime);

		datePicker.setOnValueChangedListener(new StartDayPickerListener(this));
	}

	private long maxDate;
	long minDate;

	public void loadIntentExtras() {
		// Set to tomorrow, so the wheel ends one day past today.
		maxDate = AppSettings.dateUtil.addDays(AppSettings.dateUtil.today(), 1);

		fromCalendar = getIntent().getBooleanExtra("get_time", false);
		subTitleId = getIntent().getIntExtra("sub_title_id", 0);
		// Only an intent with get_time set may preselect a day through select_time.
		if (fromCalendar) {
			selectedTime = getIntent().getLongExtra("select_time", 0);
		}

	}

	void updateDateLabel(long dateTime) {

		// Values come from buildPeriodDayMap: 0 is a start day, a positive n is day n + 1 of that
		// period, and a negative value is the day after its counted days.
		if (periodDayMap.containsKey(dateTime)) {
			startDateText.setTextColor(ThemeColors.getGreenColor(this));
			startDateTipText.setTextColor(ThemeColors.getGreenColor(this));
			int periodDay = periodDayMap.get(dateTime);
			if (periodDay == 0) {
				startDateTipText.setText(R.string.previous_period_start);
			} else if (periodDay < 0) {
				startDateTipText.setText(R.string.previous_period_end);
			} else {
				startDateTipText.setText(getString(R.string.previous_period_day, periodDay + 1));
			}
		} else {
			startDateText.setTextColor(getResources().getColor(R.color.md_text_black));
			startDateTipText.setTextColor(getResources().getColor(R.color.md_text_black));

			// Positive counts are treated as past days, so 3 reads as 3 days ago. A negative
			// count, such as -1 for tomorrow, uses days_later with its absolute value.
			int day = AppSettings.dateUtil.daysBetween(dateTime, AppSettings.dateUtil.today());
			String dayUnit = LanguageUtils.getDayUnit(Math.abs(day), this).toLowerCase();

			String startTip = (day == 0) ? getResources().getString(R.string.today) : (
					day == 1 ? getResources().getString(R.string.yesterday) :
							(
									day > 1 ? getResources().getString(R.string.days_ago, Math.abs(day), dayUnit)
											: getResources().getString(R.string.days_later, Math.abs(day), dayUnit)
							)
			);
			startDateTipText.setText(startTip);
		}

		startDateText.setText(AppSettings.dateUtil.formatFullDate(this, dateTime, locale));
	}

	private Map<Long, Integer> buildPeriodDayMap() {
		Map<Long, Integer> map = new HashMap<Long, Integer>();
		// A null or empty list yields an empty map, so every day takes the not-in-period branch of
		// updateDateLabel.
		if (AppSettings.periods == null || AppSettings.periods.size() <= 0) {
			return map;
		}

		PeriodCompat dateItem;
		long timeOfDay;
		int duration;
		for (int i = 0; i < AppSettings.periods.size(); i++) {
			dateItem = AppSettings.periods.get(i);
			// Returns at the first period whose mapped days all end before minDate, so periods
			// after it in the list are not read.
			if (AppSettings.dateUtil.addDays(dateItem.getStartMillis(),
					Math.abs(dateItem.getPeriodDaysOrZero(true))) < minDate) {
				return map;
			}
			// A period starting after maxDate is skipped, but the loop goes on.
			if (dateItem.getStartMillis() > maxDate) {
				continue;
			}
			duration = Math.abs(dateItem.getPeriodDaysOrZero(true));
			// Maps duration + 1 days: with duration 5, offsets 0 to 4 map to themselves and offset
			// 5 maps to -5. A duration of 0 maps only the start day, to 0. Keys shared with an
			// earlier period are overwritten.
			for (int j = 0; j <= duration; j++) {
				if (j == duration) {
					map.put(
							AppSettings.dateUtil.addDays(dateItem.getStartMillis(),
									j), -j);
				} else {
					map.put(
							AppSettings.dateUtil.addDays(dateItem.getStartMillis(),
									j), j);
				}
			}
		}

		return map;

	}

	private void saveSelection() {
		// This local shadows the field and is read from the wheel, so index 0 gives minDate.
		long selectedTime = AppSettings.dateUtil.addDays(minDate, datePicker.getValue());
		if (!fromCalendar) {
			// Outside calendar mode the screen closes with RESULT_OK only when tryAddPeriodStart
			// accepts the date; otherwise it stays open.
			PeriodStartChecker checker = new PeriodStartChecker();
			boolean bAdd = checker.tryAddPeriodStart(this, selectedTime);
			if (bAdd) {
				GaTracker.getInstance().sendEvent(this, "PeriodStart", "修改开始", "", null);
				setResult(RESULT_OK);
				finish();
			}
		} else {
			// In calendar mode the day goes to AppState.selectedStartTime without
			// PeriodStartChecker, and the activity finishes without setting a result.
			AppState.getInstance().selectedStartTime = selectedTime;
			finish();
		}
		// Runs after either branch, whatever tryAddPeriodStart returned.
		AppSettings.setPeriodDataChanged(this, true);
	}

}
