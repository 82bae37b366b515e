/*
 * Dialog click listener that opens the pill settings for the PillEvent given at construction,
 * passing false; which button or item was chosen is ignored.
 */
package com.seltavio.periodtracker.subnote;

import android.content.DialogInterface;

import com.seltavio.periodtracker.pill.PillEvent;

class PillSelectClickListener implements DialogInterface.OnClickListener {
    final NotePillActivity activity;
    final PillEvent pill;

    PillSelectClickListener(NotePillActivity activity, PillEvent pill) {
        this.activity = activity;
        this.pill = pill;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openPillSettings(pill, false);
    }
}
