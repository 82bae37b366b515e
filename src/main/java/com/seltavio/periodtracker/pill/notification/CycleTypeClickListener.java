/*
 * Opens a picker for the injection interval, a count plus a month-or-week unit, preset from
 * pillInjection; CycleTypePickedListener stores the result and recomputes dates.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.dialog.NumberPickerDialog;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.List;

class CycleTypeClickListener implements View.OnClickListener {
    final InjectionSetDaysActivity activity;

    CycleTypeClickListener(InjectionSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // getWeek holds the count whatever the unit.
        NumberPickerDialog numberDialog = new NumberPickerDialog(activity, 1,
                activity.pillInjection.getWeek(), 99, new CycleTypePickedListener(this));
        ArrayList<Integer[]> rightList = new ArrayList<Integer[]>();
        rightList.add(new Integer[]{R.string.month, R.string.months});
        rightList.add(new Integer[]{R.string.week, R.string.weeks});
        // Row 0 holds the month strings and row 1 the week strings, so unit 1 starts on months and
        // any other unit on weeks.
        numberDialog.setRightOptions(rightList, activity.pillInjection.getUnit() == 1 ? 0 : 1);
        numberDialog.setMode(3);
        numberDialog.setTitle(activity.getString(R.string.contraceptive_injection_tip_4));
        numberDialog.show();
    }
}
