/*
 * Switches the height unit to 0 and does nothing if it is already 0. The centimetre height is read
 * before the feet, inch and height fields are emptied. The new unit is then saved, the unit
 * controls are refreshed, BMI is recomputed from that saved height and the choice is logged.
 */
package com.seltavio.periodtracker.subnote;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;

class HeightUnitZeroListener implements View.OnClickListener {
    final NoteWeightActivity activity;

    HeightUnitZeroListener(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.heightUnit != 0) {
            double height = activity.getHeightCmInput();
            activity.ftInput.setText("");
            activity.inchInput.setText("");
            activity.heightInput.setText("");
            activity.heightUnit = 0;
            AppSettings.setHeightUnit(activity, activity.heightUnit);
            activity.updateUnitSelection();
            activity.updateBmi(height);
            GaTracker.getInstance().sendEventDefault(activity, activity.pageName,
                    "选择身高单位", String.valueOf(0), null);
        }
    }
}
