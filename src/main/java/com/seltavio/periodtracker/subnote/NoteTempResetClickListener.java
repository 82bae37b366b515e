/*
 * Resets the temperature field to "0.0" plus a unit suffix. Temperature unit setting 0 picks the C
 * string and any other value picks F.
 */
package com.seltavio.periodtracker.subnote;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.tiexin.smallyl.R;

class NoteTempResetClickListener implements View.OnClickListener {

    final NoteTempActivity activity;

    NoteTempResetClickListener(NoteTempActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Focus is dropped before the text is replaced, so the new value is not edited in place.
        activity.tempInput.clearFocus();
        activity.tempInput.setText("0.0" + activity.getString(AppSettings.getTempUnit(activity) == 0 ? R.string.C : R.string.F));
    }

}
