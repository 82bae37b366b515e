/*
 * Checks the chosen date when the positive button is pressed, then shows the owner's early or late
 * error dialog or hands the date to its DateSetListener.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;

class DatePickerPositiveListener
        implements DialogInterface.OnClickListener {
    final PeriodDatePickerDialog owner;

    DatePickerPositiveListener(
            PeriodDatePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.datePicker.requestFocus();
        long date = AppSettings.dateUtil.toMillis(owner.year, owner.month, owner.day);
        if (date < owner.lowerBound) {
            // An early date is reported only when at least one period exists, since showEarlyError
            // reads the first period; otherwise nothing is shown.
            if (AppSettings.periods.size() > 0) {
                owner.showEarlyError(date, owner.errorCode);
            }
        } else if (owner.upperBound != 0 && date > owner.upperBound) {
            // Reached only when upperBound is non-zero; 0 means no upper limit.
            owner.showLateError(date, owner.errorCode);
        } else {
            owner.dateSetListener.onDateSet(owner.datePicker, owner.datePicker.getYear(),
                    owner.datePicker.getMonth(), owner.datePicker.getDayOfMonth());
        }
    }

}
