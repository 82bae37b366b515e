/*
 * Fragment that plots weight with achartengine in a month mode or a week mode, chosen from a popup
 * menu. onCreateView binds views, sets selectedTime to today and the Y bounds to their defaults,
 * attaches listeners, then calls refreshChart. refreshChart rebuilds the chart each time.
 * buildDataset gathers the weight series, and in month mode also the period, month-start and
 * optional ovulation series. buildWeightSeries leaves minValue and maxValue set, and
 * createRenderer reads them through configureRenderer, so the dataset must be built first.
 * Listener classes are handed the fragment itself.
 */
package com.seltavio.periodtracker.fragment.report;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DatabaseUtils;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.fragment.BaseFragment;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.tiexin.smallyl.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class WeightFragment extends BaseFragment {
	BaseActivity activity;
	private View rootView;
	RelativeLayout tempLayout;
	private ImageView listIcon, prevButton, nextButton;
	TextView titleView,titleTempView;
	private TextView dateView, yUnitView;
	LinearLayout chartLayout;
	RelativeLayout bottomBar;

	private DatabaseUtils recordStore;
	DateFormatter dateHelper;
	/**
	 * Date the chart is built around; initState sets it to today through dateHelper.getDate, and
	 * both the data queries and the visible window values are derived from it.
	 */
	long selectedTime;
	/**
	 * 0 means month mode and 1 means week mode, as in TYPE_MONTH and TYPE_WEEK; as an int field it
	 * starts at 0, so the chart opens in month mode.
	 */
	int chartType;

	private final int TYPE_MONTH = 0;
	private final int TYPE_WEEK = 1;
	
	/**
	 * Bounds used before any weight is read, and restored at the start of every buildWeightSeries;
	 * if no weight is positive, setYRange turns them into 29 and 231.
	 */
	private final double defaultMinValue = 30, defaultMaxValue = 230;
	private double minValue, maxValue;

	private final String tag = "report 体重页面";
	/**
	 * When true, month mode covers the rolling span from getRollingStart to the end of
	 * getRollingEndMonth; when false, it covers the calendar year of selectedTime.
	 */
	boolean useCalendarMonth = true;
	boolean adHeightLayoutDone = false;
	boolean contentHeightLayoutDone = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (BaseActivity) getActivity();
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.npc_fragment_chart_weight, null);
		bindViews();
		initState();
		setListeners();
		refreshChart();
		return rootView;
	}

	private void bindViews() {
		tempLayout = (RelativeLayout) rootView.findViewById(R.id.model_layout_temp);
		listIcon = (ImageView) rootView.findViewById(R.id.list_icon);
		titleView = (TextView) rootView.findViewById(R.id.list_title);
		titleTempView = (TextView) rootView.findViewById(R.id.list_title_temp);
		bottomBar = (RelativeLayout) rootView.findViewById(R.id.bottom_bar);
		dateView = (TextView) rootView.findViewById(R.id.bottom_date);
		prevButton = (ImageView) rootView.findViewById(R.id.bt_date_pre);
		nextButton = (ImageView) rootView.findViewById(R.id.bt_date_next);

		chartLayout = (LinearLayout) rootView.findViewById(R.id.chart_layout);
		yUnitView = (TextView) rootView.findViewById(R.id.chart_y_unit);
	}

	private void initState() {
		recordStore = AppSettings.database;
		dateHelper = AppSettings.dateFormatter;
		Calendar current = Calendar.getInstance();
		selectedTime = dateHelper.getDate(current.get(Calendar.YEAR),
				current.get(Calendar.MONTH), current.get(Calendar.DATE));

		minValue = defaultMinValue;
		maxValue = defaultMaxValue;
	}

	private void setListeners() {
		listIcon.setOnClickListener(new WeightButtonClickListener(this));

		// Japanese and Korean titles use month_unit instead of month.
		if(!locale.getLanguage().equals("ja")&&!locale.getLanguage().equals("ko")){
            titleView.setText(getString(R.string.month));
            titleTempView.setText(getString(R.string.month));
        }else {
            titleView.setText(getString(R.string.month_unit));
            titleTempView.setText(getString(R.string.month_unit));
        }
		prevButton.setOnClickListener(new WeightPrevPeriodClickListener(this));
		nextButton.setOnClickListener(new WeightNextPeriodClickListener(this));
		tempLayout.getViewTreeObserver().addOnGlobalLayoutListener(new WeightAdHeightLayoutListener(this));
		bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new WeightContentHeightLayoutListener(this));
	}

	public void refreshChart() {
		// Removing the old chart first makes repeated calls replace it instead of stacking charts.
		chartLayout.removeAllViews();
		// The dataset is built before the renderer because buildWeightSeries sets minValue and
		// maxValue, which configureRenderer then passes to the renderer.
		XYMultipleSeriesDataset dataset = buildDataset(selectedTime, chartType);
		XYMultipleSeriesRenderer renderer = createRenderer();
		Calendar current = Calendar.getInstance();
		current.setTimeInMillis(selectedTime);
		View chartView = null;
		switch (chartType) {
		case TYPE_MONTH:
			chartView = ChartFactory.a(activity, dataset, renderer, "dd");
			// Month mode shows only the year of selectedTime under the chart.
			dateView.setText(String.valueOf(current.get(Calendar.YEAR)));
			break;
		case TYPE_WEEK:
			chartView = ChartFactory.a(
					activity, dataset, renderer);
			// The label runs from the week start to the day start of the date offsetDays gives six
			// days on, joined by two dashes.
			long s = dateHelper.getWeekStart(selectedTime, activity);
			long e = dateHelper.getDayStart(dateHelper.offsetDays(dateHelper.getWeekStart(selectedTime, activity), 6));
			dateView.setText(dateHelper.formatDate(activity, s, activity.locale) + "--" + dateHelper.formatDate(activity, e, activity.locale));
			break;
		}
		
		chartView.setOnTouchListener(new WeightTouchScrollLockListener(this));
		chartLayout.addView(chartView);
		// The stored weight unit is used directly as an index into the weight_unit array, so it
		// has to stay within that array's length.
		String[] ys = activity.getResources().getStringArray(R.array.weight_unit);
		yUnitView.setText(ys[AppSettings.getWeightUnit(activity)]);
	}

	/**
	 * The months parameter is a point in time, passed on as is. The weight series is added in both
	 * modes. Month mode adds the period series, the month-start series and, when ovulation is
	 * shown, the ovulation series, all over the same periods range.
	 */
	private XYMultipleSeriesDataset buildDataset(long months, int type) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		dataset.d(buildWeightSeries(months, type));

		if (type == TYPE_MONTH) {
			ArrayList<PeriodCompat> periods = null;
			if (useCalendarMonth) {
				periods = dateHelper.getPeriods(activity,
						dateHelper.getRollingStart(months),
						dateHelper.getMonthEnd(dateHelper.getRollingEndMonth(months)));
			} else {
				periods = dateHelper.getPeriods(activity,
						dateHelper.getYearStart(months),
						dateHelper.getYearEnd(months));
			}
			dataset.b(buildPeriodSeries(periods));
			dataset.c(buildTimeSeries());
			boolean isOvulationOn = AppSettings.isOvulationShown(activity);
			if (isOvulationOn) {
				dataset.a(buildOvulationSeries(periods));
			}
		}

		return dataset;
	}

	/**
	 * Fills a series from a map of X value to weight and records the smallest and largest plotted
	 * weight in minValue and maxValue; keys come from a HashMap, so they are visited in no set
	 * order.
	 */
	private XYSeries buildWeightSeries(long months, int type) {
		HashMap<Double, Double> weightPoints = null;
		if (type == TYPE_MONTH) {
			if (useCalendarMonth) {
				weightPoints = dateHelper.getRecentWeights(activity, recordStore,
						months);
			} else {
				weightPoints = dateHelper.getYearWeights(activity,
						recordStore, months);
			}
		} else
			weightPoints = dateHelper.getWeekWeights(activity, recordStore,
					months);
		
		Iterator<Double> itr = weightPoints.keySet().iterator();
		Double x;
		XYSeries weightSeries = new XYSeries("");
		// These are reset so bounds from an earlier call don't carry over; isFirst lets the first
		// positive weight seed both bounds.
		minValue = defaultMinValue;
		maxValue = defaultMaxValue;
		boolean isFirst = true;
		while (itr.hasNext()) {
			x = itr.next();
			// Weights of zero or less are skipped and never touch the bounds.
			if (weightPoints.get(x) > 0) {
				// Unit 0 plots the stored value as is; any other unit multiplies it by 0.45359237
				// and rounds half up to two places, so 150 becomes 68.04.
				if (AppSettings.getWeightUnit(activity) == 0){
					weightSeries.a((double) x,
							(Double) weightPoints.get(x));
					if (isFirst){
						minValue = (Double) weightPoints.get(x);
						maxValue = (Double) weightPoints.get(x);
						isFirst = false;
					}
					// The else-if is enough because min never exceeds max, so no value can be
					// below one bound and above the other; the weights 60, 58 and 63 leave min 58
					// and max 63.
					if (weightPoints.get(x) <= minValue) {
						minValue = (Double) weightPoints.get(x);
					} else if (weightPoints.get(x) >= maxValue) {
						maxValue = (Double) weightPoints.get(x);
					}
				}
				else{
					BigDecimal lbs = new BigDecimal(weightPoints.get(x))
							.multiply(new BigDecimal(0.45359237)).setScale(2,
									BigDecimal.ROUND_HALF_UP);
					weightSeries.a((double) x, lbs.doubleValue());
					if (isFirst){
						minValue = lbs.doubleValue();
						maxValue = lbs.doubleValue();
						isFirst = false;
					}
					if (lbs.doubleValue() <= minValue) {
						minValue = lbs.doubleValue();
					} else if (lbs.doubleValue() >= maxValue) {
						maxValue = lbs.doubleValue();
					}
				}
			}
		}
		
		// setYRange pads the bounds to whole numbers, so 58.4 and 63.2 become 57 and 64.
		setYRange(minValue, maxValue);

		// This tests the map size, not what was plotted: a map whose weights are all zero or less
		// skips this branch.
		if (weightPoints.size() <= 0) {
			weightSeries.a(-1, -1);
		}

		return weightSeries;
	}

	/**
	 * Returns null for an empty list. For each period it pairs the chart X of the start date with
	 * 1, and the chart X of addDays(start, periodDays + 1) with 2, so 5 period days give start
	 * plus 6.
	 */
	private XYSeries buildPeriodSeries(ArrayList<PeriodCompat> list) {
		XYSeries periodSeries = null;
		if (list.size() > 0) {
			periodSeries = new XYSeries("");
			for (PeriodCompat p : list) {
				int periodDays = p.getPeriodDaysOrZero(true);
				// Math.abs turns a negative count such as -4 into 4.
				periodDays = Math.abs(periodDays);
				long endDate = dateHelper.addDays(
						p.getStartDate(), periodDays + 1);
				periodSeries.a(dateHelper.toChartX(p
						.getStartDate()), 1);
				periodSeries.a(dateHelper.toChartX(endDate),
						2);
			}
		}
		return periodSeries;
	}

	/**
	 * Returns null for an empty list. A period gets markers only when its cycle is at least 21
	 * days and leftDays, the cycle length minus getLutealDays, is at least periodDays + 1.
	 * Example: cycle 28, luteal 14 and period 5 give leftDays 14, so start+14 is paired with 1,
	 * start+9 with 2 and start+16 with 3; the clamps below leave these unchanged.
	 */
	private XYSeries buildOvulationSeries(
			ArrayList<PeriodCompat> list) {
		XYSeries ovulationSeries = null;
		if (list.size() > 0) {
			ovulationSeries = new XYSeries("");
			int periodDays;
			for (PeriodCompat p : list) {
				int day = dateHelper.getLutealDays(activity,
						recordStore, p);
				int cycleLength = p.getCycleLength();
				int leftDays = cycleLength - day;
				periodDays = p.getPeriodDaysOrZero(true);
				periodDays = Math.abs(periodDays);
				if (cycleLength >= 21 && leftDays >= periodDays + 1) {
					long startDate = dateHelper.addDays(
							p.getStartDate(), leftDays);
					long endDate = dateHelper.addDays(
							p.getStartDate(), leftDays - 5);
					long startDate1 = dateHelper.addDays(
							p.getStartDate(), leftDays + 2);
					long endDate1 = dateHelper.addDays(
							p.getStartDate(), cycleLength);
					long endDate2 = dateHelper.addDays(
							p.getStartDate(), periodDays + 1);
					// Keeps endDate from falling before start plus periodDays + 1: leftDays 8 with
					// period 5 gives start+3, which is raised to start+6.
					if (endDate2 > endDate)
						endDate = endDate2;
					// Keeps startDate1 within the cycle: cycle 22 with leftDays 21 gives start+23,
					// which is pulled back to start+22.
					if (endDate1 < startDate1)
						startDate1 = endDate1;
					ovulationSeries.a(
							dateHelper.toChartX(startDate), 1);
					// When the clamp makes endDate equal startDate, as with leftDays 6 and period
					// 5, the second marker is paired with 4 instead of 2.
					if (startDate != endDate)
						ovulationSeries.a(
								dateHelper.toChartX(endDate), 2);
					else
						ovulationSeries.a(
								dateHelper.toChartX(endDate), 4);
					ovulationSeries.a(
							dateHelper.toChartX(startDate1), 3);
				}

			}
		}
		return ovulationSeries;
	}

	/**
	 * Produces twelve month-start points, each paired with 6. On a January point the hour is set
	 * to 6, and because one Calendar is reused, points made after it keep that hour.
	 */
	private XYSeries buildTimeSeries() {
		XYSeries timeSeries = new XYSeries("");
		if (useCalendarMonth) {
			Calendar time = Calendar.getInstance();
			// Rolling mode starts at the 1st of the month from getRollingEndMonth and steps back
			// eleven months, so a June end month gives June back to July of the year before.
			time.setTimeInMillis(dateHelper.getRollingEndMonth(selectedTime));
			time.set(Calendar.DAY_OF_MONTH, 1);
			if (time.get(Calendar.MONTH) == Calendar.JANUARY) {
				time.set(Calendar.HOUR_OF_DAY, 6);
			}
			timeSeries.a(time.getTimeInMillis(), 6);
			for (int i = 0; i < 11; i++) {
				time.add(Calendar.MONTH, -1);
				time.set(Calendar.DAY_OF_MONTH, 1);
				if (time.get(Calendar.MONTH) == Calendar.JANUARY) {
					time.set(Calendar.HOUR_OF_DAY, 6);
				}
				timeSeries.a(time.getTimeInMillis(), 6);
			}
		} else {
			Calendar time = Calendar.getInstance();
			time.setTimeInMillis(selectedTime);
			for (int i = 0; i < 12; i++) {
				// Year mode walks January to December of the year of selectedTime.
				time.set(Calendar.MONTH, i);
				time.set(Calendar.DAY_OF_MONTH, 1);
				if (i == 0) {
					time.set(Calendar.HOUR_OF_DAY, 6);
				}
				timeSeries.a(time.getTimeInMillis(), 6);
			}
		}
		return timeSeries;
	}

	/**
	 * Writes the fields directly: it truncates toward zero, pads by one on each side and clamps
	 * the lower bound at 0, so 0.5 and 1.2 give -1, raised to 0, and 2.
	 */
	private void setYRange(double min, double max) {
		minValue = (int) min - 1;
		maxValue = (int) max + 1;
		if (minValue <= 0) {
			minValue = 0;
		}
	}

	/**
	 * Builds a renderer whose sizes are multiplied by the density from AppSettings.getDensity,
	 * with one XYSeriesRenderer using the chart_point color; configureRenderer then adds the
	 * settings for the current mode.
	 */
	private XYMultipleSeriesRenderer createRenderer() {
		float scale = AppSettings.getDensity(activity);
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.d(10 * scale);
		renderer.a(16 * scale);
		renderer.b(12 * scale);
		renderer.c(false);
		renderer.e(3 * scale);
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.a(activity.getResources()
				.getColor(R.color.chart_point));
		r.a(PointStyle.CIRCLE);
		r.a(true);
		r.a(2 * scale);
		renderer.a(r);
		renderer.s(0x42000000);
		renderer.c(activity.getResources().getColor(R.color.md_text_gray));
    	renderer.b(activity.getResources().getColor(R.color.md_text_gray));
		renderer.a(false);
		renderer.r(activity.getResources().getColor(
				R.color.white));
		renderer.a(new int[] { (int) (30 * scale),
				(int) (30 * scale), (int) (10 * scale),
				(int) (15 * scale) });
		renderer.a(Paint.Align.CENTER);
		renderer.b(Paint.Align.RIGHT);
		renderer.a(false, false);
		// Only month mode passes the locale and the pattern MMM to the renderer.
		switch (chartType) {
		case TYPE_MONTH:
			renderer.a(activity.locale);
			renderer.a("MMM");
			break;
		case TYPE_WEEK:
			break;
		}

		configureRenderer(renderer);

		renderer.b(true);
		return renderer;
	}

	private void configureRenderer(XYMultipleSeriesRenderer renderer) {
		int length = renderer.c();
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = (XYSeriesRenderer) renderer.a(i);
			r.a(true);
		}
		// In month mode the two window values passed next cover 29 days around selectedTime, kept
		// inside min to max.
		switch (chartType) {
		case TYPE_MONTH:
			renderer.o(30);
			long min = 0, max = 0;
			if (useCalendarMonth) {
				min = dateHelper.getRollingStart(selectedTime);
				// max is one day, 24 * 3600000 ms, past the month end; that product is 86,400,000
				// and fits in an int.
				max = dateHelper.getMonthEnd(dateHelper.getRollingEndMonth(selectedTime)) + 24 * 3600000;
			} else {
				min = dateHelper.getYearStart(selectedTime);
				max = dateHelper.getYearEnd(selectedTime) + 24 * 3600000;
			}

			// Example: with selectedTime 10 days after min, selectedTime minus 14 days falls
			// before min, so the values become min and min plus 29 days. The L suffix matters,
			// because 29 * 24 * 3600000 is 2,505,600,000, above Integer.MAX_VALUE.
			if (selectedTime - 14 * 24 * 3600000L < min) {
				renderer.a((double) min);
				renderer.b((double) (min + 29 * 24 * 3600000L));
			} else if (selectedTime + 15 * 24 * 3600000L > max) {
				renderer.a((double) (max - 29 * 24 * 3600000L));
				renderer.b((double) max);
			} else {
				renderer.a((double) (selectedTime - 14 * 24 * 3600000L));
				renderer.b((double) (selectedTime + 15 * 24 * 3600000L));
			}
			renderer.d(false);
			renderer.c(minValue);
			renderer.d(maxValue);
			renderer.q(20);
			renderer.a(new double[] { min, max, 0, 10000 });
			break;
		case TYPE_WEEK:
			// Week mode uses the fixed values 0 and 7 and numbered positions 1 to 7 instead of
			// dates.
			renderer.o(7);
			renderer.d(false);
			renderer.a(0.0);
			renderer.b(7.0);
			
			// labels follow the configured first day of the week
			switch (AppSettings.getFirstDayOfWeek(this.activity)) {
			case 0:
				renderer.a((double) 1,
						this.activity.getResources().getString(
								R.string.sunday));
				renderer.a((double) 2,
						this.activity.getResources().getString(
								R.string.monday));
				renderer.a((double) 3,
						this.activity.getResources().getString(
								R.string.tuesday));
				renderer.a((double) 4,
						this.activity.getResources().getString(
								R.string.wednesday));
				renderer.a((double) 5,
						this.activity.getResources().getString(
								R.string.thursday));
				renderer.a((double) 6,
						this.activity.getResources().getString(
								R.string.friday));
				renderer.a((double) 7,
						this.activity.getResources().getString(
								R.string.saturday));
				break;
			case 1:
				renderer.a((double) 1,
						this.activity.getResources().getString(
								R.string.monday));
				renderer.a((double) 2,
						this.activity.getResources().getString(
								R.string.tuesday));
				renderer.a((double) 3,
						this.activity.getResources().getString(
								R.string.wednesday));
				renderer.a((double) 4,
						this.activity.getResources().getString(
								R.string.thursday));
				renderer.a((double) 5,
						this.activity.getResources().getString(
								R.string.friday));
				renderer.a((double) 6,
						this.activity.getResources().getString(
								R.string.saturday));
				renderer.a((double) 7,
						this.activity.getResources().getString(
								R.string.sunday));
				break;
			case 6:
				renderer.a((double) 1,
						this.activity.getResources().getString(
								R.string.saturday));
				renderer.a((double) 2,
						this.activity.getResources().getString(
								R.string.sunday));
				renderer.a((double) 3,
						this.activity.getResources().getString(
								R.string.monday));
				renderer.a((double) 4,
						this.activity.getResources().getString(
								R.string.tuesday));
				renderer.a((double) 5,
						this.activity.getResources().getString(
								R.string.wednesday));
				renderer.a((double) 6,
						this.activity.getResources().getString(
								R.string.thursday));
				renderer.a((double) 7,
						this.activity.getResources().getString(
								R.string.friday));
				break;
			}
			renderer.c(minValue);
			renderer.d(maxValue);
			renderer.q(20);
			renderer.a(new double[] { 0, 7, 0, 10000 });
			renderer.b(new double[] { 0, 7, 0, 10000 });
			break;
		}
	}

	/**
	 * Shows a focusable popup below dialog_position with a week row, a month row and a legend row.
	 * The row for the current mode is hidden, so month mode offers week and legend. Each row's
	 * listener gets the fragment and the popup.
	 */
	final void showPopupMenu() {
		try {
			View layout = LayoutInflater.from(activity).inflate(
					R.layout.npc_dialog_menu_weight, null);
			RelativeLayout weekLayout = (RelativeLayout) layout.findViewById(R.id.week_layout);
			RelativeLayout monthLayout = (RelativeLayout) layout.findViewById(R.id.month_layout);		
			RelativeLayout legend = (RelativeLayout) layout.findViewById(R.id.legned_layout);		
			final PopupWindow menu = new PopupWindow(layout,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			menu.setFocusable(true);
			menu.setBackgroundDrawable(new ColorDrawable(0));
			menu.setAnimationStyle(R.style.popup_animation);
			if(chartType==0){
				monthLayout.setVisibility(View.GONE);
			}else {
				weekLayout.setVisibility(View.GONE);
			}
			TextView weekt = (TextView) layout.findViewById(R.id.week);
			TextView montht = (TextView) layout.findViewById(R.id.month);
			// French, Italian, Greek and Bulgarian switch only the week text to week_unit,
			// Japanese switches both texts, and Korean switches only the month text.
			if (locale.getLanguage().equals("fr") || locale.getLanguage().equals("it") || locale.getLanguage().equals("el") || locale.getLanguage().equals("bg")){
				weekt.setText(getString(R.string.week_unit));
			}else if (locale.getLanguage().equals("ja")){
				weekt.setText(getString(R.string.week_unit));
				montht.setText(getString(R.string.month_unit));
			}else if (locale.getLanguage().equals("ko")){
				montht.setText(getString(R.string.month_unit));
			}
			weekLayout.setOnClickListener(new WeekRangeSelectListener(this, menu));

			monthLayout.setOnClickListener(new MonthRangeSelectListener(this, menu));

			legend.setOnClickListener(new ChartLegendClickListener(this, menu));
			
			menu.showAsDropDown(rootView
					.findViewById(R.id.dialog_position), 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
