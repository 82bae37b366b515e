/*
 * Switches the weight unit to 0 when it is not already 0. It persists the new unit, rewrites the
 * field in that unit with the lb suffix, refreshes the unit controls and logs the choice.
 */
package com.seltavio.periodtracker.subnote;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.util.UnitConverter;
import com.tiexin.smallyl.R;

class WeightUnitLbListener implements View.OnClickListener {
    final NoteWeightActivity activity;

    WeightUnitLbListener(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.weightUnit != 0) {
            // The weight is read as kilograms while weightUnit still holds the old unit, then
            // converted to unit 0 and shown with two decimals.
            double kg = activity.getWeightKgInput();

            activity.weightUnit = 0;
            AppSettings.setWeightUnit(activity, activity.weightUnit);
            activity.weightInput.setText(
                    UnitConverter.format(2,
                            UnitConverter.convertWeight(kg, activity.weightUnit))
                            + activity.getString(R.string.lb));
            activity.updateUnitSelection();
            GaTracker.getInstance().sendEventDefault(activity, activity.pageName,
                    "选择体重单位", String.valueOf(0), null);
        }
    }
}
