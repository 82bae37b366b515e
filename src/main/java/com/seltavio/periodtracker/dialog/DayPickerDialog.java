/*
 * Builds a day-picker dialog once, on first show, listing consecutive days on a single
 * NumberPicker wheel that ends at the today field. Title, button labels and listener must be set
 * before the first show, because buildDialog reads them. show uses the BaseActivity dialogShowing
 * flag to keep a second picker from opening. Separate listener classes refresh the summary text as
 * the wheel turns, report the chosen day, and clear the flag when the dialog is cancelled or
 * dismissed.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.tiexin.smallyl.R;

import java.util.Locale;

import net.simonvt.numberpicker.NumberPicker;

public class DayPickerDialog extends AppAlertDialog{
	Context context;

	private AppAlertDialogBuilder builder;

	NumberPicker picker;
	DayPickerDialog.OnDateSetListener listener;
	private String[] displayedValues;
	private int selectedIndex = 0;
	private String title, positiveLabel, negativeLabel;
	private TextView daysText;
	private Locale locale;
	long date;
	/**
	 * Holds the day after getToday(), and it is the last entry on the wheel.
	 */
	private long today;
	private long selectedDate = 0;

	public DayPickerDialog(Context context, long date) {
		super(context);
		this.context = context;
		setDate(date);
		locale = this.context.getResources().getConfiguration().locale;
		// The locale is read here once and used for every date label built later.
		today = AppSettings.DateUtil.addDays(AppSettings.DateUtil.getToday(), 1);
	}

	public void setListener(OnDateSetListener listener) {
		this.listener = listener;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setTitleAndButtons(String title, String positiveLabel,
			String negativeLabel) {
		this.title = title;
		this.positiveLabel = positiveLabel;
		this.negativeLabel = negativeLabel;
	}

	public void buildDialog(){
		View layout = LayoutInflater.from(context).inflate(R.layout.npc_dialog_day_picker, null);
		picker = (NumberPicker) layout.findViewById(R.id.date_pick);
		daysText = (TextView) layout.findViewById(R.id.days);

		// With no date, or a date after the today field, the start moves back so that exactly 180
		// entries end at the today field. For example, a today field of T gives a start of T minus
		// 179.
		int days = 180;

		if (date == 0 || date > today) {
			date = AppSettings.DateUtil.addDays(today, 1 - days);
		} else {
			// Otherwise the span includes both ends: a start 3 days before the today field gives 4
			// entries.
			days = AppSettings.DateUtil.daysBetween(date, today)+1;;
		}

		displayedValues = new String[days];
		// Defaults to the last entry unless selectedDate matches an earlier day in the loop.
		selectedIndex = displayedValues.length - 1;

		// A selectedDate of 0 falls back to the real today, so the wheel normally opens on today,
		// one entry before the end.
		selectedDate = selectedDate == 0 ? AppSettings.DateUtil.getToday() : selectedDate;
		for (int i = 0; i < days; i++) {
			long new_time =  AppSettings.DateUtil.addDays(date, i);
			if (selectedDate == new_time) {
				selectedIndex = i;
			}
			// The real today gets the today string and overwrites the entry before it with
			// yesterday. The end of the wheel then reads yesterday, today, and then the formatted
			// date of the next day.
			if (AppSettings.DateUtil.getToday() == new_time) {
				displayedValues[i] = context.getString(R.string.today);
				if(i>0){
					displayedValues[i-1] = context.getString(R.string.yesterday);
				}
			}else {
				displayedValues[i] = AppSettings.DateUtil.formatDate(context, AppSettings.DateUtil.addDays(date, i), locale);
			}
		}

		picker.setDisplayedValues(displayedValues);
		picker.setMinValue(0);
		picker.setMaxValue(displayedValues.length - 1);
		// Wrapping is off, so the wheel stops at the first and last days.
		picker.setWrapSelectorWheel(false);
		picker.setValue(selectedIndex);
		picker.setOnValueChangedListener(new DayPickerValueChangedListener(this));

		// The summary line is made visible only for the period start date title. It is still
		// updated in every case.
		if (title.equals(context.getString(R.string.period_start_date))){
			daysText.setVisibility(View.VISIBLE);
		}

		// Fills the summary for the first selected day before the dialog appears.
		updateDayText(AppSettings.DateUtil.addDays(date, selectedIndex));

		builder = new AppAlertDialogBuilder(context);
		builder.setView(layout);
		builder.setTitle(title);

		builder.setPositiveButton(positiveLabel.toUpperCase(), new DayPickerSetListener(this));
		builder.setNegativeButton(negativeLabel.toUpperCase(),new DayPickerCancelClickListener2(this));
		builder.setOnCancelListener(new DayPickerOnCancelListener(this));
		// The builder is kept, so later show calls reuse it and its listeners instead of
		// rebuilding.
		builder.setOnDismissListener(new DayPickerOnDismissListener(this));
		builder.create();
	}

	/**
	 * Combines a relative label with the full date. daysBetween(newDate, today) of 0 gives today,
	 * 1 gives yesterday, more than 1 gives days ago, and a negative value gives days later with
	 * the absolute count. For example, a day 3 days back gives the days_ago text with 3 and the
	 * lower-case unit, then ", " and the full date.
	 */
	final void updateDayText(long newDate){
		int day_index = AppSettings.DateUtil.daysBetween(newDate, AppSettings.DateUtil.getToday());
		int day_abs = Math.abs(day_index);
		String end;
		end = LanguageUtils.getDayUnit(day_abs, context).toLowerCase();

		String result;
		if(day_index == 0){
			result = context.getResources().getString(R.string.today)+", ";
		}else if(day_index == 1){
			result = context.getResources().getString(R.string.yesterday)+", ";
		}else if(day_index > 1){
			result = context.getResources().getString(R.string.days_ago,Math.abs(day_index), end)+", ";
		}else{
			result = context.getResources().getString(R.string.days_later,Math.abs(day_index), end)+", ";
		}
		result += AppSettings.DateUtil.formatFullDate(context, newDate, locale);
		daysText.setText(result);
	}

	@Override
	public void show(){
		try{
			// When the flag is already set the call does nothing at all, and no show event is sent
			// either.
			if(!((BaseActivity)context).dialogShowing){
				((BaseActivity)context).dialogShowing = true;

				if(builder != null){
					builder.show();
				}else{
					buildDialog();
					builder.show();
				}

				GaTracker.getInstance().sendEvent(context,"PCDayPickerDialog","show","",null);
			}
		}catch (Exception e){
			if(context instanceof BaseActivity){
				((BaseActivity)context).dialogShowing = false;
			}
			GaTracker.getInstance().logError(context,"PCDayPickerDialog",0,e,"");
			e.printStackTrace();
		}
	}

	/**
	 * Receives the chosen day, which is the start date plus the wheel index.
	 */
	public interface OnDateSetListener {

		public void onDateSet(long date);
	}
}
