package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

/**
 * Only leaves the page. No pregnancy setting is changed.
 */
class PregnancyCancelListener implements DialogInterface.OnClickListener {
    final PregnancyActivity activity;

    PregnancyCancelListener(PregnancyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.exitPage();
    }
}
