/*
 * Dialog listener that calls updateTemperature with false on every click, whichever button was
 * pressed; the which argument is not read.
 */
package com.seltavio.periodtracker.subnote;

import android.content.DialogInterface;

class TempCancelClickListener implements DialogInterface.OnClickListener {
    final NoteTempActivity activity;

    TempCancelClickListener(NoteTempActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.updateTemperature(false);
    }
}
