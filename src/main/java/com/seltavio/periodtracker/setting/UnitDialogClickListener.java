/*
 * Dialog list listener that stores the chosen item index as the temperature_unit preference,
 * commits it synchronously before refreshItems runs, and then closes the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.seltavio.periodtracker.database.AppSettings;

class UnitDialogClickListener implements DialogInterface.OnClickListener {
    final UnitActivity activity;

    UnitDialogClickListener(UnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences sp = AppSettings.getPrefs((Context) activity);
        sp.edit().putInt("temperature_unit", which).commit();
        activity.refreshItems();
        dialog.dismiss();
    }
}
