/*
 * Opens the break-days picker for a non-everyday pill, with a left-hand choice between plain break
 * days and placebo days; PillSetDaysNoPillPickListener applies both the chosen option and the
 * count.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.dialog.NumberPickerDialog;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

class PillSetDaysNoPillClickListener implements View.OnClickListener {
    final PillSetDaysActivity activity;

    PillSetDaysNoPillClickListener(PillSetDaysActivity pillSetDaysActivity) {
        activity = pillSetDaysActivity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.pillSetting.isEverydayPill()) {
            // Ignored for an everyday pill. Break length may be picked as 0 here, up to 99; the pick
            // listener raises 0 to 1.
            NumberPickerDialog numberPickerDialog = new NumberPickerDialog(activity, 0, activity.breakDays, 99, new PillSetDaysNoPillPickListener(this));
            // Option order matters: index 0 is break days and index 1 is placebo, and index 1 is
            // what the pick listener tests to set the placebo switch.
            ArrayList<Integer> arrayList = new ArrayList<>();
            arrayList.add(Integer.valueOf(R.string.break_days_tip));
            arrayList.add(Integer.valueOf(R.string.placebo_pill_days));
            // Preselects the option matching the current placebo switch.
            int selected = activity.pillSetting.isPlaceboSwitch() ? 1 : 0;
            numberPickerDialog.setLeftOptions(arrayList, selected);
            numberPickerDialog.setMode(4);
            numberPickerDialog.setTitle(activity.getString(R.string.no_pill_days_tip));
            numberPickerDialog.show();
        }
    }
}
