/*
 * Shows a time picker in an alert dialog and hands the chosen hour and minute to a
 * TimeSetListener. show() builds a new dialog through AppAlertDialogBuilder from the stored
 * starting time and title. Its buttons and its cancel and dismiss handlers are separate listener
 * classes that read this object's fields. The picker follows the device's 12- or 24-hour setting.
 */
package com.seltavio.periodtracker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.tiexin.smallyl.R;

public class TimePickerDialog extends AppAlertDialog {

	/**
	 * An empty title, the default, means no title is set on the dialog.
	 */
	private String title;
	Context context;
	TimePickerDialog.TimeSetListener listener;
	private int hour, minute;
	/**
	 * Assigned in showPicker and read by TimePickerOkListener, so it is only valid after the
	 * dialog has been shown.
	 */
	TimePicker timePicker;

	public TimePickerDialog(Context context, int hourOfDay, int minute,
			TimePickerDialog.TimeSetListener listener) {
		super(context);
		this.title = "";
		this.context = context;
		this.hour = hourOfDay;
		this.minute = minute;
		this.listener = listener;
	}

	public void setDialogTitle(String title) {
		this.title = title;
	}

	public interface TimeSetListener {

		/**
		 * @param hourOfDay
		 *            The hour that was set.
		 * @param minute
		 *            The minute that was set.
		 */
		void onTimeSet(int hourOfDay, int minute);
	}

	public void showPicker() {
		LayoutInflater factory = LayoutInflater.from(context);
		final View dialogView = factory.inflate(
				R.layout.npc_dialog_time_picker, null);
		timePicker = (TimePicker) dialogView.findViewById(R.id.timePicker);
		timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		final AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(
				context);
		if (!title.equals("")) {
			builder.setTitle(title);
		}
		builder.setView(dialogView);
		// Both button texts are upper-cased from their string resources at runtime.
		builder.setPositiveButton(context
				.getString(R.string.date_time_set).toUpperCase(),
				new TimePickerOkListener(this));
		builder.setNegativeButton(
				context.getString(R.string.cancel).toUpperCase(),
				new TimePickerNegativeListener(this));
		builder.setOnCancelListener(new TimePickerOnCancelListener(this));
		builder.setOnDismissListener(new TimePickerOnDismissListener(this));
		Dialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void show() {
		showPicker();
	}
}
