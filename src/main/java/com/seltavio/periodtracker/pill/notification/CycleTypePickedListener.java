/*
 * Applies the interval chosen in the cycle picker: maps the unit row back to the stored unit code,
 * saves the count, writes a singular or plural label and then recomputes the start date.
 */
package com.seltavio.periodtracker.pill.notification;

import com.seltavio.periodtracker.dialog.NumberPickerDialog;
import com.tiexin.smallyl.R;

class CycleTypePickedListener implements NumberPickerDialog.OnNumbersSetListener {
    final CycleTypeClickListener parent;

    CycleTypePickedListener(CycleTypeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onNumbersSet(int left, int center, int right) {
        // Reverses the mapping used to open the picker: row 0 (months) becomes unit 1, row 1
        // (weeks) becomes unit 0.
        parent.activity.pillInjection.setUnit(right == 0 ? 1 : 0);
        parent.activity.pillInjection.setWeek(center);
        // Unit is always 0 or 1 here, so one branch runs. Counts above 1 use the plural string;
        // for example center 3 on row 1 gives unit 0 and "3" plus the weeks string.
        switch (parent.activity.pillInjection.getUnit()) {
            case 0: {
                if (parent.activity.pillInjection.getWeek() > 1) {
                    parent.activity.continueDaysView.setText(String.valueOf(parent.activity.pillInjection.getWeek()) +
                            " " + parent.activity.getString(R.string.weeks));
                } else {
                    parent.activity.continueDaysView.setText(String.valueOf(parent.activity.pillInjection.getWeek()) +
                            " " + parent.activity.getString(R.string.week));
                }
                break;
            }
            case 1: {
                if (parent.activity.pillInjection.getWeek() > 1) {
                    parent.activity.continueDaysView.setText(String.valueOf(parent.activity.pillInjection.getWeek()) +
                            " " + parent.activity.getString(R.string.months));
                } else {
                    parent.activity.continueDaysView.setText(String.valueOf(parent.activity.pillInjection.getWeek()) +
                            " " + parent.activity.getString(R.string.month));
                }
                break;
            }
        }
        // Runs last, so the start date is recomputed from the new unit and count.
        parent.activity.computePreviousDate();
    }
}
