/*
 * Dialog listener that resets the temperature field to 0.0 followed by a unit suffix. It uses
 * R.string.C when the stored temperature unit is 0 and R.string.F for any other value.
 */
package com.seltavio.periodtracker.subnote;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;
import com.tiexin.smallyl.R;

class TempUnitResetListener implements DialogInterface.OnClickListener {
    final NoteTempActivity activity;

    TempUnitResetListener(NoteTempActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.tempInput.setText(
                "0.0" + activity.getString(AppSettings.getTemperatureUnit(activity) == 0 ? R.string.C : R.string.F));
    }
}
