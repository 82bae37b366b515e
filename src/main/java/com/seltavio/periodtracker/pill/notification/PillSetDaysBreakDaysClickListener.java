package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.dialog.NumberPickerDialog;
import com.tiexin.smallyl.R;

class PillSetDaysBreakDaysClickListener implements View.OnClickListener {
    final PillSetDaysActivity activity;

    PillSetDaysBreakDaysClickListener(PillSetDaysActivity pillSetDaysActivity) {
        activity = pillSetDaysActivity;
    }

    @Override
    public void onClick(View view) {
        // Ignored for an everyday pill. The picker chooses today's position in the cycle, from 1 to
        // pillDays plus breakDays, starting at dayIndex.
        if (!activity.pillSetting.isEverydayPill()) {
            NumberPickerDialog numberPickerDialog = new NumberPickerDialog(activity, 1, activity.dayIndex, activity.pillDays + activity.breakDays, new PillSetDaysBreakDaysPickListener(this));
            numberPickerDialog.setMode(1);
            numberPickerDialog.setTitle(activity.getString(R.string.today_pill));
            numberPickerDialog.show();
        }
    }
}
