/*
 * Receives the picked start date from DayPickerDialog and stores it in WelcomeDialog. It shows the
 * date, formatted, in dateInput, and saves at once when autoStart is set.
 */
package com.seltavio.periodtracker.dialog;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;

import java.util.Locale;

class WelcomeDateListener implements DayPickerDialog.OnDateSetListener {
    final WelcomeDialog owner;

    WelcomeDateListener(final WelcomeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(final long date) {
        owner.selectedDate = date;
        try{
            owner.dateInput.setText(AppSettings.dateUtil.formatDate(owner.activity, owner.selectedDate, owner.getResources().getConfiguration().locale));
        } catch (IllegalStateException ise) {
            GaTracker.getInstance().logError(owner.activity, "NewUserDialog", 1, ise, "");
            ise.printStackTrace();
            owner.dateInput.setText(AppSettings.dateUtil
                    .formatDate(owner.activity, owner.selectedDate, Locale.getDefault()));
        }
        if (owner.autoStart) {
            owner.onSave();
        }
    }
}
