/*
 * Shows a wheel for choosing when a notification fires, from the same day up to 14 days before,
 * and reports the choice to a DayPickerListener. show prevents stacked dialogs through the hosting
 * BaseActivity's dialogShowing flag, which it sets and which the button, cancel and dismiss
 * listeners clear. createDialog builds the view and the dialog, and show calls it on every
 * display.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.tiexin.smallyl.R;

import java.util.Locale;

import net.simonvt.numberpicker.NumberPicker;

public class NotificationDayPickerDialog extends AppAlertDialog {
	Context context;
	private Locale locale;
	DayPickerListener listener;
	NumberPicker dayPicker;
	private String[] dayLabels;
	/**
	 * Wheel index to start on; must lie within 0 to 14.
	 */
	private int selectedDay = 0;
	private AppAlertDialogBuilder dialog;

	public NotificationDayPickerDialog(Context context, int selectedDay,
			DayPickerListener listener) {
		super(context);
		this.context = context;
		this.selectedDay = selectedDay;
		locale = this.context.getResources().getConfiguration().locale;
		this.listener = listener;
	}

	public void createDialog() {
		View v = LayoutInflater.from(context).inflate(
				R.layout.npc_dialog_day_picker, null);
		dayPicker = (NumberPicker) v.findViewById(R.id.date_pick);
		// Fifteen labels, one per wheel value from 0 to 14; the array length must equal max minus
		// min plus one.
		dayLabels = new String[15];
		for (int i = 0; i < 15; i++) {
			if (i == 0) {
				dayLabels[i] = context.getString(R.string.same_day);
			} else {
				// Other entries use a plural form chosen for i and are formatted with i, so 3
				// gives the days-before text filled with 3.
				dayLabels[i] = context.getString(LanguageUtils
						.selectPluralFormSimple(context, i,
								R.string.day_before, R.string.days_before,
								R.string.days_before_2), i);
			}
		}
		dayPicker.setDisplayedValues(dayLabels);
		dayPicker.setMinValue(0);
		dayPicker.setMaxValue(14);
		// Without wrapping, the wheel stops at 0 and 14 instead of cycling.
		dayPicker.setWrapSelectorWheel(false);
		dayPicker.setValue(selectedDay);

		dialog = new AppAlertDialogBuilder(context);
		dialog.setView(v);
		dialog.setTitle(context.getString(R.string.log_weight_date));

		dialog.setPositiveButton(context.getString(R.string.date_time_set)
				.toUpperCase(Locale.getDefault()),
				new DayPickerSetClickListener(this));

		dialog.setNegativeButton(context.getString(R.string.cancel)
				.toUpperCase(Locale.getDefault()),
				new DayPickerCancelClickListener(this));

		dialog.setOnCancelListener(new DayPickerCancelListener(this));
		dialog.setOnDismissListener(new DayPickerDismissListener(this));

		dialog.create();

	}

	@Override
	public void show() {
		try {
			if (!((BaseActivity) context).dialogShowing) {
				((BaseActivity) context).dialogShowing = true;
				// The dialog is built again on each show around a fresh view. Later calls start the
				// wheel at its last position.
				if (dialog != null) {
					selectedDay = dayPicker.getValue();
					createDialog();
					dialog.show();
				} else {
					createDialog();
					dialog.show();
				}
				GaTracker.getInstance().sendEvent(context,
						"NotificationDayPickerDialog", "show", "", null);
			}
		} catch (Exception e) {
			// The instanceof test covers the case where the cast above was what failed.
			if (context instanceof BaseActivity) {
				((BaseActivity) context).dialogShowing = false;
			}
			GaTracker.getInstance().logError(context,
					"NotificationDayPickerDialog", 0, e, "");
			e.printStackTrace();
		}
	}

	/**
	 * Receives the chosen wheel index, 0 to 14, from the set button.
	 */
	public interface DayPickerListener {
		void onDaySelected(int count);
	}
}
