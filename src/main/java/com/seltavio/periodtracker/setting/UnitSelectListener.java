/*
 * Unit dialog choice: mapWeightPref maps the chosen index to a stored unit value, which setUnit
 * saves; then the items are refreshed and the dialog closed.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;

class UnitSelectListener implements DialogInterface.OnClickListener {
    final UnitActivity activity;

    UnitSelectListener(UnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int unit = this.activity.mapWeightPref(which);
        AppSettings.setUnit(this.activity, unit);
        this.activity.refreshItems();
        dialog.dismiss();
    }
}
