/*
 * Weight unit dialog choice: the raw list index is stored under "weight_unit" without mapping,
 * then the items are refreshed and the dialog closed.
 */
package com.seltavio.periodtracker.setting;

import android.content.Context;
import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;

class UnitWeightSelectListener implements DialogInterface.OnClickListener {
    final UnitActivity activity;

    UnitWeightSelectListener(UnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit writes synchronously, so the new value is stored before refreshItems runs.
        AppSettings.getPreferences((Context) this.activity).edit().putInt("weight_unit", which).commit();
        this.activity.refreshItems();
        dialog.dismiss();
    }
}
